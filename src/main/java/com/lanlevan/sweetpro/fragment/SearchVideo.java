/*
 * Shows video search results for one query as a list that keeps growing as the user scrolls.
 * fetchData starts the first-page request. ParseData turns each JSON response into MusicBean rows,
 * appends them to mDataList, and then calls initRecyclerView, which attaches a LoadingAdapter or
 * refreshes the one it has. When the loading footer scrolls into view, the next page is requested
 * with the continuation token saved by the last parse and the referer captured on the first
 * request. When no token is left, the footer switches to NO_RESULT. Failures show a snackbar and
 * set the footer to FAILED.
 */
package com.lanlevan.sweetpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.adapter.LoadState;
import com.lanlevan.sweetpro.adapter.LoadingAdapter;
import com.lanlevan.sweetpro.adapter.holder.LoadingHolder;
import com.lanlevan.sweetpro.adapter.listener.ItemListener;
import com.lanlevan.sweetpro.admediation.AdUtil;
import com.lanlevan.sweetpro.admediation.AdmobInterstitialSingleton;
import com.lanlevan.sweetpro.app.AppContext;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.dialog.BottomMoreDialog;
import com.lanlevan.sweetpro.download.custom.DownloadUtil;
import com.lanlevan.sweetpro.drawer.TopListService;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.player.QueueLab;
import com.lanlevan.sweetpro.player.YTService;
import com.lanlevan.sweetpro.retrofit.YConfig;
import com.lanlevan.sweetpro.sp.SuperSp;
import com.lanlevan.sweetpro.util.ConstantStringForSearchBody;
import com.lanlevan.sweetpro.util.Constants;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Build through newInstance: the query travels in the fragment arguments, so onCreate can read it
 * again after the fragment is recreated.
 */
public class SearchVideo extends BaseFragment {

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    /**
     * Only ever empty or YConfig.NO_MORE_PAGE. Once it holds the latter, every later
     * initRecyclerView call keeps the footer at NO_RESULT.
     */
    private String mCurrentPageToken = "";
    /**
     * Holds the rows of every parsed page in arrival order. The adapter and the play queue are
     * both handed this same list object.
     */
    private List<MusicBean> mDataList = new ArrayList<>();
    /**
     * Set by the first-page interceptor and not cleared anywhere here, so a later first-page load
     * keeps the URL from the earliest request.
     */
    private String mReferer;
    /**
     * Continuation token taken from the last parsed page; null when that page had none (the last
     * page) or could not be parsed.
     */
    private String mNextToken;
    /**
     * Set when a load starts and cleared only in ParseData's UI block. The scroll listener
     * requests nothing while it is true.
     */
    private boolean isLoading;
    /**
     * Raw query from the arguments. LoadFirstPageData rewrites it in place, so "Sweet Song"
     * becomes "sweet+song".
     */
    String mQueryKey;
    LoadingAdapter<MusicBean> mLoadingAdapter;

    /**
     * Read once when the fragment is constructed and sent with every next-page request.
     */
    private String mApiKey = SuperSp.getYoutubeApiKey(AppContext.getAppContext());

    public SearchVideo() {
    }

