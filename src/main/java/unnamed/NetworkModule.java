/*
 * Builds the networking objects as providers: an HTTP client with long timeouts, a Retrofit
 * instance on top of it and a base URL read from shared preferences, with the API interface then
 * created from that Retrofit. Retrofit needs both the client and the URL.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class NetworkModule {

    @Singleton
    @NotNull
    public final ProductionApi provideApiService(@NotNull Retrofit retrofit) {
        return retrofit.create(ProductionApi.class);
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    public final String provideMainUrl(@NotNull SharedPreferences sharedPreferences) {
        // Returns an empty string, not null, when no "main_url" is stored.
        return sharedPreferences.getString("main_url", "");
    }

    @Singleton
    @NotNull
    public final OkHttpClient provideOkHttpClient() {
        // Connect and read time out after 100 s and writes after 300 s. Failed connections are
        // retried.
        TimeUnit unit = TimeUnit.SECONDS;
        return new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(100L, unit)
            .readTimeout(100L, unit)
            .writeTimeout(300L, unit)
            .build();
    }

    @Singleton
    @NotNull
    public final Retrofit provideRetrofit(
        @NotNull OkHttpClient okHttpClient,
        @org.jetbrains.annotations.Nullable String baseUrl
    ) {
        // A slash is always appended to the stored URL. Retrofit tries converters in the order
        // they were added, so Scalars handles String and primitive bodies and Gson handles
        // everything else.
        return new Retrofit.Builder()
            .baseUrl(baseUrl + "/")
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    }
}
