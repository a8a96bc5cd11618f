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
    /** The host activity, under the names the step fragments use (set in onAttach). */
    public Context context, hostContext, baseContext;
    /** The host activity (set in onAttach), under the name the step fragments use. */
    public android.app.Activity activity;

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

    /** The same hook under the name some step fragments use (MaterialIssueFragment, JobCardTaxStepFragment). */
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activityContext = context;
        this.context = hostContext = baseContext = context;
        activity = getActivity();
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
        setupViews(view, savedInstanceState);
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

    // ---- helpers the wizard step fragments call (progress on the host screen, prefs, rounding, dates) ----

    public void showProgress() {
        if (getActivity() instanceof com.melrarix.concorderp.activities.CommonBaseActivity)
            ((com.melrarix.concorderp.activities.CommonBaseActivity) getActivity()).showProgressDialog("");
    }

    public void hideProgress() {
        if (getActivity() instanceof com.melrarix.concorderp.activities.CommonBaseActivity)
            ((com.melrarix.concorderp.activities.CommonBaseActivity) getActivity()).dismissProgressDialog();
    }

    public void showLoader() {
        showProgress();
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    public void hideLoader() {
        hideProgress();
    }

    public void showProgressDialog() {
        showProgress();
    }

    public void dismissProgressDialog() {
        hideProgress();
    }

    public void hideProgressDialog() {
        hideProgress();
    }

    public SharedPreferences getPrefs() {
        return getSharedPrefs();
    }

    public SharedPreferences getPreferences() {
        return getSharedPrefs();
    }

    public SharedPreferences getAppPrefs() {
        return getSharedPrefs();
    }

    /** The site chosen last (pref lastsiteid). */
    public String getSiteId() {
        return getSharedPrefs().getString(AppConstants.lastSiteId, "");
    }

    /** value rounded half up to the given number of decimal places, e.g. round(2.71828, 2) = 2.72. */
    public double round(double value, int places) {
        return new java.math.BigDecimal(Double.toString(value)).setScale(places, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public double roundTo(double value, int places) {
        return round(value, places);
    }

    public double roundOff(double value, int places) {
        return round(value, places);
    }

    public java.text.SimpleDateFormat getDateFormat(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault());
    }

    /** Dates sent to the server: always English digits and month names. */
    public java.text.SimpleDateFormat getServerDateFormat(String pattern) {
        return getApiDateFormat(pattern);
    }

    public java.text.SimpleDateFormat getApiDateFormat(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH);
    }

    public void handleException(Exception e) {
        logError(e);
    }

    public void reportException(Exception e) {
        logError(e);
    }

    /** The text of a JSON file under assets/ ("" when it cannot be read). */
    public String loadJsonFromAsset(String fileName, Context context) {
        try (java.io.InputStream in = context.getAssets().open(fileName)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return "";
        }
    }
    /** Formatter for dates shown on screen, e.g. getDisplayFormat("dd-MM-yyyy"). */
    public java.text.SimpleDateFormat getDisplayFormat(String pattern) {
        return getDateFormat(pattern);
    }

    /** Formatter for dates sent to the server (English digits), e.g. getServerFormat("yyyy-MM-dd HH:mm"). */
    public java.text.SimpleDateFormat getServerFormat(String pattern) {
        return getApiDateFormat(pattern);
    }

    /** An amount rounded to the whole unit, e.g. 1130.46 -> 1130.0. */
    public double roundAmount(double value) {
        return Math.round(value);
    }

    /** The round-off of an amount: what rounding to the whole unit adds, e.g. 1130.46 -> -0.46. */
    public double roundOff(double value) {
        return round(Math.round(value) - value, 2);
    }

    public void logMessage(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
