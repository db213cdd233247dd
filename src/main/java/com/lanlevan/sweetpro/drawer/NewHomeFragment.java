/*
 * Builds the home screen as a five-row RecyclerView: a banner, then Top Charts, Genres, Top World
 * and a list of curated playlists. On view creation it fills the fixed banner cards and the
 * curated list from bundled data, and gets discover.json from Firebase Storage or from a cache
 * kept through SuperSp, which is downloaded again once it is a week old. The cache path, or the
 * download's callbacks, then call startLoadData, which isLoading guards. Users SuperSp marks as
 * from Facebook get country chart data, from a cache or through reqCountry, and a banner made from
 * the head of each chart; other users get the fixed banner at once. Both paths end by setting a
 * fresh BaseHomeAdapter, whose rows read the fragment's fields (mDiscoverModule, mCuratedPlaylist,
 * bannerList, mTopList, spanCount) when they bind.
 */
package com.lanlevan.sweetpro.drawer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.FirebasePageLoadActivity;
import com.lanlevan.sweetpro.activity.NewTopListActivity;
import com.lanlevan.sweetpro.activity.TopListActivity;
import com.lanlevan.sweetpro.adapter.FeaturedItemAdapter;
import com.lanlevan.sweetpro.adapter.listener.DataListener;
import com.lanlevan.sweetpro.admediation.AdUtil;
import com.lanlevan.sweetpro.admediation.AdmobInterstitialSingleton;
import com.lanlevan.sweetpro.bus.FBEvent;
import com.lanlevan.sweetpro.country.Country;
import com.lanlevan.sweetpro.country.CountryPicker;
import com.lanlevan.sweetpro.country.listeners.OnCountryPickerListener;
import com.lanlevan.sweetpro.data.DataModule;
import com.lanlevan.sweetpro.home.IHomeListener;
import com.lanlevan.sweetpro.module.ArtistBean;
import com.lanlevan.sweetpro.module.DiscoverModule;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.module.PlaylistBean;
import com.lanlevan.sweetpro.module.TopCountry;
import com.lanlevan.sweetpro.notification.NotiManager;
import com.lanlevan.sweetpro.sp.SuperSp;
import com.lanlevan.sweetpro.util.Constants;
import com.lanlevan.sweetpro.util.CountryUtil;
import com.lanlevan.sweetpro.util.ImageUtil;
import com.lanlevan.sweetpro.util.LayoutParamsUtil;
import com.lanlevan.sweetpro.util.NewCuratedPlaylist;
import com.lanlevan.sweetpro.util.TopChartsUtil;
import com.lanlevan.sweetpro.util.Utils;
import com.lanlevan.sweetpro.view.GridSpacingItemDecoration;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NewHomeFragment extends Fragment {

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;

    @BindView(R.id.loading_view)
    View mLoadingView;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    private StorageReference mJsonRef;
    /**
     * Parsed discover.json; null until the cache or a download parses. Rows 1 to 3 of
     * BaseHomeAdapter stay unbound while it is null.
     */
    private DiscoverModule mDiscoverModule;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Maps a banner position to its chart section key, filled by loadFbUserView in insertion
     * order; BannerViewHolder.bindView reads it to find a card's title, fallback image and the
     * section opened on click.
     */
    private Map<Integer, String> mStringMap = new LinkedHashMap<>();
    /**
     * Chart data for Facebook users, copied from DataModule in loadFbUserView; the
     * BannerViewHolder constructor reads its update time, so it must be set before the banner
     * adapter creates holders.
     */
    private TopCountry mTopCountry;

    //fb测试
    private CountryPicker countryPicker;
    /**
     * Set by a pull-to-refresh after two days or by a country change in onResume; it makes the
     * next startLoadData skip the chart cache and call reqCountry, and is cleared there.
     */
    private boolean isForceLoad = false;
    /**
     * True from startLoadData until loadNormalUserView or loadFbUserView shows the list; while it
     * is true a second startLoadData call or a pull-to-refresh does nothing.
     */
    private boolean isLoading = false;

    //固定的top列表
    String[] topPlaylistIds = {"PLD7SPvDoEddZUrho5ynsBfaI7nqhaNN5c",
            "PLMC9KNkIncKtGvr2kFRuXBVmBev6cAJ2u",
            "PLDIoUOhQQPlXzhp-83rECoLaV6BwFtNC4",
            "PLDzVECoc2lpT4biDRzalgokYNDXfaFHio"};

    /**
     * Filled from string resources in initData, since getResources needs the fragment attached;
     * indexed by banner slot 0 to 3 in the same order as topPlaylistIds and topImages.
     */
    String[] topTitles ;
    /**
     * Asset file names for the four fixed cards; also the fallback cover when a chart card's
     * thumbnail is empty.
     */
    String[] topImages = {"top_song.webp","top_mv.webp","top_trend.webp","top_artist.webp"};
    /**
     * The four fixed banner cards shown to users not from Facebook.
     */
    List<PlaylistBean> mTopList;

    /**
     * Curated playlists parsed from NewCuratedPlaylist.CURATED_DATA; the Playlist For You row and
     * PlaylistAdapter both read this list.
     */
    private List<PlaylistBean> mCuratedPlaylist = new ArrayList<>();
    /**
     * Banner cards for Facebook users, one per non-empty chart section; position n here matches
     * key n in mStringMap.
     */
    private List<MusicBean> bannerList = new ArrayList<>();
    /**
     * Becomes true once discover.json is parsed, from the cache or from the server.
     */
    boolean loadStorage = false;

    /**
     * Column count for the next grid built by initFeatureData; onBindViewHolder sets it to 3
     * before Genres and back to 2 before Top World.
     */
    int spanCount = 2;

    /**
     * The ButterKnife views are bound first because initData and the load paths started by
     * observeData use mSwipeLayout, mLoadingView and mRvContent. The EventBus registration here is
     * paired with the unregister in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.new_fragment_top, container, false);
        unbinder = ButterKnife.bind(this, viewRoot);
        EventBus.getDefault().register(this);
        observeData();

        return viewRoot;
    }

    /**
     * Java evaluates both arguments before merge runs, so initData() and loadFirebaseData() do
     * their work right here on the calling thread and each returns a one-item Observable.
     * onComplete therefore fires during subscribe, after both items have been emitted.
     */
    void observeData() {
        Observable.merge(initData(), loadFirebaseData())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Only loadFromCache sets mDiscoverModule synchronously (or it is kept on
                        // the fragment from an earlier view); after loadFromServer it is still
                        // null at this point, and that download's own callbacks start the load
                        // instead.
                        if(mDiscoverModule != null){
                            // Users marked as from Facebook need a country before chart data is
                            // requested, so they get the prompt first, and its buttons start the
                            // load.
                            if (SuperSp.isFromFacebook(getContext())) {
                                if (SuperSp.isCountrySet()) {
                                    startLoadData();
                                } else {
                                    showCountryPromptDialog();
                                }
                            } else {
                                startLoadData();
                            }
                        }
                    }
                });
    }

    /**
     * Prepares the local data: the four fixed banner cards, the curated playlists and the
     * pull-to-refresh handler. It returns Observable.just(1) only so observeData can merge it; the
     * value is ignored.
     */
    private Observable<Integer> initData() {
        topTitles = new String[]{getResources().getString(R.string.top_songs),
                getResources().getString(R.string.top_music_video),
                getResources().getString(R.string.top_trending),
                getResources().getString(R.string.top_artist) };

        // Built again on each call, so a recreated view does not add duplicate fixed cards.
        mTopList = new ArrayList<>();
        // topPlaylistIds, topTitles and topImages are parallel arrays. Index n in each describes the
        // same banner card, so all three must keep the same length and order.
        for(int n=0; n<topPlaylistIds.length; n++){
            PlaylistBean bean = new PlaylistBean();
            bean.setId(topPlaylistIds[n]);
            bean.setPlaylistId(topPlaylistIds[n]);
            bean.setTitle(topTitles[n]);
            bean.setThumbnail(topImages[n]);
            bean.setType("curated_playlist");
            mTopList.add(bean);
        }

        // Each JSON object must carry name, playlistId, id, thumbnail and description; getString
        // throws JSONException on a missing key, which ends the loop and keeps the entries parsed
        // so far.
        String data = NewCuratedPlaylist.CURATED_DATA;
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String name = obj.getString("name");
                String playlistId = obj.getString("playlistId");
                String id = obj.getString("id");
                String thumbnail = obj.getString("thumbnail");
                String description = obj.getString("description");

                PlaylistBean curatedPlaylist = new PlaylistBean();
                curatedPlaylist.setTitle(name);
                curatedPlaylist.setId(id);
                curatedPlaylist.setPlaylistId(playlistId);
                curatedPlaylist.setDescription(description);
                curatedPlaylist.setThumbnail(thumbnail);
                curatedPlaylist.setType("curated_playlist");
                mCuratedPlaylist.add(curatedPlaylist);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A pull is accepted only when no load is running and more than two days have passed since
        // the last refresh; every other case just stops the spinner.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoading) {
                    // Stops only the spinner this pull started; the running load hides its own
                    // spinner when it finishes.
                    mSwipeLayout.setRefreshing(false);
                    return;
                }

                // 2天
                long gap = 2 * 24 * 3600 * 1000;
                // The gap is 2 * 24 * 3600 * 1000 = 172,800,000 ms, which still fits in an int.
                // Example: a last refresh 50 hours ago gives 180,000,000 ms, more than the gap, so
                // the reload runs; 30 hours gives 108,000,000 ms and the spinner is just stopped.
                if (System.currentTimeMillis() - SuperSp.getLastRefreshTime(getContext()) > gap) {
                    // Makes the next startLoadData call reqCountry for Facebook users instead of
                    // reusing the chart cache.
                    isForceLoad = true;
                    // loadStorage is true only once discover.json has been parsed, from the server
                    // or the cache; until then it is fetched again, and its callbacks start the load.
                    if (loadStorage) {
                        startLoadData();
                    } else {
                        loadFromServer();
                    }
                } else {
                    mSwipeLayout.setRefreshing(false);
                    return;
                }
            }
        });

        return Observable.just(1);
    }

    /**
     * Chooses the discover.json source: with no cache, or a cache at least 604,800,000 ms (seven
     * days) old, it downloads again; otherwise it parses the cache at once. The returned value is
     * ignored, like initData's.
     */
    private Observable<Integer> loadFirebaseData(){
        if (SuperSp.getFireStorageCache(getContext()) == null) {
            loadFromServer();
        } else { //读取缓存
            if (System.currentTimeMillis() - SuperSp.getFireStorageCacheTime(getContext()) >= 604800000L) { //已经超过一周了，在重新刷新一遍
                loadFromServer();
            } else {
                loadFromCache();
            }
        }

        return Observable.just(2);
    }

    /**
     * Downloads discover.json asynchronously. When called from loadFirebaseData, its listeners run
     * after observeData's onComplete has already seen a null mDiscoverModule, so they start the
     * load themselves.
     */
    private void loadFromServer() {
        // Create a storage reference from our app
        mJsonRef = FirebaseStorage.getInstance().getReference().child("music/home/discover.json");
        // Long.MAX_VALUE lets getBytes accept a file of any size.
        final long MAX_BYTES = Long.MAX_VALUE;
        mJsonRef.getBytes(MAX_BYTES).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    // The cache and its timestamp are written only after the JSON parses; a parse
                    // failure leaves the old cache, the timestamp and loadStorage as they were,
                    // but the load below still starts.
                    String ret = new String(bytes, "UTF-8");
                    Gson gson = new GsonBuilder()
                            .disableHtmlEscaping()
                            .create();
                    mDiscoverModule = gson.fromJson(ret, new TypeToken<DiscoverModule>() {
                    }.getType());
                    loadStorage = true;
                    SuperSp.setFireStorageCacheTime(getContext(), System.currentTimeMillis());
                    SuperSp.setFireStorageCache(getContext(), ret);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The same country gate as in observeData: Facebook users without a country see
                // the prompt, and its buttons start the load.
                if (SuperSp.isFromFacebook(getContext())) {
                    if (SuperSp.isCountrySet()) {
                        startLoadData();
                    } else {
                        showCountryPromptDialog();
                    }
                } else {
                    startLoadData();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Without discover.json the rows stay empty, but the charts still load.
                if (SuperSp.isFromFacebook(getContext()) && !SuperSp.isCountrySet()) {
                    showCountryPromptDialog();
                } else {
                    startLoadData();
                }
            }
        });
    }

    /**
     * Parses the cached discover.json synchronously, so observeData's onComplete finds
     * mDiscoverModule set and starts the load. The cache time is left unchanged, so the week
     * checked in loadFirebaseData still counts from the last download.
     */
    private void loadFromCache() {
        String ret = SuperSp.getFireStorageCache(getContext());
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        mDiscoverModule = gson.fromJson(ret, new TypeToken<DiscoverModule>() {
        }.getType());
        loadStorage = true;
    }

    /**
     * A country change recorded through SuperSp is handled here: the flag is cleared first so the
     * change is acted on once, and the reload is forced past the chart cache.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SuperSp.isUserCountryChange()) {
            SuperSp.setUserCountryChange(false);
            isForceLoad = true;
            startLoadData();
        }
        NotiManager.initData();
    }

    /**
     * Entry point of every list load. For Facebook users it reuses the cached chart JSON only when
     * no reload is forced, the cache was stored for the current country code and it has at least
     * one top song; every other case, including a parse exception, calls reqCountry. Other users
     * get loadNormalUserView at once.
     */
    private void startLoadData() {
        if (isLoading) {
            return;
        }

        // Set before any other step so callbacks arriving during the request cannot start a second
        // load; the spinner replaces the list until loadNormalUserView or loadFbUserView swaps
        // them back.
        isLoading = true;
        mLoadingView.setVisibility(View.VISIBLE);
        mRvContent.setVisibility(View.GONE);
        if (SuperSp.isFromFacebook(getContext())) {
            if (isForceLoad) {
                // Cleared when used, so only this one load bypasses the cache.
                isForceLoad = false;
                reqCountry();
            } else {
                // Example: a cache saved for code "us" while SuperSp now holds "de" fails the
                // equals check and fresh charts are requested.
                if (SuperSp.getTopCache() == null || !SuperSp.getCacheCode().equals(SuperSp.getCountryCode())) {
                    reqCountry();
                } else {
                    try {
                        Gson gson = new GsonBuilder()
                                .disableHtmlEscaping()
                                .create();
                        TopCountry topCountry = gson.fromJson(SuperSp.getTopCache(), new TypeToken<TopCountry>() {
                        }.getType());
                        // A chart without top songs is not used and is requested again.
                        if (topCountry != null && topCountry.getTop_songs_list() != null && topCountry.getTop_songs_list().size() > 0) {
                            DataModule.setTopCountry(topCountry);
                            // The cached chart is published through DataModule, which is where
                            // loadFbUserView reads it.
                            loadFbUserView();
                        } else {
                            reqCountry();
                        }
                    } catch (Exception e) {
                        reqCountry();
                    }
                }

            }
        } else {
            loadNormalUserView();
        }
    }

    /**
     * Runs on the main thread because it may show a dialog; when an FBEvent is posted, it asks
     * Facebook users who still have no country again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countryNotice(FBEvent event) {
        if (SuperSp.isFromFacebook(getContext())) {
            if (!SuperSp.isCountrySet()) {
                showCountryPromptDialog();
            }
        }
    }

    /**
     * Asks whether to pick a country. The dialog cannot be cancelled, so one of the two buttons
     * decides: confirm opens the picker, while cancel loads with the current country code and
     * still calls SuperSp.setCountrySuccess.
     */
    private void showCountryPromptDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.select_country)
                .content(R.string.country_content)
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showCountryDialog();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startLoadData();
                        SuperSp.setCountrySuccess();
                    }
                });

        builder.show();
    }

    /**
     * Shows the searchable country picker sorted by name. Picking a country saves its lower-cased
     * code; the dismiss listener then starts the load, so the load uses the new code, or the old
     * one when the dialog closes without a pick.
     */
    private void showCountryDialog() {
        final CountryPicker.Builder builder = new CountryPicker.Builder()
                .with(getActivity())
                .listener(new OnCountryPickerListener() {
                    @Override
                    public void onSelectCountry(Country country) {
                        SuperSp.saveCountryCode(country.getCode().toLowerCase());
                        SuperSp.setCountrySuccess();
                    }
                })
                .canSearch(true)
                .sortBy(CountryPicker.SORT_BY_NAME);


        countryPicker = builder.build();
        Dialog dialog = countryPicker.showDialog(getActivity());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startLoadData();
                SuperSp.setCountrySuccess();
            }
        });
        dialog.show();
    }

    /**
     * Ends a load without chart data: it clears isLoading and the spinners and sets a new five-row
     * adapter on a vertical LinearLayoutManager. It also stamps the refresh time, which starts the
     * two-day wait for pull-to-refresh. reqCountry falls back to it when the chart request or its
     * parsing fails.
     */
    private void loadNormalUserView() {
        isLoading = false;
        mSwipeLayout.setRefreshing(false);
        mLoadingView.setVisibility(View.GONE);
        mRvContent.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(linearLayoutManager);
        BaseHomeAdapter homeAdapter = new BaseHomeAdapter();
        mRvContent.setAdapter(homeAdapter);
        SuperSp.setLastRefreshTime(getContext(), System.currentTimeMillis());
    }

    /**
     * Ends a Facebook user's load from DataModule.getTopCountry(), and returns at once when the
     * fragment is no longer added to its activity. It builds one banner card per non-empty chart
     * section in a fixed order (songs, videos, trending, artists) and records each card's section
     * key in mStringMap under the same position.
     */
    private void loadFbUserView() {
        if (!isAdded()) {
            return;
        }

        // A new list on each load, so cards from an earlier load are dropped.
        bannerList = new ArrayList<>();

        isLoading = false;
        mSwipeLayout.setRefreshing(false);
        mLoadingView.setVisibility(View.GONE);
        mRvContent.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(linearLayoutManager);

        mTopCountry = DataModule.getTopCountry();
        List<MusicBean> songList = mTopCountry.getTop_songs_list();
        List<MusicBean> mvList = mTopCountry.getTop_mv_list();

        List<MusicBean> trendMvList = mTopCountry.getTrending_mv_list();
        List<ArtistBean> artistList = mTopCountry.getArtist_list();

        // index counts only the sections that are kept. Example: with no songs but non-empty
        // videos, trending and artists, the keys are 0 top_mv_list, 1 trending_mv_list and 2
        // artist_list, with three cards.
        int index = 0;
        if (songList != null && songList.size() != 0) {
            mStringMap.put(index, "top_songs_list");
            bannerList.add(songList.get(0));
            index++;
        }

        if (mvList != null && mvList.size() != 0) {
            mStringMap.put(index, "top_mv_list");
            bannerList.add(mvList.get(0));
            index++;
        }

        if (trendMvList != null && trendMvList.size() != 0) {
            mStringMap.put(index, "trending_mv_list");
            bannerList.add(trendMvList.get(0));
            index++;
        }


        // The artist card is a MusicBean built from the first artist's thumbnail, title and view
        // count, so the banner adapter treats all cards alike. Artists come last, so index needs
        // no increment.
        if  (artistList != null && artistList.size() != 0) {
            mStringMap.put(index, "artist_list");
            ArtistBean artistBean = artistList.get(0);

            MusicBean musicBean = new MusicBean();
            musicBean.setThumbnails(artistBean.getThumbnail());
            musicBean.setTitle(artistBean.getTitle());
            musicBean.setViewCount(artistBean.getViewCount());
            bannerList.add(musicBean);

        }

        BaseHomeAdapter homeAdapter = new BaseHomeAdapter();
        mRvContent.setAdapter(homeAdapter);
    }

    /**
     * Five fixed rows: position 0 is the banner and 1 to 4 are the section rows. Each load creates
     * a new instance, which binds every row again from the current fields.
     */
    private class BaseHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int TYPE_BANNER = 1;
        private int TYPE_TOP_CHARTS = 2;
        private int TYPE_GENRES = 3;
        private int TYPE_TOP_WORLD = 4;
        private int TYPE_PLAYLIST = 5;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every non-banner type shares the curated_view layout; UniversalHolder.bindData
            // adapts it per section by title.
            if(viewType == TYPE_BANNER){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout. banner_item, parent, false);
                return new BannerHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.curated_view, parent, false);
                return new UniversalHolder(view, viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Section rows bind only once discover.json is parsed; until then they stay as
            // inflated. The Playlist For You row waits too, although it reads only local data.
            if (holder instanceof UniversalHolder) {
                UniversalHolder universalHolder = (UniversalHolder) holder;
                if(mDiscoverModule == null)
                    return;

                // Item limits passed on: 9 for Top Charts and 6 for the others. The same titles
                // select the layout in UniversalHolder.bindData, so the strings must match there.
                if(position == 1){
                    universalHolder.bindData("Top Charts", mDiscoverModule.getTopcharts(), 9);
                } else if (position == 2) {
                    // spanCount is set just before the grid that uses it is built, so each grid
                    // gets the value set by its own branch.
                    spanCount = 3;
                    universalHolder.bindData("Genres", mDiscoverModule.getGenres(), 6);
                } else if (position == 3) {
                    spanCount = 2;
                    universalHolder.bindData("Top World",mDiscoverModule.getTop_country(), 6);
                } else if (position == 4) {
                    universalHolder.bindData("Playlist For You",mCuratedPlaylist, 6);
                }

            } else if (holder instanceof BannerHolder){
                ((BannerHolder) holder).bindData();
            }
        }

        /**
         * Positions past 3 all map to TYPE_PLAYLIST; with an item count of 5 that is only position
         * 4.
         */
        @Override
        public int getItemViewType(int position) {
            switch (position){
                case 0:
                    return TYPE_BANNER;
                case 1:
                    return TYPE_TOP_CHARTS;
                case 2:
                    return TYPE_GENRES;
                case 3:
                    return TYPE_TOP_WORLD;
                default:
                    return TYPE_PLAYLIST;
            }
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    }

    /**
     * Holds the carousel row; the adapter chosen at bind time decides which list the pages show.
     */
    private class BannerHolder extends  RecyclerView.ViewHolder{

        Banner banner;
        BannerHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }

        /**
         * Facebook users page through bannerList, with an 18 dp indicator margin converted to
         * pixels; other users page through the four fixed cards in mTopList.
         */
        void bindData() {
            if (SuperSp.isFromFacebook(getContext())) {
                banner.setAdapter(new BannerImageAdapter(bannerList))
                        .setIndicator(new CircleIndicator(getContext()))
                        .setIndicatorMargins(new IndicatorConfig.Margins(Utils.convertToPx(18, getContext())))
                        .start();
            } else {
                banner.setAdapter(new BannerNormalAdapter(mTopList))
                        .setIndicator(new CircleIndicator(getContext()))
                        .start();
            }
        }
    }

    /**
     * Holder for the four section rows; bindData reconfigures the same curated_view layout per
     * section, so each branch sets the header, View All and shadow visibility it needs.
     */
    class UniversalHolder extends RecyclerView.ViewHolder {

        TextView tvChannel;
        TextView tvViewAll;
        RecyclerView rvContent;
        ImageView ivShadow;
        FrameLayout flContent;
        RelativeLayout rlChannel;
        TextView tvRefresh;

        /**
         * Item layout for FeaturedItemAdapter; bindData sets it before initFeatureData reads it.
         */
        int mItemResId;

        public UniversalHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            rlChannel = itemView.findViewById(R.id.rl_channel);
            tvChannel = itemView.findViewById(R.id.tv_channel);
            tvViewAll = itemView.findViewById(R.id.tv_view_all);
            tvRefresh = itemView.findViewById(R.id.tv_refresh);
            rvContent = itemView.findViewById(R.id.rv_content);
            ivShadow = itemView.findViewById(R.id.iv_shadow);
            flContent = itemView.findViewById(R.id.fl_content);
        }

        /**
         * The section title chooses the layout: Top Charts is a horizontal ChartsAdapter strip
         * with no header and the shadow shown; Genres and Top World are grids from initFeatureData
         * with a View All link; Playlist For You is a vertical PlaylistAdapter list.
         */
        public void bindData(String type,List<PlaylistBean> data, int itemSize) {
            tvChannel.setText(type);
            // Click handler passed to FeaturedItemAdapter for grid items; an item click opens
            // TopListActivity and then shows an interstitial when AdUtil.getRandomBoolean(100)
            // returns true.
            IHomeListener iHomeListener = new IHomeListener() {
                @Override
                public void onViewAllClick(String title) {
                    Intent intent = new Intent(getContext(), FirebasePageLoadActivity.class);
                    if(type.equals("Top charts") ) {
                        intent.putExtra("db_name", "genres");
                    }else {
                        intent.putExtra("db_name", "genres");
                    }
                    startActivity(intent);
                }

                @Override
                public void onPlaylistItemClick(PlaylistBean item) {
                    if ("genres".equals(item.getType())) {
                        TopListActivity.actionStart(getContext(), item);
                    } else {
                        TopListActivity.actionStart(getContext(), item);
                    }
                    if (AdUtil.getRandomBoolean(100)) {
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                    }
                }
            };
            // Compared by identity, which matches because onBindViewHolder passes this same
            // literal and Java interns string literals; the other branches use equals.
            if (type == "Top Charts") {
                rlChannel.setVisibility(View.GONE);
                tvViewAll.setVisibility(View.GONE);
                ivShadow.setVisibility(View.VISIBLE);
                LayoutParamsUtil.setMargin(16, 0, 16, 0, flContent);
                rvContent.setAdapter(new ChartsAdapter(data));
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                        getContext(),
                        RecyclerView.HORIZONTAL,
                        false);
                rvContent.setLayoutManager(linearLayoutManager);
            } else if (type.equals("Genres") ) {
                rlChannel.setVisibility(View.VISIBLE);
                tvViewAll.setVisibility(View.VISIBLE);
                ivShadow.setVisibility(View.GONE);
                LayoutParamsUtil.setMargin(4, 0, 4, 0, flContent);
                mItemResId = R.layout.new_genres_holder;
                initFeatureData(type,itemSize,iHomeListener,data);
            } else if (type.equals("Top World")) {
                rlChannel.setVisibility(View.VISIBLE);
                tvViewAll.setVisibility(View.VISIBLE);
                ivShadow.setVisibility(View.GONE);
                LayoutParamsUtil.setMargin(4, 0, 4, 0, flContent);
                mItemResId = R.layout.country_item_playlist;
                initFeatureData(type,itemSize,iHomeListener,data);
            } else if (type.equals("Playlist For You")) {
                rlChannel.setVisibility(View.VISIBLE);
                tvViewAll.setVisibility(View.GONE);
                ivShadow.setVisibility(View.GONE);
                LayoutParamsUtil.setMargin(10, 0, 18, 0, flContent);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                rvContent.setLayoutManager(linearLayoutManager);
                // The data argument is not read here; PlaylistAdapter reads mCuratedPlaylist, the
                // same list onBindViewHolder passes.
                PlaylistAdapter playlistAdapter = new PlaylistAdapter();
                rvContent.setAdapter(playlistAdapter);
            }
        }

        /**
         * Sets up a grid row. View All opens FirebasePageLoadActivity with db_name country for Top
         * World and genres for the other grid. A FeaturedItemAdapter built with mItemResId gets
         * the item limit and the playlists, and the grid takes spanCount as it stands when this
         * runs.
         */
        void initFeatureData(String type,int size, IHomeListener iHomeListener, List<PlaylistBean> data){
            tvViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), FirebasePageLoadActivity.class);
                    if(type.equals("Top World") ) {
                        intent.putExtra("db_name", "country");
                    }else {
                        intent.putExtra("db_name", "genres");
                    }
                    startActivity(intent);
                }
            });
            FeaturedItemAdapter itemAdapter = new FeaturedItemAdapter(getContext(), iHomeListener,mItemResId);
            // Spacing in pixels from the dimension resource, used by the decoration added once
            // below.
            int itemMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.home_item_margin_new);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
            // The decoration uses the same spanCount as the grid so spacing matches the columns. A
            // holder bound again keeps the one it has, so the spacing does not add up.
            if (rvContent.getItemDecorationCount() == 0)
                rvContent.addItemDecoration(new GridSpacingItemDecoration(spanCount, itemMargin, true));
            rvContent.setAdapter(itemAdapter);
            rvContent.setLayoutManager(gridLayoutManager);
            itemAdapter.setItemSize(size);
            itemAdapter.setHomePlaylists(data);
        }
    }

    /**
     * Vertical list of curated playlists for the last row; its count and items come straight from
     * mCuratedPlaylist.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {



        @Override
        public PlaylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_playlist, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PlaylistAdapter.ViewHolder holder, int position) {
            if (mCuratedPlaylist != null && mCuratedPlaylist.size() > 0) {
                holder.bindData(mCuratedPlaylist.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mCuratedPlaylist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivLogo;
            TextView tvTitle;
            TextView tvDes;

            PlaylistBean mHomePlaylist;

            /**
             * The click listener is set once here and reads mHomePlaylist when clicked, so a
             * recycled holder opens whichever playlist was bound last.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ivLogo = itemView.findViewById(R.id.iv_logo);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvDes = itemView.findViewById(R.id.tv_des);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopListActivity.actionStart(getContext(),mHomePlaylist);
                        if (AdUtil.getRandomBoolean(100)) {
                            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitialNow();
                        }
                    }
                });
            }

            /**
             * A thumbnail containing http loads as a remote image; any other value is an asset
             * name with .png swapped for .webp, e.g. rock.png becomes rock.webp.
             */
            public void bindData(PlaylistBean homePlaylist) {
                this.mHomePlaylist = homePlaylist;
                String name = homePlaylist.getTitle();
                tvTitle.setText(name);
                tvDes.setText(homePlaylist.getDescription());

                String thumbnail = homePlaylist.getThumbnail();
                if (thumbnail.contains("http")) {
                    ImageUtil.loadImage(getContext(), thumbnail, ivLogo);
                } else {
                    thumbnail = thumbnail.replace(".png", ".webp");
                    ImageUtil.loadImageFromAsset(getContext(), thumbnail, ivLogo);
                }
            }

        }
    }

    /**
     * Banner adapter over the fixed cards. The item passed to onBindView is not read; the holder
     * uses the position to index mTopList, topTitles and topImages, which initData builds with the
     * same length.
     */
    private class BannerNormalAdapter extends BannerAdapter<PlaylistBean, BannerViewHolder> {

        public BannerNormalAdapter(List<PlaylistBean> list) {
            super(list);
        }


        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_big_item, parent, false);
            return new BannerViewHolder(v);
        }

        @Override
        public void onBindView(BannerViewHolder holder, PlaylistBean data, int position, int size) {
            if (holder != null) {
                holder.bindView(position);
            }
        }
    }

    /**
     * Banner adapter over bannerList; as in BannerNormalAdapter, binding goes by position, which
     * bindView maps to a section through mStringMap.
     */
    private class BannerImageAdapter extends BannerAdapter<MusicBean, BannerViewHolder> {

        public BannerImageAdapter(List<MusicBean> list) {
            super(list);
        }


        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_big_item, parent, false);
            return new BannerViewHolder(v);
        }

        @Override
        public void onBindView(BannerViewHolder holder, MusicBean data, int position, int size) {
            if (holder instanceof BannerViewHolder) {
                holder.bindView(position);
            }
        }
    }

    /**
     * Page holder for both banner adapters; bindView stores the bound position and section key for
     * the click listener.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle;
        ImageView mCover;
        TextView mDescription;
        TextView mChannelTitle;
        TextView mUpdateTime;
        String itemName;
        int current;


        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mCover = itemView.findViewById(R.id.iv_cover);
            mDescription = itemView.findViewById(R.id.tv_description);
            mChannelTitle = itemView.findViewById(R.id.tv_description2);
            mUpdateTime = itemView.findViewById(R.id.tv_description0);

            // Reads mTopCountry, so for Facebook users it relies on loadFbUserView having set it
            // before the banner adapter created this holder.
            if (SuperSp.isFromFacebook(getContext())) {
                String label = getResources().getText(R.string.week_update) + ":";
                String updateTime = mTopCountry.getUpdate_time();
                mUpdateTime.setText(label + updateTime);
            }

        }

        /**
         * Titles and fallback images use slot rather than position, because positions shift when
         * sections are missing. Example: with no top songs, top_mv_list sits at position 0, which
         * is slot 1, so the card shows topTitles[1] and, without a thumbnail, topImages[1]. Users
         * not from Facebook have all four cards, so their slot equals the position.
         */
        void bindView(int position) {
            current = position;
            itemName = mStringMap.get(position);
            // Empty chart sections are left out of the banner, so a card's section gives its slot.
            int slot = SuperSp.isFromFacebook(getContext()) ? Arrays.asList("top_songs_list", "top_mv_list", "trending_mv_list", "artist_list").indexOf(itemName) : position;
            mTitle.setText(topTitles[slot]);

            if (SuperSp.isFromFacebook(getContext())) {
                // bannerList and mStringMap share positions, so this is the card for itemName's
                // section.
                MusicBean musicBean = bannerList.get(position);

                String thumbnail = musicBean.getThumbnails();
                // processThumbnail can return null; TextUtils.isEmpty then selects the asset
                // fallback.
                thumbnail = processThumbnail(thumbnail);
                mDescription.setText(musicBean.getTitle());
                mChannelTitle.setText(musicBean.getChannelTitle());
                if (TextUtils.isEmpty(thumbnail)) {
                    ImageUtil.loadImageFromAsset(getContext(),topImages[slot], mCover);
                } else {
                    ImageUtil.loadImage(getContext(), thumbnail, mCover);
                }
            } else {
                ImageUtil.loadImageFromAsset(getContext(), topImages[position],mCover);
            }
            mTitle.setText(topTitles[slot]);

            // Set at bind time: the banner library gives every page its own click listener after
            // the holder is made, which would replace one set in the constructor.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Facebook cards open their chart section by key; fixed cards open the
                    // mTopList playlist at the stored position.
                    if (SuperSp.isFromFacebook(getContext())) {
                        NewTopListActivity.actionStart(itemName, getContext());
                    } else {
                        TopListActivity.actionStart(getContext(),mTopList.get(current));
                    }

                    if (AdUtil.getRandomBoolean(100)) {
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitialNow();
                    }
                }
            });
        }
    }


    /**
     * Rewrites a chart thumbnail URL. Both listed size tokens become w720-h405-p-l90-rj, and a URL
     * holding that token is returned as it is; any other URL is cut before its last '=', e.g.
     * img/abc=s90 becomes img/abc. Without '=', lastIndexOf gives -1, substring throws and the
     * catch returns the string unchanged; a null input also ends in the catch through the
     * NullPointerException and is returned as null.
     */
    private String processThumbnail(String thumbnail) {
        if (thumbnail != null) {
            if (thumbnail.contains("w64-h36-p-l90-rj")) {
                thumbnail = thumbnail.replace("w64-h36-p-l90-rj", "w720-h405-p-l90-rj");
            }

            if (thumbnail.contains("w64-h36-l90-rj")) {
                thumbnail = thumbnail.replace("w64-h36-l90-rj", "w720-h405-p-l90-rj");
            }
        }

        try {
            if (thumbnail.contains("w720-h405-p-l90-rj")) {
                return thumbnail;
            } else {
                int index = thumbnail.lastIndexOf("=");
                return thumbnail.substring(0, index);
            }
        } catch (Exception e) {

        }

        return thumbnail;
    }

    // 请求所在国家的排行榜数据
    private void reqCountry() {
        // Requests the weekly chart for the saved country and passes on the result. The refresh
        // time is stamped before the request, so the two-day wait for pull-to-refresh counts from
        // here even if the request fails.
        SuperSp.setLastRefreshTime(getContext(), System.currentTimeMillis());
        // CountryUtil maps the lower-cased saved code. The value GLOBAL selects a request body
        // with no country suffix; any other value is appended to the body's chart id and to the
        // URL.
        String countryCode = CountryUtil.getCountryCode(SuperSp.getCountryCode().toLowerCase());
        String url = Constants.CHARTS_BASE + countryCode;
        String json;
        if ("GLOBAL".equals(countryCode)) {
            json = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"en-us\",\"gl\":\"US\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_charts_home\",\"query\":\"chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly%3A0%3A0\"}";
        } else {
            json = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"en-us\",\"gl\":\"US\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_charts_home\",\"query\":\"chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly%3A0%3A0%3A"
                    + countryCode + "\"}";
        }
        // The body is posted as JSON, while the scalars converter hands back the response as a raw
        // String for TopChartsUtil to parse.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        OkHttpClient client = new OkHttpClient.Builder().build();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Constants.CHARTS_BASE + "youtubei/v1/")
                .client(client)
                .build();
        // The request runs on a new thread and its callbacks on the main thread, because they
        // change views; the isAdded checks below keep a late answer from touching a fragment that
        // is no longer added.
        retrofit.create(HomeYoutubeService.class)
                .getTopVideoList(url, "json", "YOUR_API_KEY", body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        if (isAdded()) {
                            try {
                                // loadFbUserView reads DataModule.getTopCountry(), so the parser
                                // must store its result there before it calls success; the list
                                // argument is not used here.
                                TopChartsUtil.parseTopChartsData(response, countryCode, getContext(), new DataListener() {
                                    @Override
                                    public void success(List<ArtistBean> list) {
                                        loadFbUserView();
                                    }
                                });
                            } catch (Exception e) {
                                // A parse exception falls back to the page without chart data.
                                loadNormalUserView();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As when parsing fails: the page without chart data.
                        if (isAdded()) {
                            loadNormalUserView();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Releases the ButterKnife bindings and the EventBus registration made in onCreateView; an
     * exception from unregister is printed, not thrown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Horizontal Top Charts strip; each item's image comes from Firebase Storage, looked up by the
     * playlist id.
     */
    private class ChartsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<PlaylistBean> dataList = new ArrayList<>();

        public ChartsAdapter(List<PlaylistBean> data) {
            this.dataList = data;
            storage = FirebaseStorage.getInstance();
            storageRef = storage.getReference();
        }

        private FirebaseStorage storage;
        private StorageReference storageRef;
        @NonNull
        @Override
        public ChartsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(getContext()).inflate(R.layout.home_charts_item, parent, false);
            return new ChartsAdapter.ChartsHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(this.dataList != null && this.dataList.size() >0){
                PlaylistBean item =  this.dataList.get(position);
                ((ChartsHolder)holder).bindData(item);
            }
        }

        @Override
        public int getItemCount() {
            return this.dataList.size();
        }

        class ChartsHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView tvTitle;
            LinearLayout llRoot;

            public ChartsHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv);
                tvTitle = itemView.findViewById(R.id.tv_title);
                llRoot = itemView.findViewById(R.id.ll_root);
            }

            /**
             * The image path is music/image/charts/ plus the id and .webp, e.g. id pop gives
             * music/image/charts/pop.webp, loaded through ImageUtil from the storage reference. A
             * click opens the playlist in TopListActivity, followed by an interstitial when
             * AdUtil.getRandomBoolean(100) is true.
             */
            public  void  bindData(PlaylistBean homePlaylist){
                String fileName = homePlaylist.getId() + ".webp";
                StorageReference imageRef = storageRef.child("music/image/charts/"+fileName);
                ImageUtil.loadImage(getContext(), imageRef, imageView);
                tvTitle.setText(homePlaylist.getTitle());
                llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopListActivity.actionStart(getContext(), homePlaylist);

                        if (AdUtil.getRandomBoolean(100)) {
                            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                        }
                    }
                });

            }
        }
    }

}
