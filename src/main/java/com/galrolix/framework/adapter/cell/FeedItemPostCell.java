/*
 * Binds one FeedItem into a feed row. The constructor inflates the post layout and looks up its
 * views. It then adjusts the picture's width and position from the feed style configuration and
 * installs click listeners. bind fills the author line, date, title, text, place and first
 * picture, and tints unread notifications. The listeners read the inherited item field at click
 * time rather than capturing a value, so they act on whatever item the cell holds when tapped.
 * Author and place taps open a profile through open, the picture opens the photo viewer, and the
 * whole cell opens the item's link.
 */
package com.galrolix.framework.adapter.cell;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.configuration.StyleFeedConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.ProfileSummary;

/** A post, comment or notification. */
public class FeedItemPostCell extends FeedItemCell {

    /**
     * Background for unread notifications; bind sets Color.TRANSPARENT in every other case, so a
     * recycled cell loses a previous tint.
     */
    private static final int UNREAD_COLOR = 0xFFFFF3E0;

    private final View llAuthor;
    private final ImagePictoView wivAuthor;
    private final TextView tvAuthor, tvDate, tvTitle, tvText, tvPlace;
    private final ImageView ivPicture;

    public FeedItemPostCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, FeedItemAdapter adapter) {
        super(activity, inflater.inflate(R.layout.fw_cell_feed_post, parent, false), adapter);
        View v = getCellView();
        llAuthor = v.findViewById(R.id.llAuthor);
        wivAuthor = v.findViewById(R.id.wivAuthor);
        tvAuthor = v.findViewById(R.id.tvAuthor);
        tvDate = v.findViewById(R.id.tvDate);
        tvTitle = v.findViewById(R.id.tvTitle);
        tvText = v.findViewById(R.id.tvText);
        tvPlace = v.findViewById(R.id.tvPlace);
        ivPicture = v.findViewById(R.id.ivPicture);
        // The style is read once, when the cell is built, from the app-wide configuration.
        StyleFeedConfiguration style = GalrolixApp.getInstance().getConfiguration().getStyleConfiguration().getStyleFeedConfiguration();
        if (!style.isPictureWide()) {
            // Narrow mode fixes the picture at 120 density-independent pixels, converted here to
            // pixels; at density 2.0 that is 240 px.
            ivPicture.getLayoutParams().width = (int) (120 * v.getResources().getDisplayMetrics().density);
        }
        // Unless reverted, the picture is detached and reinserted at tvTitle's index, which places
        // it directly before the title. The index is taken after removal, so it holds whichever
        // side the picture started on.
        if (!style.isPostImageRevert()) {
            ((ViewGroup) v).removeView(ivPicture);
            ((ViewGroup) v).addView(ivPicture, ((ViewGroup) v).indexOfChild(tvTitle));
        }
        // Author and place taps both go through open, which starts a ShowProfileTask for that
        // summary's id.
        llAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(item.getAuthor());
            }
        });
        tvPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(item.getPlace());
            }
        });
        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first picture is displayed, so only it is passed to the viewer. The
                // view is GONE when there are no pictures, so it gets no taps then.
                PhotosViewerActivity.openPhotosViewerActivity(item.getPictures().get(0), activity);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items without a link ignore the tap; with one, an ACTION_VIEW intent lets the
                // system choose the handler.
                if (item.getLink() != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
                }
            }
        });
    }

    private void open(ProfileSummary profile) {
        // Dereferences profile, so it relies on the tapped view existing only for a present
        // summary; bind hides llAuthor when there is no author.
        new ShowProfileTask(profile.getProfileId(), null, activity).executeAsync(null);
    }

    @Override
    public void bind(FeedItem item) {
        super.bind(item);
        ProfileSummary author = item.getAuthor(), target = item.getTarget();
        // The author line is hidden when there is no author and in ARTICLE display mode; in
        // ARTICLE mode the name and picture are still bound below, just not visible.
        llAuthor.setVisibility(author == null || adapter.getDisplayMode() == FeedItemAdapter.FeedPostDisplayMode.ARTICLE ? View.GONE : View.VISIBLE);
        if (author != null) {
            // The name stands alone when there is no target or the target is the author. Otherwise
            // the line reads author, a right-pointing triangle, then target, e.g. "A ▸ B".
            tvAuthor.setText(target == null || target.getProfileId().equals(author.getProfileId())
                    ? author.getDisplayName() : author.getDisplayName() + " \u25B8 " + target.getDisplayName());
            // The picto configuration comes from the author's profile type; the thumbnail is then
            // requested into the same view.
            wivAuthor.applyPictoConf(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(author).getPictoConfiguration());
            loadImage(wivAuthor, author.getThumbnailUrl());
        }
        show(tvDate, date(FeedItemAdapter.FeedDatetimeType.Header));
        show(tvTitle, item.getTitle());
        show(tvText, item.getText());
        // With no place, null is passed, so the line gets no text; otherwise the place picto
        // character is prefixed to the place name.
        show(tvPlace, item.getPlace() == null ? null : PictoCollection.PLACE + " " + item.getPlace().getDisplayName());
        // Only the first picture is used. An empty list yields null, which hides the view, and
        // loadImage is still called with that null for the recycled view.
        String picture = item.getPictures().isEmpty() ? null : item.getPictures().get(0);
        ivPicture.setVisibility(picture == null ? View.GONE : View.VISIBLE);
        loadImage(ivPicture, picture);
        // Only unread notifications are tinted; posts, comments and read notifications reset to
        // transparent.
        getCellView().setBackgroundColor(item.getType() == FeedItem.FeedItemType.NOTIFICATION && !item.isRead() ? UNREAD_COLOR : Color.TRANSPARENT);
    }
}
