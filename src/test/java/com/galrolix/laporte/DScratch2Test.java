package com.galrolix.laporte;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.laporte.component.WelcomeDialogLPT;

import org.junit.Test;

public class DScratch2Test extends AppTestBase {

    @Test
    public void welcome() throws Exception {
        MenuActivity activity = startApp();
        final boolean[] logged = new boolean[1];
        new Thread(() -> { try { com.galrolix.framework.model.LoginModel.getInstance().login("bob@laporte.test", "bob"); } catch (Exception e) { e.printStackTrace(); } logged[0] = true; }).start();
        waitUntil(() -> logged[0]);
        WelcomeDialogLPT d = new WelcomeDialogLPT(activity);
        d.show();
        waitUntil(() -> { ListView lv = (ListView) d.findViewById(R.id.lvResults); return lv.getAdapter() != null && lv.getAdapter().getCount() > 0; });
        ListView lv = (ListView) d.findViewById(R.id.lvResults);
        lv.measure(1000, 10000); lv.layout(0, 0, 1000, 10000);
        for (int i = 0; i < lv.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            for (TextView tv : findAll(lv.getChildAt(i), TextView.class)) if (tv.getVisibility() == 0 && !(tv instanceof CheckBox)) sb.append(" | ").append(tv.getText());
            for (CheckBox cb : findAll(lv.getChildAt(i), CheckBox.class)) sb.append(" [").append(cb.isChecked()).append("]");
            System.out.println("D wrow " + sb);
        }
        lv.getChildAt(0).findViewById(R.id.tvDisplayName).performClick();
        ((android.view.View) lv.getChildAt(1).getTag().getClass().getMethod("getCellView").invoke(lv.getChildAt(1).getTag())).performClick();
        System.out.println("D changed " + ((ProfileListAdapter) lv.getAdapter()).getSubscriptionChanged());
        d.findViewById(R.id.buttonValid).performClick();
        waitUntil(() -> !d.isShowing());
        System.out.println("D toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
