/*
 * A compound view inflated from track_list_button that shows either a player logo with a play
 * label, when no track is loaded, or the current track's album image, title and artist, together
 * with play/pause and next controls. All displayed state is read from the AudioModel singleton:
 * bind() rebuilds every child view from it and runs again on setTrackListInfo, on track and status
 * changes and on authentication. Taps on the logo, album image or texts open TracklistActivity.
 * The state and position listeners are registered only while the view is attached to a window.
 */
package com.galrolix.framework.audio;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.utils.Util;

/**
 * 
 * Track list button showing the current track and play controls
 * 
 */
public class TrackListDetailButton extends LinearLayout implements
		PlayerStateListener, PlayerTrackPositionListener {

	/**
	 * Child views are looked up once, after the inflate call, and reused by bind().
	 */
	private ImageView ivLogo;
	private ImageView ivAlbum;
	private TextView tvMessage;
	private TextView tvTitle;
	private TextView tvArtist;
	private PictoView pvButton;
	private PictoView pvButtonNext;

	/**
	 * List shown when the model has nothing loaded; null hides the whole view.
	 */
	private TrackListInfo trackListInfo;

	public TrackListDetailButton(Context context) {
		this(context, null);
	}

	public TrackListDetailButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.track_list_button, this,
				true);

		ivLogo = findViewById(R.id.ivTrackListLogo);
		ivAlbum = findViewById(R.id.ivTrackListAlbum);
		tvMessage = findViewById(R.id.tvTrackListMessage);
		tvTitle = findViewById(R.id.tvTrackListTitle);
		tvArtist = findViewById(R.id.tvTrackListArtist);
		pvButton = findViewById(R.id.pvTrackButton);
		pvButtonNext = findViewById(R.id.pvTrackNextButton);

		// The logo, album image and three texts all open the same track list screen.
		ivLogo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTrackListActivity();
			}
		});

		ivAlbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTrackListActivity();
			}
		});

		tvMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTrackListActivity();
			}
		});

		tvTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTrackListActivity();
			}
		});

		tvArtist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTrackListActivity();
			}
		});

		// Set here and again in every bind(), since canPlayNext() is read from the model at that
		// moment.
		if (AudioModel.getInstance().canPlayNext()) {
			pvButtonNext.setVisibility(VISIBLE);
		} else {
			pvButtonNext.setVisibility(GONE);
		}

		pvButtonNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// With no current track the tap on next is ignored.
					if (AudioModel.getInstance().getCurrentTrackItem() != null) {
						AudioModel.getInstance().playNext();
					}

				} catch (GalrolixAudioException e) {
					e.printStackTrace();
				} catch (GalrolixAudioUIException e) {
					e.printStackTrace();
					Toast.makeText(getContext(), e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		pvButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Three cases: when PLAYING, pause; when not playing and no track is loaded,
					// open the track list screen for this view's list so a track can be chosen;
					// otherwise resume.
					if (AudioModel.getInstance().getStatus() == AudioModel.Status.PLAYING) {
						AudioModel.getInstance().pause();
					} else {
						if (AudioModel.getInstance().getCurrentTrackItem() == null) {
							TracklistActivity.showActivity(
									Util.getCurrentActivity(),
									getTrackListInfo());
						} else {
							AudioModel.getInstance().play();
						}
					}
				} catch (GalrolixAudioException e) {
					e.printStackTrace();
				} catch (GalrolixAudioUIException e) {
					e.printStackTrace();
					Toast.makeText(getContext(), e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Runs with a null TrackListInfo, so the view starts GONE.
		bind();
	}

	public TrackListInfo getTrackListInfo() {
		return trackListInfo;
	}

	public void setTrackListInfo(TrackListInfo trackListInfo) {
		this.trackListInfo = trackListInfo;
		bind();
	}

	private void bind() {
		if (getTrackListInfo() == null) {
			setVisibility(GONE);
		} else {
			// The font comes from the plugin of this view's TrackListInfo, not from the current
			// track list.
			Typeface font = AudioModel.getInstance().getFont(
					trackListInfo.getPlayerPluginClass());
			tvMessage.setTypeface(font);
			tvTitle.setTypeface(font);
			tvArtist.setTypeface(font);

			setVisibility(VISIBLE);
			// The logo is set before branching; the no-track branch sets the same drawable again.
			ivLogo.setImageDrawable(AudioModel.getInstance().getPlayerLogoDark(
					getTrackListInfo().getPlayerPluginClass()));
			if (AudioModel.getInstance().getCurrentTrackItem() == null) {
				ivLogo.setImageDrawable(AudioModel.getInstance()
						.getPlayerLogoDark(
								getTrackListInfo().getPlayerPluginClass()));
				ivLogo.setVisibility(VISIBLE);
				tvMessage.setVisibility(VISIBLE);
				ivAlbum.setVisibility(GONE);
				tvTitle.setVisibility(GONE);
				tvArtist.setVisibility(GONE);

				tvMessage.setText(AudioModel.getInstance().getPlayLabel(
						getTrackListInfo()));
			} else {
				ivLogo.setVisibility(GONE);
				tvMessage.setVisibility(GONE);
				ivAlbum.setVisibility(VISIBLE);
				// With an image URL, the album view is updated only when getImage() is non-null
				// and otherwise keeps its previous drawable; without a URL it uses the default
				// album image of the current track list's plugin.
				if (AudioModel.getInstance().getCurrentTrackItem()
						.getImageUrl() != null) {
					if (AudioModel.getInstance().getCurrentTrackItem()
							.getImage() != null)
						ivAlbum.setImageDrawable(AudioModel.getInstance()
								.getCurrentTrackItem().getImage());
				} else {
					ivAlbum.setImageDrawable(AudioModel.getInstance()
							.getDefaultAlbumImage(
									AudioModel.getInstance()
											.getCurrentTrackList()
											.getPlayerPluginClass()));
				}
				tvTitle.setVisibility(VISIBLE);
				tvArtist.setVisibility(VISIBLE);

				tvTitle.setText(AudioModel.getInstance().getCurrentTrackItem()
						.getTitle());
				tvArtist.setText(AudioModel.getInstance().getCurrentTrackItem()
						.getArtist());
			}

			// The icon depends on status alone, not on whether the current list matches this
			// view's list.
			if (AudioModel.getInstance().getStatus() == AudioModel.Status.PLAYING) {
				pvButton.setChar(PictoCollection.PAUSE);
			} else {
				pvButton.setChar(PictoCollection.PLAY);
			}

			if (AudioModel.getInstance().canPlayNext()) {
				pvButtonNext.setVisibility(VISIBLE);
			} else {
				pvButtonNext.setVisibility(GONE);
			}

		}
	}

	/**
	 * Opens the model's current list when one is loaded and falls back to this view's
	 * TrackListInfo otherwise.
	 */
	private void showTrackListActivity() {
		if (AudioModel.getInstance().getCurrentTrackList() == null) {
			TracklistActivity.showActivity(Util.getCurrentActivity(),
					getTrackListInfo());
		} else {
			TracklistActivity.showActivity(Util.getCurrentActivity(),
					AudioModel.getInstance().getCurrentTrackList());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		AudioModel.getInstance().addPlayerStateListener(this);
		// Both listeners are removed again in onDetachedFromWindow, in reverse order.
		AudioModel.getInstance().addPlayeTrackPositionListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		AudioModel.getInstance().removePlayeTrackPositionListener(this);
		AudioModel.getInstance().removePlayerStateListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onTrackItemChanged(TrackItem item) {
		bind();
	}

	@Override
	public void onTrackPositionChanged(int position) {
		// not used
	}

	@Override
	public void onStatusChanged(AudioModel.Status status) {
		bind();
	}

	@Override
	public void onAuthenticated(Class<? extends IPlayerPlugin> pluginClass) {
		// Rebinds on authentication, so the logo, label, font and controls are read again from the
		// model.
		bind();
	}
}
