/*
 * A play/pause icon button tied to one TrackListInfo that mirrors and drives the shared AudioModel
 * singleton. bind() derives the view's visibility and icon from the model's current track list and
 * status. Clicks pause or resume the model when this button's list is already the current one;
 * otherwise they load the list with a GetTrackListTask and pass the result to
 * AudioModel.playTrackList. While the button is attached to a window it listens for player state
 * changes and rebinds on each one.
 */
package com.galrolix.framework.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.controller.Task;

/**
 * Play/pause button for a track list.
 *
 */
public class TrackListButton extends PictoView implements
		PlayerStateListener, View.OnClickListener {

	/**
	 * Track list this button controls; null hides the button. Assign it through setTrackListInfo
	 * so the view is rebound.
	 */
	private TrackListInfo trackListInfo;

	public TrackListButton(Context context) {
		this(context, null);
	}

	public TrackListButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnClickListener(this);

		// With no TrackListInfo yet, this first bind() leaves a newly built button GONE.
		bind();
	}

	public TrackListInfo getTrackListInfo() {
		return trackListInfo;
	}

	public void setTrackListInfo(TrackListInfo trackListInfo) {
		this.trackListInfo = trackListInfo;
		bind();
	}

	/**
	 * Chooses the icon. If the current list equals this info and the status is PLAYING, the icon
	 * is PAUSE; for the same list while not playing it is PLAY; if another list is playing it is
	 * also PLAY, because a click would start this list.
	 */
	private void bind() {
		if (getTrackListInfo() == null) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			if (AudioModel.getInstance().getCurrentTrackList() != null
					&& AudioModel.getInstance().getCurrentTrackList()
							.equals(getTrackListInfo())) {
				if (AudioModel.getInstance().getStatus() == AudioModel.Status.PLAYING) {
					setChar(PictoCollection.PAUSE);
				} else {
					setChar(PictoCollection.PLAY);
				}
			} else {
				setChar(PictoCollection.PLAY);
			}
		}
	}

    @Override
    public void onClick(View v) {
        try {
            // Same comparison as bind(), so a click does what the shown icon promises.
            if (AudioModel.getInstance().getCurrentTrackList() != null
                    && AudioModel.getInstance().getCurrentTrackList().equals(getTrackListInfo())) {
                if (AudioModel.getInstance().getStatus() == AudioModel.Status.PLAYING) {
                    AudioModel.getInstance().pause();
                } else {
                    AudioModel.getInstance().play();
                }
            } else {
                // The icon is not changed here; it changes only when a later state callback runs
                // bind().
                GetTrackListTask task = new GetTrackListTask(getContext(), getTrackListInfo());

                task.executeAsync(new Task.ITaskListener<TrackList>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(TrackList data) {
                        // These catches are needed because onSuccess runs later, outside the
                        // enclosing try.
                        try {
                            // GalrolixAudioUIException carries a message meant for the user, so it
                            // is toasted. Other audio errors are only logged.
                            AudioModel.getInstance().playTrackList(data);
                        } catch (GalrolixAudioException e) {
                            e.printStackTrace();
                        } catch (GalrolixAudioUIException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(Exception e) {
                        // Failures of the loading task are both logged and shown to the user.
                        e.printStackTrace();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (GalrolixAudioException e) {
            e.printStackTrace();
        } catch (GalrolixAudioUIException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal in onDetachedFromWindow, so the model notifies this view only
		// while it is attached.
		AudioModel.getInstance().addPlayerStateListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		AudioModel.getInstance().removePlayerStateListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onTrackItemChanged(TrackItem item) {
		bind();
	}

	@Override
	public void onStatusChanged(AudioModel.Status status) {
		bind();
	}

	@Override
	public void onAuthenticated(Class<? extends IPlayerPlugin> pluginClass) {
		// not used
	}
}
