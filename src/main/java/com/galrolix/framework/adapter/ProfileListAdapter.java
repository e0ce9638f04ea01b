/*
 * Shows a ProfileList: ProfileSummary elements as profile cells, whose class is fixed or comes
 * from each profile's type configuration, and any other element as a bold section header. In
 * subscription mode each cell is wrapped in a CheckRow, and the user's ticks are kept in a map
 * keyed by profile id, so they survive row recycling. getSubscriptionChanged compares those ticks
 * with the profiles' statuses and returns SubscriptionChanges, whose saved writes the new statuses
 * back once they are sent. Every cell receives the same parameters Bundle, which carries the
 * forceTalk flag from the show mode or the fragment.
 */
package com.galrolix.framework.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListSection;
import com.galrolix.framework.model.vo.ProfileSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Rows of a ProfileList. */
public class ProfileListAdapter extends BaseAdapter {

    /**
     * setSubscription treats a null mode as off.
     */
    public enum SubscriptionMode {
        MULTI
    }

    protected final BaseActivity activity;
    protected final ProfileList profileList;
    protected final ImageModel imageModel;
    private final LayoutInflater inflater;
    private final Class<? extends ProfileBaseCell> cellClass;
    /**
     * One Bundle handed to every cell this adapter creates.
     */
    private final Bundle parameters = new Bundle();
    private boolean subscription;
    /**
     * Ticks made by the user, by profile id; a missing entry means the row shows the profile's
     * stored status.
     */
    private final HashMap<Long, Boolean> checked = new HashMap<>();

    public ProfileListAdapter(BaseActivity activity, ProfileList profileList, ImageModel imageModel) {
        this(activity, profileList, imageModel, null, null);
    }

    public ProfileListAdapter(BaseActivity activity, ProfileList profileList, ImageModel imageModel,
                              Class<? extends ProfileBaseCell> cellClass, ShowProfileTask.ShowMode showMode) {
        this.activity = activity;
        this.profileList = profileList;
        this.imageModel = imageModel;
        this.cellClass = cellClass;
        inflater = LayoutInflater.from(activity);
        // True only for FORCE_TALK; a null show mode gives false.
        parameters.putBoolean(ProfileBaseCell.PARAM_FORCE_TALK, showMode == ShowProfileTask.ShowMode.FORCE_TALK);
    }

    public void setSubscription(boolean enabled, SubscriptionMode mode) {
        // Enabling with a null mode leaves subscription off.
        subscription = enabled && mode != null;
        notifyDataSetChanged();
    }

    /** Rows whose check box differs from the profile's status: {"profileId", "status" (YES/NO)}. */
    public ArrayList<HashMap<String, String>> getSubscriptionChanged() {
        SubscriptionChanges changes = new SubscriptionChanges();
        for (IProfileListElement e : elements()) {
            if (e instanceof ProfileSummary) {
                ProfileSummary p = (ProfileSummary) e;
                Boolean on = checked.get(p.getProfileId());
                // The Boolean is unboxed for the comparison, so values, not references, are
                // compared.
                if (on != null && on != (p.getSubscriptionStatus() == SubscriptionStatus.YES)) {
                    HashMap<String, String> change = new HashMap<>();
                    change.put("profileId", String.valueOf(p.getProfileId()));
                    change.put("status", (on ? SubscriptionStatus.YES : SubscriptionStatus.NO).name());
                    changes.add(change);
                    // Profiles are added in step with the maps, so saved can pair entry i with
                    // profile i.
                    changes.profiles.add(p);
                }
            }
        }
        return changes;
    }

    /** Changes that become the rows' statuses once SetFriendshipsTask has sent them. */
    public static class SubscriptionChanges extends ArrayList<HashMap<String, String>> {
        private final ArrayList<ProfileSummary> profiles = new ArrayList<>();

        /**
         * Copies each reported status back onto its profile, so a later getSubscriptionChanged
         * finds ticks equal to statuses and no longer reports them.
         */
        public void saved() {
            for (int i = 0; i < size(); i++) {
                profiles.get(i).setSubscriptionStatus(SubscriptionStatus.valueOf(get(i).get("status")));
            }
        }
    }

