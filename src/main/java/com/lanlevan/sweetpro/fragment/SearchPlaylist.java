/*
 * Searches for playlists that match a query key and shows them in a paged list with a loading
 * footer. fetchData requests the first page through a client that records the first request URL.
 * Each reply goes to ParseData, which turns it into playlist beans, appends them to mDataList,
 * keeps the continuation token and hands the list to a LoadingAdapter that is built once per view.
 * Later pages post a JSON body carrying that token; the scroll listener starts one when the footer
 * comes into view, and the footer's retry click starts one after a failure. isLoading, mNextToken
 * and mCurrentPageToken are shared by the network callbacks, the scroll listener and the retry
 * click, and their values decide whether another page is requested.
 */
package com.lanlevan.sweetpro.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.TopListActivity;
import com.lanlevan.sweetpro.adapter.LoadState;
import com.lanlevan.sweetpro.adapter.LoadingAdapter;
import com.lanlevan.sweetpro.adapter.holder.LoadingHolder;
import com.lanlevan.sweetpro.adapter.listener.ItemListener;
import com.lanlevan.sweetpro.admediation.AdUtil;
import com.lanlevan.sweetpro.admediation.AdmobInterstitialSingleton;
import com.lanlevan.sweetpro.app.AppContext;
import com.lanlevan.sweetpro.drawer.TopListService;
import com.lanlevan.sweetpro.module.PlaylistBean;
import com.lanlevan.sweetpro.retrofit.YConfig;
import com.lanlevan.sweetpro.sp.SuperSp;
import com.lanlevan.sweetpro.util.ConstantStringForSearchBody;
import com.lanlevan.sweetpro.util.Constants;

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

public class SearchPlaylist extends BaseFragment {

    /**
     * Taken from the arguments. LoadFirstPageData rewrites it in place, in lower case and with '+'
     * for spaces, so later reads see the rewritten form.
     */
    String mQueryKey;
    LoadingAdapter<PlaylistBean> mLoadingAdapter;

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Holds YConfig.NO_MORE_PAGE after a page with no playlists, or when the footer is reached
     * with no token; otherwise it is empty. initRecyclerView checks it to show the no-result
     * footer.
     */
    private String mCurrentPageToken = "";
    /**
     * Every playlist gathered so far across pages. Each parse appends to it, and each call to
     * initRecyclerView hands it to the adapter.
     */
    private List<PlaylistBean> mDataList = new ArrayList<>();
    /**
     * Continuation token from the last parsed page; null until the first page parses, and null
     * again after a page without one (the last page) or one that could not be parsed.
     */
    private String mNextToken;
    /**
     * URL of the first request sent through the first-page client. The interceptor writes it only
     * while it is null, so later requests keep the first URL.
     */
    private String mReferer;
    /**
     * Set when a load starts and cleared only after a successful parse on the main thread. While
     * it is true, the scroll listener starts no page.
     */
    private boolean isLoading;
    /**
     * Read once when the fragment is constructed and sent with each next-page request.
     */
    private String mApiKey = SuperSp.getYoutubeApiKey(AppContext.getAppContext());

    public SearchPlaylist() {
        // Required empty public constructor
    }

    /**
     * Passes the query through the arguments bundle; onCreate reads it back.
     */
    public static SearchPlaylist newInstance(String queryKey) {
        SearchPlaylist fragment = new SearchPlaylist();
        Bundle args = new Bundle();
        args.putString("ARG_QUERY_KEY", queryKey);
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
        View view = inflater.inflate(R.layout.fragment_searc_result, container, false);
        ButterKnife.bind(this, view);
        // The list is emptied whenever the view is recreated, so results are rebuilt from the
        // first page, in a new adapter on the new view.
        mDataList.clear();
        mLoadingAdapter = null;
        isDataInitiated = false;
        return view;

    }

    public void loadFirstResult() {

        // Marked before the request starts, so a scroll during the request cannot start a second
        // one.
        isLoading = true;
        LoadFirstPageData();

    }

    public void loadNextResult() {
        isLoading = true;
        LoadNextPageData();
    }

