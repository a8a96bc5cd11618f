/*
 * Sends every stored offline attendance image straight to an upload URL taken from shared
 * preferences, then removes rows and files once the reply allows it. doWork loads all rows and
 * calls uploadFile, which builds a raw POST. Its body is the file bytes from readFileBytes, its
 * headers carry the auth token, the target file name and the SHA-1 from computeSha1, and
 * readStream turns the reply into text. Each entry's backblaze setting decides the outcome: 0
 * stops the run, 1 deletes after any non-empty reply, and 2 deletes only when the row also shows
 * its server image was sent. Every return path reports success, so unsent rows wait for a later
 * run.
 */
package com.melrarix.concorderp.works;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry;
import com.melrarix.concorderp.database.OfflineEntries;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;

public class ImagesAttendanceSyncBackBlaze extends Worker {

    public SharedPreferences preferences;
    public final String apiUrl;

    public ImagesAttendanceSyncBackBlaze(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        preferences = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
        apiUrl = preferences.getString("main_url", "") + "/app/offline_hrm_attend_punch.php";
    }

    /*
     * Calculates and returns the SHA1 hash for file
     *
     * @param file Target {@code File} to be hashed
     * @return SHA1 hash code
     * @throws NoSuchAlgorithmException If SHA1 algorithm does not exist
     * @throws IOException If file read error occurred
     */

    public static String computeSha1(File file) throws NoSuchAlgorithmException, IOException {
        // Reads the file in 1024-byte chunks and formats the 20-byte digest as two lowercase hex
        // digits per byte, giving a 40-character string for the X-Bz-Content-Sha1 header.
        MessageDigest md = MessageDigest.getInstance("SHA1");
        try (InputStream is = new BufferedInputStream(new FileInputStream(file))) {
            final byte[] buffer = new byte[1024];
            for (int read = 0; (read = is.read(buffer)) != -1; ) {
                md.update(buffer, 0, read);
            }
        }
        try (Formatter formatter = new Formatter()) {
            for (byte b : md.digest()) {
                formatter.format("%02x", b);
            }
            return formatter.toString();
        }
    }

