/*
 * Runs the library screen of the drawer: it lists the folders stored in the local database, opens
 * the favourite, recent, local music and download screens, and imports YouTube playlists into new
 * local folders. The import is a chain of steps. Google sign-in with the YouTube scope comes
 * first, then an OAuth token is fetched on a worker thread and the user's playlists are requested.
 * A picker dialog follows, then the chosen playlist's video ids and video details are requested
 * and saved as a user folder. The steps pass data through shared fields (token, HTTP client,
 * sign-in client, playlist list, video id list), so each step relies on the earlier ones having
 * filled them. Results come back through onActivityResult under 212 and onRequestPermissionsResult
 * under 23 and 24, and an EventBus subscription held between onCreateView and onDestroyView can
 * reveal the download row.
 */
package com.lanlevan.sweetpro.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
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
import com.lanlevan.sweetpro.util.Constants;
import com.lanlevan.sweetpro.util.FirebaseUtil;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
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

public class NewMyFragment extends Fragment {
    /**
     * Made visible only by the native ad's success callback, and only while the fragment is still
     * added.
     */
    @BindView(R.id.ad_container)
    LinearLayout adContainer;

    @BindView(R.id.btn_edit)
    TextView btnEdit;
    @BindView(R.id.cv_my_favorite)
    CardView cvMyFavorite;
    @BindView(R.id.cv_recently)
    CardView cvRecently;
    @BindView(R.id.lll)
    ImageView ivRecently;
    @BindView(R.id.import_youtube)
    RelativeLayout importYoutube;
    @BindView(R.id.iv_cover)
    ImageView ivCreateFolder;
    @BindView(R.id.iv_cover2)
    ImageView ivImportYoutube;
    @BindView(R.id.iv_download_arrow)
    ImageView ivDownloadArrow;
    @BindView(R.id.iv_download_cover)
    ImageView ivDownloadCover;
    @BindView(R.id.iv_local_music)
    ImageView ivLocalMusic;
    @BindView(R.id.ll_local_music)
    LinearLayout llLocalMusic;
    @BindView(R.id.dddd)
    ImageView ivFavorite;
    /**
     * Created only when the install is flagged as coming from Facebook, so it stays null
     * otherwise.
     */
    AdmobNative mAdmobNative;
    /**
     * Replaced on every loadAllData call, that is on each resume and after a folder is created.
     */
    FolderAdapter mFolderAdapter;
    List<Folder> mFolderList;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Filled on the worker thread in fetchYoutubePlaylist and sent as the Bearer header by
     * fetchFolderPlaylist and fetchVideos, so those two only work after a token was obtained in
     * the same import.
     */
    private String auth_token;
    /**
     * A new client is built for each import in fetchYoutubePlaylist, and every later request of
     * that import reuses it.
     */
    private OkHttpClient mYoutubeClient;
    @BindView(R.id.rl_create_folder)
    RelativeLayout rlCreateFolder;
    @BindView(R.id.rl_download_task)
    LinearLayout rlDownloadTask;
    @BindView(R.id.rv_playlist)
    RecyclerView rvPlaylist;
    @BindView(R.id.tv_download)
    TextView tvDownload;

    @BindView(R.id.tv_local)
    TextView tvLocal;
    @BindView(R.id.tv_playlist)
    TextView tvPlaylist;

    /**
     * Holds the Liked Videos pseudo folder first, then the parsed playlists, and is handed to the
     * picker dialog. It is cleared at the start of each fetch and after a successful save. It is
     * written on worker threads and read on the UI thread.
     */
    ArrayList<Folder> mOnlinePlaylist = new ArrayList<>();

