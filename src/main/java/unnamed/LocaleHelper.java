package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.melrarix.concorderp.R;

import java.util.Locale;

/**
 * Applies the app language saved under language_code (by ChooseLanguageActivity) to a context's
 * resources. Nothing changes while no language has been chosen.
 */
public final class LocaleHelper {

    public static Context onAttach(Context context) {
        final String languageCode = context.getSharedPreferences(context.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE)
                .getString(AppConstants.languageCode, "");
        if (!TextUtils.isEmpty(languageCode)) {
            final Locale locale = new Locale(languageCode);
            Locale.setDefault(locale);
            final Resources resources = context.getResources();
            final Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }
}
