/*
 * Holds one cached byte array with its key and content type, and serves it either as a
 * gzip-compressed response body or as a raw stream. Both paths go through isEmpty first, so a null
 * or zero-length array yields null from either one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCacheEntry implements StreamSource {
    public final String cacheKey;
    public final String contentType;
    public final byte[] bytes;

    public GzipCacheEntry(String cacheKey, String contentType, byte[] bytes) {
        this.cacheKey = cacheKey;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /**
     * Compresses on every call rather than caching the result; a null from gzipCompress is passed
     * on as a null body rather than an empty one.
     */
    @Override
    public Response.Payload.Body getResponse() {
        byte[] compressed = gzipCompress();
        if (compressed == null) {
            return null;
        }
        return Response.Payload.Body.builder()
                .setContents(compressed)
                .setName(cacheKey)
                .build();
    }

    /**
     * Compresses the whole array in memory and returns the gzip bytes, or null for empty input or
     * an IOException.
     */
    public final byte[] gzipCompress() {
        if (isEmpty()) {
            return null;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream)) {
            gzipOutputStream.write(bytes);
            // finish writes the gzip trailer into the byte stream before it is read; without it
            // toByteArray would return an incomplete gzip stream.
            gzipOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reports contentType as the file name, not cacheKey.
     */
    @Override
    public String getFileName() {
        return contentType;
    }

    /**
     * Wraps the raw, uncompressed bytes; each call returns a new stream positioned at the start.
     */
    @Override
    public InputStream openStream() {
        if (isEmpty()) {
            return null;
        }
        return new ByteArrayInputStream(bytes);
    }

    public final boolean isEmpty() {
        return bytes == null || bytes.length == 0;
    }
}
