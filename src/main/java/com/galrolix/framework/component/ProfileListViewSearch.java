/*
 * A profile search page built on ProfileListView, paginated when the configuration asks for it.
 * Each result task combines the query text, the profile type, an optional parent key, the
 * all-zones flag and the page offset. When the map button is offered, it also adds the device's
 * newest last known location. The search field either runs a text search or, given a parent list
 * key, opens a picker that sets the parent and reloads. load resolves the parent's display name
 * before the list loads, and the map button lists each located result with its coordinates and
 * opens it through a geo intent.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.GetProfileSearchTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

/** Profile search. */
public class ProfileListViewSearch extends ProfileListView {

    private final String profileTypeKey;
    private final boolean showMap;
    /**
     * textSearch shows the editable search field; a parent list key also shows the field, but as a
     * picker.
     */
    private final boolean textSearch;
    /**
     * Key of the profile list offered as parents in the picker. When it is set, the field cannot
     * be edited.
     */
    private final String parentProfileListKey;
    private boolean allZones;
    private String searchPlaceHolder;
    private String parentKey;
    private String parentName;
    /**
     * Null means no text filter. It is set by setQuery or by a search from the field.
     */
    private String query;
    private EditText etSearch;
    private ListView lvMap;

    public ProfileListViewSearch(SlidePagerFragment fragment, String profileTypeKey, boolean showMap) {
        this(fragment, profileTypeKey, showMap, false, null);
    }

    public ProfileListViewSearch(SlidePagerFragment fragment, String profileTypeKey, boolean showMap, boolean textSearch, String parentProfileListKey) {
        // Pagination is decided by the app configuration when the page is constructed.
        super(fragment, conf().isPaginateSearch());
        this.profileTypeKey = profileTypeKey;
        this.showMap = showMap;
        this.textSearch = textSearch;
        this.parentProfileListKey = parentProfileListKey;
        // Default taken from the configuration; setAllZones can override it before loading.
        allZones = conf().isSearchAllZonesEnabled();
    }

    private static Configuration conf() {
        return GalrolixApp.getInstance().getConfiguration();
    }

    public void setAllZones(boolean allZones) {
        this.allZones = allZones;
    }

    public void setSearchPlaceHolder(String searchPlaceHolder) {
        this.searchPlaceHolder = searchPlaceHolder;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
        // Cleared so that load looks up the name of the new parent.
        parentName = null;
    }

    /** The display name of the parent given by key, known once the page has loaded. */
    public String getParentName() {
        return parentName;
    }

    /** Searches this text (the navigation bar search). */
    void setQuery(String query) {
        this.query = query;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fw_component_profile_search;
    }

