/*
 * Immutable provider that holds a non-null UserMetadata and rejects null with an exception at
 * construction.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class UserMetadataHolder implements UserMetadataProvider {
   @NotNull
   public final UserMetadata userMetadata;

   public UserMetadataHolder(@NotNull UserMetadata userMetadata) {
      KotlinIntrinsics.checkNotNullParameter(userMetadata, "userMetadata");
      this.userMetadata = userMetadata;
   }
}
