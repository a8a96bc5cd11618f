package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrarix.concorderp.R;

import java.util.concurrent.TimeUnit;

public class RetrofitProvider {
    public static ApiClient retrofit;

    public static ApiClient getRetrofit(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        // Built only once. The base URL is read from "main_url" on the first call and stays fixed
        // even if the preference changes later.
        if (retrofit == null) {
            retrofit = new ApiClient.Builder()
                    .baseUrl(pref.getString("main_url", "") + "/")
                    .client(new HttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(100L, TimeUnit.SECONDS).readTimeout(100L, TimeUnit.SECONDS).writeTimeout(300L, TimeUnit.SECONDS).build())
                    .addConverterFactory(PlainConverterFactory.create())
                    .addCallAdapterFactory(CallAdapterFactoryProvider.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
