package com.melrarix.concorderp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.firebase.FirebaseApp;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.services.ForegroundLocationUpdatesService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Drives the app the way a person would: starts screens, waits for the stand-in server's replies, follows intents. */
public final class AppDriver {
    private AppDriver() {
    }

    /** The request queue of the application of the test that ran last. */
    private static com.android.volley.RequestQueue lastQueue;

    /** The screens the running test created. */
    private static final java.util.List<Activity> created = new java.util.ArrayList<>();

    /**
     * Ends a test's requests and closes its screens' windows as it ends: a reply or a loaded image (Picasso hands it
     * to the main looper) that came after the test would lay out its screens while the next test starts. Its screens
     * leave the EventBus, as they do when stopped: a status tap in a later test would reach them too.
     */
    public static org.junit.rules.ExternalResource screensEndWithTheTest() {
        return new org.junit.rules.ExternalResource() {
            @Override
            protected void before() {
                created.clear();
                app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { created.add(activity); }
                    @Override public void onActivityStarted(Activity activity) { }
                    @Override public void onActivityResumed(Activity activity) { }
                    @Override public void onActivityPaused(Activity activity) { }
                    @Override public void onActivityStopped(Activity activity) { }
                    @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
                    @Override public void onActivityDestroyed(Activity activity) { }
                });
            }

