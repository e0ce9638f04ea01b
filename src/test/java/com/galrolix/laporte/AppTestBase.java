package com.galrolix.laporte;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.galrolix.GalrolixService;
import com.galrolix.laporte.fragment.HomeFragment;
import com.galrolix.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in for each test and boots the app the way a device does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        BitmapFactory.decodeFile("pom.xml"); // native graphics set up their JNI constants here: set up by two threads at once, they abort
        System.setProperty("galrolix.server", "http://127.0.0.1:" + server.getPort());
    }

    /** Lets this test's background tasks end first, so none posts its result into the next test. */
    @After
    public void stopServer() throws Exception {
        Field tasks = Task.class.getDeclaredField("EXECUTOR");
        tasks.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) tasks.get(null);
        waitUntil(() -> executor.getActiveCount() == 0 && frame());
        server.stop();
    }

    /** Launches MenuActivity and waits until Home is shown. */
    protected MenuActivity startApp() {
        final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitUntil(() -> activity.getCurrentFragment() instanceof HomeFragment);
        return activity;
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    protected static <T extends View> List<T> findAll(View root, Class<T> type) {
        return findAll(root, type, false);
    }

    /** The views of that type under root; asDrawn: only visible ones, list rows built from their adapters. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> findAll(View v, Class<T> type, boolean asDrawn) {
        List<T> l = new ArrayList<>();
        if (v == null || asDrawn && v.getVisibility() != View.VISIBLE) return l;
        if (type.isInstance(v)) l.add((T) v);
        if (asDrawn && v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) l.addAll(findAll(list.getAdapter().getView(i, null, list), type, true));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(findAll(((ViewGroup) v).getChildAt(i), type, asDrawn));
        }
        return l;
    }

    /** The first shown TextView under root with exactly this text, or null. */
    protected static TextView shown(View root, String text) {
        return findAll(root, TextView.class).stream().filter(t -> t.isShown() && text.contentEquals(t.getText())).findFirst().orElse(null);
    }

    protected static void logIn(String seedUser) throws Exception {
        LoginModel.getInstance().login(seedUser + "@laporte.test", seedUser);
    }

    /** Lets a frame pass: lists lay out and scroll. */
    protected static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /** Display names of the profiles listed under root, in order. */
    protected static List<String> names(View root) {
        List<String> names = new ArrayList<>();
        for (ListView lv : findAll(root, ListView.class))
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
                if (lv.getAdapter().getItem(i) instanceof ProfileSummary) names.add(((ProfileSummary) lv.getAdapter().getItem(i)).getDisplayName());
        return names;
    }

    protected static void listed(View root, String names) {
        waitUntil(() -> names(root).toString().equals(names));
    }

    /** The row of that profile as its list draws it. */
    protected static View row(View root, String name) {
        for (ListView lv : findAll(root, ListView.class))
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
                if (lv.getAdapter().getItem(i) instanceof ProfileSummary && name.equals(((ProfileSummary) lv.getAdapter().getItem(i)).getDisplayName()))
                    return lv.getAdapter().getView(i, null, lv);
        return null;
    }

    /** The texts shown under v, list rows and headers included, as |a|b|. */
    protected static String texts(View v) {
        StringBuilder s = new StringBuilder("|");
        for (TextView t : findAll(v, TextView.class, true)) if (t.getText().length() > 0) s.append(t.getText()).append('|');
        return s.toString();
    }

    protected static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.fwNavTitle)).getText().toString();
    }

    protected static Intent next(Activity a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clicks v, or its first ancestor that listens to clicks. */
    protected static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitUntil(() -> true);
    }

    protected static void tap(View root, String text) {
        tap(shown(root, text));
    }

    protected static void tap(Activity a, String text) {
        waitUntil(() -> shown(a.getWindow().getDecorView(), text) != null);
        tap(a.getWindow().getDecorView(), text);
    }

    /** Whether the server has profile from following profile to. */
    protected static boolean follows(long from, long to) throws Exception {
        return GalrolixService.call("following", "profileId", from).toString().contains("\"id\":" + to + ",");
    }
}
