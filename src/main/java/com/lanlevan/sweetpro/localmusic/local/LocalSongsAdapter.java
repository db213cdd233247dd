/*
 * Renders several kinds of list with one row layout, chosen by item_type. Modes 0 and 4 are song
 * lists: 0 has add-to-playlist and delete actions, and 4 has remove-from-playlist. Mode 1 is
 * folders, mode 2 is artists, and any other value draws a plain album row. Song modes read
 * songList and show name and singer; the other modes read itemList and show name and numbers. Each
 * holder keeps its bound position and name, and its click handlers use them to queue and play
 * songs, open SubSongsActivity or pass the song to ILocalListener.
 */
package com.lanlevan.sweetpro.localmusic.local;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.localmusic.localdb.LocalModule;
import com.lanlevan.sweetpro.localmusic.localutil.LocalMusicUtils;
import com.lanlevan.sweetpro.localmusic.playing.LocalPlayingActivity;
import com.lanlevan.sweetpro.localmusic.playing.LocalQueueLab;
import com.lanlevan.sweetpro.util.ImageUtil;
import com.lanlevan.sweetpro.view.LetterTileProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.images.Artwork;

public class LocalSongsAdapter extends RecyclerView.Adapter<LocalSongsAdapter.ItemHolder> {
    Context context;
    /**
     * Read only in modes 0 and 4; other modes may leave it null.
     */
    List<Song> songList;
    /**
     * Read only in modes other than 0 and 4; song modes may leave it null.
     */
    List<TempItem> itemList;
    /**
     * Set once per adapter. It selects the data source, the row tap action, the menu and the cover
     * for every row.
     */
    int item_type;
    private LetterTileProvider tileProvider;
    private int tileSize;