            @Override
            protected void after() {
                ((com.melrarix.concorderp.utility_classes.MyApplicationClass) app()).getRequestQueue().cancelAll(request -> true);
                for (Activity activity : created) {
                    android.view.View decor = activity.getWindow().peekDecorView();
                    if (decor != null && decor.isAttachedToWindow()) activity.getWindowManager().removeViewImmediate(decor);
                    if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(activity)) org.greenrobot.eventbus.EventBus.getDefault().unregister(activity);
                }
                // the test's databases close with it, as with its process: a connection left open to later tests is freed natively by the collector
                closeOfflineEntries();
                androidx.work.impl.WorkManagerImpl work = androidx.work.impl.WorkManagerImpl.getInstance();
                if (work != null) {
                    androidx.work.impl.WorkManagerImpl.setDelegate(null);
                    ((java.util.concurrent.ExecutorService) work.getConfiguration().getExecutor()).shutdownNow();
                    work.getWorkDatabase().close();
                }
            }
        };
    }

    public static void startServer() {
        // a reply to the test that ran before would reach this test's main looper and the screens of that test
        com.android.volley.RequestQueue queue = ((com.melrarix.concorderp.utility_classes.MyApplicationClass) app()).getRequestQueue();
        if (lastQueue != null && lastQueue != queue) {
            lastQueue.cancelAll(request -> true);
            lastQueue.stop();
        }
        lastQueue = queue;
        StubServer.start();
        snackbarsWithoutAnimation();
    }

    /**
     * Snackbars come and go at once, as they do while a spoken-feedback service runs: the test's paused looper does
     * not play a snackbar's animation to its end, so a message shown while another one animates would wait forever.
     */
    private static void snackbarsWithoutAnimation() {
        android.accessibilityservice.AccessibilityServiceInfo spoken = new android.accessibilityservice.AccessibilityServiceInfo();
        spoken.feedbackType = android.accessibilityservice.AccessibilityServiceInfo.FEEDBACK_SPOKEN;
        shadowOf((android.view.accessibility.AccessibilityManager) app().getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(java.util.List.of(spoken));
    }

    /** Closes the app's Room database, if open, so that the next use opens it anew. */
    private static void closeOfflineEntries() {
        if (OfflineEntries.instance != null) {
            OfflineEntries.instance.close();
            OfflineEntries.instance = null;
        }
    }

    /** A fresh process: FileProvider keeps the folders it shares in a static map, and this test's folders are new ones. */
    private static void forgetSharedFolders() {
        try {
            java.lang.reflect.Field folders = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((java.util.Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh install: the server's first data, every permission granted, the location service bindable. */
    public static void freshInstall() {
        startServer();
        StubServer.store().reset();
        // a fresh process: no Room database left open by an earlier test (its live queries would reach old screens)
        closeOfflineEntries();
        forgetSharedFolders();
        Application app = app();
        // What FirebaseInitProvider does when the app starts (Robolectric does not start manifest providers).
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ForegroundLocationUpdatesService.class),
                Robolectric.buildService(ForegroundLocationUpdatesService.class).create().get().onBind(null));
    }

    /**
     * A fresh install, then the user's first login on this device (client code, user and password, the OTP the server
     * sent, a new cPIN) and the cPIN login: the home screen, as a person reaches it.
     */
    public static com.melrarix.concorderp.activities.NewDashboardActivity home(String username, String password) {
        return home("12345", username, password);
    }

    /** The home of a user of the client with this code. */
    public static com.melrarix.concorderp.activities.NewDashboardActivity home(String client, String username, String password) {
        Activity enterCpin = cpinScreen(client, username, password);
        keypad(enterCpin, R.id.keyboardview, "13579");
        Intent home;
        while (!(home = nextStarted()).getComponent().getClassName().endsWith(".NewDashboardActivity")) {
            // screens the login opens on the way (none today); the home is the one that counts
        }
        return (com.melrarix.concorderp.activities.NewDashboardActivity) follow(home);
    }

    /** A fresh install and the user's first login on it (client code, password, the OTP sent, new cPIN 13579), up to the cPIN screen it opens. */
    public static com.melrarix.concorderp.activities.EnterCpin cpinScreen(String client, String username, String password) {
        freshInstall();
        JSONObject user = StubServer.store().find("users", "username", username);
        Activity login = launch(com.melrarix.concorderp.activities.LoginActivity.class, new Intent());
        type(login, R.id.client_id, client);
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        click(login, R.id.login);
        Activity verify = follow(nextStarted());
        type(verify, R.id.otp, sentOtp(user.optString("user_id"), "login"));
        click(verify, R.id.verify);
        Activity generateCpin = follow(nextStarted());
        keypad(generateCpin, R.id.keyboardview, "13579");
        keypad(generateCpin, R.id.keyboardview, "13579");
        return (com.melrarix.concorderp.activities.EnterCpin) follow(nextStarted());
    }

    /** The admin demo user's home. */
    public static com.melrarix.concorderp.activities.NewDashboardActivity home() {
        return home("demo", "demo@123");
    }

    /**
     * A pull on the home's "home" tab (the first after the dashboard), once its first load's delayed render is in (so
     * that render can't follow the pull's); returns when the pulled reply is drawn.
     */
    public static void pullHomeTab(com.melrarix.concorderp.activities.NewDashboardActivity home) {
        unnamed.DashboardTabFragment homeTab = (unnamed.DashboardTabFragment) home.fragments.get(1);
        waitUntil(() -> homeTab.sectionsRendered);
        homeTab.onRefresh();
        waitUntil(() -> homeTab.sectionsRendered);
    }

    /** Taps the tile (or any view) showing exactly this label on the home's tabs, and starts the screen it opens. */
    public static Activity openTile(Activity home, String label) {
        View v = laidOut(home.getWindow().getDecorView(), label);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
        return follow(nextStarted());
    }

    /** Opens the task launcher from the home's bottom bar, taps the task with this name, and starts its screen. */
    public static Activity openTask(Activity home, String task) {
        tapTask(home, task);
        return follow(nextStarted());
    }

    /** Opens the task launcher from the home's bottom bar and taps the task with this name; returns the launcher. */
    public static Activity tapTask(Activity home, String task) {
        Activity launcher = taskLauncher(home);
        // the launcher's radio of the task's department (Master, Transaction or Reports) in the server's task list
        String department = StubServer.store().find("dept_task_tiles", "task_name", task).optString("department");
        int radio = department.equals("Master") ? R.id.master : department.equals("Reports") ? R.id.reports : R.id.transaction;
        click(launcher, radio);
        ((View) laidOut(launcher.findViewById(R.id.tasks_recycler_view), task).getParent()).performClick(); // the tile around its name
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /**
     * On the company / site / year switch (ChangeCmpSiteYear): touches a row, taps the entry at position in the server's
     * list it opens, and hands the choice back. The intent that opened the list is returned.
     */
    public static Intent pickInSwitch(com.melrarix.concorderp.activities.ChangeCmpSiteYear screen, int row, int position) {
        ViewGroup rows = screen.findViewById(R.id.containerLinear);
        rows.getChildAt(row).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        com.melrarix.concorderp.activities.SitenameActivity list = launch(com.melrarix.concorderp.activities.SitenameActivity.class, open);
        androidx.recyclerview.widget.RecyclerView entries = list.findViewById(R.id.recyclerview);
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        row(entries, position).itemView.findViewById(R.id.radio).performClick();
        list.onTouch(list.findViewById(R.id.done), android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        return open;
    }

    /** The task launcher, from the home's bottom bar. */
    public static com.melrarix.concorderp.activities.AddTasksActivity taskLauncher(Activity home) {
        click(home, R.id.tasks);
        return (com.melrarix.concorderp.activities.AddTasksActivity) follow(nextStarted());
    }

    /** Waits for the view showing exactly this text to be laid out; it is returned as bound, with no layout pass after. */
    private static View laidOut(View root, String text) {
        long end = System.currentTimeMillis() + 15000;
        View found;
        while ((found = findLaidOut(root, text)) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("nothing shows " + text);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return found;
    }

    /**
     * The view showing exactly this text, after laying the screen out tall enough that every row of a list is bound,
     * and each list that scrolls sideways wide enough that every tile of it is.
     */
    public static View findLaidOut(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, Math.max(1920, root.getMeasuredHeight()));
        widenSideways(root);
        return findText(root, text);
    }

    private static void widenSideways(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView.LayoutManager lm = ((androidx.recyclerview.widget.RecyclerView) v).getLayoutManager();
            if (lm != null && lm.canScrollHorizontally()) {
                v.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
                v.layout(v.getLeft(), v.getTop(), v.getLeft() + v.getMeasuredWidth(), v.getBottom());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                widenSideways(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The OTP the server last "sent" to a user for a purpose (login, cpin, pass): what the user reads in the SMS. */
    public static String sentOtp(String userId, String purpose) {
        String otp = null;
        for (JSONObject o : StubServer.store().findAll("otps", "user_id", userId, "purpose", purpose)) {
            if (!o.optBoolean("used")) {
                otp = o.optString("otp");
            }
        }
        return otp;
    }

    /** Types digits on the app's own keypad (KeyboardView) of the screen. */
    public static void keypad(Activity a, int keyboardId, String digits) {
        ViewGroup keyboard = a.findViewById(keyboardId);
        for (char d : digits.toCharArray()) {
            findText(keyboard, String.valueOf(d)).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The colour a toolbar's back arrow is tinted with (the drawable keeps its tint in its vector state). */
    public static int arrowTint(Activity a, int toolbarId) {
        Object state = org.robolectric.util.ReflectionHelpers.getField(((androidx.appcompat.widget.Toolbar) a.findViewById(toolbarId)).getNavigationIcon(), "mVectorState");
        return ((android.content.res.ColorStateList) org.robolectric.util.ReflectionHelpers.getField(state, "mTint")).getDefaultColor();
    }

    /** The labels drawn twice under v: a TextInputLayout's hint whose edit text keeps a hint of its own (an empty box draws both). */
    public static String doubledLabels(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof com.google.android.material.textfield.TextInputLayout) {
            com.google.android.material.textfield.TextInputLayout box = (com.google.android.material.textfield.TextInputLayout) v;
            if (box.getHint() != null && box.getEditText() != null && org.robolectric.util.ReflectionHelpers.getField(box.getEditText(), "mHint") != null) {
                b.append(box.getHint()).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                b.append(doubledLabels(g.getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** A stepped entry screen's Previous and Continue: side by side in its buttons bar (under the pager), Previous gone on the first step. */
    public static boolean stepButtonsInBar(Activity a) {
        android.widget.LinearLayout bar = a.findViewById(R.id.buttons);
        View previous = a.findViewById(R.id.previous);
        ViewGroup screen = (ViewGroup) bar.getParent();
        return screen.indexOfChild(bar) > screen.indexOfChild(a.findViewById(R.id.pager)) && bar.getOrientation() == android.widget.LinearLayout.HORIZONTAL && previous.getParent() == bar && a.findViewById(R.id.continue_btn).getParent() == bar && previous.getVisibility() == View.GONE;
    }

    /** Taps a toolbar's back arrow (its navigation button); false when the bar shows none. */
    public static boolean tapBackArrow(Activity a, int toolbarId) {
        androidx.appcompat.widget.Toolbar bar = a.findViewById(toolbarId);
        for (int i = 0; bar.getNavigationIcon() != null && i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton && ((android.widget.ImageButton) bar.getChildAt(i)).getDrawable() == bar.getNavigationIcon()) {
                bar.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return true;
            }
        }
        return false;
    }

    /** The visible view that shows exactly this text. */
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity log's entries, as the approval screens keep them in Room; the first call opens its database, as viewing the log does. */
    public static java.util.List<com.melrarix.concorderp.beans.OneDayActivityLogItem> activityLog() {
        return OfflineEntries.getInstance(app()).getInvoiceDao().getAll();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        Context c = app();
        return c.getSharedPreferences(c.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (Volley delivers replies there), at most 15 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Closes a screen as back does (finished, paused, stopped, destroyed): whether a receiver of its class is still registered. */
    public static boolean receiverOutlives(Activity screen) {
        screen.finish();
        android.app.Instrumentation run = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        run.callActivityOnPause(screen);
        run.callActivityOnStop(screen);
        run.callActivityOnDestroy(screen);
        return shadowOf(app()).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver.getClass().getEnclosingClass() == screen.getClass());
    }

    /** On the attachments step, "Others" on the attach button and a PNG the gallery holds handed back: the user's file is left as it was. */
    public static void attachGalleryPng(Activity screen, androidx.fragment.app.Fragment attachStep) throws Exception {
        tap(attachStep.requireView().findViewById(com.melrarix.concorderp.R.id.attach_document));
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "Others"
        Intent pick = nextStarted();
        android.content.ContentValues inGallery = new android.content.ContentValues();
        inGallery.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "site.png");
        android.net.Uri picked = screen.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inGallery);
        android.database.Cursor row = screen.getContentResolver().query(picked, null, null, null, null);
        row.moveToFirst();
        java.io.File png = new java.io.File(row.getString(row.getColumnIndex(android.provider.MediaStore.Images.Media.DATA)));
        row.close();
        png.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] before = java.nio.file.Files.readAllBytes(png.toPath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        org.junit.Assert.assertArrayEquals(before, java.nio.file.Files.readAllBytes(png.toPath())); // not rewritten as a JPEG under its PNG name
    }

    /** Two pulls of the screen's list, the first's reply still pending as the second is sent; returns once both of its requests (by tag) have ended. */
    public static void pullTwice(androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener screen, Object tag) {
        java.util.concurrent.atomic.AtomicInteger pulled = new java.util.concurrent.atomic.AtomicInteger();
        ((com.melrarix.concorderp.utility_classes.MyApplicationClass) app()).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED && tag.equals(request.getTag())) pulled.incrementAndGet();
        });
        screen.onRefresh();
        screen.onRefresh();
        waitUntil(() -> pulled.get() == 2);
    }

    /** The next screen the app started, waiting for it (a reply may start it). */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen that an intent of the app names. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(c, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // a ripple frame hands the tap to the view it wraps
        (v instanceof MaterialRippleLayout ? ((ViewGroup) v).getChildAt(0) : v).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap on the view's middle (down, then up): unlike performClick, a box that takes focus on a touch takes it instead of the click. */
    public static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Every visible text on the screen, one per line. */
    /**
     * WorkManager as it runs once the app's process has started (Robolectric starts no InitializationProvider): a new
     * one for this test's application (one an earlier test made would still hold that test's application and preferences).
     */
    public static void startWorkManager() {
        androidx.work.Configuration config = new androidx.work.Configuration.Builder().setDefaultProcessName(app().getPackageName())
                .setExecutor(java.util.concurrent.Executors.newSingleThreadExecutor()).build();
        androidx.work.impl.WorkManagerImpl.setDelegate(new androidx.work.impl.WorkManagerImpl(app(), config,
                new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.getTaskExecutor())));
    }

    /** A finger's swipe to the left (or, mirrored, to the right) across the list's first row. */
    public static void swipe(androidx.recyclerview.widget.RecyclerView list, boolean left) {
        int y = row(list, 0).itemView.getTop() + 20, mirror = left ? 0 : 1100;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, Math.abs(mirror - 1000), y, 0));
        for (int x = 900; x >= 100; x -= 100) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000 - x / 10, android.view.MotionEvent.ACTION_MOVE, Math.abs(mirror - x), y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, Math.abs(mirror - 100), y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The row view holder at position, after laying the list out at a phone's size. */
    public static androidx.recyclerview.widget.RecyclerView.ViewHolder row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    public static String visibleText(Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    public static String visibleText(View root) {
        StringBuilder b = new StringBuilder();
        collect(root, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                b.append(t).append('\n');
            } else if (h != null && h.length() > 0) {
                b.append('[').append(h).append("]\n");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }

    /** Saves a PNG of the screen under target/screens/. */
    public static File screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