    /**
     * Filled by parsePlaylistVideoID and joined by processID into the videos request. It is
     * cleared at the same points as mOnlinePlaylist, not before each playlist's ids are parsed.
     */
    ArrayList<String> mVideoIDList = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.drawer_my_fragment, container, false);
        // Binding has to come before any bound view is touched below.
        ButterKnife.bind(this, view);
        // The binding gives import_youtube no click handler, so it is joined here.
        importYoutube.setOnClickListener(v -> onImportYoutube());
        // Paired with the unregister in onDestroyView, so each new view registers once.
        EventBus.getDefault().register(this);
        // The download row needs both stored flags on; otherwise it is GONE, so it takes no space
        // in the layout.
        if (SuperSp.isDownloadEnable(getContext()) && SuperSp.isDownloadWork(getContext())) {
            rlDownloadTask.setVisibility(View.VISIBLE);
        } else {
            rlDownloadTask.setVisibility(View.GONE);
        }
        if (SuperSp.isFromFacebook(getContext())) {
            loadAdS();
        }
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unregistering is printed and dropped, so tearing down the view does
        // not fail here.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the main thread because it changes a view. It can only show the row and never hides
     * it, so an event that arrives with the flags off leaves the row as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countryNotice(FBEvent event) {
        if (SuperSp.isDownloadEnable(getContext()) && SuperSp.isDownloadWork(getContext())) {
            rlDownloadTask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The success callback checks isAdded because the ad can finish loading after the fragment has
     * been detached; the other callbacks do nothing.
     */
    private void loadAdS() {
        mAdmobNative = new AdmobNative();
        mAdmobNative.load(getContext(), AdmobConfig.AD_NATIVE_SPLASH, adContainer, R.layout.admob_native_middle, new AmListener() {
            public void success() {
                if (NewMyFragment.this.isAdded()) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            public void onAdClicked() {
            }

            public void onAdClosed() {
            }

            public void failed() {
            }
        });
    }

    public void onResume() {
        super.onResume();
        // Reloading on every resume makes folders created or changed in other screens show up on
        // return.
        loadAllData();
    }

    /**
     * Reads the managed folders from the database and puts a new adapter on the list each time.
     * Clicks go to the artist screen when db_type is "artist", else to FolderActivity when
     * folder_type is FOLDER_TYPE_USER, else to TopListActivity. Because the artist test comes
     * first, an artist folder that is also of user type still opens the artist screen.
     */
    void loadAllData() {
        mFolderList = DBHelper.getFoldersToManage();
        mFolderAdapter = new FolderAdapter(getContext(), mFolderList, rvPlaylist, new FolderAdapter.IFolderListener() {
            public void onFolderItemClick(Folder folder) {
                if ("artist".equals(folder.getDb_type())) {
                    // The artist screen gets an ArtistBean built from the folder's name, unique id
                    // and thumbnail.
                    ArtistBean artistBean = new ArtistBean();
                    artistBean.setTitle(folder.getFolder_name());
                    artistBean.setId(folder.getUnique_id());
                    artistBean.setThumbnail(folder.getThumbnail());
                    NewArtistListActivity.actionStart(artistBean, getContext());
                } else if ("FOLDER_TYPE_USER".equals(folder.getFolder_type())) {
                    FolderActivity.actionStart(getContext(), folder);
                } else {
                    TopListActivity.actionStart(getContext(), folder);
                }
            }
        });
        rvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPlaylist.setAdapter(mFolderAdapter);
    }

    @OnClick
    public void onLocalMusic() {
        // A result other than 0 (PERMISSION_GRANTED) means write access is missing. The request is
        // then made under code 23, and the local screen opens only after the grant arrives.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 23);
        } else {
            DownloadUtil.startLocalMusic(getActivity());
        }
    }

    /**
     * Request code 23 comes from onLocalMusic and 24 from onDownClicked; each continues to its
     * screen only if write storage was granted, wherever it stands in the result (the fragment
     * library hands results on in no fixed order). Exceptions, such as an empty result array
     * when the request is cancelled, are swallowed.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (requestCode == 23) {
                // If write storage is absent from permissions, indexOf gives -1 and the array
                // access throws, which the catch below absorbs.
                if (grantResults[Arrays.asList(permissions).indexOf("android.permission.WRITE_EXTERNAL_STORAGE")] == 0) {
                    DownloadUtil.startLocalMusic(getActivity());
                }
            }
            if (requestCode == 24) {
                if (grantResults[Arrays.asList(permissions).indexOf("android.permission.WRITE_EXTERNAL_STORAGE")] == 0) {
                    // Only the download screen opens on this path; the interstitial shown on the
                    // direct path in onDownClicked is not shown here.
                    startActivity(new Intent(getActivity(), DownloadActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick
    public void onViewClicked() {
        // The activity is started before the ad, and AdUtil.getRandomBoolean decides whether the
        // interstitial shows.
        startActivity(new Intent(getActivity(), ManageListActivity.class));
        if (AdUtil.getRandomBoolean(100)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    @OnClick
    public void onRecently() {
        // The history folder is read from the database on each click and opened like any other
        // folder.
        FolderActivity.actionStart(getContext(), DBHelper.getHistoryFolder());
        if (AdUtil.getRandomBoolean(100)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    @OnClick
    public void onFavorite() {
        // The favourite folder is read from the database on each click and opened in
        // FolderActivity.
        FolderActivity.actionStart(getContext(), DBHelper.getFavoriteFolder());
        if (AdUtil.getRandomBoolean(100)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    @OnClick
    public void onDownClicked() {
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            // Same check as onLocalMusic, but under request code 24, so the result handler opens
            // the download screen instead.
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 24);
        } else {
            startActivity(new Intent(getActivity(), DownloadActivity.class));
            if (AdUtil.getRandomBoolean(100)) {
                AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
            }
        }
    }

    @OnClick
    void onCreateFolder() {
        // A positive click reloads the list so the new folder shows at once; a negative click
        // leaves it unchanged.
        CreateFolderDialog.createAddDialog(getActivity(), new IDialogInterface() {
            public void OnPositiveClick() {
                loadAllData();
            }

            public void OnNegativeClick() {
            }
        }, false).show();
    }

    /** Signs in with the YouTube scope; the result comes back to onActivityResult under 212. */
    void onImportYoutube() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"))
                .build();
        // The client is kept in a field so signOutYoutube can sign out once an import has been
        // saved.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), options);
        // Paired with addYoutubeFetchEvent(false) in fetchVideos, which is reached only when a
        // playlist has been saved.
        FirebaseUtil.addYoutubeFetchEvent(true);
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), 212);
    }

    /**
     * Both the first sign-in and the consent screen started on UserRecoverableAuthException come
     * back under 212 and go through handleSignInResult. The resultCode is not checked; the outcome
     * is read from the task alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 212) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }

    }

    /**
     * getResult throws ApiException when sign-in did not succeed, which ends in a toast; a
     * signed-in account goes on to fetchYoutubePlaylist.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            fetchYoutubePlaylist(task.getResult(ApiException.class));
        } catch (ApiException e) {
            ToastUtil.showMessage("service error, please try later");
        }
    }

    private void fetchYoutubePlaylist(GoogleSignInAccount googleSignInAccount) {
        // The credential asks for the same YouTube scope that sign-in requested. Its getToken call
        // blocks, which is why it runs inside runThread below.
        final GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getContext(), Collections.singleton("https://www.googleapis.com/auth/youtube"));
        credential.setSelectedAccount(googleSignInAccount.getAccount());
        this.mYoutubeClient = new OkHttpClient();
        try {
            // Shown before the worker starts; the branches below dismiss it on failure, on the
            // consent detour and on success.
            final LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.show(getActivity().getSupportFragmentManager(), "loading");
            runThread(new Runnable() {
                public void run() {
                    // Clearing first keeps a repeated import from showing entries left over from
                    // an earlier one.
                    mOnlinePlaylist.clear();
                    mVideoIDList.clear();
                    try {
                        auth_token = credential.getToken();
                    } catch (UserRecoverableAuthException e) {
                        // the user has to grant access first; the result comes back with request code 212
                        mOnlinePlaylist.clear();
                        mVideoIDList.clear();
                        runUI(new Runnable() {
                            public void run() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                startActivityForResult(e.getIntent(), 212);
                            }
                        });
                        return;
                    } catch (GoogleAuthException | IOException e2) {
                        e2.printStackTrace();
                        // Without a token the request cannot succeed: the failure is shown instead.
                        runUI(new Runnable() {
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtil.showMessage("service error, please try later");
                            }
                        });
                        return;
                    }
                    Request.Builder builder = new Request.Builder();
                    // Asks for the signed-in user's own playlists. No page token is followed, so
                    // only the first response page, at most 50 items, is read.
                    builder.url(Constants.GOOGLE_API_BASE + "youtube/v3/playlists?part=snippet&mine=true&maxResults=50");
                    builder.get();
                    builder.addHeader("Accept", "application/json");
                    builder.addHeader("Authorization", "Bearer " + auth_token);
                    Request request = builder.build();
                    // pseudo playlist for the user's liked videos
                    Folder folder = new Folder();
                    folder.setFolder_name("Liked Videos");
                    folder.setPlaylist_id("LIKED-USER-VIDEOS");
                    folder.setCreate_time(System.currentTimeMillis() + "");
                    folder.setUpdate_time(System.currentTimeMillis() + "");
                    folder.setFolder_type("FOLDER_TYPE_USER");

                    // Added before the request, so the Liked Videos entry is always first in the
                    // picker, even when the account has no playlists.
                    mOnlinePlaylist.add(folder);
                    // OkHttp runs these callbacks on its own thread, so every UI step inside them
                    // goes through runUI.
                    mYoutubeClient.newCall(request).enqueue(new Callback() {
                        public void onFailure(Call call, IOException iOException) {

                            runUI(new Runnable() {
                                public void run() {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    ToastUtil.showMessage("service error, please try later");
                                }
                            });
                        }


                        public void onResponse(Call call, Response response) throws IOException {
                            try {

                                // The HTTP status is not checked here. A body without "items"
                                // makes parsePlaylist throw JSONException, which ends in the toast
                                // below.
                                parsePlaylist(response.body().string());
                                runUI(new Runnable() {
                                    public void run() {
                                        loadingDialog.dismiss();
                                        // The picker gets the shared list, and a folder clicked in
                                        // it starts fetchFolderPlaylist for that folder.
                                        FetchOnlinePlaylist newInstance = FetchOnlinePlaylist.newInstance(mOnlinePlaylist);
                                        newInstance.show(getActivity().getSupportFragmentManager(), "liked");
                                        newInstance.setFolderListener(new AddToPlaylistAdapter.FolderListener() {
                                            public void onFolderClick(Folder folder) {
                                                fetchFolderPlaylist(folder);
                                            }
                                        });
                                    }
                                });
                            } catch (JSONException e) {

                                runUI(new Runnable() {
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
            // Catches only what happens while showing the dialog or starting the thread;
            // exceptions inside the worker do not reach it.
            e.printStackTrace();
        }

    }

    /**
     * When the fragment has no activity, the runnable is dropped, so neither a dismiss nor a toast
     * happens in that case.
     */
    private void runUI(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Starts a new plain thread for each call, with no pool and no way to cancel it.
     */
    private void runThread(final Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * Called from the picker click. The loading dialog is posted through runUI, and the network
     * work runs on a new thread.
     */
    private void fetchFolderPlaylist(final Folder folder) {
        final LoadingDialog loadingDialog = new LoadingDialog();
        runUI(new Runnable() {
            public void run() {
                loadingDialog.show(getActivity().getSupportFragmentManager(), "loading");
            }
        });
        // Matches the pseudo id set in fetchYoutubePlaylist. Liked videos need no id lookup, so
        // fetchVideos is called at once with isLiked true.
        if (folder.getPlaylist_id().equals("LIKED-USER-VIDEOS")) {
            runThread(new Runnable() {
                public void run() {
                    fetchVideos(folder, true, loadingDialog);
                }
            });
        } else {
            runThread(new Runnable() {
                public void run() {
                    try {
                        // For a real playlist, the first request only collects video ids from
                        // contentDetails, at most 50, and the details come from a second request
                        // in fetchVideos.
                        String url = Constants.GOOGLE_API_BASE + "youtube/v3/playlistItems?part=contentDetails&maxResults=50&playlistId=" + folder.getPlaylist_id();
                        Request.Builder builder = new Request.Builder();
                        builder.url(url);
                        builder.get();
                        builder.addHeader("Accept", "application/json");
                        builder.addHeader("Authorization", "Bearer " + auth_token);
                        Request request = builder.build();

                        mYoutubeClient.newCall(request).enqueue(new Callback() {
                            public void onFailure(Call call, IOException iOException) {

                                try {
                                    runUI(new Runnable() {
                                        public void run() {
                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }
                                            ToastUtil.showMessage("service error, please try later");
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            public void onResponse(Call call, Response response) throws IOException {

                                // parsePlaylistVideoID swallows JSON errors, so an error body
                                // leaves the id list as it was. fetchVideos then queues its call
                                // from this OkHttp thread.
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
     * Builds the details request: the liked list filters by myRating=like, and any other playlist
     * sends the joined ids from mVideoIDList. On success the folder is created, the songs are
     * saved into it, the UI reloads, the shared lists are cleared and the account is signed out.
     */
    private void fetchVideos(final Folder folder, boolean isLiked, final LoadingDialog loadingDialog) {
        try {
            final List<MusicBean> list = new ArrayList<>();
            String url = isLiked ? Constants.GOOGLE_API_BASE + "youtube/v3/videos?part=snippet&maxResults=50&myRating=like" : Constants.GOOGLE_API_BASE + "youtube/v3/videos?part=snippet&id=" + processID(mVideoIDList) + "&maxResults=50";

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.get();
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Authorization", "Bearer " + auth_token);
            Request request = builder.build();
            mYoutubeClient.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException iOException) {

                    try {
                        runUI(new Runnable() {
                            public void run() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.showMessage("service error, please try later");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onResponse(Call call, Response response) throws IOException {
                    // An error status (e.g. an expired token) ends as a failure: no folder is made.
                    if (!response.isSuccessful()) {
                        response.close();
                        onFailure(call, new IOException(response.message()));
                        return;
                    }
                    parseVideoInfo(list, response.body().string());
                    // Only the liked pseudo folder gets its cover here, taken from its first
                    // video. Real playlists keep the thumbnail parsed in parsePlaylist.
                    if (isLiked && list.size() != 0) {
                        folder.setThumbnail(list.get(0).getThumbnails());
                    }
                    // The folder is created before the list is saved into it.
                    DBHelper.createUserFolder(folder);
                    DBHelper.saveListToFolder(list, folder);
                    runUI(new Runnable() {
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.showMessage("success get playlist info");
                            loadAllData();
                        }
                    });
                    // Cleared after the UI runnable is posted; that runnable does not read these
                    // lists, so the order does not affect it.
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

    // joins the ids with commas and URL-encodes the result
    private String processID(List<String> list) {
        // For ids ["a", "b"] the loop builds "a,b", and encoding turns the comma into "%2C",
        // giving "a%2Cb". An empty list gives "", so the request is sent with an empty id
        // parameter.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                stringBuilder.append(list.get(i));
            } else {
                stringBuilder.append(list.get(i) + ",");
            }
        }
        try {
            return URLEncoder.encode(stringBuilder.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback is not reached
            // in practice.
            return "";
        }
    }

    /**
     * Clears the signed-in account after a saved import, so the next import goes through sign-in
     * again. It does nothing before the first import.
     */
    private void signOutYoutube() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
    }

    /**
     * A missing top-level "items" throws to the caller. Each field has its own try, so a playlist
     * without an id, thumbnail or title still becomes a folder, with only that field unset.
     */
    private void parsePlaylist(String json) throws JSONException {
        JSONArray items = new JSONObject(json).getJSONArray("items");
        if (items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Folder folder = new Folder();
                folder.setCreate_time(System.currentTimeMillis() + "");
                folder.setUpdate_time(System.currentTimeMillis() + "");
                folder.setFolder_type("FOLDER_TYPE_USER");
                try {
                    folder.setPlaylist_id(item.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject snippet = item.getJSONObject("snippet");
                    // The cover is the URL at snippet.thumbnails.high.url.
                    folder.setThumbnail(snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                try {
                    folder.setFolder_name(item.getJSONObject("snippet").getString("title"));
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                mOnlinePlaylist.add(folder);
            }
        }
    }

    /**
     * Appends to mVideoIDList rather than replacing it. Items without contentDetails.videoId are
     * skipped, and an unparsable body leaves the list unchanged.
     */
    private void parsePlaylistVideoID(String json) {
        try {
            JSONArray items = new JSONObject(json).getJSONArray("items");
            if (items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    try {
                        String videoId = item.getJSONObject("contentDetails").getString("videoId");

                        mVideoIDList.add(videoId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Fills the caller's list, one MusicBean per item. Each field has its own try, so a bean is
     * added even when every field is missing. If the JSON breaks partway through, the beans added
     * before the break remain in the list.
     */
    private void parseVideoInfo(List<MusicBean> list, String json) {
        JSONArray items;
        try {
            items = new JSONObject(json).getJSONArray("items");
                if (items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);

                        MusicBean musicBean = new MusicBean();
                        try {
                            musicBean.setVideoId(item.getString("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Uses the same snippet.thumbnails.high.url path as the playlist
                            // covers, and the liked folder takes its cover from the first of these
                            // values.
                            musicBean.setThumbnails(item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            musicBean.setTitle(item.getJSONObject("snippet").getString("title"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            musicBean.setChannelTitle(item.getJSONObject("snippet").getString("channelTitle"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        list.add(musicBean);
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