    private void LoadFirstPageData() {


        // Runs again on every retry of the first page, with no further change: lower-casing twice
        // or replacing spaces twice gives the same key.
        mQueryKey = mQueryKey.toLowerCase();
        mQueryKey =mQueryKey.replace(" ", "+");

        /**
         * Custom OkHttp client that keeps the URL of the first request as referer.
         * */
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (mReferer == null)
                    mReferer = request.url().toString();
                return chain.proceed(request);
            }
        });
        OkHttpClient okHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.baseUrl(Constants.YOUTUBE_BASE);
        retrofitBuilder.client(okHttpClient);
        // The call takes the query, a fixed string and 1. The request runs on a new thread and the
        // reply is delivered on the main thread.
        retrofitBuilder.build().create(TopListService.class)
                .getPlaylistList(mQueryKey, "EgIQAw%253D%253D", 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag_e",e.toString());
                        // Builds the adapter first if needed, so the failed footer has a view to
                        // show in; this also hides the progress bar.
                        initRecyclerView();
                        mLoadingAdapter.setLoadingSate(LoadState.FAILED);
                    }

                    @Override
                    public void onNext(String s) {
                        // Only non-null bodies are parsed; an error shows the retry footer, and
                        // isLoading stays true until the retry.
                        if (s != null)
                            ParseData(s, true);

                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    private void LoadNextPageData() {
        // A new client and Retrofit are built for each page, with a sub-path added to the base
        // URL.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.baseUrl(Constants.YOUTUBE_BASE + "youtubei/v1/");
        retrofitBuilder.client(builder.build());
        Retrofit retrofit = retrofitBuilder.build();
        TopListService service = retrofit.create(TopListService.class);
        // The first argument is an empty string. The body is JSON built from the current
        // mNextToken, and the stored key goes with it.
        service.SearchNextPage("", RequestBody.create(
                ConstantStringForSearchBody.getPlayListBody(mNextToken),
                MediaType.parse("application/json")), mApiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        ParseData(s, false);
                    }

                    // An error shows the retry footer; isLoading stays true until the retry, so
                    // scrolling does not ask again meanwhile.
                    @Override
                    public void onError(Throwable e) {
                        if (mLoadingAdapter != null) mLoadingAdapter.setLoadingSate(LoadState.FAILED);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Reads the playlist entries and the next token from one reply. For the first page, the reply
     * is a JSON array whose element 1 holds the result sections; for later pages it is an object
     * whose onResponseReceivedCommands[0] holds the continuation items. In both layouts, section 0
     * holds the entries and section 1 holds the token. It then updates the footer state, clears
     * isLoading and refreshes the list.
     */
    private void ParseData(String jsonData, boolean isfirst) {

        JSONArray datasections = new JSONArray();
        JSONArray dataitemjsonArray = null;
        JSONArray itemsections;
        List<PlaylistBean> elementList = new ArrayList<>();
        // Reset before parsing, so a reply whose token cannot be read never leaves the previous
        // page's token in place.
        mNextToken = null;

        if (isfirst) {
            try {

                dataitemjsonArray = new JSONArray(jsonData);
                itemsections = (dataitemjsonArray.getJSONObject(1).getJSONObject("response")
                        .getJSONObject("contents").getJSONObject("twoColumnSearchResultsRenderer")
                        .getJSONObject("primaryContents").getJSONObject("sectionListRenderer")
                        .getJSONArray("contents"));
                datasections = itemsections.getJSONObject(0).getJSONObject("itemSectionRenderer").
                        getJSONArray("contents");

                mNextToken = itemsections.getJSONObject(1).getJSONObject("continuationItemRenderer")
                        .getJSONObject("continuationEndpoint").getJSONObject("continuationCommand")
                        .getString("token");
            } catch (Exception e) {
                // If the failure happens after the sections are read, their entries are still
                // parsed below, and only the token is lost.
                Log.e("playlistparser", " e : $e" + e.toString());
            }
        } else {
            try {
                dataitemjsonArray = new JSONObject(jsonData).getJSONArray("onResponseReceivedCommands");
                itemsections = (dataitemjsonArray.getJSONObject(0).getJSONObject("appendContinuationItemsAction")
                        .getJSONArray("continuationItems"));
                datasections = (itemsections.getJSONObject(0).getJSONObject("itemSectionRenderer")
                        .getJSONArray("contents"));

                mNextToken = itemsections.getJSONObject(1).getJSONObject("continuationItemRenderer").
                        getJSONObject("continuationEndpoint").getJSONObject("continuationCommand").
                        getString("token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Each entry is parsed on its own. An entry without a playlist renderer or any of the
        // needed fields is logged and skipped, and the other entries still load.
        for (int i = 0; i < datasections.length(); i++) {
            JSONObject thumbnailasJsonObject;
            JSONArray detailedItem;
            try {
                JSONObject current = datasections.getJSONObject(i);
                JSONObject playlistRenderer = current.getJSONObject("playlistRenderer");
                String playlist_id = playlistRenderer.getString("playlistId");
                String title = playlistRenderer.getJSONObject("title").getString("simpleText");
                JSONArray detailthumbnail = playlistRenderer.getJSONArray("thumbnails");
                thumbnailasJsonObject = detailthumbnail.getJSONObject(0);
                detailedItem = thumbnailasJsonObject.getJSONArray("thumbnails");
                int k = detailedItem.length();
                // Takes the last thumbnail entry. For example, with 3 entries k is 3 and index 2
                // is used; an empty array throws and the entry is skipped.
                String thumbnail = ((JSONObject) detailedItem.get(k - 1)).getString("url");
                String videoCount = playlistRenderer.getString("videoCount");
                // The description is the title of the first child video. An entry without a videos
                // array is skipped.
                String description = playlistRenderer.getJSONArray("videos").getJSONObject(0)
                        .getJSONObject("childVideoRenderer")
                        .getJSONObject("title")
                        .getString("simpleText");
                PlaylistBean playlistBean = new PlaylistBean();
                playlistBean.setId(playlist_id);
                playlistBean.setTitle(title);
                playlistBean.setThumbnail(thumbnail);
                playlistBean.setCount(videoCount);
                playlistBean.setDescription(description);
                playlistBean.setType("search");
                playlistBean.setPlaylistId(playlist_id);

                elementList.add(playlistBean);

            } catch (Exception e) {
                Log.e("playlistparser", " for e : $e" + e.toString());
            }
        }
        // Appended to the list the adapter already shows, so the earlier pages stay.
        mDataList.addAll(elementList);

        // A page with no playlists sets the no-more-page marker and switches an existing footer to
        // no result.
        if (elementList.size() <= 0) {
            mCurrentPageToken = YConfig.NO_MORE_PAGE;
            if(mLoadingAdapter!=null){
                if(mLoadingAdapter.getLoadingSate()!=LoadState.NO_RESULT){
                    mLoadingAdapter.setLoadingSate (LoadState.NO_RESULT);
                }
            }
        } else {
            // A page with playlists clears the marker and turns a no-result footer back to
            // loading, for example after a retry succeeds.
            mCurrentPageToken = "";
            if(mLoadingAdapter!=null){
                if(mLoadingAdapter.getLoadingSate()==LoadState.NO_RESULT){
                    mLoadingAdapter.setLoadingSate(LoadState.LOADING);
                }
            }
        }

        // The callbacks already run on the main thread, so this block runs at once. If the
        // fragment is detached it is skipped, and isLoading stays true.
        if(isAdded()&&getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isLoading=false;
                    initRecyclerView();
                }
            });
        }

    }


    /**
     * Creates the adapter and scroll listener once for each view; later calls only hand over the
     * grown list. It also hides the progress bar.
     */
    private void initRecyclerView() {
        if(mLoadingAdapter==null) {
            mLoadingAdapter = new LoadingAdapter<PlaylistBean>(getContext(), mRvContent, new ItemListener<PlaylistBean>() {
                @Override
                public void onMoreItemClick( PlaylistBean item) {

                }

                @Override
                public void onItemClick(PlaylistBean item) {
                    TopListActivity.actionStart(getContext(), item);
                    // AdUtil.getRandomBoolean(100) decides whether an interstitial is shown after
                    // the playlist screen is opened.
                    if(AdUtil.getRandomBoolean(100)) {
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                    }
                }

                @Override
                public void onFavoriteClick(boolean isFavorite, PlaylistBean item) {

                }

                @Override
                public void onLoadingClick(LoadState loadingSate) {
                    // Retries the page that failed: the next one when a token is held, else the first.
                    mLoadingAdapter.setLoadingSate(LoadState.LOADING);
                    if (mNextToken != null) {
                        loadNextResult();
                    } else {
                        loadFirstResult();
                    }
                }
            });
            mLoadingAdapter.setItemLayoutId(R.layout.playlist_item_playlist);
            mLoadingAdapter.setEnableAd(true, 0);
            mLoadingAdapter.setDataList(mDataList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            if (mRvContent != null) {
                mRvContent.setAdapter(mLoadingAdapter);
                mRvContent.setLayoutManager(linearLayoutManager);
                // Uses the footer as a page request. When the last visible holder is the loading
                // holder and nothing is loading, it fetches the next page if a token is held;
                // otherwise it marks that there are no more pages.
                mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled( RecyclerView recyclerView,  int dx, int dy) {
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.
                                getLayoutManager();
                        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                        // findViewHolderForAdapterPosition returns null for a position with no
                        // bound view, so the check is false until the footer is actually laid out.
                        if (mRvContent.findViewHolderForAdapterPosition(lastVisibleItemPosition)
                                instanceof LoadingHolder) {
                            if (!isLoading) {
                                if (mNextToken != null) {
                                    loadNextResult();
                                } else {
                                    mCurrentPageToken = YConfig.NO_MORE_PAGE;
                                    if(mLoadingAdapter!=null){
                                        if(mLoadingAdapter.getLoadingSate()!=LoadState.NO_RESULT){
                                            mLoadingAdapter.setLoadingSate(LoadState.NO_RESULT);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }

        }else {
            mLoadingAdapter.setDataList(mDataList);
        }
        // Covers the first parse, which ran before the adapter existed: its footer update was
        // skipped then and is applied here.
        if (YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
            if(mLoadingAdapter!=null){
                if(mLoadingAdapter.getLoadingSate()!=LoadState.NO_RESULT){
                    mLoadingAdapter.setLoadingSate(LoadState.NO_RESULT);
                }
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void fetchData() {
        // Loads the first page of results for the stored query.
        loadFirstResult();
    }
}
