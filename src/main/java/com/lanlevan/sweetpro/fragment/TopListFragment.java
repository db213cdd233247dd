/*
 * Shows the songs of one playlist, passed in as a parcelable, in a paged RecyclerView, and can
 * queue them for playback in order or shuffled. loadData is the single entry point: it shows the
 * list carried by the playlist bean when there is one; otherwise it fetches a page from YouTube
 * over Retrofit and RxJava, or from Firestore when LOAD_FROM_FIREBASE is set. YouTube fetches use
 * a GET for the first page and a POST with a continuation token for later ones. Parsed songs are
 * appended to mDataList, and initRecyclerView then builds or refreshes the adapter.
 * mCurrentPageToken equal to YConfig.NO_MORE_PAGE marks the end of paging, mNextPageToken holds
 * the next continuation, and isLoading stops the scroll listener from starting a second load while
 * one is pending.
 */
package com.lanlevan.sweetpro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.adapter.LoadState;
import com.lanlevan.sweetpro.adapter.LoadingAdapter;
import com.lanlevan.sweetpro.adapter.holder.LoadingHolder;
import com.lanlevan.sweetpro.adapter.listener.ItemListener;
import com.lanlevan.sweetpro.admediation.AdUtil;
import com.lanlevan.sweetpro.admediation.AdmobInterstitialSingleton;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.dialog.BottomMoreDialog;
import com.lanlevan.sweetpro.download.custom.DownloadUtil;
import com.lanlevan.sweetpro.drawer.TopListService;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.module.PlaylistBean;
import com.lanlevan.sweetpro.player.QueueLab;
import com.lanlevan.sweetpro.player.YTService;
import com.lanlevan.sweetpro.retrofit.YConfig;
import com.lanlevan.sweetpro.sp.SuperSp;
import com.lanlevan.sweetpro.util.Constants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class TopListFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the PlaylistBean and onCreate reads it back.
     */
    public static String ARGS_PLAYLIST_BEAN = "playlistbean";
    @BindView(R.id.top_recycler_view)
    RecyclerView mTopRecyclerView;
    @BindView(R.id.network_error_ll)
    LinearLayout mNetworkErrorLl;
    Unbinder unbinder;
    FirebaseFirestore mFirebaseFirestore;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Every loader appends to this list, so it grows page by page. It belongs to the fragment
     * rather than the view, so a recreated view shows what was already loaded. initRecyclerView
     * hands it to the adapter after each change.
     */
    private ArrayList<MusicBean> mDataList = new ArrayList<>();
    private LoadingAdapter<MusicBean> mLoadingAdapter;
    /**
     * This class only ever assigns YConfig.NO_MORE_PAGE here. Once it holds that value, loadData,
     * the scroll listener and initRecyclerView all treat paging as finished.
     */
    public String mCurrentPageToken;
    /**
     * Continuation token for the next YouTube page, written by getDataList. Null or empty sends
     * the next fetch to the first-page request. After the last page it is null, but loadData stops
     * at the NO_MORE_PAGE check before the first page could be fetched again.
     */
    private String mNextPageToken;
    // 歌单Id
    private String mPlayListId = null;
    // 歌单Bean
    private PlaylistBean mPlaylistBean = null;
    // 标志当前是否正在加载数据
    private boolean isLoading = false;
    /**
     * firstGroup is rebuilt on every Firestore load. Once nextGroup is set, it starts after the
     * last document already received, and it is used in place of firstGroup.
     */
    Query firstGroup, nextGroup;
    /**
     * Firestore page size: a page with fewer documents than this ends paging.
     */
    private int QUERY_MAX = 50;
    private boolean LOAD_FROM_FIREBASE = false;

    /**
     * Stores the playlist in the arguments Bundle rather than a field, so onCreate can read it
     * back when the system recreates the fragment.
     */
    public static TopListFragment newInstance(PlaylistBean playlistBean) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_PLAYLIST_BEAN, playlistBean);
        TopListFragment fragment = new TopListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPlaylistBean = getArguments().getParcelable(ARGS_PLAYLIST_BEAN);
            // Requires the parcelable to be present, because the id is read from it straight away
            // and loadData reads mPlaylistBean without a null check.
            mPlayListId = mPlaylistBean.getPlaylistId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frgament_top, container, false);
        // Binds the fields annotated with BindView and the OnClick handler to this view. The
        // returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mProgressBar.setVisibility(View.VISIBLE);
        // A new view needs its own adapter, layout manager and scroll listener.
        mLoadingAdapter = null;
        // With the adapter cleared, the next initRecyclerView call attaches a fresh adapter to the
        // new RecyclerView.
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why the async callbacks check
        // mProgressBar and the other views for null before using them.
        unbinder.unbind();
    }


    public void saveToMyMusic() {

    }

    public void playAllMusicOrder() {
        // Nothing to queue; returning early also avoids calling get(0) on an empty list.
        if (mDataList == null || mDataList.size() == 0) return;
        QueueLab.getQueueLab().clearQueues();
        // ArrayList.subList over the full range is a view of mDataList, so the queue receives the
        // songs in screen order, with the first one as the current song.
        List<MusicBean> tempList = mDataList.subList(0, mDataList.size());
        QueueLab.getQueueLab().addMusicListToQueue(tempList, tempList.get(0));
        // Playback starts with the same song the queue was told is current.
        YTService.start(getActivity(), tempList.get(0));
    }

    public void playAllMusicShuffle() {
        if (mDataList == null || mDataList.size() == 0) return;
        // The old queue is dropped before the shuffled one is added.
        QueueLab.getQueueLab().clearQueues();
        // A copy is shuffled, so mDataList keeps the order of the rows on screen.
        List<MusicBean> shuffledList = new ArrayList<>(mDataList);
        Collections.shuffle(shuffledList);
        QueueLab.getQueueLab().addMusicListToQueue(shuffledList, shuffledList.get(0));
        YTService.start(getActivity(), shuffledList.get(0));
    }

    /**
     * Creates the adapter and scroll listener once for each view, on the first call. Later calls
     * just push the same mDataList back to the adapter. It also sets the adapter to NO_RESULT when
     * paging has ended, and hides the progress bar.
     */
    private void initRecyclerView() {
        if (mLoadingAdapter == null) {
            mLoadingAdapter = new LoadingAdapter<>(getContext(), mTopRecyclerView, new ItemListener<MusicBean>() {
                @Override
                public void onItemClick(MusicBean bean) {
                    // Before playback, an interstitial may be shown depending on this check.
                    if (AdUtil.getRandomBoolean(100)) {
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                    }
                    // The whole loaded list is queued, with the tapped song marked as current, so
                    // playback can continue through the songs loaded after it.
                    QueueLab.getQueueLab().addMusicListToQueue(mDataList, bean);
                    YTService.start(getActivity(), bean);
                }

                @Override
                public void onLoadingClick(LoadState currentState) {
                    // A tap on the footer shows the loading state and calls loadData directly.
                    // This bypasses the isLoading check that the scroll listener makes, so it also
                    // serves as the retry after a failed page.
                    mLoadingAdapter.setLoadingSate(LoadState.LOADING);
                    loadData();
                }

                @Override
                public void onFavoriteClick(boolean currentState, MusicBean bean) {
                    // When downloads are both enabled and working, the heart button starts a
                    // download instead. Otherwise currentState true saves the song to favourites
                    // and false removes it.
                    if (SuperSp.isDownloadEnable(getActivity()) && SuperSp.isDownloadWork(getContext())) {
                        DownloadUtil.startDownload(getActivity(), bean);
                    } else {
                        if (currentState) {
                            DBHelper.saveToFavorite(bean);
                        } else {
                            DBHelper.deleteFromFavorite(bean);
                        }
                    }
                }

                @Override
                public void onMoreItemClick(MusicBean musicBean) {
                    // Opened as a child fragment, so the dialog is tied to this fragment's
                    // lifecycle.
                    BottomMoreDialog bottomMoreDialog = BottomMoreDialog.newInstance(musicBean, false);
                    bottomMoreDialog.show(getChildFragmentManager(), "dialog");
                }
            });
            mLoadingAdapter.setItemLayoutId(R.layout.card_song_list_item);
            mLoadingAdapter.setEnableAd(false, 0);
            mLoadingAdapter.setDataList(mDataList);
            // A vertical linear layout is needed because the scroll listener below casts the
            // layout manager to LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            // If the view is already gone, the adapter is still created but never attached. A
            // recreated view gets a new one.
            if (mTopRecyclerView != null) {
                mTopRecyclerView.setAdapter(mLoadingAdapter);
                mTopRecyclerView.setLayoutManager(linearLayoutManager);
                mTopRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        //获取最后一个可见的item position
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // The loading footer becoming visible is the signal that the user has
                        // reached the bottom of the loaded songs.
                        RecyclerView.ViewHolder viewHolder = mTopRecyclerView.findViewHolderForAdapterPosition(lastVisibleItemPosition);
                        if (viewHolder instanceof LoadingHolder) {
                            // While a page is in flight, isLoading is true and further scrolling
                            // is ignored, so one page is never requested twice.
                            if (!isLoading) {
                                if (!YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
                                    loadData();
                                } else {
                                    if (mLoadingAdapter != null && mLoadingAdapter.getLoadingSate() != LoadState.NO_RESULT) {
                                        mLoadingAdapter.setLoadingSate(LoadState.NO_RESULT);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } else {
            mLoadingAdapter.setDataList(mDataList);
        }
        // This is checked on every call, not just from the scroll listener, so a page that has
        // just ended paging turns the footer into NO_RESULT even if the footer is not on screen.
        if (YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
            if (mLoadingAdapter != null && mLoadingAdapter.getLoadingSate() != LoadState.NO_RESULT) {
                mLoadingAdapter.setLoadingSate(LoadState.NO_RESULT);
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void handleError() {
        // handleError is reached from the Rx onError callback and from loadData's catch block.
        // Posting to the UI thread and checking isAdded keeps a detached fragment's views from
        // being touched.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TopListFragment.this.isAdded()) {
                        try {
                            if (mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                            if (mLoadingAdapter != null) {
                                mLoadingAdapter.setLoadingSate(LoadState.FAILED);
                            }
                            // The full-screen error panel appears only when nothing has loaded.
                            // With songs already listed, the footer's FAILED state offers the
                            // retry instead.
                            if (mDataList.size() == 0 && mNetworkErrorLl != null) {
                                mNetworkErrorLl.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @OnClick(R.id.network_error_ll)
    public void onViewClicked() {
        // Tapping the error panel hides it, shows the spinner and reloads. This is the retry path
        // when the first page failed.
        mNetworkErrorLl.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        loadData();
    }

    private void loadData() {
        // This check, and the two type checks below, can only turn the Firestore source off, never
        // on.
        if (SuperSp.isFromFacebook(getActivity())) {
            LOAD_FROM_FIREBASE = false;
        }
        // This check comes before the NO_MORE_PAGE check. Each later call (a recreated view) fills
        // mDataList with the carried list afresh. getMusicBeanList() must also be non-null to
        // avoid reading a null list.
        if (mPlaylistBean.getMusicBeanList() != null && mPlaylistBean.getMusicBeanList().size() != 0) {
            mDataList.clear();
            mDataList.addAll(mPlaylistBean.getMusicBeanList());
            mCurrentPageToken = YConfig.NO_MORE_PAGE;
            initRecyclerView();
            return;
        }
        // Once the end is reached, further calls only show what is loaded (a recreated view).
        // isLoading is not set, so the scroll listener may keep calling this.
        if (YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
            initRecyclerView();
            return;
        }
        // Set before either request is dispatched. It is cleared only in the success handlers.
        isLoading = true;
        if (mPlaylistBean.getType().equals("artist")) {
            LOAD_FROM_FIREBASE = false;
        }
        // For the types "artist", "search" and "base_top_data", the YouTube path is used.
        if (mPlaylistBean.getType().equals("search") || mPlaylistBean.getType().equals("base_top_data")) {
            LOAD_FROM_FIREBASE = false;
        }
        if (LOAD_FROM_FIREBASE) {
            loadDataFromServer();
        } else {
            // Only an exception thrown while building or starting the request lands here. Failures
            // of the request itself arrive in the Observer's onError.
            try {
                loadDataFromYoutubeHTML();
            } catch (Exception e) {
                handleError();
            }
        }
    }

    private void loadDataFromServer() {
        // Guards the Firestore fetch on its own, in case it is called after paging has ended.
        if (mCurrentPageToken != null && mCurrentPageToken.equals(YConfig.NO_MORE_PAGE)) {
            return;
        }
        mFirebaseFirestore = FirebaseFirestore.getInstance();
        // Songs for a playlist live under a path built from the playlist type and id, newest date
        // first, at most QUERY_MAX per page.
        firstGroup = mFirebaseFirestore.collection("music_db_201905")
                .document(mPlaylistBean.getType())
                .collection("playlist_list").document(mPlayListId)
                .collection("video_list")
                .limit(QUERY_MAX)
                .orderBy("date", Query.Direction.DESCENDING);
        Query query;
        if (nextGroup != null) {
            query = nextGroup;
        } else {
            query = firstGroup;
        }
        isLoading = true;
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot result = task.getResult();
                    List<DocumentSnapshot> documents = result.getDocuments();
                    // The mDataList.size() == 0 and != 0 branches set the same result. For
                    // example, with QUERY_MAX 50, a page of 50 documents keeps paging, while a
                    // page of 37 or 0 sets NO_MORE_PAGE.
                    if (mDataList.size() == 0) {
                        if (documents.size() == 0) {
                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                        } else if (documents.size() < QUERY_MAX) {
                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                        }
                    }
                    if (mDataList.size() != 0) {
                        if (documents.size() == 0) {
                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                        } else if (documents.size() < QUERY_MAX) {
                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                        }
                    }
                    for (DocumentSnapshot item : documents) {
                        // Each document is mapped onto MusicBean by Firestore's field-name mapping
                        // and appended after the songs already shown.
                        MusicBean musicBean = item.toObject(MusicBean.class);
                        mDataList.add(musicBean);
                    }
                    // The cursor for the next page is built only from a non-empty page. An empty
                    // page has already set NO_MORE_PAGE above.
                    if (documents.size() > 0) {
                        DocumentSnapshot lastDoc = documents.get(documents.size() - 1);
                        nextGroup = mFirebaseFirestore.collection("music_db_201905")
                                .document(mPlaylistBean.getType())
                                .collection("playlist_list")
                                .document(mPlayListId)
                                .collection("video_list")
                                .limit(QUERY_MAX)
                                .orderBy("date", Query.Direction.DESCENDING)
                                .startAfter(lastDoc);
                    }
                    // View work and the isLoading reset happen only while the fragment is
                    // attached.
                    if (isAdded()) {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        isLoading = false;
                        initRecyclerView();
                    }
                }
            }
        });
    }

    /**
     * An empty mNextPageToken means the first page is still needed. It is set to "" before the
     * request so that a second call before the response arrives still takes this branch. After any
     * page is parsed, getDataList leaves it either as a continuation token or null.
     */
    private void loadDataFromYoutubeHTML() {
        isLoading = true;
        if (TextUtils.isEmpty(mNextPageToken)) {
            mNextPageToken = "";
            firstPageRequest();
        } else {
            try {
                otherPageRequest();
            } catch (Exception e) {
                Log.e("otherPageRequest", " Exception : " + e.toString());
            }
        }
    }

    private void firstPageRequest() {
        // A new client and Retrofit instance are built for each request. Responses are kept as raw
        // strings by the scalars converter and parsed by hand below.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.baseUrl(Constants.YOUTUBE_BASE);
        builder.client(okHttpClient);
        Retrofit retrofit = builder.build();
        TopListService service = retrofit.create(TopListService.class);
        // The playlist id and the argument 1 are passed to the service's first-page call.
        Observable<String> observable = service.getFirstPage(mPlayListId, 1);
        // The network call runs on a new thread, and results are delivered on the main thread.
        // runOnUiThread in onNext therefore runs its block right away.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String stringResponse) {
                        // A null body is ignored without clearing isLoading.
                        if (stringResponse == null) return;
                        JSONObject playlistVideoListRenderer = null;
                        try {
                            // The body is a JSON array whose element at index 1 holds the page.
                            // The lookups descend to the playlist renderer inside the first tab's
                            // first section. If any key is missing, a JSONException leaves the
                            // renderer null, so nothing is added.
                            JSONArray jsonArray = new JSONArray(stringResponse);
                            JSONObject jsonObject = jsonArray.getJSONObject(1).getJSONObject("response").getJSONObject("contents");
                            JSONArray tabs = jsonObject.getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");
                            JSONObject tabContent = tabs.getJSONObject(0).getJSONObject("tabRenderer").getJSONObject("content");
                            JSONArray sections = tabContent.getJSONObject("sectionListRenderer").getJSONArray("contents");
                            JSONObject itemSectionRenderer = sections.getJSONObject(0).getJSONObject("itemSectionRenderer");
                            JSONArray sectionContents = itemSectionRenderer.getJSONArray("contents");
                            playlistVideoListRenderer = sectionContents.getJSONObject(0).getJSONObject("playlistVideoListRenderer");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (playlistVideoListRenderer != null) {
                            try {
                                JSONArray contents = playlistVideoListRenderer.getJSONArray("contents");
                                // getDataList appends the parsed songs to mDataList and sets
                                // mNextPageToken from any continuation entry it finds.
                                getDataList(contents);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // After parsing, an empty mNextPageToken means no continuation was found, so
                        // paging is marked finished. The two size checks set the same result
                        // either way.
                        if (isAdded() && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressBar != null) {
                                        mProgressBar.setVisibility(View.GONE);
                                    }
                                    // isLoading is reset only here, on a successful response.
                                    isLoading = false;
                                    // Example: if the renderer was missing, getDataList never ran,
                                    // so mNextPageToken is still the empty string set before the
                                    // request, and paging ends here.
                                    if (mDataList.size() == 0) {
                                        if (TextUtils.isEmpty(mNextPageToken)) {
                                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                                        }
                                    }
                                    if (mDataList.size() != 0) {
                                        if (TextUtils.isEmpty(mNextPageToken)) {
                                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                                        }
                                    }
                                    initRecyclerView();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", e.toString());
                        // An HTTP or network failure leaves isLoading true, so only the footer tap
                        // or the error panel will try again.
                        handleError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void otherPageRequest() {
        // The request body embeds mPlayListId and the continuation token from the previous page.
        // The call cannot be made without a token, which loadDataFromYoutubeHTML guarantees by
        // choosing this path only when mNextPageToken is non-empty.
        String param = "{\"context\":{\"client\":{\"hl\":\"zh-CN\",\"gl\":\"JP\",\"visitorData\":\"CgtsRG0yZVRobFFiTSiHn5n9BQ%3D%3D\",\"userAgent\":\"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.183 Safari/537.36,gzip(gfe)\",\"clientName\":\"WEB\",\"clientVersion\":\"2.20201105.01.01\",\"osName\":\"Windows\",\"osVersion\":\"10.0\",\"browserName\":\"Chrome\",\"browserVersion\":\"86.0.4240.183\",\"screenWidthPoints\":742,\"screenHeightPoints\":686,\"screenPixelDensity\":1,\"screenDensityFloat\":1,\"utcOffsetMinutes\":480,\"userInterfaceTheme\":\"USER_INTERFACE_THEME_LIGHT\",\"connectionType\":\"CONN_CELLULAR_3G\",\"mainAppWebInfo\":{\"graftUrl\":\"https://www.youtube.com/playlist?list=" + mPlayListId + "\"},\"timeZone\":\"Asia/Shanghai\"},\"request\":{\"sessionId\":\"6892216758633806859\",\"internalExperimentFlags\":[],\"consistencyTokenJars\":[]},\"user\":{},\"clientScreenNonce\":\"MC4yODA1NTI4NTk1MDAzMzYxNQ..\",\"clickTracking\":{\"clickTrackingParams\":\"CDAQ7zsYACITCKXas5j37-wCFUNliwodG6IB2A==\"},\"adSignalsInfo\":{\"params\":[{\"key\":\"dt\",\"value\":\"1604734860074\"},{\"key\":\"flash\",\"value\":\"0\"},{\"key\":\"frm\",\"value\":\"0\"},{\"key\":\"u_tz\",\"value\":\"480\"},{\"key\":\"u_his\",\"value\":\"7\"},{\"key\":\"u_java\",\"value\":\"false\"},{\"key\":\"u_h\",\"value\":\"1080\"},{\"key\":\"u_w\",\"value\":\"1920\"},{\"key\":\"u_ah\",\"value\":\"1040\"},{\"key\":\"u_aw\",\"value\":\"1920\"},{\"key\":\"u_cd\",\"value\":\"24\"},{\"key\":\"u_nplug\",\"value\":\"3\"},{\"key\":\"u_nmime\",\"value\":\"4\"},{\"key\":\"bc\",\"value\":\"31\"},{\"key\":\"bih\",\"value\":\"686\"},{\"key\":\"biw\",\"value\":\"725\"},{\"key\":\"brdim\",\"value\":\"295,51,295,51,1920,0,1634,806,742,686\"},{\"key\":\"vis\",\"value\":\"1\"},{\"key\":\"wgl\",\"value\":\"true\"},{\"key\":\"ca_type\",\"value\":\"image\"}]}},\"continuation\":\"" + mNextPageToken + "\"}";
        // The body is sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Later pages go to the youtubei/v1/ path under the same base URL. The key passed with the
        // body is read from SuperSp.
        builder.baseUrl(Constants.YOUTUBE_BASE + "youtubei/v1/");
        builder.client(okHttpClient);
        Retrofit retrofit = builder.build();
        TopListService service = retrofit.create(TopListService.class);
        Observable<String> observable = service.getOtherPage(SuperSp.getYoutubeApiKey(getActivity()), requestBody);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String stringResponse) {
                        if (stringResponse == null) return;
                        JSONObject appendContinuationItemsAction = null;
                        try {
                            JSONObject jsonObject = new JSONObject(stringResponse);
                            // A continuation response is a JSON object, and its first action
                            // carries the new items. If that lookup fails, getDataList is skipped
                            // and mNextPageToken keeps the token just sent, so the next scroll to
                            // the bottom repeats the same page.
                            JSONArray jsonArray = jsonObject.getJSONArray("onResponseReceivedActions");
                            appendContinuationItemsAction = jsonArray.getJSONObject(0).getJSONObject("appendContinuationItemsAction");
                        } catch (JSONException e) {
                            Log.e("otherPageRequest", " JSONException : " + e.toString());
                            e.printStackTrace();
                        }
                        if (appendContinuationItemsAction != null) {
                            try {
                                JSONArray continuationItems = appendContinuationItemsAction.getJSONArray("continuationItems");
                                // Continuation items have the same entry format as first-page
                                // contents, so one parser handles both.
                                getDataList(continuationItems);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (isAdded() && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressBar != null) {
                                        mProgressBar.setVisibility(View.GONE);
                                    }
                                    // This mirrors the first-page handling: a missing token after
                                    // parsing ends paging.
                                    isLoading = false;
                                    if (mDataList.size() == 0) {
                                        if (TextUtils.isEmpty(mNextPageToken)) {
                                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                                        }
                                    }
                                    if (mDataList.size() != 0) {
                                        if (TextUtils.isEmpty(mNextPageToken)) {
                                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                                        }
                                    }
                                    initRecyclerView();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("otherPageRequest", " onError : " + e.toString());
                        // Like the first-page handler, a failure here leaves isLoading set until a
                        // manual retry.
                        handleError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Parses playlist items and appends them to mDataList, returning that same list. The last
     * element of a page carries continuationItemRenderer; every item that lacks it sets
     * mNextPageToken to null. So the token survives only when the continuation entry is the final
     * element, and an empty or token-less page leaves mNextPageToken null, which marks the end.
     */
    private List<MusicBean> getDataList(JSONArray jsonArray) {
        // Items are taken in array order, so songs are appended in the order they appear in the
        // response.
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each item starts with no values, so a missing field stays unset
            String thumbnails = null, artist = null, name = null, duration = null;
            // videoId is the one required field. An item without it is skipped, while missing
            // optional fields just stay null.
            String videoId;
            JSONObject continuationItemRenderer, playlistVideoRenderer;
            try {
                // Runs for every item, so a playlist video entry also resets mNextPageToken to null
                // here before the playlistVideoRenderer lookup below.
                continuationItemRenderer = jsonArray.getJSONObject(i).getJSONObject("continuationItemRenderer");
                JSONObject continuationEndpoint = continuationItemRenderer.getJSONObject("continuationEndpoint");
                JSONObject continuationCommand = continuationEndpoint.getJSONObject("continuationCommand");
                // Only an entry with the full continuationItemRenderer, continuationEndpoint and
                // continuationCommand path yields a token.
                mNextPageToken = continuationCommand.getString("token");
            } catch (Exception e) {
                // A missing key at any level clears the token. This catch takes any Exception, not
                // only JSONException.
                mNextPageToken = null;
            }
            try {
                playlistVideoRenderer = jsonArray.getJSONObject(i).getJSONObject("playlistVideoRenderer");
            } catch (Exception e) {
                // Entries that are not videos, such as the continuation entry, are skipped here
                // after their token has been read.
                continue;
            }
            try {
                videoId = playlistVideoRenderer.getString("videoId");
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            JSONArray thumbnailArray;
            try {
                JSONObject thumbnail = playlistVideoRenderer.getJSONObject("thumbnail");
                // The thumbnails array may hold several sizes.
                thumbnailArray = thumbnail.getJSONArray("thumbnails");
                // Takes the last thumbnail in the array. With three sizes the url at index 2 is
                // used. An empty array throws here and leaves the thumbnail unset.
                thumbnails = thumbnailArray.getJSONObject(thumbnailArray.length() - 1).getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject title = playlistVideoRenderer.getJSONObject("title");
                // The title is read from simpleText first. If that fails, the fallback takes the
                // text of the first element of runs.
                name = title.getString("simpleText");
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    JSONObject title = playlistVideoRenderer.getJSONObject("title");
                    // The thumbnailArray variable is reused here to hold the title runs.
                    thumbnailArray = title.getJSONArray("runs");
                    name = thumbnailArray.getJSONObject(0).getString("text");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            try {
                JSONObject shortBylineText = playlistVideoRenderer.getJSONObject("shortBylineText");
                JSONArray runsArray = shortBylineText.getJSONArray("runs");
                // The first run of the short byline is used as the channel title.
                artist = runsArray.getJSONObject(0).getString("text");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject lengthText = playlistVideoRenderer.getJSONObject("lengthText");
                // Duration is kept as the display text from lengthText, not converted to a number.
                duration = lengthText.getString("simpleText");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Title, channel, duration and thumbnail are set even when null, so a partly parsed
            // item still appears as a row.
            MusicBean musicBean = new MusicBean();
            musicBean.setTitle(name);
            musicBean.setChannelTitle(artist);
            musicBean.setDuration(duration);
            musicBean.setThumbnails(thumbnails);
            musicBean.setVideoId(videoId);
            mDataList.add(musicBean);
        }
        // Returns mDataList itself. The callers in this class ignore the return value and read the
        // field directly.
        return mDataList;
    }
}