    /** A fragment whose Bundle parameter has "forceTalk" true makes the rows open profiles in talk mode. */
    public void setFragment(BaseFragment<?> fragment) {
        // This can only set forceTalk to true; a fragment without the flag leaves an earlier true
        // in place.
        Object p = fragment == null ? null : fragment.getParameter();
        if (p instanceof Bundle && ((Bundle) p).getBoolean(ProfileBaseCell.PARAM_FORCE_TALK)) {
            parameters.putBoolean(ProfileBaseCell.PARAM_FORCE_TALK, true);
        }
    }

    protected List<IProfileListElement> elements() {
        // A null list or a null element list both give an empty list.
        List<IProfileListElement> l = profileList == null ? null : profileList.getElements();
        return l == null ? Collections.<IProfileListElement>emptyList() : l;
    }

    @Override
    public int getCount() {
        return elements().size();
    }

    @Override
    public IProfileListElement getItem(int position) {
        return elements().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is profile rows and type 0 everything else, matching the count of 2 above.
        return getItem(position) instanceof ProfileSummary ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IProfileListElement element = getItem(position);
        if (!(element instanceof ProfileSummary)) {
            // Only header views, which are plain TextViews, are reused for non-profile rows.
            TextView title = convertView instanceof TextView ? (TextView) convertView : sectionView();
            // An element that is neither a profile nor a section gets a blank header.
            title.setText(element instanceof ProfileListSection ? ((ProfileListSection) element).getTitle() : null);
            return title;
        }
        ProfileSummary profile = (ProfileSummary) element;
        // A fixed cell class passed to the constructor overrides the per-profile-type
        // configuration.
        Class<? extends ProfileBaseCell> c = cellClass != null ? cellClass
                : ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getProfileBaseCell();
        View row = convertView;
        // A recycled view is rebuilt when it has no cell, when its cell has another class
        // (profiles of different types share one view type), or when its wrapping no longer
        // matches the current subscription mode.
        if (row == null || row.getTag() == null || row.getTag().getClass() != c || (row instanceof CheckRow) != subscription) {
            ProfileBaseCell cell = ProfileBaseCell.create(c, activity, inflater, parent, imageModel, parameters);
            cell.setAdapter(this);
            // In subscription mode the CheckRow is returned and carries the cell as its tag;
            // otherwise the cell view is returned, and the cast below relies on its tag being the
            // cell.
            row = subscription ? new CheckRow(cell) : cell.getCellView();
        }
        ProfileBaseCell cell = (ProfileBaseCell) row.getTag();
        cell.bind(profile);
        if (row instanceof CheckRow) {
            ((CheckRow) row).bind(profile);
        }
        return row;
    }

    private TextView sectionView() {
        TextView title = new TextView(activity);
        // Converts 8dp to pixels; at density 2 that is 16px top and bottom and 32px at the sides.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        title.setPadding(2 * pad, pad, 2 * pad, pad);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setBackgroundColor(Color.rgb(238, 238, 238));
        return title;
    }

    /** A cell with a check box at its end; tapping the cell toggles the box. */
    private class CheckRow extends LinearLayout {
        private final CheckBox checkBox = new CheckBox(activity);
        private final View favorite;

        CheckRow(ProfileBaseCell cell) {
            super(activity);
            setGravity(Gravity.CENTER_VERTICAL);
            setTag(cell);
            // Weight 1 gives the cell all width except what the check box needs at the end.
            addView(cell.getCellView(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(checkBox);
            // Replaces any click listener on the cell view, so a tap toggles the box instead.
            cell.getCellView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.toggle();
                }
            });
            // Looked up once per row; bind hides it in this mode.
            favorite = cell.getCellView().findViewById(R.id.btFavorite);
        }

        void bind(final ProfileSummary profile) {
            if (favorite != null) {
                favorite.setVisibility(GONE);
            }
            Boolean on = checked.get(profile.getProfileId());
            // The old listener is removed first, so restoring the box for a recycled row does not
            // write into checked under the previous profile's id.
            checkBox.setOnCheckedChangeListener(null);
            // With no user tick the box shows the stored status, YES meaning checked.
            checkBox.setChecked(on != null ? on : profile.getSubscriptionStatus() == SubscriptionStatus.YES);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                    checked.put(profile.getProfileId(), isChecked);
                }
            });
        }
    }
}
