/*
 * Runs the app's activities under Robolectric the way a phone would, keeping its own back stack of
 * Screen records, each an ActivityController with the lifecycle step it has reached. Every user
 * action and lifecycle call goes through act(), which turns the app's System.exit (raised as
 * ExitGuard.Exit) into the "exit" state instead of an error. After each action, settle() idles the
 * main looper and calls follow(), which turns started intents into new screens, destroys finished
 * ones and hands results back. It repeats until the front window's texts stop changing. Window
 * lookups read the window manager's root view list. The nested shadows embed tab activities into
 * their TabActivity host.
 */
package com.ralrotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.SecurePrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric as a phone does, for the tests and the start command (AppRun):
 * the stand-in server on loopback, the Application from the manifest (Robolectric creates it),
 * the launcher activity, then every activity the app starts (taken from the started intents, with
 * results handed back), finished ones torn down, and the tabs of TabManager run inside it. The
 * shadows below (set for every test in robolectric.properties) let TabHost start its tabs'
 * activities as Android does. A user's part: tap, tapText, tapItem, type, swipe, back; each
 * settles. current() is the activity in front: for TabManager, the activity of the tab shown.
 * What the user sees: texts(), toast(), screenshot(). Settings to seed go in prefs() before
 * start(); the app ending its process (System.exit) is caught, and left() then says "exit".
 */
public final class AppDriver {
    /** Wall-clock limit of one settle. */
    private static final long SETTLE_LIMIT_MILLIS = 20000;
    /** How long nothing may happen before the screen counts as settled. */
    private static final long QUIET_MILLIS = 150;

    /**
     * How long settle() keeps running main-looper tasks that are already due before it treats the
     * screen as quiet, as long as the screen shows no change.
     */
    private static final long BUSY_QUIET_MILLIS = 1500;

    /**
     * After the clock is moved on to a delayed task, only this much quiet time is needed before
     * the next decision, instead of the full QUIET_MILLIS.
     */
    private static final long ADVANCED_QUIET_MILLIS = 20;
    /** Posted delays (splash timers) run while settling when they are this close... */
    private static final long DELAY_HORIZON_MILLIS = 3000;
    /** ...and at most this much app time passes in one settle (timers that repeat stop here). */
    private static final long MAX_ADVANCE_MILLIS = 10000;

    /**
     * Set by every constructor call, so it always names the driver created most recently in this
     * JVM, even across tests.
     */
    private static AppDriver last;
    /**
     * The Application that prefs() last saw; a different instance means a new test, so the app's
     * cached settings helper is dropped.
     */
    private static Application phone;

    /** The app's activities, bottom to top. */
    private final List<Screen> stack = new ArrayList<Screen>();
    /** Set when the app ended its process (System.exit). */
    private String left;
    /**
     * The activity brought up most recently. It is used only to reach the shadow's shared list of
     * started-for-result intents; while it is null, no request code is read.
     */
    private Activity anyActivity;

    /** One activity with its lifecycle, and who asked it for a result. */
    private static final class Screen {
        /**
         * States only move forward, except that restart takes STOPPED back to STARTED; DESTROYED
         * is final. Each method checks the state first, so repeated or out-of-order calls make no
         * second controller call.
         */
        static final int CREATED = 1, STARTED = 2, RESUMED = 3, PAUSED = 4, STOPPED = 5, DESTROYED = 6;
        final ActivityController<? extends Activity> controller;
        int state = CREATED;
        /**
         * With requestCode -1 no result is expected; follow() calls onActivityResult only when
         * caller is set and the code is 0 or more.
         */
        Activity caller;
        int requestCode = -1;

        Screen(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }

        Activity activity() {
            return controller.get();
        }

        /**
         * Goes through the missing steps in order: CREATED runs start and postCreate, giving
         * STARTED, then resume gives RESUMED. STOPPED is restarted first. A DESTROYED screen is
         * left as it is.
         */
        void resume() {
            if (state == STOPPED) {
                controller.restart();
                state = STARTED;
            } else if (state == CREATED) {
                controller.start().postCreate(null);
                state = STARTED;
            }
            if (state == STARTED || state == PAUSED) {
                controller.resume();
                state = RESUMED;
            }
        }

        void pause() {
            if (state == RESUMED) {
                controller.pause();
                state = PAUSED;
            }
        }

