/*
 * Keeps the app's single shared audio-player state and also runs as the Android service that owns
 * the playback notification. Callers reach it through getInstance, which also asks the current
 * activity to start the service. Playback commands first validate the current track list, then
 * delegate to the player plugin resolved from that list's plugin class, then update the status; a
 * status change notifies listeners and rebuilds the notification. Buttons in the notification send
 * broadcasts carrying an action code, and the receiver registered in onCreate maps each code back
 * onto pause, play, next, previous or closing.
 */
package com.galrolix.framework.audio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.galrolix.framework.R;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.service.galrolix.GalrolixNetworkException;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AudioModel extends Service {

	private static final String TAG = "AudioModel";
	
	/**
	 * Fixed notification id: every manageNotification call posts under it and so replaces the
	 * previous notification, and onDestroy and the STOP action cancel it by the same id.
	 */
	public static final int ID_NOTIF_AUDIO = 123;
    /**
     * Action string shared by the PendingIntents built in manageNotification and the IntentFilter
     * registered in onCreate, so the receiver only hears these broadcasts.
     */
    public static final String NOTIF_FILTER = "audio.notif";
    /**
     * Action codes carried in the "action" extra of notification broadcasts; in the receiver, PLAY
     * toggles between pause and resume.
     */
    private static final int PLAY = 0;
    private static final int NEXT = 1;
    private static final int PREV = 2;
    private static final int STOP = 3;
    
	/**
	 * Set by the play methods and cleared by the notification's close action; while it is false,
	 * manageNotification does nothing, so status changes before any play call post no
	 * notification.
	 */
	private boolean showNotification = false;
	private TrackItem currentTrackItem = null;
	/**
	 * Pushed by setCurrentTrackPosition to position listeners only; its units are whatever the
	 * caller of the setter uses.
	 */
	private int currentTrackPosition = 0;	
	private Status status = Status.STOPPED;
	private List<PlayerStateListener> playerStatelisteners = new ArrayList<PlayerStateListener>();
	private List<PlayerTrackPositionListener> playerTrackPositionListeners = new ArrayList<PlayerTrackPositionListener>();
	/**
	 * Last resolved plugin, static and so shared by every AudioModel object; getPlayerPlugin fills
	 * and replaces it.
	 */
	private static IPlayerPlugin player = null;
	/**
	 * The singleton; a Service object created by the system can be a different object, because the
	 * constructor only claims this field when it is empty.
	 */
	private static AudioModel _instance = null;
	
	public enum Status {
		PLAYING, PAUSE, STOPPED
	}
	
	/**
	 * Clearing both statics means the next getInstance builds a fresh model and the next plugin
	 * lookup goes back to the configuration.
	 */
	public void reset() {
		_instance = null;
		player = null;
	}
	
	/**
	 * Builds the singleton lazily and, on every call, asks for the service to be started unless
	 * onCreate or onStartCommand has marked the singleton as started. Being synchronized,
	 * concurrent first calls still create one model.
	 */
	public static synchronized AudioModel getInstance() {
		if (_instance == null)
		{
			_instance = new AudioModel();
		}
		
		checkService();
		
		return _instance;
	}

	/**
	 * Any construction drops the cached plugin; it becomes the singleton only when there is none,
	 * so the service the system creates keeps the model that started it.
	 */
	public AudioModel() {
		player = null;
		if (_instance == null)
		{
			_instance = this;
		}
	}
	
	/**
	 * Set true on the singleton by onCreate and onStartCommand; checkService reads it so that
	 * startService is not requested again once the service is running.
	 */
	private boolean serviceStarted = false;
	
	/**
	 * Starting needs an Activity as context; when Util.getCurrentActivity returns null nothing
	 * starts, and the next getInstance call tries again.
	 */
	private static void checkService() {
		if (!_instance.serviceStarted) {
			Activity activity = Util.getCurrentActivity();
			if (activity != null) {
				Intent myService = new Intent(activity, AudioModel.class);
				activity.startService(myService);
			}
		}
	}
	
	public TrackItem getCurrentTrackItem() {
		return currentTrackItem;
	}

	/**
	 * Only a different reference does any work. Listeners hear onTrackItemChanged and the
	 * notification is rebuilt, then notifyCurrentTrackItemChanged does both again, so each
	 * listener receives the callback twice for one change.
	 */
	public void setCurrentTrackItem(TrackItem currentTrackItem) {
		if (currentTrackItem != this.currentTrackItem) {
			this.currentTrackItem = currentTrackItem;
			for (PlayerStateListener listener : playerStatelisteners) {
				listener.onTrackItemChanged(currentTrackItem);
			}
			if (this.currentTrackItem != null) {
				manageNotification();
			}
			notifyCurrentTrackItemChanged();
			// Cover art is fetched asynchronously only when the item has a URL but no image yet.
			// The callback sets the image on the item this call received, which may no longer be
			// the current item when loading finishes.
			if (this.currentTrackItem != null && this.currentTrackItem.getImageUrl() != null && this.currentTrackItem.getImage() == null) {						
				ImageLoader.getInstance().load(this.currentTrackItem.getImageUrl(), Util.getCurrentActivity(), new ImageLoader.ImageLoaderListener() {							
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onFinished(BitmapDrawable image) {
						// A loaded image is stored and announced so listeners and the notification
						// pick it up; on failure the plugin's default album image is stored with
						// no notification, and the cast requires that default to be a
						// BitmapDrawable.
						if (image != null) {
							currentTrackItem.setImage(image);
							notifyCurrentTrackItemChanged();
						}
						else {
							currentTrackItem.setImage((BitmapDrawable) getDefaultAlbumImage(currentTrackItem.getTrackList().getPlayerPluginClass()));
						}
					}
				});
			}
		}
	}

	/**
	 * Repeats the item-changed callback for state listeners and rebuilds the notification when an
	 * item is set; the image callback relies on it so the notification shows newly loaded art.
	 */
	private void notifyCurrentTrackItemChanged() {
		for (PlayerStateListener listener : playerStatelisteners) {
			listener.onTrackItemChanged(currentTrackItem);
		}
		if (this.currentTrackItem != null) {
			manageNotification();
		}
	}
	
	/**
	 * Null when no track item is set; canPlayNext and canPlayPrevious treat that as nothing
	 * loaded.
	 */
	public TrackList getCurrentTrackList() {
		return getCurrentTrackItem() == null ? null : getCurrentTrackItem().getTrackList(); 
	}
	
	public Long getCurrentProfileId() {
		return getCurrentTrackList() == null ? null : getCurrentTrackList().getProfileId();
	}
	
	public int getCurrentTrackPosition() {
		return currentTrackPosition;
	}

	/**
	 * Listeners fire only on a real change, so setting the same position twice notifies them once.
	 */
	public void setCurrentTrackPosition(int currentTrackPosition) {
		if (currentTrackPosition != this.currentTrackPosition) {
			this.currentTrackPosition = currentTrackPosition;
			for (PlayerTrackPositionListener listener : playerTrackPositionListeners) {
				listener.onTrackPositionChanged(currentTrackPosition);
			}
		}
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * Same-value calls are ignored. A change notifies state listeners and then rebuilds the
	 * notification, and that rebuild reads the current track item whenever showNotification is
	 * set.
	 */
	public void setStatus(Status status) {
		if (status != this.status) {
			this.status = status;
			for (PlayerStateListener listener : playerStatelisteners) {
				listener.onStatusChanged(status);
			}
			manageNotification();
		}
	}
	
	/**
	 * Initializes every configured plugin with the activity except while playing, so an active
	 * plugin is not re-initialized mid-track; reading the status through getInstance also triggers
	 * checkService.
	 */
	public void init(Activity activity) {
		Log.d(TAG, "init");
		if (getInstance().getStatus() == Status.PLAYING) {
			Log.d(TAG, "init CANCELLED because of PLAYING status");
		}
		else {
			for (IPlayerPlugin plugin : GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().getPlayerPlugins()) {
				plugin.init(activity);
			}
		}
	}
	
	public IPlayerPlugin getPlayerPlugin(Class<? extends IPlayerPlugin> playerPluginClass) {
		// The last resolved plugin is cached in a static field until another class is asked for,
		// or reset(), the constructor or onDestroy clears it.
		if (player == null || !playerPluginClass.isInstance(player)) {
			player = GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().getPlayerPlugin(playerPluginClass);
		}
		return player;
	}
	
	/**
	 * Validates each argument, then asks the configuration directly for the plugin, so this lookup
	 * neither reads nor replaces the cached player field.
	 */
	public TrackList getTrackList(Class<? extends IPlayerPlugin> playerPluginClass, TrackListInfo.TrackListType trackListType, String trackListId) throws GalrolixAudioException, GalrolixAudioUIException, GalrolixNetworkException {
		if (playerPluginClass == null) {
			throw new IllegalArgumentException("playerPluginClass undefined");
		}
		if (trackListType == null) {
			throw new IllegalArgumentException("trackListType undefined");
		}
		if (trackListId == null) {
			throw new IllegalArgumentException("trackListId undefined");
		}
		IPlayerPlugin playerPlugin = GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().getPlayerPlugin(playerPluginClass);
		return playerPlugin.getTrackList(trackListType, trackListId);
	}
	
	/**
	 * Every playback command runs this first. It throws unchecked IllegalStateException, which the
	 * declared checked exceptions don't cover, and rejects an empty item list as well as null
	 * fields.
	 */
	private void checkTrackList(TrackList trackList) {
		if (trackList == null) {
			throw new IllegalStateException("TrackList undefined");
		}
		if (trackList.getType() == null) {
			throw new IllegalStateException("TrackList type undefined");
		}
		if (trackList.getId() == null) {
			throw new IllegalStateException("TrackList id undefined");
		}
		if (trackList.getPlayerPluginClass() == null) {
			throw new IllegalStateException("TrackList player plugin class undefined");
		}
		if (trackList.getTrackItems() == null || trackList.getTrackItems().isEmpty()) {
			throw new IllegalStateException("The tracklist contains no track");
		}
	}
	
	/**
	 * Order matters here. The old plugin is stopped through the current list before the current
	 * item is replaced; then the new plugin starts, the first item becomes current, and the move
	 * to PLAYING posts the notification because showNotification was set at the top.
	 */
	public void playTrackList(TrackList trackList) throws GalrolixAudioException, GalrolixAudioUIException {
		Log.d(TAG, "playTrackList:" + trackList);
		showNotification = true;
		checkTrackList(trackList);
		if (status == Status.PLAYING || status == Status.PAUSE) {
			getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).stop();	
		}
		getPlayerPlugin(trackList.getPlayerPluginClass()).playTrackList(trackList);
		setCurrentTrackItem(trackList.getTrackItems().get(0));
		setStatus(Status.PLAYING);
	}
	
	/**
	 * From STOPPED it starts at index 0; otherwise it resumes at the current item's index in its
	 * list, so a third item gives index 2. If the item is not in the list, indexOf gives -1 and
	 * that value is passed on.
	 */
	public void play() throws GalrolixAudioException, GalrolixAudioUIException {
		Log.d(TAG, "play");
		showNotification = true;
		checkTrackList(getCurrentTrackList());
		if (status == Status.STOPPED) {
			play(0);
		}
		else {
			play(getCurrentTrackList().getTrackItems().indexOf(getCurrentTrackItem()));
		}
	}
	
	/**
	 * Throws while PLAYING, so a pause must come first; from PAUSE or STOPPED it asks the plugin
	 * to play the given index and then sets PLAYING.
	 */
	public void play(int trackItemIndex) throws GalrolixAudioException, GalrolixAudioUIException {
		Log.d(TAG, "play:" + trackItemIndex);
		showNotification = true;
		checkTrackList(getCurrentTrackList());
		if (status == Status.PLAYING) {
			throw new GalrolixAudioException("Player already playing track");
		}
		getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).play(trackItemIndex);
		setStatus(Status.PLAYING);		
	}
	
	/**
	 * Returns false when no list is loaded instead of throwing, which lets manageNotification call
	 * it while building.
	 */
	public boolean canPlayNext() {
		return getCurrentTrackList() == null ? false : getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).canPlayNext();
	}
	
	/**
	 * Unlike play, this sets no status or current item itself; any change has to arrive through
	 * the setters.
	 */
	public void playNext() throws GalrolixAudioException, GalrolixAudioUIException {
		Log.d(TAG, "playNext");
		checkTrackList(getCurrentTrackList());
		getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).playNext();
	}
	
	public boolean canPlayPrevious() {
		return getCurrentTrackList() == null ? false : getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).canPlayPrevious();
	}
	
	public void playPrevious() throws GalrolixAudioException, GalrolixAudioUIException {
		Log.d(TAG, "playPrevious");
		checkTrackList(getCurrentTrackList());
		getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).playPrevious();
	}
	
	/**
	 * Pausing twice throws; pausing from STOPPED is accepted and sets PAUSE.
	 */
	public void pause() throws GalrolixAudioException, GalrolixAudioUIException {
		Log.d(TAG, "pause");
		checkTrackList(getCurrentTrackList());
		if (status == Status.PAUSE) {
			throw new GalrolixAudioException("Player already in pause");
		}
		getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).pause();
		setStatus(Status.PAUSE);
	}
	
	/**
	 * Stopping twice throws; after a stop, play() starts again from index 0.
	 */
	public void stop() throws GalrolixAudioException, GalrolixAudioUIException {
		Log.d(TAG, "stop");
		checkTrackList(getCurrentTrackList());
		if (status == Status.STOPPED) {
			throw new GalrolixAudioException("Player already stopped");
		}
		getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).stop();
		setStatus(Status.STOPPED);
	}
	
	/**
	 * With no track list loaded this throws IllegalStateException rather than returning false,
	 * unlike canPlayNext.
	 */
	public boolean canOpenApp() {
		Log.d(TAG, "canOpenApp");
		checkTrackList(getCurrentTrackList());
		return getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).canOpenApp();
	}
	
	/**
	 * A playing track is stopped before the plugin opens its app; a paused one is left as it is.
	 */
	public void openApp(Activity activity) throws GalrolixAudioException, GalrolixAudioUIException {
		Log.d(TAG, "openApp");
		if (canOpenApp()) {
			if (getStatus() == Status.PLAYING) {
				stop();
			}
			getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).openApp(activity);
		}
	}
		
	public String getShareLabel(Class<? extends IPlayerPlugin> playerPluginClass) {
		return getPlayerPlugin(playerPluginClass).getShareLabel();
	}

	public String getFavoriteLabel(Class<? extends IPlayerPlugin> playerPluginClass) {
		return getPlayerPlugin(playerPluginClass).getFavoriteLabel();
	}
	
	public boolean canFavorite() {
		Log.d(TAG, "canFavorite");
		checkTrackList(getCurrentTrackList());
		return getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).canFavorite();
	}
	
	public void addToFavorite(Activity activity) throws GalrolixAudioException, GalrolixAudioUIException {
		Log.d(TAG, "share");
		if (canFavorite()) {
			getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).addToFavorite(activity);
		}
	}
	
	public boolean canShare() {
		Log.d(TAG, "canShare");
		checkTrackList(getCurrentTrackList());
		return getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).canShare();
	}
	
	public void share(Activity activity) throws GalrolixAudioException, GalrolixAudioUIException {
		Log.d(TAG, "share");
		if (canShare()) {
			getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).share(activity);
		}
	}

	public String getOpenAppLabel(Class<? extends IPlayerPlugin> playerPluginClass) {
		return getPlayerPlugin(playerPluginClass).getOpenAppLabel();
	}
	
	/**
	 * Listeners are kept in plain lists, so adding the same listener twice makes it fire twice,
	 * and remove takes out only its first occurrence.
	 */
	public void addPlayerStateListener(PlayerStateListener playerStateListener) {
		Log.d(TAG, "addPlayerStateListener: " + playerStateListener);
		playerStatelisteners.add(playerStateListener);
	}
	
	public void removePlayerStateListener(PlayerStateListener playerStateListener) {
		Log.d(TAG, "removePlayerStateListener: " + playerStateListener);
		playerStatelisteners.remove(playerStateListener);
	}
	
	public void addPlayeTrackPositionListener(PlayerTrackPositionListener playerTrackPositionListener) {
		Log.d(TAG, "addPlayeTrackPositionListener: " + playerTrackPositionListener);
		playerTrackPositionListeners.add(playerTrackPositionListener);
	}
	
	public void removePlayeTrackPositionListener(PlayerTrackPositionListener playerTrackPositionListener) {
		Log.d(TAG, "removePlayeTrackPositionListener: " + playerTrackPositionListener);
		playerTrackPositionListeners.remove(playerTrackPositionListener);
	}

	public boolean canAuthenticate(Class<? extends IPlayerPlugin> playerPluginClass) {
		return getPlayerPlugin(playerPluginClass).canAuthenticate();
	}
	
	public boolean isUserAuthenticated(Class<? extends IPlayerPlugin> playerPluginClass) {
		return getPlayerPlugin(playerPluginClass).isUserAuthenticated();
	}
	
	/**
	 * The plugin is asked about premium only once authentication is confirmed, so an
	 * unauthenticated user always reads as not premium.
	 */
	public boolean isUserPremium(Class<? extends IPlayerPlugin> playerPluginClass) {
		return isUserAuthenticated(playerPluginClass) ? getPlayerPlugin(playerPluginClass).isUserPremium() : false;
	}
	
	/**
	 * Returns 0 when no plugin is resolved for the class.
	 */
	public int getFreeDuration(Class<? extends IPlayerPlugin> playerPluginClass) {
		IPlayerPlugin plugin = getPlayerPlugin(playerPluginClass);
		return plugin != null ? plugin.getFreeDuration() : 0;
	}
	
	public String getAuthenticateLabel(Class<? extends IPlayerPlugin> playerPluginClass) {
		return getPlayerPlugin(playerPluginClass).getAuthenticateLabel();
	}
	
	public String getAuthenticateSuccessLabel(Class<? extends IPlayerPlugin> playerPluginClass) {
		return getPlayerPlugin(playerPluginClass).getAuthenticateSuccessLabel();
	}		
	
	public void authenticate(Class<? extends IPlayerPlugin> playerPluginClass, Activity activity) throws GalrolixAudioException {
		getPlayerPlugin(playerPluginClass).authenticate(activity);			
	}
	
	/**
	 * Rejects a null class before telling state listeners which plugin has authenticated.
	 */
	public void onAuthenticated(Class<? extends IPlayerPlugin> playerPluginClass) {
		if (playerPluginClass == null) {
			throw new IllegalArgumentException("playerPluginClass undefined");
		}
		for (PlayerStateListener listener : playerStatelisteners) {
			listener.onAuthenticated(playerPluginClass);
		}
	}
	
	/**
	 * Asks each configured plugin in order and returns the first non-null answer; null means no
	 * plugin recognises the function.
	 */
	public TrackListInfo getTrackListInfo(Function function) {
		for (IPlayerPlugin playerPlugin : GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().getPlayerPlugins()) {
			TrackListInfo trackListInfo = playerPlugin.getTrackListInfo(function);
			if (trackListInfo != null) {
				return trackListInfo;
			}
		}
		return null;
	}

	public String getPlayLabel(TrackListInfo trackListInfo) {
		return getPlayerPlugin(trackListInfo.getPlayerPluginClass()).getPlayLabel(trackListInfo.getType());
	}
	
	public Drawable getPlayerLogo(Class<? extends IPlayerPlugin> playerPluginClass) {
		return getPlayerPlugin(playerPluginClass).getPlayerLogo();
	}
	
	public Drawable getPlayerLogoDark(Class<? extends IPlayerPlugin> playerPluginClass) {
		return getPlayerPlugin(playerPluginClass).getPlayerLogoDark();
	}
	
	public Drawable getDefaultAlbumImage(Class<? extends IPlayerPlugin> playerPluginClass) {
		return getPlayerPlugin(playerPluginClass).getDefaultAlbumImage();
	}

	public Typeface getFont(Class<? extends IPlayerPlugin> playerPluginClass) {
		return getPlayerPlugin(playerPluginClass).getFont();
	}
	
	/**
	 * Rebuilds the whole notification on each call and posts it under ID_NOTIF_AUDIO. It needs a
	 * current track item, whose title, artist and image fill the custom layout.
	 */
	public void manageNotification() {
    	if (showNotification) {
            NotificationManager notificationManager = (NotificationManager) GalrolixApp
                    .getInstance().getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
    		
    		// Opens the track list screen when the notification is clicked
    		Intent notificationIntent = new Intent(GalrolixApp.getInstance().getApplicationContext(),
    				TracklistActivity.class);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setAction(Intent.ACTION_MAIN);
			
			// Opens the track list screen on tap; FLAG_UPDATE_CURRENT keeps one PendingIntent for
			// request code 0 and refreshes it on each rebuild.
			PendingIntent pi = PendingIntent.getActivity(
					GalrolixApp.getInstance().getApplicationContext(), 0,
							notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					
			RemoteViews view = new RemoteViews(GalrolixApp.getInstance().getPackageName(), R.layout.music_notification);
			view.setTextViewText(R.id.tv_notification_title, getInstance()
					.getCurrentTrackItem().getTitle());
			view.setTextViewText(R.id.tv_notification_artist,
					getInstance().getCurrentTrackItem().getArtist());
			if (getInstance().getCurrentTrackItem().getImage() != null) {
				view.setImageViewBitmap(R.id.notification_image,
						getInstance().getCurrentTrackItem()
								.getImage().getBitmap());
			}
			// The button shows pause while playing and play otherwise, which matches what the
			// receiver's PLAY action does in each state.
			if (getInstance().getStatus() == Status.PLAYING) {
				view.setImageViewResource(R.id.play_button, R.drawable.pause);
			} else {
				view.setImageViewResource(R.id.play_button, R.drawable.play);
			}
			// Play / pause
			Intent notifIntPause = new Intent(NOTIF_FILTER);
			notifIntPause.putExtra("action", PLAY);
			// Each broadcast uses its own request code: 0 for play, 1 for close, 2 for next.
			// Android treats intents that differ only in extras as the same PendingIntent, so
			// shared codes would let FLAG_UPDATE_CURRENT overwrite one action with another.
			PendingIntent piPause = PendingIntent.getBroadcast(
					GalrolixApp.getInstance().getApplicationContext(), 0,
					notifIntPause, PendingIntent.FLAG_UPDATE_CURRENT);
			view.setOnClickPendingIntent(R.id.play_button, piPause);
			// Close
			Intent notifIntStop = new Intent(NOTIF_FILTER);
			notifIntStop.putExtra("action", STOP);
			PendingIntent piStop = PendingIntent.getBroadcast(
					GalrolixApp.getInstance().getApplicationContext(), 1,
					notifIntStop, PendingIntent.FLAG_UPDATE_CURRENT);
			view.setOnClickPendingIntent(R.id.close_button, piStop);
	
			// Next is wired only when the plugin allows it; otherwise its button is hidden.
			if (getInstance().canPlayNext()) {
				// Next
				Intent notifIntNext = new Intent(NOTIF_FILTER);
				notifIntNext.putExtra("action", NEXT);
				PendingIntent piNext = PendingIntent.getBroadcast(
						GalrolixApp.getInstance().getApplicationContext(), 2,
						notifIntNext, PendingIntent.FLAG_UPDATE_CURRENT);
				view.setOnClickPendingIntent(R.id.next_button, piNext);
			}
			else {
				// Hide Next Icon
				view.setViewVisibility(R.id.next_button, View.GONE);
			}
			
			NotificationCompat.Builder notibuilder = new NotificationCompat.Builder(
					GalrolixApp.getInstance())
					.setTicker(Util.getAppContext().getResources().getString(R.string.app_name))
					.setSmallIcon(R.drawable.logo_notification_small)
					.setContentIntent(pi).setContent(view);
	
			// Maximum priority with a fixed when of 0 means the notification does not carry the
			// time of each rebuild.
			notibuilder.setPriority(NotificationCompat.PRIORITY_MAX);
			notibuilder.setWhen(0);
	
			// The notification is ongoing only while playing, so a paused one is not marked
			// ongoing.
			if (getInstance().getStatus() == Status.PLAYING) {
				notibuilder.setOngoing(true);
			} else {
				notibuilder.setOngoing(false);
			}
	
			Notification notification = notibuilder.build();
			// The notification cannot be cleared by the user; it is closed with the close button
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notificationManager.notify(ID_NOTIF_AUDIO, notification);
		}
	}
    
    /**
     * Returning null means the service can only be started, never bound.
     */
    @Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    
	/**
	 * The constructor has already run when the system creates the service, so _instance is
	 * non-null here. The started flag goes on the singleton, while the receiver is registered on
	 * this Service's context.
	 */
	@Override
	public void onCreate() {
    	_instance.serviceStarted = true;
    	Log.d(TAG, "onCreate()");
		super.onCreate();
		registerReceiver(onNotification, new IntentFilter(NOTIF_FILTER));
	}
	
	/**
	 * Cancels the notification, stops a playing plugin, clears both statics so the next
	 * getInstance starts over with a new model, and unregisters the receiver.
	 */
	@Override
	public void onDestroy() {

        NotificationManager notificationManager = (NotificationManager) GalrolixApp
                .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ID_NOTIF_AUDIO);
        
        // A playing track implies a plugin was resolved, so a null cached plugin means there is
        // nothing to stop.
        if (player != null) {
            try 
            {
        		if (_instance.status == Status.PLAYING) {
        			_instance.getPlayerPlugin(_instance.getCurrentTrackList().getPlayerPluginClass()).stop();
        		}
    		}
	    	catch (GalrolixAudioException e) 
	    	{
	    		e.printStackTrace();
	    	}
    	}
        
        // This clears the flag on the destroyed object; the singleton reference itself is dropped
        // just after.
        serviceStarted = false;
		Log.d(TAG, "onDestroy()");
    	_instance = null;
    	player = null;
		super.onDestroy();
		unregisterReceiver(onNotification);
	}
	
	/**
	 * START_REDELIVER_INTENT asks the system to recreate the service and redeliver its last intent
	 * if the process is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		_instance.serviceStarted = true;
		Log.d(TAG, "onStartCommand()");
		return START_REDELIVER_INTENT;
	}

	
	/**
	 * Handles broadcasts matching NOTIF_FILTER. Each action goes through getInstance, so it acts
	 * on whichever model is current, and playback exceptions are printed, not rethrown.
	 */
	private BroadcastReceiver onNotification = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        	Log.d(TAG, "onNotification - onReceive()");
            Bundle extras = intent.getExtras();
            // getInt returns 0 when the extra is missing, and 0 is PLAY.
            int action = extras.getInt("action");
            switch (action) {
                case PLAY:
                	try {
                        // PLAY toggles: PLAYING pauses and PAUSE resumes; STOPPED matches no case
                        // and nothing happens.
                        switch (AudioModel.getInstance().getStatus()) {
							case PLAYING:
								Log.d(TAG, "onNotification - PAUSE");
	                    		AudioModel.getInstance().pause();
	                    		break;
							case PAUSE:
								Log.d(TAG, "onNotification - PLAY");
	                    		AudioModel.getInstance().play();
	                    		break;
						}
					} catch (GalrolixAudioException e) {
						e.printStackTrace();
					} catch (GalrolixAudioUIException e) {
						e.printStackTrace();
					}
                    
                    break;
                case NEXT:
                	try {
                		Log.d(TAG, "onNotification - NEXT");
						AudioModel.getInstance().playNext();
					} catch (GalrolixAudioException e) {
						e.printStackTrace();
					} catch (GalrolixAudioUIException e) {
						e.printStackTrace();
					}
                    break;
                case PREV:
	                try {
	                	Log.d(TAG, "onNotification - PREV");
						AudioModel.getInstance().playPrevious();
					} catch (GalrolixAudioException e) {
						e.printStackTrace();
					} catch (GalrolixAudioUIException e) {
						e.printStackTrace();
					}
                    break;
                // Close pauses rather than stops, so play() can later resume at the current item;
                // any failure, such as an already paused player, is logged and ignored. Clearing
                // showNotification stops later status changes from reposting until the next play
                // call.
                case STOP:
                	Log.d(TAG, "onNotification - STOP");
                	try {
                		AudioModel.getInstance().pause();
                	} catch (Exception e) {
                		Log.e(TAG, e.getMessage());
                	}
                	_instance.showNotification = false;
                    NotificationManager notificationManager = (NotificationManager) GalrolixApp
                            .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(ID_NOTIF_AUDIO);
                    break;
                // Codes other than the four actions are only logged.
                default:
                	Log.d(TAG, "onNotification - DEFAULT");
            }
        }

    };
}
