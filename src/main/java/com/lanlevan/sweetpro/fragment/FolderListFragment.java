/*
 * Shows the songs of one folder in a vertical list and starts playback from it. newInstance packs
 * the song list and folder into arguments, onCreate unpacks them, and onCreateView binds the
 * RecyclerView and builds the adapter. A tap queues the whole list through QueueLab and starts
 * YTService. The more button opens BottomMoreDialog, whose onDeleteSuccess callback removes the
 * row remembered when the dialog opened. The play-all methods and cleanAllItem work on the same
 * mDataList that was handed to the adapter.
 */
package com.lanlevan.sweetpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.adapter.FolderListAdapter;
import com.lanlevan.sweetpro.adapter.IVideoItemListener;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.dialog.BottomMoreDialog;
import com.lanlevan.sweetpro.download.custom.DownloadUtil;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.player.QueueLab;
import com.lanlevan.sweetpro.player.YTService;
import com.lanlevan.sweetpro.sp.SuperSp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderListFragment extends Fragment implements BottomMoreDialog.Listener {

    private static final String ARG_MUSIC_LIST = "param1";
    private static final String ARG_FOLDER = "param2";

    Unbinder unbinder;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    List<MusicBean> mDataList;
    /**
     * Index of the song whose more dialog was opened last; onDeleteSuccess removes that index from
     * both the list and the adapter.
     */
    int mDeletePosition;
    Folder mFolder;
    FolderListAdapter mFolderListAdapter;

    public FolderListFragment() {
    }

    public static FolderListFragment newInstance(ArrayList<MusicBean> dataList, Folder folder) {
        FolderListFragment fragment = new FolderListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_MUSIC_LIST, dataList);
        args.putParcelable(ARG_FOLDER, folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and initRecyclerView then returns before
        // creating an adapter.
        if (getArguments() != null) {
            mDataList = getArguments().getParcelableArrayList(ARG_MUSIC_LIST);
            mFolder = getArguments().getParcelable(ARG_FOLDER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        return view;

    }

    public void initRecyclerView() {

        // A missing or empty list leaves mFolderListAdapter null, which onDeleteSuccess and
        // cleanAllItem check before touching the adapter.
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRvContent.setLayoutManager(linearLayoutManager);
        mFolderListAdapter = new FolderListAdapter(getContext(),
                mDataList,
                mRvContent,
                new IVideoItemListener() {
                    @Override
                    public void onItemClick(MusicBean musicBean) {
                        // The whole folder list is handed to the queue along with the tapped song
                        // before the service is started for that song.
                        QueueLab.getQueueLab().addMusicListToQueue(mDataList, musicBean);
                        YTService.start(getActivity(), musicBean);
                    }

                    @Override
                    public void onLovedClick(boolean isLove, MusicBean musicBean) {

                        // When both download preferences are on, the heart button starts a
                        // download instead of changing favorites; otherwise isLove chooses between
                        // saving and deleting.
                        if (SuperSp.isDownloadEnable(getActivity()) && SuperSp.isDownloadWork(getContext())) {
                            DownloadUtil.startDownload(getActivity(), musicBean);
                        } else {
                            if (isLove) {
                                DBHelper.saveToFavorite(musicBean);
                            } else {
                                DBHelper.deleteFromFavorite(musicBean);
                            }
                        }
                    }

                    @Override
                    public void onMoreItemClick(MusicBean musicBean) {
                        BottomMoreDialog bottomMoreDialog = BottomMoreDialog.newInstance(musicBean, true, mFolder);
                        bottomMoreDialog.show(getChildFragmentManager(), "dialog");
                        // The position is captured when the dialog opens, because onDeleteSuccess
                        // arrives later without saying which song was removed.
                        mDeletePosition = mDataList.indexOf(musicBean);

                    }
                });
        mRvContent.setAdapter(mFolderListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the RecyclerView reference that ButterKnife bound in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDeleteSuccess() {
        if (mFolderListAdapter != null) {
            // The same index is removed from the list and from the adapter so the two stay
            // aligned; e.g. deleting the third song removes index 2 from both.
            mDataList.remove(mDeletePosition);
            mFolderListAdapter.removeItem(mDeletePosition);
        }
    }

    public void playAllMusicOrder() {
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        // The queue is cleared before the folder's songs are added, and playback starts from the
        // first row.
        QueueLab.getQueueLab().clearQueues();
        // subList(0, size) is a view over all of mDataList, not a copy.
        List<MusicBean> musicBeanList = mDataList.subList(0, mDataList.size());
        QueueLab.getQueueLab().addMusicListToQueue(musicBeanList, musicBeanList.get(0));
        YTService.start(getActivity(), musicBeanList.get(0));
    }

    public void cleanAllItem() {
        // Database rows are removed even when no adapter exists.
        DBHelper.deleteAllVideo(mFolder);
        // The list is emptied after the database call, so a later play-all finds no songs and
        // returns early.
        mDataList.clear();
        if (mFolderListAdapter != null) {
            mFolderListAdapter.removeAllItem();
        }
    }

    public void playAllMusicShuffle() {
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        QueueLab.getQueueLab().clearQueues();
        // A copy is shuffled, so the fragment's list keeps the order of the rows on screen.
        List<MusicBean> musicBeanList = new ArrayList<>(mDataList);
        // Element 0 of the shuffled copy becomes both the song passed to the queue and the one the
        // service starts.
        Collections.shuffle(musicBeanList);
        QueueLab.getQueueLab().addMusicListToQueue(musicBeanList, musicBeanList.get(0));
        YTService.start(getActivity(), musicBeanList.get(0));
    }
}
