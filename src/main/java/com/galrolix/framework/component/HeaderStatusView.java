/*
 * Builds, in code, a horizontal bar holding a publish glyph, a hint that stretches over the free
 * width, and a camera glyph. Tapping the camera asks the hosting activity for its picture dialog.
 * Tapping elsewhere on the bar starts a publish task for the profile given by setProfile, or with
 * no profile. Both handlers cast the context to BaseActivity, so the view must be created in one.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Profile;

/** "Publish" bar above a feed. */
public class HeaderStatusView extends LinearLayout {

    private Profile profile;

    public HeaderStatusView(Context context) {
        super(context);
        // 12dp converted to pixels (24 px at density 2), used on all sides and between the hint
        // and the glyphs.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER_VERTICAL);
        PictoView picto = new PictoView(context);
        picto.setChar(PictoCollection.PUBLISH);
        picto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(picto);
        GalrolixTextView hint = new GalrolixTextView(context);
        hint.setText(R.string.fw_status_hint);
        hint.setPadding(pad, 0, pad, 0);
        // Width 0 with weight 1 makes the hint take all the width left after the two glyphs.
        addView(hint, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        PictoView camera = new PictoView(context);
        camera.setChar(PictoCollection.CAMERA);
        camera.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getContext()).showSelectPictureDialog(null);
            }
        });
        addView(camera);
        // Guest status is read once, here, so a later login or logout does not change the
        // visibility.
        setVisibility(LoginModel.getInstance().isGuest() ? GONE : VISIBLE);
        // With no profile set, the cast selects the PublishTask constructor that takes a Long id
        // and passes null to it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (profile != null ? new PublishTask((BaseActivity) getContext(), profile)
                        : new PublishTask((BaseActivity) getContext(), (Long) null)).executeAsync(null);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While GONE, the height spec is replaced by an exact 0, so measuring still yields no
        // height.
        super.onMeasure(widthMeasureSpec, getVisibility() == GONE ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }
}