    /**
     * Stores the query under ARG_QUERY_KEY, the key onCreate reads back.
     */
    public static SearchVideo newInstance(String songKey) {
        SearchVideo fragment = new SearchVideo();
        Bundle args = new Bundle();
        args.putString("ARG_QUERY_KEY", songKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQueryKey = getArguments().getString("ARG_QUERY_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_searc_result, container, false);
        ButterKnife.bind(this, rootView);
        // The list field outlives the view. Clearing it here stops a recreated view from showing
        // duplicates of rows it already had; the view gets a new adapter and the first page again.
        mDataList.clear();
        mLoadingAdapter = null;
        isDataInitiated = false;
        return rootView;
    }

    public void loadFirstResult() {
        // Set before the request goes out, so a scroll event during the first request cannot also
        // start a next-page request.
        isLoading = true;
        LoadFirstPageData();
    }

    public void loadNextResult() {
        isLoading = true;
        LoadNextPageData();
    }

    /**
     * Builds a new OkHttp client and Retrofit service on each call. The scalars converter delivers
     * the body as a raw String. Work is subscribed on a new thread and observed on the main
     * thread, so ParseData runs on the UI thread.
     */
    private void LoadFirstPageData() {
        // Lowercasing first and then turning spaces into plus signs is why a second call sees an
        // already rewritten key.
        mQueryKey = mQueryKey.toLowerCase();
        String queryParam = "EgIQAQ%253D%253D";
        mQueryKey = mQueryKey.replace(" ", "+");
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // This application interceptor sees the request after Retrofit has filled
                        // in the query, so mReferer gets the full search URL.
                        Request request = chain.request();

                        // Remember the first search URL; it is sent as referer for the next pages
                        if (mReferer == null) {
                            mReferer = request.url().toString();
                        }
                        return chain.proceed(request);
                    }
                });
        OkHttpClient okHttpClient = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Constants.YOUTUBE_BASE)
                .client(okHttpClient);

        Retrofit retrofit = retrofitBuilder.build();
        TopListService topListService = retrofit.create(TopListService.class);

        topListService.getPlaylistList(mQueryKey, queryParam, 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String json) {
                        // true selects the array-shaped layout that first-page responses are
                        // parsed with.
                        ParseData(json, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingErrorPrompt(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts a JSON body built from mNextToken to the youtubei/v1/ endpoint, with the first-page
     * URL as referer and the stored API key. The scroll listener calls this only while mNextToken
     * is set.
     */
    private void LoadNextPageData() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Constants.YOUTUBE_BASE + "youtubei/v1/")
                .client(okHttpClient);
        TopListService topListService = retrofitBuilder.build().create(TopListService.class);
        RequestBody body = RequestBody.create(ConstantStringForSearchBody.getVideoSearchBody(mNextToken), MediaType.parse("application/json"));


        topListService.SearchNextPage(mReferer, body, mApiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String json) {
                        ParseData(json, false);
                    }

                    // A next-page failure shows the retry footer; isLoading stays true until the
                    // retry, so scrolling does not ask again meanwhile.
                    @Override
                    public void onError(Throwable e) {
                        loadingErrorPrompt(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Reads one response into rows and replaces mNextToken. A first page is a JSON array whose
     * element 1 holds the response object. A later page is an object whose first
     * onResponseReceivedCommands entry holds continuationItems. In both shapes the videos sit at
     * index 0 and the token at index 1. If the item lookup fails, itemList stays empty. If only
     * the token lookup fails, the rows are kept and mNextToken stays null.
     */
    private void ParseData(String json, boolean isFirstPage) {

        JSONArray itemList = new JSONArray();
        // Cleared before parsing, so any failure below leaves null, which the scroll listener
        // treats as the last page.
        mNextToken = null;
        if (isFirstPage) {
            try {
                JSONArray response = new JSONArray(json);
                JSONObject contents = response.getJSONObject(1)
                        .getJSONObject("response")
                        .getJSONObject("contents");

                JSONArray items = contents.getJSONObject("twoColumnSearchResultsRenderer")
                        .getJSONObject("primaryContents").getJSONObject("sectionListRenderer")
                        .getJSONArray("contents");

                // Videos are read from section 0 and the continuation token from section 1. If
                // there is no section 1, the token stays null.
                itemList = items.getJSONObject(0).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                mNextToken = items.getJSONObject(1).getJSONObject("continuationItemRenderer")
                        .getJSONObject("continuationEndpoint")
                        .getJSONObject("continuationCommand")
                        .getString("token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray actions = jsonObject.getJSONArray("onResponseReceivedCommands");
                JSONArray continuationItems = actions.getJSONObject(0).getJSONObject("appendContinuationItemsAction")
                        .getJSONArray("continuationItems");

                itemList = continuationItems.getJSONObject(0).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                mNextToken = continuationItems.getJSONObject(1).getJSONObject("continuationItemRenderer")
                        .getJSONObject("continuationEndpoint")
                        .getJSONObject("continuationCommand")
                        .getString("token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Entries with no videoRenderer or videoId are skipped. Rows missing a thumbnail list or
        // viewCountText are dropped too, while a missing title, duration or channel only leaves a
        // default.
        for (int i = 0; i < itemList.length(); i++) {
            JSONObject videoRenderer = null;
            String videoId = null;
            try {
                videoRenderer = itemList.getJSONObject(i).getJSONObject("videoRenderer");
                videoId = videoRenderer.getString("videoId");
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }


            // When no title run exists, the row is kept with the literal text "null".
            String title = "null";
            try {
                title = videoRenderer.getJSONObject("title").getJSONArray("runs")
                        .getJSONObject(0).getString("text");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String thumbnailUrl = null;
            try {
                JSONArray thumbnails = videoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails");
                // Takes the last entry of the thumbnail list. With three thumbnails, index 2 is
                // used. An empty list throws and drops the row.
                thumbnailUrl = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            // An empty duration is stored when lengthText is absent.
            String duration = "";
            try {
                duration = videoRenderer.getJSONObject("lengthText").getString("simpleText");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The "null" default is never stored: a missing viewCountText hits the continue below,
            // so such items never become rows.
            String viewCount = "null";
            try {
                viewCount = videoRenderer.getJSONObject("viewCountText").getString("simpleText");
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            // The channel text comes from the first run of the first detailed metadata snippet. It
            // is empty when there is none.
            String channelTitle = "";
            try {
                channelTitle = videoRenderer.getJSONArray("detailedMetadataSnippets").getJSONObject(0)
                        .getJSONObject("snippetText").getJSONArray("runs").getJSONObject(0).getString("text");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MusicBean musicBean = new MusicBean();
            musicBean.setVideoId(videoId);
            musicBean.setTitle(title);
            musicBean.setChannelTitle(channelTitle);
            musicBean.setDuration(duration);
            musicBean.setThumbnails(thumbnailUrl);
            musicBean.setViewCount(viewCount);
            // Rows are appended without any duplicate check, so a video returned on two pages
            // appears twice.
            mDataList.add(musicBean);
        }

        // When the fragment is detached, rows are still appended but nothing is shown and
        // isLoading stays true. The observer already runs on the main thread, so runOnUiThread
        // runs this block at once.
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    initRecyclerView();
                }
            });
        }
    }

    /**
     * Builds the adapter and scroll listener on the first call for each view. Later calls only
     * hand over the grown list. Must run on the UI thread.
     */
    private void initRecyclerView() {
        // Builds the adapter and its click handlers the first time this runs for the current view.
        // onCreateView resets mLoadingAdapter to null for each new view.
        if (mLoadingAdapter == null) {
            mLoadingAdapter = new LoadingAdapter<>(getContext(), mRvContent, new ItemListener<MusicBean>() {
                @Override
                public void onItemClick(MusicBean entity) {
                    if (AdUtil.getRandomBoolean(100)) {
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                    }
                    // The whole result list is queued along with the tapped entry, then playback
                    // starts for that entry.
                    QueueLab.getQueueLab().addMusicListToQueue(mDataList, entity);
                    YTService.start(getActivity(), entity);

                }

                @Override
                public void onLoadingClick(LoadState loadState) {
                    // The retry button reloads the page that failed (only a next page leaves a
                    // footer to tap).
                    loadNextResult();
                    mLoadingAdapter.setLoadingSate(LoadState.LOADING);
                }

                @Override
                public void onFavoriteClick(boolean isFavorite, MusicBean entity) {
                    // When downloads are both enabled and working, the favorite button starts a
                    // download and leaves favorites alone. Otherwise isFavorite chooses between
                    // save and delete.
                    if (SuperSp.isDownloadEnable(getActivity()) && SuperSp.isDownloadWork(getContext())) {
                        DownloadUtil.startDownload(getActivity(), entity);
                    } else if (isFavorite) {
                        DBHelper.saveToFavorite(entity);
                    } else {
                        DBHelper.deleteFromFavorite(entity);
                    }
                }

                @Override
                public void onMoreItemClick(MusicBean entity) {
                    BottomMoreDialog bottomMoreDialog = BottomMoreDialog.newInstance(entity, false);
                    bottomMoreDialog.show(getChildFragmentManager(), "dialog");
                }
            });

            mLoadingAdapter.setItemLayoutId(R.layout.card_song_list_item);
            mLoadingAdapter.setEnableAd(true, 0);
            // The adapter receives the shared list. The else branch below hands the same object
            // over again after new rows were appended.
            mLoadingAdapter.setDataList(mDataList);

            final LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(RecyclerView.VERTICAL);
            // mRvContent is null once the view is unbound. In that case the adapter exists but is
            // never attached, and later calls only update its data until a new view is created.
            if (mRvContent != null) {
                mRvContent.setAdapter(mLoadingAdapter);
                mRvContent.setLayoutManager(manager);
                mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // A page is requested or the end is marked only when the last visible row
                        // is the LoadingHolder footer and no load is in flight. This check runs on
                        // every scroll callback.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        if (mRvContent.findViewHolderForAdapterPosition(lastVisibleItem) instanceof LoadingHolder && !isLoading) {
                            //加载更多
                            if (mNextToken != null) {
                                loadNextResult(); // 加载数据
                            } else {
                                // Remembers the end, so later initRecyclerView calls also keep the
                                // footer at NO_RESULT.
                                mCurrentPageToken = YConfig.NO_MORE_PAGE;
                                if (mLoadingAdapter != null && mLoadingAdapter.getLoadingSate() != LoadState.NO_RESULT) {
                                    mLoadingAdapter.setLoadingSate(LoadState.NO_RESULT);
                                }
                            }

                        }
                    }
                });
            }
        } else {
            mLoadingAdapter.setDataList(mDataList);
        }

        // Runs after setDataList on every call, so once the end is reached the footer stays at
        // NO_RESULT. The state check avoids setting the same state twice.
        if (YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
            if (mLoadingAdapter != null && mLoadingAdapter.getLoadingSate() != LoadState.NO_RESULT) {
                mLoadingAdapter.setLoadingSate(LoadState.NO_RESULT);
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles failures of both first and next pages. If Snackbar.make throws, for example when no
     * view is bound, the footer and progress bar updates that follow it are skipped and the
     * exception is only logged.
     */
    private void loadingErrorPrompt(Throwable e) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Snackbar.make(mRvContent, R.string.network_failed, Snackbar.LENGTH_SHORT).show();
                        if (mLoadingAdapter != null)
                            mLoadingAdapter.setLoadingSate(LoadState.FAILED);
                        if (mProgressBar != null)
                            mProgressBar.setVisibility(View.GONE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            });
    }

    /**
     * Always starts from the first page. Later pages follow only from scrolling or the retry
     * button.
     */
    @Override
    public void fetchData() {
        loadFirstResult();
    }
}
