/*
 * Tests the audio model, its buttons, the track list screen and the notification, using player
 * plugins built as dynamic proxies whose handler, plugin(), answers every interface method.
 * start() registers plugin a, launches the app and creates the AudioModel service from the start
 * intent the app sent. Plugin methods other than get and can methods are appended to calls, so
 * each test can assert the exact order in which the model invoked the plugin. stopAudio destroys
 * that service after each test.
 */
package com.galrolix.laporte;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;
import com.galrolix.framework.audio.*;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.Function;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import java.lang.reflect.*;
import java.util.*;
import static com.galrolix.framework.audio.AudioModel.Status.*;
import static com.galrolix.framework.component.PictoCollection.PLAY;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Audio with a test player plugin. */
public class AudioTest extends AppTestBase {

    /**
     * Each entry is the plugin name plus the method name, with the track index appended for play,
     * for example aplay0.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The shared default album picture. Tests compare it by identity to tell it apart from a
     * downloaded image.
     */
    private final Drawable cover = new BitmapDrawable();
    private ServiceController<AudioModel> service;
    private AudioModel model;
    private Activity activity;

    /** Knows function types MIX and type; two tracks; next plays the other. */
    Object plugin(String name, String type, Object p, Method m, Object[] a) throws Exception {
        String n = m.getName();
        Class c = p.getClass();
        // The regex skips every getX and canX method; a play(0) call on plugin a is recorded as
        // aplay0.
        if (!n.matches("get.*|can.*")) calls.add(name + n + (n.equals("play") ? a[0] : ""));
        if (n.equals("getTrackListInfo"))
            return Arrays.asList("MIX", type).contains(((Function) a[0]).getType()) ? new TrackListInfo(c, TrackListInfo.TrackListType.RADIO, name) : null;
        if (n.equals("getTrackList"))
            return new TrackList(c, (TrackListInfo.TrackListType) a[0], name, null, Arrays.asList(
                    new TrackItem("One", "Ann", null), new TrackItem("Two", "Bob", System.getProperty("galrolix.server") + "/img/red.png")));
        if (n.equals("playNext")) {
            List<TrackItem> items = model.getCurrentTrackList().getTrackItems();
            // With two tracks, 1 minus the current index flips 0 to 1 and 1 to 0.
            model.setCurrentTrackItem(items.get(1 - items.indexOf(model.getCurrentTrackItem())));
        }
        if (n.equals("getPlayLabel")) return "Play " + name;
        if (n.equals("getDefaultAlbumImage")) return cover;
        // Default answers are true only for canPlayNext among boolean methods, 0 for int methods,
        // and null otherwise.
        return m.getReturnType() == boolean.class ? n.equals("canPlayNext") : m.getReturnType() == int.class ? 0 : null;
    }

    private void addPlugin(String name, String type) {
        // Any plugin other than a also implements Runnable; its run calls reach plugin() and are
        // recorded like other methods.
        GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().addPlayerPlugin((IPlayerPlugin) Proxy.newProxyInstance(
                getClass().getClassLoader(), name.equals("a") ? new Class[]{IPlayerPlugin.class} : new Class[]{IPlayerPlugin.class, Runnable.class}, (p, m, a) -> plugin(name, type, p, m, a)));
    }

    TrackListInfo info(String type) throws Exception {
        // Wraps the type in a Function, which is what the model asks its plugins about.
        return model.getTrackListInfo(new Function(new JSONObject().put("type", type)));
    }

    /** App with plugin a; creates the service the framework started, as Android does. */
    private TrackListInfo start() throws Exception {
        addPlugin("a", "RADIO");
        activity = startApp();
        model = AudioModel.getInstance();
        // The app only asked Android to start the service, so here the service is created from
        // that recorded intent.
        service = Robolectric.buildService(AudioModel.class, shadowOf(activity.getApplication()).getNextStartedService()).create();
        return info("MIX");
    }

