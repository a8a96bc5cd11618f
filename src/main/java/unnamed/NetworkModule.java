package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

public final class NetworkModule {

    @Singleton
    @NotNull
    public final ProductionApi provideApiService(@NotNull Retrofit retrofit) {
        return retrofit.create(ProductionApi.class);
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    public final String provideMainUrl(@NotNull SharedPreferences sharedPreferences) {
        // Returns "" when "main_url" was never stored. This default is never null.
        return sharedPreferences.getString("main_url", "");
    }

    @Singleton
    @NotNull
    public final OkHttpClient provideOkHttpClient() {
        TimeUnit unit = TimeUnit.SECONDS;
        return new OkHttpClient.Builder()
            .H(true)
            .b(100L, unit)
            .G(100L, unit)
            .I(300L, unit)
            .build();
    }

    @Singleton
    @NotNull
    public final Retrofit provideRetrofit(
        @NotNull OkHttpClient okHttpClient,
        @org.jetbrains.annotations.Nullable String baseUrl
    ) {
        return new Retrofit.Builder()
            .baseUrl(baseUrl + "/")
            .client(okHttpClient)
            .addConverterFactory(PrimaryConverterFactory.create())
            .addCallAdapterFactory(AppCallAdapterFactory.create())
            .addConverterFactory(FallbackConverterFactory.create())
            .build();
    }
}
