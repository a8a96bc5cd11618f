package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.keypad;
import static com.melrarix.concorderp.AppDriver.launch;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.prefs;
import static com.melrarix.concorderp.AppDriver.sentOtp;
import static com.melrarix.concorderp.AppDriver.type;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.BirthdayActivity;
import com.melrarix.concorderp.activities.ChooseLanguageActivity;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.ForgotCpin;
import com.melrarix.concorderp.activities.ForgotPasswordActivity;
import com.melrarix.concorderp.activities.GenerateCpin;
import com.melrarix.concorderp.activities.LoginActivity;
import com.melrarix.concorderp.activities.NewCpinActivity;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.activities.NewPasswordActivity;
import com.melrarix.concorderp.activities.OfflineItemsActivity;
import com.melrarix.concorderp.activities.PermissionDetailActivity;
import com.melrarix.concorderp.activities.SplashScreen;
import com.melrarix.concorderp.activities.VerifyOTP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;
import unnamed.DashboardTabFragment;

/** The start of the app: first run, first login on a device, cPIN login, resets, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    @Before
    public void setUp() {
        AppDriver.freshInstall();
    }

    private static String nextScreen() {
        return nextStarted().getComponent().getClassName();
    }

    /** Opens the login screen and logs in as demo under the given client code. */
    private static Activity logInWithClientCode(String clientCode) {
        Activity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.client_id, clientCode);
        type(login, R.id.username, "demo");
        type(login, R.id.password, "demo@123");
        click(login, R.id.login);
        return login;
    }

    /** Client code, user and password on LoginActivity, the OTP on VerifyOTP, a new cPIN on GenerateCpin: back at EnterCpin. */
    private static Activity firstLogin(String pin) {
        logInWithClientCode("12345");
        Intent otpScreen = nextStarted();
        assertEquals(VerifyOTP.class.getName(), otpScreen.getComponent().getClassName());
        Activity verify = follow(otpScreen);
        type(verify, R.id.otp, sentOtp("1", "login"));
        click(verify, R.id.verify);
        Intent generate = nextStarted();
        assertEquals(GenerateCpin.class.getName(), generate.getComponent().getClassName());
        Activity generateCpin = follow(generate);
        keypad(generateCpin, R.id.keyboardview, pin);
        keypad(generateCpin, R.id.keyboardview, pin);
        Intent enter = nextStarted();
        assertEquals(EnterCpin.class.getName(), enter.getComponent().getClassName());
        return follow(enter);
    }

    /** The launcher's first run: the language (only those whose strings ship), then the permission disclosure. */
    private static void firstRun() {
        launch(SplashScreen.class, new Intent());
        Intent language = nextStarted();
        assertEquals(ChooseLanguageActivity.class.getName(), language.getComponent().getClassName());
        Activity choose = follow(language);
        RecyclerView list = choose.findViewById(R.id.language_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("English", visibleText(list).trim());
        list.getChildAt(0).performClick();
        assertEquals("en", prefs().getString("language_code", ""));

        follow(nextStarted());
        Intent permission = nextStarted();
        assertEquals(PermissionDetailActivity.class.getName(), permission.getComponent().getClassName());
        Activity disclosure = follow(permission);
        click(disclosure, R.id.allow_check);
        click(disclosure, R.id.continue_btn);
        assertEquals("accept", prefs().getString("permission_ok", ""));
    }

    @Test
    public void freshInstallAsksLanguageThenPermissionThenLogin() {
        firstRun();
        follow(nextStarted());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent enter = nextStarted();
        assertEquals(EnterCpin.class.getName(), enter.getComponent().getClassName());
        follow(enter);
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void firstLoginOnNewDeviceThenPinLoginReachesDashboard() {
        Activity enterCpin = firstLogin("13579");
        assertEquals("1", prefs().getString("pin_status", ""));
        keypad(enterCpin, R.id.keyboardview, "13579");
        Intent home = nextStarted();
        assertEquals(NewDashboardActivity.class.getName(), home.getComponent().getClassName());
        Activity dashboard = follow(home);
        waitUntil(() -> visibleText(dashboard).contains("Device Approval"));
        assertTrue(visibleText(dashboard).contains("home"));
        assertEquals("Demo Infra Pvt Ltd", String.valueOf(((NewDashboardActivity) dashboard).toolbar.getTitle()));
    }

    /** A pull on the home tab after the server ended the session asks for the cPIN; the next home draws that tab from the last good reply it kept, and its spinner closes. */
    @Test
    public void homeTabKeptFromAnExpiredSessionClosesItsSpinner() {
        DashboardTabFragment pulled = (DashboardTabFragment) AppDriver.home().fragments.get(1);
        waitUntil(() -> pulled.sectionsRendered);
        StubServer.store().remove("sessions", StubServer.store().find("sessions", "token", prefs().getString("token", ""))); // the server ends it
        pulled.onRefresh();
        Intent next;
        while (!EnterCpin.class.getName().equals((next = nextStarted()).getComponent().getClassName())) {
            // the screens opened before the session ended
        }
        keypad(follow(next), R.id.keyboardview, "13579");
        while (!NewDashboardActivity.class.getName().equals((next = nextStarted()).getComponent().getClassName())) {
            // the screens the login opens on the way
        }
        DashboardTabFragment homeTab = (DashboardTabFragment) ((NewDashboardActivity) follow(next)).fragments.get(1);
        waitUntil(() -> homeTab.progressBar != null && homeTab.progressBar.getVisibility() == View.GONE);
        assertTrue(homeTab.sectionsRendered); // drawn from the last good reply, not the one that ended the session
    }

    @Test
    public void ownBirthdayIsGreetedByNameOnTheWayHome() {
        Activity enterCpin = firstLogin("13579");
        StubServer.store().set(StubServer.store().find("employees", "employee_id", "101"), "dob", "1988" + Store.today().substring(4));
        keypad(enterCpin, R.id.keyboardview, "13579");
        assertTrue(follow(nextStarted()) instanceof NewDashboardActivity);
        Intent greeting = nextStarted();
        assertEquals(BirthdayActivity.class.getName(), greeting.getComponent().getClassName());
        assertTrue(visibleText(follow(greeting)).startsWith("Dear Ravi Kumar\nWishing you a very happy birthday"));
    }

    @Test
    public void unreachableServerOffersARetryThenTheOfflineScreens() {
        AppDriver.home();
        StubServer.stop();
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            // the screens the login left open
        }
        try {
            firstRun(); // the launcher again, the server gone
            Activity splash = follow(nextStarted());
            waitUntil(() -> AppDriver.findText(splash.getWindow().getDecorView(), "Try again") != null);
            AppDriver.findText(splash.getWindow().getDecorView(), "Try again").performClick();
            waitUntil(() -> AppDriver.findText(splash.getWindow().getDecorView(), "Offline") != null);
            assertNull(AppDriver.findText(splash.getWindow().getDecorView(), "Try again"));
            AppDriver.findText(splash.getWindow().getDecorView(), "Offline").performClick();
            assertEquals(OfflineItemsActivity.class.getName(), nextScreen());
        } finally {
            AppDriver.startServer();
        }
    }

    @Test
    public void wrongPinIsRefusedByTheServer() {
        Activity enterCpin = firstLogin("13579");
        keypad(enterCpin, R.id.keyboardview, "11111");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("invalid"));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertEquals("", ((TextView) enterCpin.findViewById(R.id.hiddenedittext)).getText().toString());
    }

    @Test
    public void pendingDeviceCannotLogIn() {
        prefs().edit().putString("main_url", "http://127.0.0.1:8765").putString("user_id", "2")
                .putString("pin_status", "1").putString("client_id", "12345").commit();
        Activity enterCpin = launch(EnterCpin.class, new Intent());
        keypad(enterCpin, R.id.keyboardview, "24680");
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && visibleText(d.getWindow().getDecorView()).contains("Pending")));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void clientCodeRefusedOnTheDevice() {
        Activity login = logInWithClientCode("504201");
        assertEquals(login.getString(R.string.invalid_details), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownClientCodeIsRefusedAndTheSpinnerCloses() {
        Activity login = logInWithClientCode("99999");
        waitUntil(() -> "Invalid client id".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // the user can correct the code (the spinner stayed up before)
    }

    @Test
    public void forgottenPinIsResetByOtp() {
        Activity enterCpin = firstLogin("13579");
        Activity forgot = launch(ForgotCpin.class, new Intent());
        type(forgot, R.id.client_id, "12345");
        type(forgot, R.id.username, "demo");
        click(forgot, R.id.ripple);
        Intent newPin = nextStarted();
        assertEquals(NewCpinActivity.class.getName(), newPin.getComponent().getClassName());
        Activity reset = follow(newPin);
        type(reset, R.id.otp, sentOtp("1", "cpin"));
        type(reset, R.id.newcpin, "24681");
        type(reset, R.id.cnfcpin, "24681");
        ((ViewGroup) reset.findViewById(R.id.submitpin)).getChildAt(0).performClick(); // the tap, not yet answered
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing()); // the spinner stays up until the server answers
        waitUntil(() -> !spinner.isShowing());
        Activity again = launch(EnterCpin.class, new Intent());
        keypad(again, R.id.keyboardview, "24681");
        assertEquals(NewDashboardActivity.class.getName(), nextScreen());
    }

    @Test
    public void forgottenPasswordIsResetByOtp() {
        prefs().edit().putString("main_url", "http://127.0.0.1:8765").commit();
        Activity forgot = launch(ForgotPasswordActivity.class, new Intent());
        type(forgot, R.id.client_id, "12345");
        type(forgot, R.id.username, "demo");
        click(forgot, R.id.ripple);
        Intent newPassword = nextStarted();
        assertEquals(NewPasswordActivity.class.getName(), newPassword.getComponent().getClassName());
        Activity reset = follow(newPassword);
        type(reset, R.id.otp, sentOtp("1", "pass"));
        type(reset, R.id.password, "fresh#2026");
        type(reset, R.id.cnfpassword, "fresh#2026");
        click(reset, R.id.submit);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Activity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.client_id, "12345");
        type(login, R.id.username, "demo");
        type(login, R.id.password, "fresh#2026");
        click(login, R.id.login);
        assertEquals(VerifyOTP.class.getName(), nextScreen());
    }
}