    @After
    public void stopAudio() {
        // service stays null if a test failed before start() ran.
        if (service != null) service.destroy();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void detailButtonAndTrackList() throws Exception {
        TrackListInfo info = start();
        TrackListDetailButton detail = new TrackListDetailButton(activity);
        // A width of -1 is MATCH_PARENT; the height is 99 pixels.
        activity.addContentView(detail, new ViewGroup.LayoutParams(-1, 99));
        detail.setTrackListInfo(info);
        assertEquals("Play a", text(detail, R.id.tvTrackListMessage));
        detail.findViewById(R.id.pvTrackButton).performClick();
        Activity screen = Robolectric.buildActivity(TracklistActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = findAll(screen.getWindow().getDecorView(), ListView.class).get(0);
        // The list has one row more than the two tracks, and position 2 holds track Two.
        waitUntil(() -> list.getCount() == 3);
        list.performItemClick(null, 2, 0);
        assertEquals("Bob", text(detail, R.id.tvTrackListArtist));
        ImageView album = detail.findViewById(R.id.ivTrackListAlbum);
        // Two's picture replaces the default cover once it has downloaded.
        waitUntil(() -> album.getDrawable() != cover);
        detail.findViewById(R.id.pvTrackNextButton).performClick();
        assertEquals("One", text(detail, R.id.tvTrackListTitle));
        // One has no image, so the default cover comes back.
        assertSame(cover, album.getDrawable());
        detail.findViewById(R.id.tvTrackListTitle).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    void tap(int code) throws Exception {
        // The request code selects the notification action. From the assertions, 0 pauses, 2 skips
        // to the next track, and 1 pauses and removes the notification.
        PendingIntent.getBroadcast(activity, code, new Intent(AudioModel.NOTIF_FILTER), 0).send();
        waitUntil(() -> true);
    }

    @Test
    public void trackListButtonAndNotification() throws Exception {
        TrackListInfo info = start();
        TrackListButton button = new TrackListButton(activity);
        activity.addContentView(button, new ViewGroup.LayoutParams(99, 99));
        button.setTrackListInfo(info);
        button.performClick();
        waitUntil(() -> model.getStatus() == PLAYING);
        assertNotEquals(PLAY, button.getText().toString());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        View n = shadowOf(manager).getNotification(AudioModel.ID_NOTIF_AUDIO).contentView.apply(activity, null);
        assertEquals("One", text(n, R.id.tv_notification_title));
        tap(0);
        assertEquals(PLAY, button.getText().toString());
        button.performClick();
        assertEquals(PLAYING, model.getStatus());
        tap(2);
        assertEquals("Two", model.getCurrentTrackItem().getTitle());
        waitUntil(() -> model.getCurrentTrackItem().getImage() != null);
        tap(1);
        assertEquals(PAUSE, model.getStatus());
        assertNull(shadowOf(manager).getNotification(AudioModel.ID_NOTIF_AUDIO));
        // Button click gives init and playTrackList, tap 0 gives pause, the second click gives
        // play(0), tap 2 gives playNext, and tap 1 gives pause.
        assertEquals(Arrays.asList("ainit", "aplayTrackList", "apause", "aplay0", "aplayNext", "apause"), calls);
    }

    @Test
    public void modelRules() throws Exception {
        TrackListInfo info = start();
        assertSame(model, AudioModel.getInstance());
        addPlugin("b", "ALBUM");
        // RADIO resolves to plugin a and ALBUM to plugin b; INFO is supported by neither, so the
        // lookup gives null.
        assertEquals("a", info("RADIO").getId());
        assertEquals("b", info("ALBUM").getId());
        assertNull(info("INFO"));
        assertFalse(model.canPlayNext());
        // Calling play with no track list loaded throws.
        assertThrows(IllegalStateException.class, model::play);
        // execute() here returns the list directly, and playTrackList receives it.
        model.playTrackList(new GetTrackListTask(null, info).execute());
        assertEquals("Play b", model.getPlayLabel(info("ALBUM")));
        List<TrackItem> items = model.getCurrentTrackList().getTrackItems();
        model.setCurrentTrackItem(items.get(1));
        // One must stay without a picture even though Two's download finishes after this switch.
        model.setCurrentTrackItem(items.get(0)); // before Two's picture came
        waitUntil(() -> items.get(1).getImage() != null);
        assertNull(items.get(0).getImage());
        // Play with an index throws in this state, while the plain play below succeeds after stop.
        assertThrows(GalrolixAudioException.class, () -> model.play(1));
        model.pause();
        // Pausing twice throws on the second call, and so does stopping twice.
        assertThrows(GalrolixAudioException.class, model::pause);
        model.stop();
        assertThrows(GalrolixAudioException.class, model::stop);
        model.play();
        // The rejected calls never reach the plugin, so only one pause, one stop and one play
        // appear.
        assertEquals(Arrays.asList("ainit", "aplayTrackList", "apause", "astop", "aplay0"), calls);
    }
}
