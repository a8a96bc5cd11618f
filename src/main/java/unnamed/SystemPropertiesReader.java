/*
 * Reads Android system properties by reflecting on android.os.SystemProperties, resolving the
 * class and its get and getBoolean methods in the constructor. A failed lookup is swallowed and
 * leaves the fields not yet set as null. If the class or the get method is missing, getProperty
 * returns null for every key.
 */
package unnamed;

import java.lang.reflect.Method;

public class SystemPropertiesReader {
   /**
    * The shared instance passes a null loader, so it resolves through this class's own class
    * loader.
    */
   public static final SystemPropertiesReader DEFAULT_INSTANCE = new SystemPropertiesReader((ClassLoader)null);
   public Class<?> systemPropertiesClass;
   public Method getStringMethod;
   public Method getBooleanMethod;

   public SystemPropertiesReader(ClassLoader classLoader) {
      try {
         this.initReflection(classLoader);
      } catch (Exception e) {
      }

   }

   public static SystemPropertiesReader getInstance() {
      return DEFAULT_INSTANCE;
   }

   // Returns null when android.os.SystemProperties is unavailable, def when the property is empty.
   public String getProperty(String key, String def) throws IllegalArgumentException {
      if (this.systemPropertiesClass != null && this.getStringMethod != null) {
         String ret = null;

         try {
            // get is static, so the receiver passed to invoke is ignored.
            ret = (String)this.getStringMethod.invoke(this.systemPropertiesClass, key, def);
         } catch (IllegalArgumentException e) {
            // An IllegalArgumentException is rethrown, while other reflection failures leave ret
            // null so that def is returned.
            throw e;
         } catch (Exception e) {
         }

         // A null or empty result falls back to def, so an unset property given def x returns x.
         return ret != null && ret.length() != 0 ? ret : def;
      } else {
         return null;
      }
   }

   public void initReflection(ClassLoader classLoader) throws ClassNotFoundException, SecurityException, NoSuchMethodException {
      if (classLoader == null) {
         classLoader = this.getClass().getClassLoader();
      }

      // Throws if the class is absent, as off Android, and the constructor then leaves all three
      // fields null.
      this.systemPropertiesClass = classLoader.loadClass("android.os.SystemProperties");
      this.getStringMethod = this.systemPropertiesClass.getMethod("get", String.class, String.class);
      this.getBooleanMethod = this.systemPropertiesClass.getMethod("getBoolean", String.class, Boolean.TYPE);
   }
}
