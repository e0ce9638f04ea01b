/*
 * Shows a track list in a ListView headed by a TrackListDetailButton. onCreate takes the list from
 * the intent extras, or else from the AudioModel's current list. It reuses the current list's
 * loaded tracks or fetches them with GetTrackListTask, and show then installs an adapter that
 * marks the current track. A row tap makes this list current if needed and plays that track.
 * Between onResume and onPause the activity listens to AudioModel so it can redraw the marker.
 */
package com.galrolix.framework.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.controller.Task;

/** Lists the tracks of a track list under the player controls. */
public class TracklistActivity extends FragmentActivity implements PlayerStateListener {

    /**
     * The extras carry the plugin's class name, the type's enum name and the id, instead of the
     * info object itself.
     */
    private static final String EXTRA_PLUGIN = "plugin", EXTRA_TYPE = "type", EXTRA_ID = "id";

    private ListView listView;
    private ArrayAdapter<TrackItem> adapter;
    private TrackList trackList;

    public static void showActivity(Activity from, TrackListInfo info) {
        Intent intent = new Intent(from, TracklistActivity.class);
        // A null info sends no extras, so the activity falls back to the current track list.
        if (info != null) {
            intent.putExtra(EXTRA_PLUGIN, info.getPlayerPluginClass().getName());
            intent.putExtra(EXTRA_TYPE, info.getType().name());
            intent.putExtra(EXTRA_ID, info.getId());
        }
        from.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackListInfo info = AudioModel.getInstance().getCurrentTrackList();
        String plugin = getIntent().getStringExtra(EXTRA_PLUGIN);
        if (plugin != null) {
            try {
                // The class name is resolved with Class.forName and the type with valueOf,
                // reversing what showActivity wrote.
                info = new TrackListInfo((Class<? extends IPlayerPlugin>) Class.forName(plugin),
                        TrackListInfo.TrackListType.valueOf(getIntent().getStringExtra(EXTRA_TYPE)), getIntent().getStringExtra(EXTRA_ID));
            } catch (ClassNotFoundException e) {
                // An unknown plugin name is only logged; info keeps the current track list read
                // above.
                Log.e("TracklistActivity", "unknown plugin " + plugin);
            }
        }
        if (info == null) {
            // With neither extras nor a current list there is nothing to show.
            finish();
            return;
        }
        listView = new ListView(this);
        TrackListDetailButton controls = new TrackListDetailButton(this);
        controls.setTrackListInfo(info);
        listView.addHeaderView(controls);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header row, so the header count is subtracted; a tap on
                // the single header gives -1, which play ignores.
                play(position - listView.getHeaderViewsCount());
            }
        });
        setContentView(listView);
        // When the requested list equals the playing one, its loaded tracks are shown without a
        // fetch.
        if (info.equals(AudioModel.getInstance().getCurrentTrackList())) {
            show(AudioModel.getInstance().getCurrentTrackList());
        } else {
            new GetTrackListTask(this, info).executeAsync(new Task.ITaskListener<TrackList>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(TrackList result) {
                    show(result);
                }

                @Override
                public void onError(Exception e) {
                    // A load failure shows the exception message, and the list stays empty under
                    // the header.
                    Toast.makeText(TracklistActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    private void show(TrackList list) {
        trackList = list;
        // getView replaces text1, so TrackItem's default toString text never appears; rows use the
        // platform two-line layout.
        adapter = new ArrayAdapter<TrackItem>(this, android.R.layout.simple_list_item_2, android.R.id.text1, list.getTrackItems()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TrackItem item = getItem(position);
                // Identity comparison: the marker appears only on the very TrackItem object the
                // model holds as current.
                boolean current = item == AudioModel.getInstance().getCurrentTrackItem();
                ((TextView) v.findViewById(android.R.id.text1)).setText((current ? "\u25B6 " : "") + item.getTitle());
                ((TextView) v.findViewById(android.R.id.text2)).setText(item.getArtist());
                return v;
            }
        };
        listView.setAdapter(adapter);
    }

    /** Makes this list current if needed, then plays the track at that index. */
    private void play(int index) {
        // Nothing happens before the list has loaded, or for the header row.
        if (trackList == null || index < 0) {
            return;
        }
        AudioModel model = AudioModel.getInstance();
        try {
            // Switching only when the model's current list differs avoids restarting a list that
            // is already current.
            if (!trackList.equals(model.getCurrentTrackList())) {
                model.playTrackList(trackList);
            }
            // Read after the possible switch, so the current item is taken from the list the model
            // now holds.
            TrackList current = model.getCurrentTrackList();
            if (model.getStatus() == AudioModel.Status.PLAYING) {
                model.pause();
            }
            model.play(index);
            model.setCurrentTrackItem(current.getTrackItems().get(index));
        } catch (GalrolixAudioException e) {
            e.printStackTrace();
        } catch (GalrolixAudioUIException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while in the foreground; onPause removes it before
        // calling super.
        AudioModel.getInstance().addPlayerStateListener(this);
    }

    @Override
    protected void onPause() {
        AudioModel.getInstance().removePlayerStateListener(this);
        super.onPause();
    }

    @Override
    public void onTrackItemChanged(TrackItem item) {
        if (adapter != null) {
            // Redrawing every row moves the ▶ marker; before the list loads there is no adapter to
            // refresh.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatusChanged(AudioModel.Status status) {
        // A status change triggers the same full redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAuthenticated(Class<? extends IPlayerPlugin> pluginClass) {
    }
}
