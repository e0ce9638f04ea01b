package com.galrolix.laporte;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.cell.FeedItemFooterActionCell;
import com.galrolix.framework.adapter.cell.FeedItemPostCell;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class DScratchTest extends AppTestBase {

    @Test
    public void feed() {
        MenuActivity activity = startApp();
        final ListView[] feed = new ListView[1];
        waitUntil(() -> {
            for (ListView lv : findAll(activity.getWindow().getDecorView(), ListView.class)) {
                if (lv.getAdapter() != null && lv.getAdapter().getCount() > 3) {
                    android.widget.ListAdapter a = lv.getAdapter();
                    if (a instanceof android.widget.HeaderViewListAdapter) a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
                    if (a instanceof FeedItemAdapter) { feed[0] = lv; return true; }
                }
            }
            return false;
        });
        ListView lv = feed[0];
        lv.measure(1000, 10000); lv.layout(0, 0, 1000, 10000);
        System.out.println("D rows: " + lv.getChildCount());
        for (int i = 0; i < lv.getChildCount(); i++) {
            Object tag = lv.getChildAt(i).getTag();
            StringBuilder sb = new StringBuilder();
            for (TextView tv : findAll(lv.getChildAt(i), TextView.class)) if (tv.getVisibility() == 0) sb.append(" | ").append(tv.getText());
            System.out.println("D row " + (tag == null ? "?" : tag.getClass().getSimpleName()) + sb);
        }
        FeedItemFooterActionCell footer = null;
        for (int i = 0; i < lv.getChildCount(); i++) if (lv.getChildAt(i).getTag() instanceof FeedItemFooterActionCell) { footer = (FeedItemFooterActionCell) lv.getChildAt(i).getTag(); break; }
        TextView like = (TextView) footer.getCellView().findViewById(R.id.tvLike);
        like.performClick();
        System.out.println("D guest toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        final boolean[] logged = new boolean[1];
        new Thread(() -> { try { com.galrolix.framework.model.LoginModel.getInstance().login("bob@laporte.test", "bob"); } catch (Exception e) { e.printStackTrace(); } logged[0] = true; }).start();
        waitUntil(() -> logged[0]);
        String before = like.getText().toString();
        like.performClick();
        waitUntil(() -> true);
        try { Thread.sleep(500); } catch (Exception e) {}
        waitUntil(() -> true);
        lv.measure(1000, 10000); lv.layout(0, 0, 1000, 10000);
        System.out.println("D like " + before + " -> " + like.getText() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        footer.getCellView().findViewById(R.id.tvComment).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitUntil(() -> findAll(d.getWindow().getDecorView(), ListView.class).get(0).getAdapter().getCount() > 3);
        ListView cl = findAll(d.getWindow().getDecorView(), ListView.class).get(0);
        android.widget.EditText et = findAll(d.getWindow().getDecorView(), android.widget.EditText.class).get(0);
        final int n = cl.getAdapter().getCount();
        et.setText("Nice one");
        findAll(d.getWindow().getDecorView(), android.widget.Button.class).get(0).performClick();
        waitUntil(() -> cl.getAdapter().getCount() == n + 1);
        cl.measure(1000, 10000); cl.layout(0, 0, 1000, 10000);
        for (int i = 0; i < cl.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            for (TextView tv : findAll(cl.getChildAt(i), TextView.class)) if (tv.getVisibility() == 0) sb.append(" | ").append(tv.getText());
            System.out.println("D comment row " + cl.getChildAt(i).getTag().getClass().getSimpleName() + sb);
        }
        d.dismiss();
        final BitmapDrawable[] got = new BitmapDrawable[1];
        final boolean[] done = new boolean[1];
        ImageLoader.getInstance().load("http://127.0.0.1:" + server.getPort() + "/img/test.png", activity, new ImageLoader.ImageLoaderListener() {
            public void onStart() {}
            public void onFinished(BitmapDrawable b) { got[0] = b; done[0] = true; }
        }, true);
        waitUntil(() -> done[0]);
        System.out.println("D image " + got[0] + (got[0] == null ? "" : " " + got[0].getBitmap().getWidth()));
    }
}
