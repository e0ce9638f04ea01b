package com.galrolix.framework.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.service.galrolix.GalrolixNetworkException;

/**
 * Contract for an audio backend. The views reach plugins through AudioModel by plugin class, so
 * fonts, logos, labels and the default album image are looked up per plugin class.
 */
public interface IPlayerPlugin {

    void init(Context context);

    /**
     * Maps a configured Function to the descriptor of the track list it exposes. The tracks
     * themselves come from getTrackList.
     */
    TrackListInfo getTrackListInfo(Function function);

    /**
     * Ritorna la TrackList per il tipo di lista indicato.
     */
    TrackList getTrackList(TrackListInfo.TrackListType type, String serviceName) throws GalrolixAudioException, GalrolixAudioUIException, GalrolixNetworkException;

    Drawable getDefaultAlbumImage();

    /**
     * @return Logo per la versione light
     */
    Drawable getPlayerLogo();

    /**
     * @return Logo per la versione Dark
     */
    Drawable getPlayerLogoDark();

    /**
     * @return il label associato a Play
     */
    String getPlayLabel(TrackListInfo.TrackListType type);

    /**
     * @return il font del player
     */
    Typeface getFont();

    /**
     * Riproduce la traccia alla posizione indicata.
     */
    void play(int trackPosition) throws GalrolixAudioException;

    /**
     * In pausa la traccia corrente.
     */
    void pause() throws GalrolixAudioException;

    /**
     * Consente di stoppare la traccia corrente.
     */
    void stop() throws GalrolixAudioException;

    /**
     * Consente di riprodurre il TrackList.
     */
    void playTrackList(TrackList trackList) throws GalrolixAudioException, GalrolixAudioUIException;

    /**
     * Riproduce la traccia successiva.
     */
    void playNext() throws GalrolixAudioException;

    /**
     * A PlayerPlugin can provide the playNext() functionality.
     */
    boolean canPlayNext();

    /**
     * A PlayerPlugin can provide the playPrevious() functionality.
     */
    boolean canPlayPrevious();

    /**
     * Riproduce la traccia precedente.
     */
    void playPrevious() throws GalrolixAudioException;

    /**
     * Each canX() flag here, and canAuthenticate, canShare and canOpenApp, says whether the
     * matching action and its label are offered by this plugin.
     */
    boolean canFavorite();

    /**
     * @return il label associato a Favorite
     */
    String getFavoriteLabel();

    /**
     * The actions that may open UI take an Activity rather than a plain Context.
     */
    void addToFavorite(Activity context) throws GalrolixAudioException;

    int getFreeDuration();

    boolean canAuthenticate();

    /**
     * @return il label associato a Authenticate
     */
    String getAuthenticateLabel();

    /**
     * @return il label associato all'Authenticate quando va a buon fine
     */
    String getAuthenticateSuccessLabel();

    boolean isUserAuthenticated();

    void authenticate(Activity context) throws GalrolixAudioException;

    boolean isUserPremium();

    boolean canShare();

    /**
     * @return il label associato a Share
     */
    String getShareLabel();

    void share(Activity context) throws GalrolixAudioException;

    boolean canOpenApp();

    /**
     * @return il label associato a app
     */
    String getOpenAppLabel();

    void openApp(Activity context) throws GalrolixAudioException;
}
