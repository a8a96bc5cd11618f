/*
 * Holds a fixed array of the primary and secondary certificate wrappers from SourceRegistry, in
 * that order.
 */
package unnamed;

public final class SourceList {
   public static final CertificateBytesWrapper[] SOURCES;

   static {
      SOURCES = new CertificateBytesWrapper[]{SourceRegistry.PRIMARY_CERTIFICATE, SourceRegistry.SECONDARY_CERTIFICATE};
   }
}
