/*
 * Event row whose second line is the date range and which adds a third, location line. After
 * super.bind, the text from generateThirdText is set and the line and its icon are shown or hidden
 * together. The five-argument constructor, the one create finds, always enables the location; the
 * six-argument one lets callers and subclasses turn it off.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.model.vo.ProfileSummary;

/** Event row: name, dates, and a location line (place, distance) behind a location icon. */
public class ProfileProgrammationEventCell extends ProfileBaseCell {

    protected View locationIcon;
    protected TextView tvLocation;
    private final boolean enableLocation;

    public ProfileProgrammationEventCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {
        this(activity, inflater, parent, imageModel, parameters, true);
    }

    public ProfileProgrammationEventCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel,
                                         Bundle parameters, boolean enableLocation) {
        super(activity, R.layout.fw_cell_profile_event, inflater, parent, imageModel, parameters);
        this.enableLocation = enableLocation;
        // The icon view has to be a PictoView, since it is cast to set the place character.
        locationIcon = getCellView().findViewById(R.id.locationIcon);
        ((PictoView) locationIcon).setChar(PictoCollection.PLACE);
        tvLocation = getCellView().findViewById(R.id.tvLocation);
    }

    @Override
    public void bind(ProfileSummary profile) {
        super.bind(profile);
        // With location disabled the text is null, so both views are hidden below.
        String location = enableLocation ? generateThirdText(profile) : null;
        tvLocation.setText(location);
        // One shared visibility value keeps the icon from showing beside an empty line.
        int visibility = TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE;
        tvLocation.setVisibility(visibility);
        locationIcon.setVisibility(visibility);
    }

    @Override
    protected String getSecondText() {
        return DateModel.getEventString(profile.getStartDate(), profile.getEndDate(), profile.getFullDay());
    }

    /** The place of the event, followed by its distance in search results. */
    protected String generateThirdText(ProfileSummary profile) {
        String text = profile.getParentName();
        // Distance exists only on search items, and only when set. Parent "X" with formatted
        // distance "D" gives "X - D"; an empty parent gives "D" alone.
        if (profile instanceof ProfileListSearchItem && ((ProfileListSearchItem) profile).getDistance() != null) {
            String distance = MapModel.getInstance().getDistanceFormatted(((ProfileListSearchItem) profile).getDistance());
            text = TextUtils.isEmpty(text) ? distance : text + " - " + distance;
        }
        return text;
    }
}
