/*
 * Holds integer attribute resource ids as public static final fields, one per attribute name.
 * Every field except coordinatorLayoutStyle is set at its declaration, which makes it a
 * compile-time constant that is copied into the code reading it.
 */
package unnamed;

public final class AttrIds {
   public static final int alpha = 2130968628;
   public static final int coordinatorLayoutStyle;
   public static final int font = 2130969098;
   public static final int fontProviderAuthority = 2130969100;
   public static final int fontProviderCerts = 2130969101;
   public static final int fontProviderFetchStrategy = 2130969102;
   public static final int fontProviderFetchTimeout = 2130969103;
   public static final int fontProviderPackage = 2130969104;
   public static final int fontProviderQuery = 2130969105;
   public static final int fontStyle = 2130969107;
   public static final int fontVariationSettings = 2130969108;
   public static final int fontWeight = 2130969109;
   public static final int keylines = 2130969189;
   public static final int layout_anchor = 2130969206;
   public static final int layout_anchorGravity = 2130969207;
   public static final int layout_behavior = 2130969208;
   public static final int layout_dodgeInsetEdges = 2130969257;
   public static final int layout_insetEdge = 2130969270;
   public static final int layout_keyline = 2130969271;
   public static final int statusBarBackground = 2130969616;
   public static final int ttcIndex = 2130969812;

   static {
      // Because it is assigned in the static block, coordinatorLayoutStyle is not a compile-time
      // constant, so readers fetch it from this class at run time.
      coordinatorLayoutStyle = 2130968910;
   }
}
