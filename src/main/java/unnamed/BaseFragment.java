package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

/**
 * Base of the app's fragments. The subclass names its layout (getLayoutId, or getLayoutResId in
 * the older spelling); the view is inflated here and handed to initViews / initView. The session
 * values are read from the app's preferences under the same keys the activities use.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host, kept from onAttach so subclasses can start screens and services with it.
     */
    public Context activityContext;

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public void initViews(View view, Bundle savedInstanceState) {
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activityContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    public SharedPreferences getSharedPrefs() {
        return requireContext().getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
    }

    public String getBaseUrl() {
        return getSharedPrefs().getString(AppConstants.mainUrl, "");
    }

    public String getToken() {
        return getSharedPrefs().getString(AppConstants.token, "");
    }

    public String getUserId() {
        return getSharedPrefs().getString(AppConstants.userId, "");
    }

    public String getCompanyId() {
        return getSharedPrefs().getString(AppConstants.lastCompanyId, "");
    }

    /**
     * Sends the exception to the error log on the server.
     */
    public void logError(Exception e) {
        GeneralUtility.sendErrorLog("", e, activityContext);
    }

    /**
     * A network error is shown to the user; any other exception goes to the error log.
     */
    public void handleError(Exception e) {
        if (e instanceof VolleyError) {
            GeneralUtility.showVolleyError((VolleyError) e, activityContext);
        } else {
            logError(e);
        }
    }
}
