/*
 * Builds one process-wide Retrofit on first use and returns that same instance afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrarix.concorderp.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitProvider {
    public static Retrofit retrofit;

    public static Retrofit getRetrofit(Context context) {
        // The preference is read on every call, but only the first build uses it.
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        if (retrofit == null) {
            // The base URL is the main_url preference plus a trailing slash, so later changes to
            // that preference don't reach the built instance. Scalars is registered before Gson,
            // so String and primitive bodies are handled as plain text before Gson is tried.
            // Connect and read timeouts are 100 seconds and the write timeout is 300.
            retrofit = new Retrofit.Builder()
                    .baseUrl(pref.getString("main_url", "") + "/")
                    .client(new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(100L, TimeUnit.SECONDS).readTimeout(100L, TimeUnit.SECONDS).writeTimeout(300L, TimeUnit.SECONDS).build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
