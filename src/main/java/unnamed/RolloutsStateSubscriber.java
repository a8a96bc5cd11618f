/*
 * Registers user metadata with remote config once its provider becomes available.
 * subscribeToUserMetadata wraps non-null metadata in a UserMetadataHolder and defers the
 * registration to whenAvailable. The deferred call, registerSubscriber, passes the holder to the
 * provider's ResultCallback under the name "firebase" and logs at debug level. Null metadata only
 * logs a warning.
 */
package unnamed;

/**
 * 为远程配置的 Rollouts 注册用户元数据订阅者.
 */
public class RolloutsStateSubscriber {
  public final DeferredProvider<ResultCallback> remoteConfigProvider;

  public RolloutsStateSubscriber(DeferredProvider<ResultCallback> provider) {
    this.remoteConfigProvider = provider;
  }

  /**
   * 以 "firebase" 为名向远程配置注册订阅者.
   */
  public static void registerSubscriber(
          UserMetadataHolder userMetadata,
          Provider2 provider) {
    ((ResultCallback) provider.get())
        .onResult("firebase", userMetadata);
    AppLoggerHolder.getLogger().debug("Registering RemoteConfig Rollouts subscriber");
  }

  /**
   * 远程配置可用时，为给定的 userMetadata 注册订阅者.
   */
  public void subscribeToUserMetadata(UserMetadata userMetadata) {
    if (userMetadata == null) {
      AppLoggerHolder.getLogger().warn("Didn't successfully register with UserMetadata for rollouts listener");
    } else {
      UserMetadataHolder userMetadataHolder =
          new UserMetadataHolder(userMetadata);
      remoteConfigProvider.whenAvailable(
          provider -> registerSubscriber(userMetadataHolder, provider));
    }
  }
}
