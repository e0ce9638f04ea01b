/*
 * Footer row under a post, with a like toggle and count, a comment count that opens the comments
 * dialog, and a share action. Its item is a synthetic FOOTER whose related item is the post, and
 * every action works on that post object, which the feed or dialog also shows, so changes appear
 * when the adapter redraws. Likes are applied locally at once, then replaced by the server's
 * count, or reverted on error or cancel.
 */
package com.galrolix.framework.adapter.cell;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedCommentsDialog;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.controller.SetLikeTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;

/** Actions under a post: like (with count), comments (with count), share. */
public class FeedItemFooterActionCell extends FeedItemCell {

    private final TextView tvLike, tvComment, tvDate;

    public FeedItemFooterActionCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, FeedItemAdapter adapter) {
        // Inflated without attaching; the ListView attaches the row itself.
        super(activity, inflater.inflate(R.layout.fw_cell_feed_footer, parent, false), adapter);
        View v = getCellView();
        tvLike = v.findViewById(R.id.tvLike);
        tvComment = v.findViewById(R.id.tvComment);
        tvDate = v.findViewById(R.id.tvFooterDate);
        TextView tvShare = v.findViewById(R.id.tvShare);
        // The share label does not depend on the item, so it is set once here.
        tvShare.setText(PictoCollection.SHARE + " " + Resources.StringResources.SHARE);
        tvShare.setTextColor(Resources.ColorResources.PICTO_FEED_FOOTER);
        tvComment.setTextColor(Resources.ColorResources.PICTO_FEED_FOOTER);
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                like(post());
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This adapter is passed so the dialog redraws these counts when it closes.
                new FeedCommentsDialog(activity, post(), adapter).show();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(post());
            }
        });
    }

    /** The post this footer belongs to. */
    private FeedItem post() {
        // Footers built by the adapter carry their post as the related item; an item without one
        // is treated as the post itself.
        return item.getRelated() != null ? item.getRelated() : item;
    }

    @Override
    public void bind(FeedItem item) {
        super.bind(item);
        FeedItem post = post();
        tvLike.setText((post.isLiked() ? PictoCollection.HEART : PictoCollection.HEART_EMPTY_THIN) + " " + post.getLikeCount());
        tvLike.setTextColor(post.isLiked() ? Resources.ColorResources.MAIN_COLOR : Resources.ColorResources.PICTO_FEED_FOOTER);
        tvComment.setText(PictoCollection.PICTO_MESSAGE + " " + post.getCommentCount());
        // Hidden in a comments-mode adapter, which means the row is already inside the comments
        // dialog.
        tvComment.setVisibility(adapter.isComments() ? View.GONE : View.VISIBLE);
        // The date appears here only when the adapter's time type is Footer; otherwise show hides
        // the view.
        show(tvDate, date(FeedItemAdapter.FeedDatetimeType.Footer));
    }

    /** Shows the new state at once, then keeps the server's count or reverts on failure. */
    private void like(final FeedItem post) {
        // Guests only get a toast asking them to log in.
        if (LoginModel.getInstance().isGuest()) {
            Toast.makeText(activity, R.string.fw_login_to_act, Toast.LENGTH_SHORT).show();
            return;
        }
        final boolean like = !post.isLiked();
        final int count = post.getLikeCount();
        // For example, an unliked post with 10 likes shows as liked with 11 at once; success then
        // sets the server's count, and error or cancel restores unliked with 10.
        setLike(post, like, count + (like ? 1 : -1));
        new SetLikeTask(post.getId(), like, activity).executeAsync(new Task.ITaskListener<Integer>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Integer likeCount) {
                // The server's count replaces the local guess, which may differ when others liked
                // meanwhile.
                setLike(post, like, likeCount);
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(activity, Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_SHORT).show();
                setLike(post, !like, count);
            }

            @Override
            public void onCancel() {
                setLike(post, !like, count);
            }
        });
    }

    /**
     * The captured post is updated, not the current item, so a result that arrives after this cell
     * was rebound still reaches the right post.
     */
    private void setLike(FeedItem post, boolean liked, int count) {
        post.setLiked(liked);
        post.setLikeCount(count);
        adapter.notifyDataSetChanged();
    }

    private void share(FeedItem post) {
        StringBuilder text = new StringBuilder();
        // The link falls back to the first picture URL, or to nothing when there are no pictures.
        String link = post.getLink() != null ? post.getLink() : post.getPictures().isEmpty() ? null : post.getPictures().get(0);
        for (String part : new String[]{post.getTitle(), post.getText(), link}) {
            if (!TextUtils.isEmpty(part)) {
                // Non-empty title, text and link are joined by newlines; a title "Hi", empty text
                // and link "x" give "Hi\nx".
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        // A chooser lets the user pick the app that receives the plain text.
        activity.startActivity(Intent.createChooser(send, Resources.StringResources.SHARE));
    }
}
