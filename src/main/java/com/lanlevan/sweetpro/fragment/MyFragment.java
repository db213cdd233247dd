/*
 * Shows the user's library screen (download, recent, favourite and local-music entries, a list of
 * saved folders, an optional native ad) and imports YouTube playlists into local folders. After
 * Google sign-in returns, fetchYoutubePlaylist gets an OAuth token on a worker thread and lists
 * the account's playlists, with a fixed "Liked Videos" entry first. The chosen playlist goes
 * through fetchFolderPlaylist and fetchVideos, which save it as a user folder through DBHelper and
 * then reload the list. The token, the HTTP client, mOnlinePlaylist and mVideoIDList are fields
 * shared by these steps, so a step only works after the one before it has filled them.
 */
package com.lanlevan.sweetpro.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.FolderActivity;
import com.lanlevan.sweetpro.activity.ManageListActivity;
import com.lanlevan.sweetpro.activity.NewArtistListActivity;
import com.lanlevan.sweetpro.activity.TopListActivity;
import com.lanlevan.sweetpro.adapter.AddToPlaylistAdapter;
import com.lanlevan.sweetpro.adapter.FolderAdapter;
import com.lanlevan.sweetpro.admediation.AdUtil;
import com.lanlevan.sweetpro.admediation.AdmobConfig;
import com.lanlevan.sweetpro.admediation.AdmobInterstitialSingleton;
import com.lanlevan.sweetpro.admediation.AdmobNative;
import com.lanlevan.sweetpro.admediation.AmListener;
import com.lanlevan.sweetpro.bus.FBEvent;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.dialog.CreateFolderDialog;
import com.lanlevan.sweetpro.dialog.FetchOnlinePlaylist;
import com.lanlevan.sweetpro.dialog.IDialogInterface;
import com.lanlevan.sweetpro.dialog.LoadingDialog;
import com.lanlevan.sweetpro.dialog.ToastUtil;
import com.lanlevan.sweetpro.download.custom.DownloadActivity;
import com.lanlevan.sweetpro.download.custom.DownloadUtil;
import com.lanlevan.sweetpro.module.ArtistBean;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.sp.SuperSp;
import com.lanlevan.sweetpro.util.FirebaseUtil;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by ButterKnife in onCreateView, so every view field is null until that call
 * has run.
 */
public class MyFragment extends Fragment {

    /**
     * Takes no arguments and puts nothing in a Bundle; the fragment reads all its state from
     * SuperSp and DBHelper.
     */
    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @BindView(R.id.rl_create_folder)
    RelativeLayout mRlCreateFolder;
    @BindView(R.id.rv_playlist)
    RecyclerView mRvPlaylist;
    @BindView(R.id.btn_edit)
    TextView mBtnEdit;
    @BindView(R.id.rl_local_music)
    View mLocalMusic;
    @BindView(R.id.rl_recently)
    View mRlRecently;
    @BindView(R.id.rl_my_favorite)
    View mRlMyFavorite;
    @BindView(R.id.rl_download_task)
    RelativeLayout rlDownloadTask;
    @BindView(R.id.ad_container)
    LinearLayout mAdContainer;
    @BindView(R.id.import_youtube)
    RelativeLayout importYoutube;

    /**
     * Created fresh in fetchYoutubePlaylist and then reused by fetchFolderPlaylist and
     * fetchVideos, so those two can only run after a playlist fetch has started.
     */
    private OkHttpClient mYoutubeClient;
    /**
     * Written on the worker thread in fetchYoutubePlaylist and sent as the Bearer header by every
     * later YouTube request in this class.
     */
    private String auth_token;
    /**
     * Only read in signOutYoutube, which does nothing while this stays null.
     */
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Playlists offered to the user. It is cleared at the start of each fetch, gets the "Liked
     * Videos" entry first and then one entry per parsed playlist.
     */
    ArrayList<Folder> mOnlinePlaylist = new ArrayList<>();
    /**
     * Video IDs of the chosen playlist. parsePlaylistVideoID fills it, and fetchVideos reads it
     * through processID before clearing it.
     */
    ArrayList<String> mVideoIDList = new ArrayList<>();

