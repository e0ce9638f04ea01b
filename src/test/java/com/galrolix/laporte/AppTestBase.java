package com.galrolix.laporte;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
        System.setProperty("galrolix.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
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

    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add((T) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        return found;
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

    /** "|" before each visible text under root. */
    protected static String textsOf(View root) {
        StringBuilder s = new StringBuilder();
        for (TextView tv : findAll(root, TextView.class)) if (tv.getVisibility() == View.VISIBLE) s.append('|').append(tv.getText());
        return s.toString();
    }

    /** Whether the server has profile from following profile to. */
    protected static boolean follows(long from, long to) throws Exception {
        return GalrolixService.call("following", "profileId", from).toString().contains("\"id\":" + to + ",");
    }
}