    @Override
    public void init() {
        super.init();
        etSearch = getView().findViewById(R.id.etSearch);
        lvMap = getView().findViewById(R.id.lvMap);
        View btMap = getView().findViewById(R.id.btMap);
        btMap.setVisibility(showMap ? View.VISIBLE : View.GONE);
        btMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMap();
            }
        });
        etSearch.setVisibility(textSearch || parentProfileListKey != null ? View.VISIBLE : View.GONE);
        // Hint and text are applied here, so setSearchPlaceHolder and setQuery must be called
        // before init to show in the field.
        etSearch.setHint(searchPlaceHolder);
        etSearch.setText(query);
        if (parentProfileListKey != null) {
            // The field is not focusable, so no keyboard appears and a tap opens the parent picker
            // instead.
            etSearch.setFocusable(false);
            etSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickParent();
                }
            });
        } else {
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int action, KeyEvent e) {
                    // Reacts to the keyboard's search action or to any hardware key event
                    // delivered here. Other actions return false, which keeps the default
                    // handling.
                    if (action != EditorInfo.IME_ACTION_SEARCH && e == null) {
                        return false;
                    }
                    // The text is trimmed, so an all-space field clears the query.
                    search(etSearch.getText().toString().trim());
                    return true;
                }
            });
        }
    }

    @Override
    public void load() throws Exception {
        // The name is fetched only while unknown. If the profile cannot be read, the name stays
        // null and the next load tries again.
        if (parentKey != null && parentName == null) {
            Profile parent = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromKeyTask(parentKey, getActivity()).execute());
            if (parent != null) {
                parentName = parent.getDisplayName();
            }
        }
        super.load();
    }

    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        // Location is sent only when the map button is offered. With no known location, both
        // coordinates are passed as null.
        Location l = showMap ? lastLocation() : null;
        return new GetProfileSearchTask(query, profileTypeKey, parentKey, allZones, startIndex, nbResult,
                l == null ? null : l.getLatitude(), l == null ? null : l.getLongitude(), getActivity());
    }

    private void search(String text) {
        // Empty text becomes a null query, i.e. no text filter.
        query = text.isEmpty() ? null : text;
        // The map list is hidden because it describes the previous results.
        lvMap.setVisibility(View.GONE);
        refreshData();
    }

    private Location lastLocation() {
        try {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // Among enabled providers, keeps the reading with the largest time: readings at times
            // 1000 and 2000 yield the 2000 one.
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Lets the user pick the parent among the profiles of parentProfileListKey (first row: all). */
    private void pickParent() {
        new GetProfileListFromKeyTask(parentProfileListKey, getActivity()).executeAsync(new Task.ITaskListener<ProfileList>() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(ProfileList list) {
                // Only ProfileSummary elements can be picked; other elements are dropped.
                final List<ProfileSummary> parents = summaries(list);
                String[] names = new String[parents.size() + 1];
                // Row 0 is the "all" entry, so every parent sits one row lower than in its list.
                names[0] = getActivity().getString(R.string.fw_search_all);
                for (int i = 0; i < parents.size(); i++) {
                    names[i + 1] = parents.get(i).getDisplayName();
                }
                Util.createListDialog(getActivity(), names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which 2 selects parents.get(1) and uses its id as the key; row 0 clears
                        // the parent filter.
                        parentKey = which == 0 ? null : String.valueOf(parents.get(which - 1).getProfileId());
                        // The name comes from the picked row, so load does not fetch it again.
                        parentName = which == 0 ? null : names[which];
                        etSearch.setText(parentName);
                        // Reloads with no text query and hides the map list.
                        search("");
                    }
                }).show();
            }

            // A failed fetch leaves the field and the filter unchanged.
            @Override
            public void onError(Exception e) {}

            @Override
            public void onCancel() {}
        });
    }

    private static List<ProfileSummary> summaries(ProfileList list) {
        List<ProfileSummary> l = new ArrayList<>();
        if (list != null) {
            for (IProfileListElement e : list.getElements()) {
                if (e instanceof ProfileSummary) {
                    l.add((ProfileSummary) e);
                }
            }
        }
        return l;
    }

    /** Shows or hides the map stand-in: each result with its coordinates (read from its profile). */
    private void toggleMap() {
        // A second tap hides the list without fetching again.
        if (lvMap.getVisibility() == View.VISIBLE) {
            lvMap.setVisibility(View.GONE);
            return;
        }
        // The summaries are taken on the calling thread before the background task starts.
        final List<ProfileSummary> results = summaries(profileList);
        new Task<List<Profile>>() {
            @Override
            public List<Profile> execute() throws Exception {
                List<Profile> located = new ArrayList<>();
                for (ProfileSummary s : results) {
                    // Uses the profile ProfileModel already holds; otherwise fetches it by id
                    // inside this background task.
                    Profile p = ProfileModel.getInstance().getProfile(s.getProfileId());
                    if (p == null) {
                        p = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(s.getProfileId(), getActivity()).execute());
                    }
                    // Profiles without both coordinates are left out, and the onItemClick handler
                    // maps row i to located.get(i).
                    if (p != null && p.getLatitude() != null && p.getLongitude() != null) {
                        located.add(p);
                    }
                }
                return located;
            }
        }.executeAsync(new Task.ITaskListener<List<Profile>>() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(final List<Profile> located) {
                List<CharSequence> rows = new ArrayList<>();
                for (Profile p : located) {
                    // the type's map marker (events have one), in its colour
                    ProfileTypeConfiguration c = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(p);
                    // A missing marker glyph gives an empty prefix; a present glyph is followed by
                    // a space.
                    SpannableString marker = new SpannableString(c.getMapMarkerPicto() == null ? "" : c.getMapMarkerPicto() + " ");
                    if (c.getMapMarkerColor() != null) {
                        // The colour spans only the marker, not the name.
                        marker.setSpan(new ForegroundColorSpan(c.getMapMarkerColor()), 0, marker.length(), 0);
                    }
                    // Row text: the marker and display name, then "lat, lng" on a second line.
                    rows.add(TextUtils.concat(marker, p.getDisplayName() + "\n" + p.getLatitude() + ", " + p.getLongitude()));
                }
                lvMap.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
                lvMap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        Profile p = located.get(i);
                        String at = p.getLatitude() + "," + p.getLongitude();
                        // Same geo URI form as ProfileInfoView's location line: centred on the
                        // point and labelled with the encoded name.
                        getActivity().startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("geo:" + at + "?q=" + at + "(" + Uri.encode(p.getDisplayName()) + ")")), null));
                    }
                });
                lvMap.setVisibility(View.VISIBLE);
            }

            // On error, the map list stays hidden.
            @Override
            public void onError(Exception e) {}

            @Override
            public void onCancel() {}
        });
    }
}
