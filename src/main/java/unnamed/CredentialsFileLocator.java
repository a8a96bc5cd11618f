/*
 * Builds the path of application_default_credentials.json inside a config directory chosen in
 * three steps: the value returned for "CLOUDSDK_CONFIG" when it is non-null, else a gcloud folder
 * under the "APPDATA" value, else .config/gcloud.
 */
package unnamed;

import java.io.File;

public class CredentialsFileLocator {

  public static final File getWellKnownCredentialsFile(com.google.auth.oauth2.c environment) {
    File directory;
    String envPath = environment.d(
        "CLOUDSDK_CONFIG");

    if (envPath != null) {
      directory = new File(envPath);
    } else if (environment.e().indexOf("windows") >= 0) {
      File appDataDir = new File(
          environment.d("APPDATA"));
      directory = new File(appDataDir, "gcloud");
    } else {
      File configDir = new File(environment.f("user.home", ""),
          ".config");
      directory = new File(configDir, "gcloud");

    }

    return new File(directory, "application_default_credentials.json");
  }

}
