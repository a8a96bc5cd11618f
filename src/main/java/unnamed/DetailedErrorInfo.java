/*
 * Carries an error's status code, timestamp, message and detail on top of the code and label
 * handed to CodeLabelPair.
 */
package unnamed;

public final class DetailedErrorInfo extends CodeLabelPair {
   public final String message;
   public final int statusCode;
   public final String detail;
   public final long timestamp;

   public DetailedErrorInfo(int code, String label, int statusCode, long timestamp, String message, String detail, long reserved) {
      super(code, label);
      this.statusCode = statusCode;
      this.timestamp = timestamp;
      this.message = message;
      this.detail = detail;
   }


}
