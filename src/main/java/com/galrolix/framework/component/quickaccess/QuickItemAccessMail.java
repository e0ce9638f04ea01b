/*
 * Lets the user write to the profile's e-mail address. The tile shows the message glyph and a
 * localized title, and it is visible only when a profile is set and StringTools reports its
 * address as not empty. A click passes a mailto URI to the system chooser.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.galrolix.framework.R;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.StringTools;

/** Tile that writes an e-mail to the profile's address; hidden when it has none. */
public class QuickItemAccessMail extends QuickItemAccessIcon {

    public QuickItemAccessMail(Context context, AttributeSet attrs, boolean rounded) {
        super(context, attrs, rounded);
    }

    @Override
    protected String getIcon() {
        return PictoCollection.PICTO_MESSAGE;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.fw_quick_mail);
    }

    @Override
    protected boolean isVisible() {
        return profile != null && !StringTools.stringIsEmpty(profile.getEmail());
    }

    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return null;
    }

    @Override
    protected void onClickAction() {
        // ACTION_SENDTO with a mailto: URI is matched by mail apps; the chooser, given a null
        // title, appears on every click.
        getContext().startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + profile.getEmail())), null));
    }
}
