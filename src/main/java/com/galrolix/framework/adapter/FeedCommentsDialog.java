/*
 * Opens a full-screen dialog: a list backed by a comments-mode FeedItemAdapter above a text field
 * and send button. The constructor builds the views and calls load, which fetches the comments and
 * sets the rows as the post followed by its comments. send checks for a guest or empty text, sends
 * the comment, clears the field, bumps the post's comment count and reloads. The shared inner
 * Listener toasts failures and re-enables the button. On dismiss the feed adapter that opened the
 * dialog is notified, so counts changed here on the shared post object are redrawn there.
 */
package com.galrolix.framework.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.GetCommentsTask;
import com.galrolix.framework.controller.SendCommentTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

/** A post with its comments (the comments feed cells) and a field to add one. */
public class FeedCommentsDialog extends Dialog {

    private final BaseActivity activity;
    private final FeedItem post;
    private final FeedItemAdapter adapter;
    private final EditText etComment;
    private final Button btSend;

    /** @param feed the adapter showing the post, refreshed (likes, comment count) when the dialog closes */
    public FeedCommentsDialog(BaseActivity activity, FeedItem post, final BaseAdapter feed) {
        // Light theme without a title bar, filling the screen.
        super(activity, android.R.style.Theme_Light_NoTitleBar);
        this.activity = activity;
        this.post = post;
        // The true flag makes the adapter use the comments cell configuration and hide the comment
        // button in the footer.
        adapter = new FeedItemAdapter(activity, true);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        etComment = new EditText(activity);
        etComment.setHint(R.string.fw_comment_hint);
        btSend = new Button(activity);
        btSend.setText(Resources.StringResources.SEND);
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        LinearLayout bar = new LinearLayout(activity);
        // Zero width with weight 1 lets the field take all width the button leaves.
        bar.addView(etComment, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btSend);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 makes the list fill the space above the input bar.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                feed.notifyDataSetChanged();
            }
        });
        load();
    }

    private void load() {
        new GetCommentsTask(post.getId(), activity).executeAsync(new Listener<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> comments) {
                // The post goes first so it is shown above its comments; setItems clears the old
                // rows, so a reload after sending does not duplicate them.
                List<FeedItem> rows = new ArrayList<>();
                rows.add(post);
                rows.addAll(comments);
                adapter.setItems(rows);
            }
        });
    }

    private void send() {
        // Trimmed, so text made only of spaces counts as empty.
        String text = etComment.getText().toString().trim();
        if (LoginModel.getInstance().isGuest() || TextUtils.isEmpty(text)) {
            // The guest check wins: a guest with empty text is told to log in, not that the
            // comment is empty.
            Toast.makeText(activity, LoginModel.getInstance().isGuest() ? R.string.fw_login_to_act : R.string.fw_comment_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        new SendCommentTask(post.getId(), text, activity).executeAsync(new Listener<FeedItem>() {
            @Override
            public void onStart() {
                // The button stays disabled while the comment is being sent, and is enabled again
                // on success, error or cancel.
                btSend.setEnabled(false);
            }

            @Override
            public void onSuccess(FeedItem comment) {
                btSend.setEnabled(true);
                etComment.setText(null);
                // The count is bumped locally; the reload fetches comment rows but does not set
                // this count.
                post.setCommentCount(post.getCommentCount() + 1);
                load();
            }
        });
    }

    /** Failures are toasted; subclasses handle success. */
    private abstract class Listener<T> implements Task.ITaskListener<T> {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(Exception e) {
            btSend.setEnabled(true);
            Toast.makeText(activity, Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            btSend.setEnabled(true);
        }
    }
}
