/*
 * Builds a vertical stack of blocs, each a padded vertical LinearLayout that describes part of a
 * profile: contact lines, a location line, event dates, friend pictures and links to other
 * profiles. Callers open a bloc with addBlocInProfile and then add items to it. Items always go
 * into the current bloc, and an untitled one is created when none exists yet. Each item increments
 * blocItems, so checkOldBlocEmpty can hide a bloc that received only its title. Tappable items
 * either start an activity chooser for an intent or open another profile through ShowProfileTask,
 * which needs the context to be a BaseActivity.
 */
package com.galrolix.framework.component;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.Collection;
import java.util.List;

/** Information blocs of a profile. */
public class ProfileInfoView extends LinearLayout {

    public enum BlocItemType {NONE, PHONE, FAX, EMAIL, WEBSITE}

    /**
     * 8dp in pixels. It also sets the item padding, the friend picture size and the separator
     * thickness.
     */
    private final int pad;
    private Profile profile;
    /**
     * The bloc that receives new items. It is null after clearBlocks until the next bloc is
     * opened.
     */
    private LinearLayout bloc;
    /**
     * Counts items added to the current bloc through add; the title is not counted.
     */
    private int blocItems;

    public ProfileInfoView(FragmentActivity context, ImageModel imageModel) {
        super(context);
        setOrientation(VERTICAL);
        pad = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void bind(BaseFragment<?> fragment) {
    }

    /** Sets the profile the blocs describe and clears the previous blocs. */
    public void bindProperty(Profile profile) {
        this.profile = profile;
        clearBlocks();
    }

    public void clearBlocks() {
        removeAllViews();
        // Resetting bloc makes the next item start a new untitled bloc instead of adding to a
        // removed view.
        bloc = null;
    }

    public void addBlocInProfile(String title, boolean framed) {
        addBlocInProfile(title, framed, true);
    }

    /** framed: drawn on a light background; separated: a line above it. */
    public void addBlocInProfile(String title, boolean framed, boolean separated) {
        // No separator goes above the first bloc. The line is added inside the previous bloc (see
        // addSeparator), so it is hidden along with that bloc.
        if (separated && getChildCount() > 0) {
            addSeparator();
        }
        bloc = new LinearLayout(getContext());
        bloc.setOrientation(VERTICAL);
        bloc.setPadding(pad, pad, pad, pad);
        if (framed) {
            bloc.setBackgroundColor(0xFFF4F4F4);
        }
        // Reset so that checkOldBlocEmpty judges only this bloc's items.
        blocItems = 0;
        if (!TextUtils.isEmpty(title)) {
            TextView t = text(title);
            t.setTypeface(t.getTypeface(), android.graphics.Typeface.BOLD);
            // The title is added straight to the bloc, bypassing add, so a bloc with only a title
            // keeps blocItems at 0.
            bloc.addView(t);
        }
        addView(bloc);
    }

    public void addBlocItemInSection(BlocItemType type, String value) {
        // Null or empty values add nothing, so callers may pass absent fields directly.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Intent open = null;
        String shown = value;
        switch (type) {
            case PHONE:
                shown = "\u260E " + value;
                open = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                break;
            case FAX:
                shown = "Fax " + value;
                break;
            case EMAIL:
                shown = PictoCollection.PICTO_MESSAGE + " " + value;
                open = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value));
                break;
            case WEBSITE:
                open = new Intent(Intent.ACTION_VIEW, Uri.parse(value.contains("://") ? value : "http://" + value));
                break;
            default:
        }
        // NONE values are rendered as HTML; the other types show the prefixed plain text.
        TextView t = item(type == BlocItemType.NONE ? Html.fromHtml(value) : shown);
        if (open != null) {
            t.setOnClickListener(opener(open));
        }
    }

    /** An HTML line after an optional glyph; a tap runs the listener. */
    public void addBlocItemInSection(BlocItemType type, String picto, String html, View.OnClickListener listener) {
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // With a null picto, the HTML is shown on its own.
        item(Html.fromHtml((picto != null ? picto + " " : "") + html)).setOnClickListener(listener);
    }

    /** Map stand-in: the place's address and coordinates; a tap opens them in a geo: intent. */
    public void addBlocGoogleMap(Profile place) {
        if (place == null || place.getLatitude() == null || place.getLongitude() == null) {
            return;
        }
        // Latitude 48.5 and longitude 2.25 give "48.5,2.25", used both as the shown coordinates
        // and in the geo URI.
        String at = place.getLatitude() + "," + place.getLongitude();
        String label = PictoCollection.PLACE + " " + (place.getAddress() != null ? place.getAddress() + "\n" : "") + at;
        // The geo URI centres on the point and labels the query with the URI-encoded display name.
        item(label).setOnClickListener(opener(new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + at + "?q=" + at + "(" + Uri.encode(place.getDisplayName()) + ")"))));
    }

    /** The dates of the bound event. */
    public void addBlocDate() {
        // Needs a bound profile with a start date. The end date and full-day flag are passed to
        // DateModel as they are.
        if (profile == null || profile.getStartDate() == null) {
            return;
        }
        item(PictoCollection.PICTO_AGENDA + " " + DateModel.getEventString(profile.getStartDate(), profile.getEndDate(), profile.getFullDay()));
    }

    public void addSeparator() {
        // The line goes to the end of the current bloc when one exists, otherwise directly into
        // this view. Its height is pad / 8 pixels but at least 1: pad 6 gives 0, so the line is 1
        // px.
        View line = new View(getContext());
        line.setBackgroundColor(Color.LTGRAY);
        (bloc != null ? bloc : this).addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, pad / 8)));
    }

    /** The friends' pictures in a row; a tap opens the friend. */
    public void addBlocFriends(List<ProfileSummary> friends) {
        if (friends == null || friends.isEmpty()) {
            return;
        }
        LinearLayout row = new LinearLayout(getContext());
        // Square pictures five times pad on each side, i.e. 40dp.
        int size = pad * 5;
        for (final ProfileSummary f : friends) {
            final ImagePictoView iv = new ImagePictoView(getContext());
            // The loader sets the image only once, so the image must survive a detach and
            // reattach.
            iv.setRemoveImageWhenViewDetached(false);
            // The profile type's picto configuration is shown as the placeholder until the
            // thumbnail arrives.
            iv.applyPictoConf(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(f).getPictoConfiguration());
            ImageLoader.getInstance().load(f.getThumbnailUrl(), getContext(), new ImageLoader.ImageLoaderListener() {
                @Override
                public void onStart() {}

                @Override
                public void onFinished(BitmapDrawable bmd) {
                    iv.setImageDrawable(bmd);
                }
            });
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(f);
                }
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = pad;
            row.addView(iv, lp);
        }
        // The row scrolls sideways when the pictures are wider than the bloc. The scroll view
        // counts as one item.
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row);
        add(scroll);
    }

    /** One line per profile; a tap opens it. */
    public void addOtherProfile(Collection<? extends ProfileSummary> profiles) {
        // A null collection adds nothing; each profile becomes one tappable line.
        if (profiles == null) {
            return;
        }
        for (final ProfileSummary p : profiles) {
            item(PictoCollection.PLAY + " " + p.getDisplayName()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(p);
                }
            });
        }
    }

    /** Hides the current bloc when nothing was added to it. */
    public void checkOldBlocEmpty() {
        // Only the current bloc is checked, so callers must call this before opening the next
        // bloc.
        if (bloc != null && blocItems == 0) {
            bloc.setVisibility(GONE);
        }
    }

    private TextView text(CharSequence s) {
        TextView t = new GalrolixTextView(getContext());
        t.setText(s);
        // Half of pad above and below each line.
        t.setPadding(0, pad / 2, 0, pad / 2);
        return t;
    }

    private TextView item(CharSequence s) {
        TextView t = text(s);
        add(t);
        return t;
    }

    private void add(View v) {
        if (bloc == null) {
            // Opens an untitled, unframed, unseparated bloc for items added before any
            // addBlocInProfile call.
            addBlocInProfile(null, false, false);
        }
        bloc.addView(v);
        blocItems++;
    }

    private View.OnClickListener opener(final Intent intent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chooser with no title, so the user picks the handling app on each tap.
                getContext().startActivity(Intent.createChooser(intent, null));
            }
        };
    }

    private void open(ProfileSummary p) {
        new ShowProfileTask(p.getProfileId(), null, (BaseActivity) getContext()).executeAsync(null);
    }
}
