/*
 * Lists an album's songs, each row showing whether its file is on the device, and on tap either
 * downloads the song or plays it. Binding checks the cache for id + ".mp3": rows whose file exists
 * show a play icon and full progress and join readySongs, while the others show a download icon.
 * Tapping a missing song fetches it from Firebase Storage under the album's folder and shows
 * progress as bytes arrive. Tapping a present song hands readySongs to the shared LocalQueueLab
 * queue, makes it the current song and opens LocalPlayingActivity.
 */
package com.lanlevan.sweetpro.drawer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.localmusic.local.Song;
import com.lanlevan.sweetpro.localmusic.playing.LocalPlayingActivity;
import com.lanlevan.sweetpro.localmusic.playing.LocalQueueLab;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WorkOutMusicAdapter extends RecyclerView.Adapter<WorkOutMusicAdapter.ViewHolder> {

    private List<Song> mSongs = new ArrayList<>();
    /**
     * Songs with a local file, each added once, when its row is first bound or its download ends.
     */
    private List<Song> readySongs = new ArrayList<>();
    private Context mContext;
    /**
     * The album id selects the Firebase folder that each missing song is downloaded from.
     */
    private String mAlbumId;

    public WorkOutMusicAdapter(String albumId) {
        mAlbumId = albumId;
    }

    public void setData(List<Song> songs) {
        // The list is kept by reference; WorkOutMusicActivity passes in its own mSongs.
        mSongs = songs;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Song song = mSongs.get(position);
        holder.tvMusicTitle.setText(song.getName());
        holder.tvMusicArtist.setText(song.getSinger());
        // A one-element array lets the click lambda update the flag, because lambdas capture only
        // effectively final locals.
        boolean[] isExist = {FileUtils.fileIsExists(song.getId() + ".mp3", mContext)};
        if (isExist[0]) {
            holder.ivState.setVisibility(View.VISIBLE);
            holder.ivState.setImageResource(R.drawable.playlist_icon_playal);
            holder.pbMusic.setProgress(100);
            String path = FileUtils.getCachePath(mContext) + File.separator + song.getId() + ".mp3";
            // Size and path are taken from the file on disk, so the Song carries the local copy's
            // values before it can be queued.
            song.setSize(FileUtils.getFileSize(song.getId() + ".mp3", mContext));
            song.setPath(path);
            if (!readySongs.contains(song)) readySongs.add(song);
        } else {
            holder.pbMusic.setProgress(0);
            holder.ivState.setVisibility(View.VISIBLE);
            holder.ivState.setImageResource(R.drawable.ic_file_download_black_24dp);
        }
        holder.itemView.setOnClickListener(v -> {
            // Existence is checked again at tap time, because the file may have arrived since this
            // row was bound.
            isExist[0] = FileUtils.fileIsExists(song.getId() + ".mp3", mContext);
            if (!isExist[0]) {
                // Saves to the local file for this id from
                // music2020/workout/WorkoutMp3/<albumId>/<songId>.mp3; album 5 and song 42 give
                // .../WorkoutMp3/5/42.mp3.
                FileDownloadTask task = FirebaseStorage.getInstance().getReference()
                        .child("music2020/workout/WorkoutMp3/" + mAlbumId + "/" + song.getId() + ".mp3")
                        .getFile(FileUtils.getFile(song.getId() + ".mp3", mContext));
                task.addOnProgressListener(taskSnapshot -> {
                    // The row stops taking clicks while bytes arrive, so repeated taps cannot
                    // start a second download of the same file; both success and failure make it
                    // clickable again.
                    holder.itemView.setClickable(false);
                    holder.tvDownState.setVisibility(View.VISIBLE);
                    holder.ivState.setVisibility(View.GONE);
                    song.setSize(taskSnapshot.getTotalByteCount());
                    Float size = ((float) taskSnapshot.getTotalByteCount()) / (1024 * 1024);
                    Float currentSize = (((float) (taskSnapshot.getBytesTransferred())) / (1024 * 1024));
                    // Percent received: 1,572,864 of 3,145,728 bytes is 0.5 * 100 = 50. A total of
                    // 0 with 0 bytes gives NaN, which the int cast turns into 0.
                    int progress = (int) (taskSnapshot.getBytesTransferred() / (taskSnapshot.getTotalByteCount() * 1.0) * 100.0);
                    holder.pbMusic.setProgress(progress);
                    // Sizes appear in MiB with two decimals, for example 1.50M/3.00M for the
                    // figures above; the format follows the default locale, so the decimal mark
                    // may be a comma.
                    holder.tvDownState.setText(String.format("%.2fM/%.2fM", currentSize, size));
                }).addOnSuccessListener(taskSnapshot -> {
                    holder.itemView.setClickable(true);
                    holder.tvDownState.setVisibility(View.GONE);
                    holder.ivState.setVisibility(View.VISIBLE);
                    holder.ivState.setImageResource(R.drawable.playlist_icon_playal);
                    holder.ivState.setColorFilter(mContext.getResources().getColor(R.color.black_alpha_99));
                    // As in binding, success records the file's real size and path and adds the
                    // song to readySongs, so the next tap on this row plays it; the progress bar
                    // keeps its last value.
                    String path = FileUtils.getCachePath(mContext) + File.separator + song.getId() + ".mp3";
                    song.setSize(FileUtils.getFileSize(song.getId() + ".mp3", mContext));
                    song.setPath(path);
                    if (!readySongs.contains(song)) readySongs.add(song);
                }).addOnFailureListener(exception -> {
                    // On failure the row returns to its download icon and becomes clickable, so
                    // the user can tap to try again.
                    holder.itemView.setClickable(true);
                    holder.tvDownState.setVisibility(View.GONE);
                    holder.ivState.setVisibility(View.VISIBLE);
                    holder.ivState.setImageResource(R.drawable.ic_file_download_black_24dp);
                    holder.ivState.setColorFilter(mContext.getResources().getColor(R.color.black_alpha_99));
                });
            } else {
                // Only songs in readySongs are queued, meaning those found on disk at bind time or
                // downloaded through this adapter, so songs not yet downloaded do not reach the
                // player.
                LocalQueueLab.getQueueLab().addMusicListToQueue(readySongs);
                LocalQueueLab.getQueueLab().setCurrentSong(song);
                mContext.startActivity(new Intent(mContext, LocalPlayingActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSongs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_music_title)
        TextView tvMusicTitle;
        @BindView(R.id.tv_music_artist)
        TextView tvMusicArtist;
        @BindView(R.id.pb_music)
        ProgressBar pbMusic;
        @BindView(R.id.tv_down_state)
        TextView tvDownState;
        @BindView(R.id.iv_state)
        ImageView ivState;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
