/*
 * Holds a decoded JSON Web Token as a typed header and payload. The nested classes carry the
 * standard claim fields, mapped to their short JSON names through `@sg2`. They also offer fluent
 * setters that return `this` for chaining. The clone and `j` overrides only narrow the return
 * type, so chained calls keep the subclass. `toString` prints both parts through ToStringHelper.
 */
package unnamed;

public class JsonWebToken {
    public final JsonWebHeader header;
    public final JsonWebPayload payload;

    public JsonWebToken(JsonWebHeader header, JsonWebPayload payload) {
        // Both parts pass through NullChecks.checkNotNull before they are stored, and the fields
        // are final, so the pair cannot be replaced later.
        this.header = NullChecks.checkNotNull(header);
        this.payload = NullChecks.checkNotNull(payload);
    }

    public JsonWebHeader getHeader() {
        return this.header;
    }

    public JsonWebPayload getPayload() {
        return this.payload;
    }

    @Override
    public String toString() {
        // Produces text of the form "JsonWebToken{header=..., payload=...}".
        return ToStringHelper.toStringHelper(this).add("header", header).add("payload", payload).toString();
    }

    /**
     * Adds the "typ" header field to the base type `et1`.
     */
    public static class JsonWebHeader extends et1 {
        @sg2("typ")
        public String type;

        @Override
        public JsonWebHeader clone() {
            return (JsonWebHeader) super.clone();
        }

        /**
         * Only casts the superclass result so a caller keeps a JsonWebHeader when chaining.
         */
        @Override
        public JsonWebHeader j(String fieldName, Object value) {
            return (JsonWebHeader) super.j(fieldName, value);
        }

        public JsonWebHeader setType(String type) {
            this.type = type;
            return this;
        }

    }

    public static class JsonWebPayload extends et1 {
        /**
         * Declared as Object because the JWT audience claim may be a single string or an array of
         * strings.
         */
        @sg2("aud")
        public Object audience;
        @sg2("exp")
        public Long expiration;
        @sg2("iat")
        public Long issuedAt;
        @sg2("iss")
        public String issuer;
        @sg2("sub")
        public String subject;

        @Override
        public JsonWebPayload clone() {
            return (JsonWebPayload) super.clone();
        }

        /**
         * Final getter, so subclasses cannot change how expiration is read.
         */
        public final Long getExpiration() {
            return this.expiration;
        }

        /**
         * Same narrowing cast as the header's override, this time keeping the JsonWebPayload type.
         */
        @Override
        public JsonWebPayload j(String fieldName, Object value) {
            return (JsonWebPayload) super.j(fieldName, value);
        }

        public JsonWebPayload setAudience(Object audience) {
            this.audience = audience;
            return this;
        }

        public JsonWebPayload setExpiration(Long expiration) {
            this.expiration = expiration;
            return this;
        }

        public JsonWebPayload setIssuedAt(Long issuedAt) {
            this.issuedAt = issuedAt;
            return this;
        }

        public JsonWebPayload setIssuer(String issuer) {
            this.issuer = issuer;
            return this;
        }

        public JsonWebPayload setSubject(String subject) {
            this.subject = subject;
            return this;
        }

    }
}
