/*
 * Shows the sleep-sounds screen. On each resume it downloads a JSON catalogue from Firebase
 * Storage, parses it with Gson into a MusicRoot and fills a vertical RecyclerView through
 * MusicTypeAdapter. The banner type's track list backs four fixed banner tiles; their clicks
 * arrive through the ButterKnife binding and open PlayingActivity for indexes 0 to 3. Adapter
 * callbacks open PlayingActivity for one track or PlaylistActivity for a whole type. The view
 * fields are set by the bind in onCreateView and nulled by the unbind in onDestroyView.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.drawer.SleepSounds.adapter.MusicTypeAdapter;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.MusicRoot;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.MusicType;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.SleepMusicBean;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;

import java.util.List;

public class SleepSoundFragment extends Fragment {


    public SleepSoundFragment() {
        // Required empty public constructor
    }
    @BindView(R.id.item_meditation)
    FrameLayout itemMeditation;
    @BindView(R.id.item_sleep)
    FrameLayout itemSleep;
    @BindView(R.id.item_work)
    FrameLayout itemWork;
    @BindView(R.id.item_relax)
    FrameLayout itemRelax;
    @BindView(R.id.ll_banner)
    LinearLayout mLlBanner;
    @BindView(R.id.iv_playing_view)
    ImageView ivPlayingView;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.rv_main_content)
    RecyclerView mRvMainContent;
    /**
     * Returned by ButterKnife.bind in onCreateView; its unbind in onDestroyView nulls every bound
     * view field.
     */
    Unbinder unbinder;
    /**
     * Null until a download and parse succeed, and replaced on every later successful resume.
     */
    MusicRoot mMusicRoot;

    MusicType mBannerType;
    /**
     * Tracks of the banner type; the four banner tiles read indexes 0 to 3 of it. Null before the
     * first successful load.
     */
    List<SleepMusicBean> mBannerDataList;
    private StorageReference mJsonRef;
    private FirebaseStorage storage;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_sleepsounds, container, false);
        unbinder= ButterKnife.bind(this,view);

        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields so the destroyed view hierarchy is not held; a second
        // unbind on the same binder throws IllegalStateException.
        unbinder.unbind();

    }

    @Override public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the screen downloads and parses the catalogue
        // again and builds a new adapter.
        load();
    }

    private void  load(){

        storage = FirebaseStorage.getInstance();
        mJsonRef = storage.getReference().child("sleep/sleep.json");

        // With Long.MAX_VALUE as the size limit, the file loads into memory whatever its size.
        // Task listeners added without an executor run on the main thread, so initView can touch
        // views directly.
        mJsonRef.getBytes(Long.MAX_VALUE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                Log.d("Sleep","onSuccess");
                String json = null;
                // Any exception from decoding, parsing, a missing banner type or anything inside
                // initView is only printed, and the list is not filled.
                try {

                    json = new String(bytes, "UTF-8");

                    MusicRoot responseBean = new Gson().fromJson(json, MusicRoot.class);
                    mMusicRoot=responseBean;
                    mBannerType=responseBean.getBannerTop();
                    mBannerDataList=mBannerType.getMusicBeanList();

                    // The list is not built while the host activity is finishing.
                    if (!getActivity().isFinishing()){
                        initView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // A failed download is only logged; the screen stays as inflated, and the next
                // resume tries again.
                Log.d("Sleep","onFailure");
            }
        });

    }

    private void initView() {
        Log.d("Sleep","initView");
        Log.d("Sleep","mRvMainContent :" + mRvMainContent);
        // Both visibility changes are queued on the RecyclerView's main-thread queue: the banner
        // row appears and the progress bar hides.
        mRvMainContent.post(new Runnable() {
            @Override public void run() {
                mLlBanner.setVisibility(View.VISIBLE);
            }
        });

        mRvMainContent.post(new Runnable() {
            @Override public void run() {
                mProgressbar.setVisibility(View.GONE);
            }
        });
        // Throws if the natural type or its list is null; the exception reaches load's catch and
        // stops initView before the adapter is set.
        Log.d("Sleep","mMusicRoot :" + mMusicRoot.getNatural().getMusicBeanList().size());
        MusicTypeAdapter musicTypeAdapter =
                new MusicTypeAdapter(requireActivity(), mMusicRoot, new MusicTypeAdapter.MusicTypeListener() {
                    // The null checks make a click without a track or type do nothing instead of
                    // starting an activity.
                    @Override public void itemClick(SleepMusicBean sleepMusicBean) {
                        if (sleepMusicBean!=null){
                            PlayingActivity.actionStart(requireActivity(),sleepMusicBean);
                        }
                    }

                    @Override public void viewAllClick(MusicType type, String typeName) {
                        if (type!=null){
                            PlaylistActivity.actionStart(requireActivity(),type,typeName);
                        }
                    }
                });
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvMainContent.setAdapter(musicTypeAdapter);
        mRvMainContent.setLayoutManager(linearLayoutManager);
    }

    /**
     * Each tile maps to a fixed index of mBannerDataList. If nothing has loaded yet or the list is
     * short, the exception is swallowed and the click does nothing. For example, with three banner
     * tracks, tapping the relax tile calls get(3), which throws and is ignored.
     */
    @OnClick({ R.id.item_meditation, R.id.item_sleep, R.id.item_work, R.id.item_relax })
    public void onClick(View view) {
        SleepMusicBean data;
        switch (view.getId()) {
            case R.id.item_meditation:
                try {
                    data=mBannerDataList.get(0);
                    PlayingActivity.actionStart(requireActivity(),data);
                }catch (Exception e){}

                break;
            case R.id.item_sleep:
                try {
                    data=mBannerDataList.get(1);
                    PlayingActivity.actionStart(requireActivity(),data);
                }catch (Exception e){}

                break;
            case R.id.item_work:
                try {
                    data=mBannerDataList.get(2);
                    PlayingActivity.actionStart(requireActivity(),data);
                }catch (Exception e){}

                break;
            case R.id.item_relax:
                try {
                    data=mBannerDataList.get(3);
                    PlayingActivity.actionStart(requireActivity(),data);
                }catch (Exception e){}

                break;
        }
    }
}
