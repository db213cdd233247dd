/*
 * Shows LocalQueueLab's play queue in a RecyclerView built in code, with no layout file. The
 * adapter keeps the list that getQueues returned when the view was created. Removing a song asks
 * LocalQueueLab to delete it, then rebinds every row. The current song, found with Song.equals, is
 * drawn in the accent color and all others in dark gray. Choosing a song sets it as current before
 * the service starts, then closes the dialog.
 */
package com.lanlevan.sweetpro.localmusic.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.localmusic.local.Song;
import com.lanlevan.sweetpro.localmusic.playing.LocalPlayingService;
import com.lanlevan.sweetpro.localmusic.playing.LocalQueueLab;

import java.util.List;

/**
 * The play queue. Tapping a song makes it current and restarts the service, which then plays
 * it; the cross removes a song from the queue.
 */
public class PlaylistDialog extends DialogFragment {

    public static PlaylistDialog newInstance() {
        return new PlaylistDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setTitle(R.string.play_queue);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps the list object getQueues returned at this moment.
        recyclerView.setAdapter(new QueueAdapter(LocalQueueLab.getQueueLab().getQueues()));
        return recyclerView;
    }

    class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.Holder> {
        List<Song> songs;

        QueueAdapter(List<Song> songs) {
            this.songs = songs;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.local_music_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Song song = songs.get(position);
            holder.song = song;
            holder.title.setText(song.name);
            // Rows are rebound after every change, so this recolors the current song each time the
            // queue changes.
            holder.title.setTextColor(song.equals(LocalQueueLab.getQueueLab().getCurrentSong()) ? getResources().getColor(R.color.colorAccent) : Color.DKGRAY);
            holder.desc.setText(song.singer);
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView title, desc;
            /**
             * Set on each bind; the click listeners made in the constructor read it at tap time.
             */
            Song song;

            Holder(View v) {
                super(v);
                title = v.findViewById(R.id.title);
                desc = v.findViewById(R.id.desc);
                // The shared row layout is reused: its cover is hidden and its more button becomes
                // the remove cross.
                v.findViewById(R.id.cover).setVisibility(View.GONE);
                ImageView remove = v.findViewById(R.id.iv_more);
                remove.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                remove.setOnClickListener(view -> {
                    LocalQueueLab.getQueueLab().delete(song);
                    // The whole list is rebound rather than one item, which also refreshes
                    // positions and the current-song color.
                    notifyDataSetChanged();
                });
                v.findViewById(R.id.rl_content).setOnClickListener(view -> {
                    // The current song must be set before startService, because the service is
                    // started with a bare Intent that carries no song.
                    LocalQueueLab.getQueueLab().setCurrentSong(song);
                    getContext().startService(new Intent(getContext(), LocalPlayingService.class));
                    dismiss();
                });
            }
        }
    }
}