    @Override
    @NotNull
    public Result doWork() {
        AppLogger.debug("called doWork");
        List<SelfAttendanceOfflineEntry> selfAttendanceOfflineEntries = getOfflineEntries().getCustomerDao().getAll();
        if (selfAttendanceOfflineEntries == null) {
            AppLogger.debug("image Attendance list null");
            return Result.success();
        } else if (selfAttendanceOfflineEntries.size() == 0) {
            AppLogger.debug("image Attendance list size zero");
            return Result.success();
        } else {
            AppLogger.debug("%s  records found", selfAttendanceOfflineEntries.size());
            // Entries are handled in list order; a missing file deletes its row, and an upload
            // failure leaves the row for a later run.
            for (int j = 0; j < selfAttendanceOfflineEntries.size(); j++) {
                SelfAttendanceOfflineEntry selfAttendanceOfflineEntry = selfAttendanceOfflineEntries.get(j);
                AppLogger.debug("selfAttendanceOfflineEntry : %s", selfAttendanceOfflineEntry);
                // A setting of 0 on any entry returns at once, so entries after it in the list are
                // not processed in this run.
                if (selfAttendanceOfflineEntry.getBackBlazeSetting().equalsIgnoreCase("0")) {
                    AppLogger.debug("Backblaze setting 0 returning...");
                    return Result.success();
                }
                File file = new File(selfAttendanceOfflineEntry.getImagePath());
                if (!file.exists()) {
                    AppLogger.debug("Attendance Image does not exists");
                    getOfflineEntries().getCustomerDao().delete(selfAttendanceOfflineEntry);
                } else {
                    HashMap<String, String> headers = new HashMap<>();
                    // An empty token or upload URL from the defaults makes the request fail, which
                    // leaves the response empty and the row kept.
                    headers.put("Authorization", preferences.getString("authorizationToken", ""));
                    String response = null;
                    try {
                        // An IOException from reading the file, which happens before the
                        // connection opens, propagates out of uploadFile and is caught here,
                        // leaving response null.
                        response = uploadFile(preferences.getString("uploadUrl", ""), headers,
                                file.getAbsolutePath(), "attend_punch_" + selfAttendanceOfflineEntry.getPunchAppId() + ".jpg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // uploadFile returns an empty string when the request or the reply read fails,
                    // and HttpURLConnection.getInputStream throws for 4xx and 5xx codes, so
                    // non-empty text here means the server accepted the request and sent a body.
                    if (response != null && !TextUtils.isEmpty(response)) {
                        try {
                            AppLogger.debug("response : %s", response.replace("\n", ""));
                            // For setting 1 any such reply counts as done: the local image and the
                            // row are both removed, and the file delete result is only logged.
                            if (selfAttendanceOfflineEntry.getBackBlazeSetting().equalsIgnoreCase("1")) {
                                boolean isDeleted = file.delete();
                                AppLogger.debug(isDeleted ? "Attendance Image Deleted" : "Attendance Image not deleted");
                                getOfflineEntries().getCustomerDao().delete(selfAttendanceOfflineEntry);
                            } else if (selfAttendanceOfflineEntry.getBackBlazeSetting().equalsIgnoreCase("2")) {
                                // Setting 2 also needs getServerImageSent() to be 1, otherwise
                                // file and row stay and a later run uploads the file again;
                                // settings other than 0, 1 and 2 upload but keep both.
                                if (selfAttendanceOfflineEntry.getServerImageSent() == 1) {
                                    boolean isDeleted = file.delete();
                                    AppLogger.debug(isDeleted ? "Attendance Image Deleted" : "Attendance Image not deleted");
                                    getOfflineEntries().getCustomerDao().delete(selfAttendanceOfflineEntry);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the body contains this exact res_code 1 done text, the row is
                            // deleted even though the branch above threw; the local file is not
                            // removed here.
                            if (response.contains("{\t\"res_code\": 1,\t\"res_msg\": \"done\"}")) {
                                getOfflineEntries().getCustomerDao().delete(selfAttendanceOfflineEntry);
                            }
                            AppLogger.debug("JSONException : %s", e.getMessage());
                        }

                    } else {
                        AppLogger.debug("Empty or null response");
                    }
                }
            }
        }
        return Result.success();
    }

    /**
     * Reads one char at a time with the platform default charset until end of stream, then closes
     * the reader, which also closes the stream.
     */
    public String readStream(InputStream is) throws IOException {
        InputStreamReader in = new InputStreamReader(is);
        StringBuilder response = new StringBuilder();
        for (int ch = in.read(); ch != -1; ch = in.read()) {
            response.append((char) ch);
        }
        in.close();

        return response.toString();
    }

    /**
     * Loads the whole file into memory in 4096-byte blocks. Each stream is closed in its own try,
     * so a failure closing one still closes the other. toByteArray works after close because
     * closing a ByteArrayOutputStream has no effect.
     */
    public byte[] readFileBytes(File file) throws IOException {
        byte[] buffer = null;
        ByteArrayOutputStream ous = null;
        InputStream ios = null;
        try {
            byte[] b = new byte[4096];
            int read = 0;
            ous = new ByteArrayOutputStream();
            ios = new FileInputStream(file);
            while ((read = ios.read(b)) != -1) {
                ous.write(b, 0, read);
            }
        } finally {
            try {
                if (ous != null) {
                    ous.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (ios != null) {
                    ios.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        buffer = ous.toByteArray();
        return buffer;
    }

    public final String uploadFile(String urlString, HashMap<String, String> headers,
                              String uploadFilePath, String fileNameToUpload) throws Exception {
        String response = "";
        HttpURLConnection httpUrlConnection = null;
        File file = new File(uploadFilePath);
        String authToken = headers.get("Authorization");
        // The bytes are read before the try, so a read failure is thrown to the caller instead of
        // being swallowed like the request errors below.
        byte[] dataReturnBytes = readFileBytes(file);
        AppLogger.debug("File name:%s", fileNameToUpload);
        try {
            URL url = new URL(urlString);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Authorization", authToken);
            // Content-Length is taken from file.length(); for a 52000-byte file the header reads
            // 52000 and the body written below is the same 52000 bytes read earlier.
            httpUrlConnection.setRequestProperty("Content-Length", String.valueOf(file.length()));
            httpUrlConnection.setRequestProperty("Content-Type", "b2/x-auto");
            httpUrlConnection.setRequestProperty("X-Bz-File-Name", fileNameToUpload);
            // The SHA-1 comes from a second full read of the file and lets the server check the
            // bytes it received.
            httpUrlConnection.setRequestProperty("X-Bz-Content-Sha1", computeSha1(file));
            httpUrlConnection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(httpUrlConnection.getOutputStream());
            wr.write(dataReturnBytes);
            // Getting the input stream sends the request and throws for error status codes, which
            // the catch turns into an empty response.
            InputStream responseStream = httpUrlConnection.getInputStream();
            response = readStream(responseStream);
            System.out.println(response);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return response;
    }

    public final OfflineEntries getOfflineEntries() {
        return OfflineEntries.getInstance(getApplicationContext());
    }
}