    /**
     * Replaced, along with the adapter, on every loadAllData call.
     */
    List<Folder> mFolderList;
    FolderAdapter mFolderAdapter;
    AdmobNative mAdmobNative;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound before the EventBus registration, because countryNotice touches
        // rlDownloadTask and may be delivered as soon as the fragment is registered.
        View view = inflater.inflate(R.layout.new_my_fragment, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // The download row is shown only when both SuperSp checks pass; otherwise it is removed
        // from layout with GONE, not just hidden.
        if (SuperSp.isDownloadEnable(getContext()) && SuperSp.isDownloadWork(getContext())) {
            rlDownloadTask.setVisibility(View.VISIBLE);
        } else {
            rlDownloadTask.setVisibility(View.GONE);
        }

        // The native ad is requested only when this SuperSp flag is set; otherwise mAdContainer
        // keeps its layout visibility.
        if(SuperSp.isFromFacebook(getContext())) {
            loadAdS();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Registration happens in onCreateView, so it is undone in the matching view callback.
            // The catch swallows the exception EventBus throws if the fragment is unregistered
            // twice.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countryNotice(FBEvent event) {
        if (SuperSp.isDownloadEnable(getContext()) && SuperSp.isDownloadWork(getContext())) {
            rlDownloadTask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The container is made visible only on success; on failure it keeps its layout visibility.
     */
    private void loadAdS() {
        mAdmobNative = new AdmobNative();
        mAdmobNative.load(getContext(), AdmobConfig.AD_NATIVE_SPLASH, mAdContainer, R.layout.admob_native_middle, new AmListener() {
            @Override
            public void success() {
                // The ad callback can arrive after the fragment has left its activity; isAdded
                // stops the view change in that case.
                if(isAdded()) {
                    mAdContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed() {
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows folders that were created, renamed or deleted while
        // another screen was open.
        loadAllData();
    }

    /**
     * Builds a new adapter each time instead of updating the old one, so the RecyclerView always
     * shows the current result of DBHelper.getFoldersToManage.
     */
    void loadAllData() {

        mFolderList = DBHelper.getFoldersToManage();
        mFolderAdapter =
                new FolderAdapter(getContext(),
                        mFolderList,
                        mRvPlaylist,
                        new FolderAdapter.IFolderListener() {
                            @Override
                            public void onFolderItemClick(Folder folder) {
                                // The db_type check comes first, so a folder marked "artist" opens
                                // the artist screen whatever its folder_type. The title, id and
                                // thumbnail are copied into an ArtistBean for that screen.
                                if("artist".equals(folder.getDb_type())) {
                                    ArtistBean artistBean = new ArtistBean();
                                    artistBean.setTitle(folder.getFolder_name());
                                    artistBean.setId(folder.getUnique_id());
                                    artistBean.setThumbnail(folder.getThumbnail());
                                    NewArtistListActivity.actionStart(artistBean, getContext());
                                } else if("FOLDER_TYPE_USER".equals(folder.getFolder_type())) {
                                    FolderActivity.actionStart(getContext(), folder);
                                } else {
                                    TopListActivity.actionStart(getContext(), folder);
                                }
                            }
                        });
        mRvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPlaylist.setAdapter(mFolderAdapter);
    }

    /**
     * Request codes let onRequestPermissionsResult tell the local-music flow (23) from the
     * download flow (24), which ask for the same permissions.
     */
    private static final int REQUEST_LOCAL_MUSIC = 23;

    @OnClick
    public void onLocalMusic() {
        // Only WRITE_EXTERNAL_STORAGE is checked, though both storage permissions are requested;
        // once write is granted, local music opens at once.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_LOCAL_MUSIC);

        } else {
            DownloadUtil.startLocalMusic(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        try {
            // Only the first permission and its result are read. The try/catch covers a cancelled
            // request, where Android can return empty arrays and index 0 would throw.
            if (requestCode == REQUEST_LOCAL_MUSIC && permissions[0]
                    .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DownloadUtil.startLocalMusic(getActivity());
            }

            // Same test as the local-music case but for code 24; it opens DownloadActivity
            // directly, without the interstitial step used in onDownClicked.
            if (requestCode == REQUEST_DOWNLOAD_TASK && permissions[0]
                    .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getActivity(), DownloadActivity.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick
    public void onViewClicked() {
        // The activity is started before the interstitial call, so an ad, if one is shown, appears
        // over the new screen.
        startActivity(new Intent(getActivity(), ManageListActivity.class));
        if (AdUtil.getRandomBoolean(100)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    @OnClick
    void OnRecently() {
        // Recent history is stored as a folder in DBHelper, so it opens in the same FolderActivity
        // as user folders.
        Folder folder = DBHelper.getHistoryFolder();
        FolderActivity.actionStart(getContext(), folder);
        if (AdUtil.getRandomBoolean(100)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    @OnClick
    void OnMyFavorite() {
        // Favourites are also a DBHelper folder and open the same way as history.
        Folder folder = DBHelper.getFavoriteFolder();
        FolderActivity.actionStart(getContext(), folder);
        if (AdUtil.getRandomBoolean(100)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    private static final int REQUEST_DOWNLOAD_TASK = 24;

    @OnClick
    public void onDownClicked() {
        // Same permission gate as onLocalMusic; when permission is missing, the screen opens later
        // from onRequestPermissionsResult under code 24.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_DOWNLOAD_TASK);

        } else {
            startActivity(new Intent(getActivity(), DownloadActivity.class));
            if (AdUtil.getRandomBoolean(100)) {
                AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
            }
        }
    }

    /**
     * 创建播放列表
     */
    @OnClick
    void onCreateFolder() {
        CreateFolderDialog.createAddDialog(getActivity(), new IDialogInterface() {
            @Override
            public void OnPositiveClick() {
                // Refreshing after a positive click puts the new folder in the list without
                // waiting for the next onResume.
                loadAllData();
            }

            @Override
            public void OnNegativeClick() {

            }
        }, false).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 212 is also the code passed when the consent screen is launched in fetchYoutubePlaylist,
        // so both the sign-in result and a granted consent lead back into handleSignInResult.
        if (requestCode == 212) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult with ApiException.class throws that exception when sign-in failed or was
            // cancelled. The user then only sees a toast and no fetch starts.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            fetchYoutubePlaylist(account);
        } catch (ApiException e) {
            ToastUtil.showMessage("service error, please try later");
        }
    }

    private void fetchYoutubePlaylist(GoogleSignInAccount account) {

        // The credential asks for the full YouTube scope. setSelectedAccount must run before
        // getToken, or the credential has no account to get a token for.
        final GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getContext(),
                Collections.singleton("https://www.googleapis.com/auth/youtube"));
        credential.setSelectedAccount(account.getAccount());
        // A new client per fetch; the later playlist-item and video requests reuse it through the
        // field.
        mYoutubeClient = new OkHttpClient();
        try {
            final LoadingDialog loadingDialog = new LoadingDialog();
            // The dialog is shown on the calling UI thread before the worker starts. Every exit
            // path below (consent, auth error, HTTP failure, parse error, success) dismisses it.
            loadingDialog.show(getActivity().getSupportFragmentManager(), "loading");
            // getToken blocks on network I/O, so it runs on a separate thread; calling it on the
            // main thread would throw.
            runThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing first stops results from an earlier fetch from piling up when the
                    // user imports again.
                    mOnlinePlaylist.clear();
                    mVideoIDList.clear();
                    try {
                        auth_token = credential.getToken();
                    } catch (UserRecoverableAuthException e) {
                        mOnlinePlaylist.clear();
                        mVideoIDList.clear();
                        // Launches the consent screen and closes the loading dialog. Nothing is
                        // requested without a token.
                        getActivity().startActivityForResult(e.getIntent(), 212);
                        runUI(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                        return;
                    } catch (GoogleAuthException | IOException e) {
                        e.printStackTrace();
                        // Without a token the request cannot succeed: the failure is shown instead.
                        runUI(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtil.showMessage("service error, please try later");
                            }
                        });
                        return;
                    }
                    Request.Builder builder = new Request.Builder();
                    // Asks for at most 50 of the signed-in user's playlists. No page token is
                    // followed, so only the first page is offered.
                    builder.url("https://www.googleapis.com/youtube/v3/playlists?part=snippet&mine=true&maxResults=50");
                    builder.get();
                    builder.addHeader("Accept", "application/json");
                    builder.addHeader("Authorization", "Bearer " + auth_token);
                    Request request = builder.build();

                    // The "Liked Videos" entry is added before the request, so it is always first
                    // in the list shown. Its playlist id is a marker that fetchFolderPlaylist
                    // checks instead of calling the playlist-items endpoint.
                    Folder folder = new Folder();
                    folder.setFolder_name("Liked Videos");
                    folder.setPlaylist_id("LIKED-USER-VIDEOS");
                    folder.setCreate_time("" + System.currentTimeMillis());
                    folder.setUpdate_time("" + System.currentTimeMillis());
                    folder.setFolder_type("FOLDER_TYPE_USER");
                    mOnlinePlaylist.add(folder);

                    // enqueue runs the callback on an OkHttp thread, not the UI thread, so every
                    // dialog and toast call goes through runUI.
                    mYoutubeClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                            runUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    ToastUtil.showMessage("service error, please try later");
                                }
                            });
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                            try {
                                // parsePlaylist throws JSONException only when the body is not
                                // JSON or has no "items" array. That goes to the catch below; a
                                // missing field in one playlist does not.
                                parsePlaylist(response.body().string());
                                runUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        FetchOnlinePlaylist playlist = FetchOnlinePlaylist.newInstance(mOnlinePlaylist);
                                        // The picker gets mOnlinePlaylist itself, and the listener
                                        // set next starts the import of whichever folder is
                                        // tapped.
                                        playlist.show(getActivity().getSupportFragmentManager(), "liked");
                                        playlist.setFolderListener(new AddToPlaylistAdapter.FolderListener() {
                                            @Override
                                            public void onFolderClick(Folder folder) {
                                                fetchFolderPlaylist(folder);
                                            }
                                        });
                                    }
                                });
                            } catch (JSONException e) {
                                runUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                        ToastUtil.showMessage("service error, please try later");
                                    }
                                });
                            }
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the fragment is detached, getActivity returns null and the runnable is dropped, so late
     * network callbacks neither crash nor touch views.
     */
    private void runUI(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Starts one plain, unpooled thread per call; the runnable decides what it touches.
     */
    private void runThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private void fetchFolderPlaylist(final Folder folder) {

        // Called from the picker's click listener; the dialog is shown through runUI so the method
        // also works if it is called off the UI thread.
        final LoadingDialog loadingDialog = new LoadingDialog();
        runUI(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show(getActivity().getSupportFragmentManager(), "loading");
            }
        });
        // The liked-videos marker needs no playlist-items lookup, because videos?myRating=like
        // returns those videos directly.
        if (folder.getPlaylist_id().equals("LIKED-USER-VIDEOS")) {
            runThread(new Runnable() {
                @Override
                public void run() {
                    fetchVideos(folder, true, loadingDialog);
                }
            });
        } else {

            runThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Step one of two for a normal playlist: get up to 50 item IDs.
                        // fetchVideos then turns those IDs into titles and thumbnails.
                        String url = "https://www.googleapis.com/youtube/v3/playlistItems?part=contentDetails&maxResults=50&playlistId=" + folder.getPlaylist_id();
                        Request.Builder builder = new Request.Builder();
                        builder.url(url);
                        builder.get();
                        builder.addHeader("Accept", "application/json");
                        builder.addHeader("Authorization", "Bearer " + auth_token);
                        Request request = builder.build();
                        mYoutubeClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(@NonNull Call call, @NonNull final IOException e) {

                                try {
                                    runUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }
                                            ToastUtil.showMessage("service error, please try later");
                                        }
                                    });
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }

                            @Override
                            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                // parsePlaylistVideoID must fill mVideoIDList before fetchVideos
                                // builds its URL from it. If the body cannot be parsed, the list
                                // stays empty and fetchVideos still runs, with an empty id
                                // parameter.
                                parsePlaylistVideoID(response.body().string());
                                fetchVideos(folder, false, loadingDialog);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * liked chooses the myRating=like query; otherwise the IDs in mVideoIDList are used. The
     * passed dialog is dismissed on every path that reaches a response or a network failure.
     */
    private void fetchVideos(final Folder folder, final boolean liked, final LoadingDialog loadingDialog) {
        try {
            final List<MusicBean> musicBeans = new ArrayList<>();
            // Both forms are capped at 50 results, matching the 50 IDs fetched per playlist.
            String url = liked ? "https://www.googleapis.com/youtube/v3/videos?part=snippet&maxResults=50&myRating=like" : "https://www.googleapis.com/youtube/v3/videos?part=snippet&id=" + processID(mVideoIDList) + "&maxResults=50";
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.get();
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Authorization", "Bearer " + auth_token);
            Request request = builder.build();
            mYoutubeClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                    try {
                        runUI(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.showMessage("service error, please try later");

                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // An error status (e.g. an expired token) ends as a failure: no folder is made.
                    if (!response.isSuccessful()) {
                        // The response is closed before the failure path so its connection is
                        // released, since its body is never read.
                        response.close();
                        onFailure(call, new IOException(response.message()));
                        return;
                    }
                    parseVideoInfo(musicBeans, response.body().string());
                    if (liked) {
                        // Only liked folders get a thumbnail here, taken from the first video.
                        // Playlist folders already have theirs from parsePlaylist, and an empty
                        // result leaves it unset.
                        if (musicBeans.size() != 0)
                            folder.setThumbnail(musicBeans.get(0).getThumbnails());
                    }
                    // The folder is created before its songs are saved, so saveListToFolder has a
                    // stored folder to attach them to.
                    DBHelper.createUserFolder(folder);
                    DBHelper.saveListToFolder(musicBeans, folder);
                    runUI(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.showMessage("success get playlist info");
                            // Reloading the list makes the imported folder appear at once.
                            loadAllData();
                        }
                    });
                    // Both shared lists are cleared after a successful import, so the next import
                    // starts empty. This runs on the callback thread, while the posted UI runnable
                    // does not read these lists.
                    mOnlinePlaylist.clear();
                    mVideoIDList.clear();
                    FirebaseUtil.addYoutubeFetchEvent(false);
                    signOutYoutube();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the IDs with commas and URL-encodes the result. For example, ["a","b"] becomes "a,b"
     * and then "a%2Cb", and an empty list gives "". The UTF-8 catch path also returns "".
     */
    private String processID(List<String> videoIDList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < videoIDList.size(); i++) {
            if (i == videoIDList.size() - 1) {
                builder.append(videoIDList.get(i));
            } else {
                builder.append(videoIDList.get(i) + ",");
            }
        }
        try {
            return URLEncoder.encode(builder.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Only clears the sign-in when a client has been set; with null nothing happens.
     */
    private void signOutYoutube() {
        if (mGoogleSignInClient != null)
            mGoogleSignInClient.signOut();
    }

    /**
     * Appends one user folder per playlist to mOnlinePlaylist, after the entry already added for
     * liked videos. The only errors passed to the caller are a body that is not JSON or a missing
     * "items" array.
     */
    private void parsePlaylist(String json) throws JSONException {
        JSONObject finalObj = new JSONObject(json);
        JSONArray items = finalObj.getJSONArray("items");
        if (items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Folder folder = new Folder();
                folder.setCreate_time("" + System.currentTimeMillis());
                folder.setUpdate_time("" + System.currentTimeMillis());
                folder.setFolder_type("FOLDER_TYPE_USER");
                // Each field has its own try, so a playlist without an id, thumbnail or title is
                // still added with that field unset.
                try {
                    folder.setPlaylist_id(item.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Uses the "high" thumbnail size; if that key is absent, no thumbnail is set.
                    folder.setThumbnail(item.getJSONObject("snippet")
                            .getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    folder.setFolder_name(item.getJSONObject("snippet").getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mOnlinePlaylist.add(folder);
            }
        }
    }

    /**
     * Collects contentDetails.videoId from each item into mVideoIDList, skipping items without
     * one. Every JSON error is swallowed, so a bad body just adds nothing.
     */
    private void parsePlaylistVideoID(String json) {
        try {
            JSONObject finalObj = new JSONObject(json);
            JSONArray items = finalObj.getJSONArray("items");
            if (items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String videoID = "";
                    try {
                        videoID = item.getJSONObject("contentDetails").getString("videoId");
                        mVideoIDList.add(videoID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one MusicBean per item to the caller's list. Errors are swallowed like in
     * parsePlaylistVideoID, so bad JSON gives an empty list and the folder is still saved, empty.
     */
    private void parseVideoInfo(List<MusicBean> musicBeans, String json) {
        try {
            JSONObject finalObj = new JSONObject(json);
            JSONArray items = finalObj.getJSONArray("items");

            if (items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    MusicBean bean = new MusicBean();
                    // Fields are read one by one, so a video lacking one of id, thumbnail, title
                    // or channel title is still added with that field unset.
                    try {
                        bean.setVideoId(item.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        bean.setThumbnails(item.getJSONObject("snippet")
                                .getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        bean.setTitle(item.getJSONObject("snippet").getString("title"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        bean.setChannelTitle(item.getJSONObject("snippet").getString("channelTitle"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    musicBeans.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
