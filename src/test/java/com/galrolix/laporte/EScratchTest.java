package com.galrolix.laporte;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.laporte.utils.LPTResources;
import org.junit.Test;
import java.lang.reflect.Field;

public class EScratchTest extends AppTestBase {
    @Test
    public void inflateAll() throws Exception {
        MenuActivity a = startApp();
        LayoutInflater inf = LayoutInflater.from(a);
        for (Field f : R.layout.class.getFields()) {
            View v = inf.inflate(f.getInt(null), new FrameLayout(a), false);
            System.out.println("LAYOUT " + f.getName() + " -> " + v.getClass().getSimpleName());
        }
        for (String d : new String[]{"icon","tuto","tuto5","lpt_default_cover","profile_border","play","pause","logo_notification_small"}) {
            int id = a.getResources().getIdentifier(d, "drawable", a.getPackageName());
            System.out.println("DRAWABLE " + d + " " + a.getResources().getDrawable(id).getIntrinsicWidth());
        }
        System.out.println("LPT " + LPTResources.StringResources.LPTPalmares + " " + LPTResources.NumberResources.QUICK_ACCESS_PRODUCT_HEIGHT
            + " " + LPTResources.ColorResources.PROFILE_HEADER_COVER_PICTO_COLOR + " " + LPTResources.DrawableResources.SKILL_DEFAULT_DRAWABLE());
        new com.galrolix.laporte.ActionHeader.ProfileHeaderCCI(a);
        new com.galrolix.laporte.ActionHeader.ProfileHeaderCoverLPT(a);
        new com.galrolix.laporte.ActionHeader.ProfileGroupHeaderCCI(a);
        new com.galrolix.laporte.ActionHeader.ProfileUserFunctionsHeader(a);
        System.out.println("HEADERS OK");
    }
}