    /**
     * context must be non-null because the constructor reads a dimension from its resources
     * straight away. The listener may be null, and menu actions then do nothing.
     */
    public LocalSongsAdapter(Context context, int item_type, List<Song> songList, List<TempItem> itemList, ILocalListener iLocalListener) {
        this.context = context;
        this.item_type = item_type;
        this.songList = songList;
        this.itemList = itemList;
        this.localListener = iLocalListener;
        tileProvider = new LetterTileProvider(context);
        // Pixel width and height of the letter tile drawn for artist rows.
        tileSize = context.getResources().getDimensionPixelSize(R.dimen.letter_circle_tile_size);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.local_music_item, viewGroup, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        if (item_type == 0 || item_type == 4) {
            // For example, in mode 4, row 2 shows songList.get(2).name with that song's singer
            // below it.
            holder.bindData(songList.get(position).name, songList.get(position).singer, position);
        } else {
            holder.bindData(itemList.get(position).name, itemList.get(position).numbers, position);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list that onBindViewHolder reads in this mode, so the two
        // always agree.
        if (item_type == 0 || item_type == 4) {
            return songList.size();
        } else {
            return itemList.size();
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView title, des, tv_rank;
        ImageView cover, iv_more;
        RelativeLayout rl_content;
        String name;
        /**
         * Set by bindData and read only when a click happens, so a recycled holder acts on the row
         * it was most recently bound to.
         */
        int position;

        public ItemHolder(View v) {
            super(v);

            title = v.findViewById(R.id.title);
            tv_rank = v.findViewById(R.id.tv_rank);
            des = v.findViewById(R.id.desc);
            cover = v.findViewById(R.id.cover);
            iv_more = v.findViewById(R.id.iv_more);
            rl_content = v.findViewById(R.id.rl_content);
            // A tap on the row body or on the cover does the same thing.
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick();
                }
            });
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick();
                }
            });

            iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 0 offers add-to-playlist and delete, and mode 4 offers removal from the
                    // playlist. Other modes open no menu, and modes 1 and 2 also hide the button
                    // below.
                    if (item_type == 0) {
                        final PopupMenu popMenu = new PopupMenu(getAdapter().context, iv_more);
                        popMenu.getMenuInflater().inflate(R.menu.local_folder_song, popMenu.getMenu());
                        popMenu.show();
                        popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.add_to_playlist) {
                                    LocalSongsAdapter adapter = getAdapter();
                                    ILocalListener listener = adapter.localListener;
                                    if (listener != null) {
                                        // The song at the holder's stored position is passed on;
                                        // what add or delete then does is up to the listener.
                                        listener.onSongAddToPlaylist(adapter.songList.get(position));
                                    }
                                } else if (item.getItemId() == R.id.delete) {
                                    LocalSongsAdapter adapter = getAdapter();
                                    ILocalListener listener = adapter.localListener;
                                    if (listener != null) {
                                        listener.onSongDelete(adapter.songList.get(position));
                                    }
                                }
                                // Returning true marks every menu click as handled, even for items
                                // this code has no action for.
                                return true;
                            }
                        });
                    }

                    if (item_type == 4) {
                        final PopupMenu popMenu = new PopupMenu(getAdapter().context, iv_more);
                        popMenu.getMenuInflater().inflate(R.menu.playlist_menu, popMenu.getMenu());
                        popMenu.show();
                        popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.delete_from_playlist) {
                                    LocalSongsAdapter adapter = getAdapter();
                                    ILocalListener listener = adapter.localListener;
                                    if (listener != null) {
                                        listener.onSongDeleteFromPlaylist(adapter.songList.get(position));
                                    }
                                }
                                return true;
                            }
                        });
                    }
                }
            });

            // Runs once when the holder is created. Because item_type never changes, a recycled
            // holder keeps the correct visibility.
            if (item_type == 1 || item_type == 2) {
                iv_more.setVisibility(View.GONE);
            }
        }

        private void itemClick() {
            if (item_type == 0 || item_type == 4) {
                // The whole list is queued, the tapped song is made current and the player screen
                // is started. For example, tapping row 3 of ten songs queues all ten and plays the
                // fourth.
                Song selectedSong = songList.get(position);
                LocalQueueLab.getQueueLab().addMusicListToQueue(songList);
                LocalQueueLab.getQueueLab().setCurrentSong(selectedSong);
                context.startActivity(new Intent(context, LocalPlayingActivity.class));
            }

            if (item_type == 1) {
                // The folder map entry for this name must be an ArrayList or null, because it is
                // cast before being handed on.
                ArrayList<Song> array = (ArrayList<Song>) LocalModule.getInstance().getFolderMap().get(name);
                SubSongsActivity.actionStart(context, array, name);
            }

            if (item_type == 2) {
                ArrayList<Song> array = (ArrayList<Song>) LocalModule.getInstance().getArtistMap().get(name);
                SubSongsActivity.actionStart(context, array, name);
            }
        }

        public void bindData(String name, String desc, int i) {
            this.name = name;
            title.setText(name);
            des.setText(desc);
            position = i;
            // The rank is the zero-based position, so the first row shows 0.
            tv_rank.setText(i + "");

            if (item_type == 0 || item_type == 4) {
                Song songInfo = songList.get(position);
                String filePath = songInfo.getPath();
                // Only .m4a files get embedded artwork read with jaudiotagger, and this runs on
                // the UI thread during bind. Other files use the album-art URI from the album id,
                // which an .m4a row loads first too, so a recycled row without artwork (or whose
                // tag read fails) does not keep the previous song's cover.
                if (filePath != null && filePath.endsWith(".m4a")) {
                    ImageUtil.loadImage(context, LocalMusicUtils.getSongImageUri(songInfo.getAlbumId()), cover);
                    try {
                        // If the file has tags but no artwork, getFirstArtwork returns null and
                        // the album-id image loaded above stays. Each exception below is only
                        // logged.
                        Artwork artwork = AudioFileIO.read(new File(filePath)).getTag().getFirstArtwork();
                        if (artwork != null) {
                            byte[] imageData = artwork.getBinaryData();
                            ImageUtil.loadImage(context, imageData, cover);
                        }
                    } catch (CannotReadException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (TagException e) {
                        e.printStackTrace();
                    } catch (ReadOnlyFileException e) {
                        e.printStackTrace();
                    } catch (InvalidAudioFrameException e) {
                        e.printStackTrace();
                    }
                } else {
                    ImageUtil.loadImage(context, LocalMusicUtils.getSongImageUri(songInfo.getAlbumId()), cover);
                }

            } else {
                if (item_type == 1) {
                    cover.setImageResource(R.drawable.ic_floder);
                } else if (item_type == 2) {
                    // Artist rows draw a letter tile from the first character of the name, so the
                    // name must be non-empty. The tile is set as the view's background, not its
                    // image.
                    Bitmap default_image = tileProvider.getLetterTile(name, name.substring(0, 1), tileSize, tileSize);
                    BitmapDrawable bd = new BitmapDrawable(context.getResources(), default_image);
                    cover.setBackground(bd);
                } else {
                    // Any mode other than 0, 1, 2 and 4 gets a fixed album picture.
                    cover.setImageResource(R.drawable.new_album_large);
                }

            }
        }

        /**
         * Lets the anonymous listeners above reach the enclosing adapter's fields.
         */
        final LocalSongsAdapter getAdapter() {
            return LocalSongsAdapter.this;
        }
    }

    /**
     * Null when the owner passes no listener, as the artist and folder fragments do.
     */
    ILocalListener localListener;

    /**
     * Callbacks for the overflow menu actions; each receives the Song at the tapped row.
     */
    public interface ILocalListener {
        void onSongDelete(Song song);
        void onSongDeleteFromPlaylist(Song song);
        void onSongAddToPlaylist(Song song);
    }

}