        /**
         * Pauses first, so RESUMED goes to PAUSED and then STOPPED. A CREATED screen is not
         * stopped, because the check lets only PAUSED or STARTED through.
         */
        void stop() {
            pause();
            if (state == PAUSED || state == STARTED) {
                controller.stop();
                state = STOPPED;
            }
        }

        /**
         * Runs stop first, so a resumed screen passes through pause and stop; a screen that is
         * only CREATED is destroyed directly.
         */
        void destroy() {
            stop();
            if (state != DESTROYED) {
                controller.destroy();
                state = DESTROYED;
            }
        }
    }

    /**
     * Installing the exit guard here means every driver's steps run with System.exit intercepted;
     * install() sets it up only once per JVM.
     */
    private AppDriver() {
        last = this;
        ExitGuard.install();
        // Robolectric's media player plays a stream the server serves (as a 30-second trailer)
        // and fails on any other, as a phone's would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> served(ReflectionHelpers.getField(source, "dataSource"))
                ? new ShadowMediaPlayer.MediaInfo(30000, 0) : null);
    }

    /**
     * Makes a real HTTP request to the URL and reports true only for status 200. A malformed URL,
     * a refused connection or any runtime failure gives false. The connection is always
     * disconnected.
     */
    private static boolean served(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            try {
                return c.getResponseCode() == 200;
            } finally {
                c.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Starts the stand-in server (port: system property stubserver.port, default 18080) and points
     * the app's two hosts (the settings api_host, cine_api_host) at that port.
     */
    public static void startServer() {
        // The server is started before the host fields are rewritten, so the app never reaches a
        // port with nothing on it.
        StubServer.start();
        String port = ":" + StubServer.PORT + "/";
        // Replaces only the first ":digits/" in each host, so with PORT 18080 a host with ":80/"
        // gets ":18080/". A host with no port in that form is left unchanged.
        ApiRequest.apiHost = ApiRequest.apiHost.replaceFirst(":\\d+/", port);
        ApiRequest.cineApiHost = ApiRequest.cineApiHost.replaceFirst(":\\d+/", port);
    }

    /**
     * Starts the stand-in server afresh from its seed (so set server state after this) and the
     * app from its launcher activity, and settles. The phone is new (no preferences) unless the
     * test stored some in prefs() before; the app's static state is the JVM's, as in a process
     * that lives on.
     */
    public static AppDriver start() {
        // Calling prefs() first makes the settings helper belong to this test's Application. The
        // server is then stopped and restarted so its state resets from its seed.
        prefs();
        StubServer.stop();
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent from the manifest is brought up with no caller and request code -1,
        // so no result is ever delivered for it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppDriver driver = new AppDriver();
        driver.bringUp(launch, null, -1);
        return driver.settle();
    }

    /**
     * Starts the stand-in server afresh and one screen with the intent its real caller gives it
     * (the Application is up), and settles; the driver is then last().
     */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        prefs();
        StubServer.stop();
        startServer();
        AppDriver driver = new AppDriver();
        Intent i = new Intent(intent).setClass(RuntimeEnvironment.getApplication(), cls);
        driver.bringUp(i, null, -1);
        // The activity is taken before settle(), because settling may finish it or start others on
        // top of it.
        Activity opened = driver.top().activity();
        driver.settle();
        return cls.cast(opened);
    }

    /**
     * The app's stored settings (SecurePrefs) on this test's phone, to seed before start(). The
     * app keeps them in a static, which would otherwise still hold the last test's phone.
     */
    public static SecurePrefs prefs() {
        // Compared by identity: Robolectric gives each test a fresh Application, and that is what
        // marks a new phone.
        if (phone != RuntimeEnvironment.getApplication()) {
            phone = RuntimeEnvironment.getApplication();
            LeyingTicketApp.shareHelper = null;
        }
        return LeyingTicketApp.getShareHelper();
    }

    /** The driver started last (by start or open). */
    public static AppDriver last() {
        return last;
    }

    /** The activity in front; for a TabActivity, the activity of its current tab. */
    public Activity current() {
        Screen top = top();
        if (top == null) {
            return null;
        }
        Activity a = top.activity();
        // An ActivityGroup (TabActivity is one) that has a current child returns that child;
        // otherwise the host itself is returned.
        if (a instanceof ActivityGroup && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null) {
            return ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
        }
        return a;
    }

    /** The activity in front itself (TabManager, not its tab). */
    public Activity topActivity() {
        return top() == null ? null : top().activity();
    }

    /** "exit" once the app has ended its process, else null. */
    public String left() {
        return left;
    }

    // ---- the user's part ----

    /** Clicks the view with this id name (R.id, else android.R.id; or a number) in the front window. */
    public AppDriver tap(String idName) {
        // find() throws AssertionError when the view is missing. The click runs inside act(), so
        // an exit from the click handler marks the app gone.
        View v = find(idName);
        act(() -> v.performClick());
        return settle();
    }

    /**
     * Clicks the first shown view whose text is this (or its clickable parent, or its row of a
     * list), scrolling the lists to it when it is not in view.
     */
    public AppDriver tapText(String text) {
        // The on-screen search comes first; scrolling lists is the slower fallback when no visible
        // view has exactly this text.
        View shown = findText(frontWindow(), text);
        View v = shown != null ? shown : scrollTo(text);
        if (v == null) {
            throw new AssertionError("no view shows \"" + text + "\"; on screen: " + texts());
        }
        View target = v;
        // Climbs to the first clickable ancestor, but stops below an AdapterView, because list
        // rows are clicked through performItemClick rather than performClick.
        while (!target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        View row = target;
        // A TextView inside a non-clickable row whose parent is a ListView ends here, and the list
        // gets an item click for that row's position.
        if (!row.isClickable() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            act(() -> list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        } else {
            // When no clickable ancestor was found, the original view is clicked as it is.
            act(() -> (row.isClickable() ? row : v).performClick());
        }
        return settle();
    }

    /** Clicks row position of the list (any AdapterView: list, gallery, expandable list). */
    public AppDriver tapItem(String listIdName, int position) {
        AdapterView<?> list = (AdapterView<?>) find(listIdName);
        act(() -> {
            // Child views are indexed from the first visible row: position 7 with first visible
            // position 5 is child 2.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        });
        return settle();
    }

    /** Types text into the field with this id name. */
    public AppDriver type(String idName, String text) {
        // Casting to EditText throws ClassCastException for any other kind of view. Focus is
        // requested before setText so that focus listeners run first, as on a phone.
        EditText field = (EditText) find(idName);
        act(() -> {
            field.requestFocus();
            field.setText(text);
        });
        return settle();
    }

    /** Moves a pager or gallery with this id name on to its next page, as a swipe does. */
    public AppDriver swipe(String idName) {
        View v = find(idName);
        act(() -> {
            if (v instanceof ViewPager) {
                ((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1);
            } else {
                // Anything that is not a ViewPager is treated as an AdapterView. The selection
                // stops at the last item, so at position 4 of 5 it stays at 4.
                AdapterView<?> a = (AdapterView<?>) v;
                a.setSelection(Math.min(a.getSelectedItemPosition() + 1, a.getCount() - 1));
            }
        });
        return settle();
    }

    /** The back key: to a dialog or popup in front, else to the current activity. */
    public AppDriver back() {
        // The front window is chosen before the action. A dialog or popup gets a key down and up
        // pair; an activity window goes to current(), which for tabs is the tab's activity.
        View front = frontWindow();
        act(() -> {
            if (front != null && !isActivityWindow(front)) {
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                current().onBackPressed();
            }
        });
        return settle();
    }

    /** The texts shown in the front window, top to bottom. */
    public List<String> texts() {
        List<String> out = new ArrayList<String>();
        collectTexts(frontWindow(), out, true);
        return out;
    }

    /** The text of the latest toast (for one with its own view, the texts in it), or null. */
    public String toast() {
        // A plain toast's text comes from the shadow. For a toast with its own view, texts are
        // gathered by visibility alone (shownOnly false) and joined with spaces.
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> out = new ArrayList<String>();
        collectTexts(t.getView(), out, false);
        return String.join(" ", out);
    }

    /** The view with this id name (or number, for ids the code sets) in the front window. */
    public View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        // All-digit names are parsed as ids. Other names are looked up in the app's package, and a
        // result of 0 (unknown) falls back to the android package.
        int id = idName.matches("\\d+") ? Integer.parseInt(idName)
                : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        View root = frontWindow();
        // The on-screen search wins, so a view on an off-screen pager page with the same id is not
        // picked. findViewById is the fallback for views that are hidden or clipped.
        View v = id == 0 || root == null ? null : findShown(root, id);
        if (v == null && root != null && id != 0) {
            v = root.findViewById(id);
        }
        if (v == null) {
            throw new AssertionError("no view " + idName + " in " + describe() + "; on screen: " + texts());
        }
        return v;
    }

    /**
     * A PNG of the screen as the user sees it (the activity and any dialog over it, centred) in
     * target/screens/name.png. Real pixels need @GraphicsMode(NATIVE) on the test class.
     */
    public File screenshot(String name) {
        List<View> windows = visibleWindows();
        // Every character that is not a word character, dot or hyphen becomes an underscore ((?U)
        // makes \w match Unicode letters), so "login form" becomes login_form.png.
        File out = new File("target/screens", name.replaceAll("(?U)[^\\w.-]", "_") + ".png");
        out.getParentFile().mkdirs();
        // With no activity, or once the app is gone, the path is returned but no file is written.
        if (windows.isEmpty()) {
            return out;
        }
        View base = windows.get(0);
        // Sizes of at least 1 keep createBitmap from failing on a window that has not been laid
        // out yet.
        int w = Math.max(1, base.getWidth());
        int h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        base.draw(canvas);
        for (View dialog : windows.subList(1, windows.size())) {
            // Each dialog first dims everything already drawn with a partly transparent black, so
            // stacked dialogs darken what lies below them cumulatively.
            canvas.drawColor(0x88000000);
            canvas.save();
            // Centres the dialog: a base 1080 pixels wide and a dialog 800 wide give an x offset
            // of 140.
            canvas.translate((w - dialog.getWidth()) / 2f, (h - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** The current activity's class and, for tabs, the host: "TabManager > Tab1". */
    public String describe() {
        if (left != null) {
            return "(app gone: " + left + ")";
        }
        Screen top = top();
        if (top == null) {
            return "(no activity)";
        }
        Activity cur = current();
        String name = cur.getClass().getSimpleName();
        // When the current activity is a tab child, the host's name is put in front of it.
        return cur == top.activity() ? name : top.activity().getClass().getSimpleName() + " > " + name;
    }

    // ---- settling ----

    /**
     * Runs the main looper, follows started and finished activities, waits for HTTP answers and
     * image loads in flight and runs near posted delays, until nothing changes (or the limits).
     */
    public AppDriver settle() {
        // A real-time deadline bounds the whole loop; advanced counts the app-clock time skipped
        // forward in this call.
        long deadline = System.currentTimeMillis() + SETTLE_LIMIT_MILLIS;
        long advanced = 0;
        String seen = null;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline && left == null) {
            // Runs everything that is due now on the main looper inside act(), so an exit during
            // those tasks ends the loop.
            act(() -> shadowOf(Looper.getMainLooper()).idle());
            boolean moved = follow();
            // A fingerprint of what the user sees: activity names, visible texts and window count.
            // Any difference counts as a change.
            String now = left == null ? describe() + texts() + visibleWindows().size() : left;
            // On a change, the quiet timer restarts. After a lifecycle move the loop continues
            // without sleeping; otherwise it waits 10 ms for background threads.
            if (moved || !now.equals(seen) || backgroundWork()) {
                seen = now;
                quietSince = System.currentTimeMillis();
                sleep(moved ? 0 : 10);
                continue;
            }
            if (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
                sleep(10);
                continue;
            }
            // Robolectric's paused looper clock: a next time of 0 is taken as nothing scheduled,
            // and wait is how far ahead of now the next task is.
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            long wait = next - SystemClock.uptimeMillis();
            // tasks due now keep coming from a background thread: run them a while, then call it quiet
            // when nothing shows a change (the seat map's refresh loop never ends)
            if (next > 0 && wait <= 0 && System.currentTimeMillis() - quietSince < BUSY_QUIET_MILLIS) {
                // Gives tasks that are due now, but posted from another thread, BUSY_QUIET_MILLIS
                // of quiet before they are ignored.
                sleep(10);
                continue;
            }
            // Example: a task 2000 ms ahead with 0 already advanced is run by skipping the clock,
            // and advanced becomes 2000. With 9000 already advanced, 2000 more would pass 10000,
            // so the loop returns instead.
            if (next > 0 && wait > 0 && wait <= DELAY_HORIZON_MILLIS && advanced + wait <= MAX_ADVANCE_MILLIS) {
                act(() -> shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(wait)));
                advanced += wait;
                // a short look for what the delayed task changed or started (a repeating timer that
                // changes nothing, as the seat map's thumbnail, would otherwise cost a pause a round)
                quietSince = System.currentTimeMillis() - QUIET_MILLIS + ADVANCED_QUIET_MILLIS;
                continue;
            }
            // Quiet long enough, and nothing scheduled close enough: the screen counts as settled.
            return this;
        }
        // The deadline has passed or the app has exited; the method returns without an error in
        // both cases.
        return this;
    }

    /** HTTP requests (xUtils stand-in) or image loads (Universal Image Loader) still running. */
    private static boolean backgroundWork() {
        // Recognises background work only by thread-name prefix and the RUNNABLE state; threads
        // that are waiting or blocked do not hold settling back.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            if ((n.startsWith("xUtils") || n.startsWith("uil-pool") || n.startsWith("stub-server"))
                    && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Brings up started activities, hands results back, tears down finished ones. */
    private boolean follow() {
        boolean moved = false;
        Intent started;
        // Drains every intent started since the last round, pairing each with the next
        // started-for-result record to get its request code; -1 when there is none.
        while (left == null && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = nextForResult();
            int requestCode = forResult == null ? -1 : forResult.requestCode;
            moved = bringUp(started, current(), requestCode) || moved;
        }
        // Walks from top to bottom, so removing by index never shifts an entry that is still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0 && left == null; i--) {
            Screen s = stack.get(i);
            if (s.activity().isFinishing()) {
                stack.remove(i);
                s.destroy();
                if (s.caller != null && s.requestCode >= 0) {
                    // The result code and intent are read from the finished activity's shadow and
                    // passed by reflection, because onActivityResult is protected.
                    ShadowActivity shadow = shadowOf(s.activity());
                    Activity caller = s.caller;
                    int code = s.requestCode;
                    act(() -> ReflectionHelpers.callInstanceMethod(Activity.class, caller, "onActivityResult",
                            ClassParameter.from(int.class, code), ClassParameter.from(int.class, shadow.getResultCode()),
                            ClassParameter.from(Intent.class, shadow.getResultIntent())));
                }
                moved = true;
            }
        }
        Screen top = top();
        // Whatever ends up on top, such as a screen revealed when the one above it finished, is
        // resumed here if it is not already.
        if (top != null && top.state != Screen.RESUMED && left == null) {
            act(top::resume);
            moved = true;
        }
        return moved;
    }

    /** The request code beside each started intent (any activity's shadow reads the one list). */
    private ShadowActivity.IntentForResult nextForResult() {
        // Any activity's shadow reads the same list of started-for-result intents, so the latest
        // activity serves.
        return anyActivity == null ? null : shadowOf(anyActivity).getNextStartedActivityForResult();
    }

    /** Starts the activity of intent above the others; false when it is not one of the app's. */
    private boolean bringUp(Intent intent, Activity caller, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        // An implicit intent gets a component only when it resolves to an activity in the app's
        // own package; anything else is left to the not-ours branch.
        if (component == null && intent.resolveActivityInfo(app.getPackageManager(), 0) != null
                && app.getPackageName().equals(intent.resolveActivityInfo(app.getPackageManager(), 0).packageName)) {
            component = new ComponentName(app, intent.resolveActivityInfo(app.getPackageManager(), 0).name);
        }
        Class<? extends Activity> cls = null;
        try {
            if (component != null && app.getPackageName().equals(component.getPackageName())) {
                cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError("started an activity that is not there: " + component, e);
        }
        if (cls == null) {
            // A home intent is the app sending itself to the background, so it is dropped without
            // a log line.
            if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
                return false;
            }
            System.out.println("[app] left for another app: " + intent);
            return false;
        }
        // Destroys the topmost screen of the same class and everything above it: with stack A, B,
        // C, starting A with this flag removes all three before a new A is built.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == cls) {
                    while (stack.size() > i) {
                        Screen gone = stack.remove(stack.size() - 1);
                        act(gone::destroy);
                    }
                    break;
                }
            }
        }
        Screen below = top();
        if (below != null) {
            // Pauses the screen below before the new one is created, then stops it afterwards, in
            // the same order as an activity switch.
            act(below::pause);
        }
        Screen s = new Screen(Robolectric.buildActivity(cls, intent));
        s.caller = caller;
        s.requestCode = requestCode;
        stack.add(s);
        // Setting this before create lets activities started from onCreate be matched with their
        // request codes.
        anyActivity = s.activity();
        act(() -> {
            s.controller.create();
            s.resume();
            // An activity that finishes in onCreate or onResume is never made visible; follow()
            // then tears it down.
            if (!s.activity().isFinishing()) {
                s.controller.visible();
            }
        });
        // A screen below that CLEAR_TOP already destroyed is skipped.
        if (below != null && below.state != Screen.DESTROYED) {
            act(below::stop);
        }
        return true;
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Runs a step of the app; the app ending its process makes the driver's app gone. */
    private void act(Runnable step) {
        // Once the app is gone, every step is skipped, so later actions and settling do nothing.
        if (left != null) {
            return;
        }
        try {
            step.run();
        } catch (ExitGuard.Exit e) {
            left = "exit";
            System.out.println("[app] the app ended its process (System.exit)");
        } catch (RuntimeException e) {
            // The exit may arrive wrapped, for example by reflection inside a RuntimeException, so
            // the cause chain is checked. Any other failure is rethrown to the test.
            if (ExitGuard.causedByExit(e)) {
                left = "exit";
                System.out.println("[app] the app ended its process (System.exit)");
            } else {
                throw e;
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see it.
            Thread.currentThread().interrupt();
        }
    }

    // ---- windows and views ----

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() {
        // Reads the window manager's private root list, in the order windows were added, and
        // copies it so later changes don't affect a loop over it.
        return new ArrayList<View>((List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    private boolean isActivityWindow(View root) {
        for (Screen s : stack) {
            Window w = s.activity().getWindow();
            if (w != null && w.peekDecorView() == root) {
                return true;
            }
        }
        return false;
    }

    /** The top activity's window, then the dialogs and popups shown over it, bottom to top. */
    private List<View> visibleWindows() {
        List<View> out = new ArrayList<View>();
        Screen top = top();
        if (top == null || left != null) {
            return out;
        }
        // indexOf gives -1 when the decor is not among the roots; the loop then starts at 0 and
        // considers every root.
        View decor = top.activity().getWindow().peekDecorView();
        List<View> roots = rootViews();
        int from = roots.indexOf(decor);
        if (decor != null) {
            out.add(decor);
        }
        for (int i = from + 1; i < roots.size(); i++) {
            View r = roots.get(i);
            // Only roots added after the top activity's window count, and each must be visible,
            // attached and not another activity's window.
            if (r.getVisibility() == View.VISIBLE && r.isAttachedToWindow() && !isActivityWindow(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The window in front: a dialog or popup over the top activity, else its own window. */
    private View frontWindow() {
        List<View> windows = visibleWindows();
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    /** Scrolls the lists of the front window, as a finger would, until a row shows text. */
    private View scrollTo(String text) {
        List<AbsListView> lists = new ArrayList<AbsListView>();
        // Lists are tried in tree order; each row is selected and the looper idled so the adapter
        // lays that row out before it is searched. The first match wins.
        collectLists(frontWindow(), lists);
        for (AbsListView list : lists) {
            for (int p = 0; p < list.getCount(); p++) {
                int position = p;
                act(() -> {
                    list.setSelection(position);
                    shadowOf(Looper.getMainLooper()).idle();
                });
                View v = findText(list, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static void collectLists(View v, List<AbsListView> out) {
        // Lists that are not shown are skipped, but their children are still searched.
        if (v instanceof AbsListView && v.isShown()) {
            out.add((AbsListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectLists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View findShown(View v, int id) {
        // A depth-first search in child order; the first view with this id that is on screen wins.
        if (v.getId() == id && onScreen(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        // A view that is off screen hides its whole subtree from the search.
        if (v == null || !onScreen(v)) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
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

    /** Shown and at least partly inside its window (not a pager's page off to the side). */
    private static boolean onScreen(View v) {
        // getGlobalVisibleRect returns false when the view is clipped away entirely, such as a
        // pager page to the side.
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static void collectTexts(View v, List<String> out, boolean shownOnly) {
        // Views that are not VISIBLE are always skipped. With shownOnly set, views off screen are
        // skipped as well. Empty texts are never added.
        if (v == null || v.getVisibility() != View.VISIBLE || shownOnly && !onScreen(v)) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out, shownOnly);
            }
        }
    }

    // ---- what Robolectric lacks to run a TabActivity's tabs ----

    /**
     * LocalActivityManager as TabHost uses it: each tab's activity is created once, embedded in
     * the host (its window's views go into the tab content), resumed while its tab shows and the
     * host is resumed, and follows the host's pause, stop and destroy.
     */
    @Implements(LocalActivityManager.class)
    public static class LocalActivities {
        /**
         * The LocalActivityManager this shadow stands behind; its private mParent field is the
         * host activity.
         */
        @RealObject
        LocalActivityManager real;
        /**
         * Tab activities keyed by tab id; insertion order is the order in which they were created,
         * and stop and destroy follow it.
         */
        private final Map<String, Screen> children = new LinkedHashMap<String, Screen>();
        private String shown;
        /**
         * Tracks whether the host is resumed, so a tab shown while the host is paused waits for
         * dispatchResume before resuming.
         */
        private boolean hostResumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            // Switching tabs pauses the tab that was shown; showing the same tab again leaves it
            // as it is.
            Activity host = ReflectionHelpers.getField(real, "mParent");
            if (shown != null && !shown.equals(id)) {
                children.get(shown).pause();
            }
            Screen s = children.get(id);
            if (s == null) {
                try {
                    // The intent must name its component explicitly; an unknown class becomes an
                    // IllegalStateException.
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    s = new Screen(Robolectric.buildActivity(cls, intent));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                s.controller.create();
                // Sets the child's parent to the host, so the child counts as embedded and its
                // getParent() returns the TabActivity.
                ReflectionHelpers.setField(Activity.class, s.activity(), "mParent", host);
                children.put(id, s);
            }
            shown = id;
            if (hostResumed) {
                s.resume();
            }
            // TabHost puts this window's views into the tab content.
            return s.activity().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return shown == null ? null : children.get(shown).activity();
        }

        @Implementation
        protected Activity getActivity(String id) {
            Screen s = children.get(id);
            return s == null ? null : s.activity();
        }

        @Implementation
        protected void dispatchResume() {
            hostResumed = true;
            if (shown != null) {
                children.get(shown).resume();
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            hostResumed = false;
            if (shown != null) {
                children.get(shown).pause();
            }
        }

        @Implementation
        protected void dispatchStop() {
            for (Screen s : children.values()) {
                s.stop();
            }
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (Screen s : children.values()) {
                s.destroy();
            }
            children.clear();
            shown = null;
        }
    }

    /** TabHost runs as Android's (Robolectric's own stand-in never starts a tab's activity). */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** TabHost.TabSpec runs as Android's. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** TabActivity runs as Android's. */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    /** ActivityGroup runs as Android's. */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /** Turns the app's System.exit into an Exit the driver catches, so the tests' JVM goes on. */
    static final class ExitGuard extends SecurityManager {
        /**
         * A SecurityException is unchecked, so it passes up through the app's code unless that
         * code catches it.
         */
        static final class Exit extends SecurityException {
            Exit() {
                super("System.exit");
            }
        }

        static void install() {
            // Installs the guard only once per JVM, so creating more drivers does not stack
            // managers.
            if (!(System.getSecurityManager() instanceof ExitGuard)) {
                System.setSecurityManager(new ExitGuard());
            }
        }

        static boolean causedByExit(Throwable e) {
            // Walks the whole cause chain: a RuntimeException that wraps an Exit counts as an
            // exit.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof Exit) {
                    return true;
                }
            }
            return false;
        }

        /** Only an exit from the app's code is stopped; the test runner's own exit goes through. */
        @Override
        public void checkExit(int status) {
            // Stops the exit when any frame belongs to a com.ralrotec class other than the guard
            // itself; the guard's own checkExit frame is always on the stack and must not count.
            for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                if (frame.getClassName().startsWith("com.ralrotec.")
                        && !frame.getClassName().startsWith(ExitGuard.class.getName())) {
                    throw new Exit();
                }
            }
        }

        /**
         * Allowing every other permission check means the guard restricts nothing except exits.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }
    }
}
