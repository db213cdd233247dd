/*
 * Runs the main screen: a drawer, a toolbar with menu and search buttons, and a five-page pager
 * driven by a bottom navigation bar. onCreate binds the views, then deeplink picks the startup
 * route. An install already flagged as coming from Facebook gets the UI at once. A found deferred
 * app link sets that flag and builds the UI after a short pause. Otherwise the screen turns to
 * storage access and local music. The pager, drawer listener and bottom bar only respond after
 * initView has created the adapter and fragments, and getKey and checkdownloadfunction run in the
 * background and only write their results into SuperSp.
 */
package com.lanlevan.sweetpro.drawer;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.applinks.AppLinkData;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;
import com.lanlevan.sweetpro.activity.Permission;
import com.lanlevan.sweetpro.activity.PrivacyActivity;
import com.lanlevan.sweetpro.activity.SearchActivity;
import com.lanlevan.sweetpro.activity.SettingActivity;
import com.lanlevan.sweetpro.admediation.AdUtil;
import com.lanlevan.sweetpro.admediation.AdmobInterstitialSingleton;
import com.lanlevan.sweetpro.app.AppContext;
import com.lanlevan.sweetpro.bus.FBEvent;
import com.lanlevan.sweetpro.bus.PlayerSizeEvent;
import com.lanlevan.sweetpro.database.cloudstore.firebase.FirestoreUtil;
import com.lanlevan.sweetpro.dialog.RateDialog;
import com.lanlevan.sweetpro.dialog.SleepDialog;
import com.lanlevan.sweetpro.download.custom.DownloadUtil;
import com.lanlevan.sweetpro.download.util.ExtractorHelper;
import com.lanlevan.sweetpro.drawer.SleepSounds.SleepSoundFragment;
import com.lanlevan.sweetpro.notification.NotiManager;
import com.lanlevan.sweetpro.sp.SuperSp;
import com.lanlevan.sweetpro.theme.ThemeHelper;
import com.lanlevan.sweetpro.util.Constants;
import com.lanlevan.sweetpro.util.FirebaseUtil;
import com.lanlevan.sweetpro.util.PermissionDialog;
import com.lanlevan.sweetpro.util.Utils;
import com.lanlevan.sweetpro.view.NoScrollViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements PermissionDialog.Listener so the dialog shown after a refused storage request can
 * report its answer to onButtonClick.
 */
public class NewMainActivity extends BaseActivity implements PermissionDialog.Listener {
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.vp_main)
    NoScrollViewPager vpMain;
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationView bottomNavigationBar;
    @BindView(R.id.loading_view)
    RelativeLayout loading_view;
    @BindView(R.id.re_content)
    RelativeLayout re_content;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    /**
     * Set to this activity in onCreate; the drawer handlers and dialogs use it as their Context.
     */
    Context mContext;
    NewRadioFragment radioFragment;
    NewHomeFragment homeFragment;
    WorkoutMusicFragment workoutFragment;
    SleepSoundFragment sleepSoundFragment;
    NewMyFragment myFragment;
    MyFragmentAdapter mFragmentAdapter;
    /**
     * Page order is home, workout, radio, sleep sounds, my; the bottom bar listener and
     * onBackPressed address pages by these indexes, so reordering the array means updating those
     * numbers too.
     */
    Fragment[] mPagerFragments;
    /**
     * Ad container found in the drawer header that initView inflates; null until initView runs.
     */
    FrameLayout flAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_main);
        // Binding has to happen before deeplink, because deeplink can call initView synchronously
        // and initView uses the bound views.
        ButterKnife.bind(this);
        mContext = this;
        FirestoreUtil.checkFireStoreConfig();

        NotiManager.createScheduleNotification(AppContext.getAppContext());


        deeplink();


        getKey();

        // Stamps the shared interstitial singleton with the launch time as its current ad show
        // time.
        AdmobInterstitialSingleton admobInterstitialSingleton = AdmobInterstitialSingleton.getInstance(this);
        admobInterstitialSingleton.setCurrentAdShowTime(System.currentTimeMillis());

        // Only installs already flagged from Facebook at the moment onCreate runs probe the
        // download path here.
        if(SuperSp.isFromFacebook(this)){
            checkdownloadfunction();
        }

    }


    /**
     * Probes whether stream extraction works by requesting info for one fixed video, and records
     * the outcome with SuperSp.setDownloadWork: true on success, false on an emitted error or on
     * an exception thrown while building the chain.
     */
    private void checkdownloadfunction() {
        try {
            // The request runs on the io scheduler and both callbacks run on the main thread.
            ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=yURRmWtbTbo", false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(info -> {
                        Log.d("NewMainActivity", "download function work");
                        SuperSp.setDownloadWork(this, true);
                    }, e -> {
                        Log.d("NewMainActivity", "download function error happens");
                        SuperSp.setDownloadWork(this, false);

                    });
        } catch (Exception e) {
            // Covers failures thrown synchronously by getStreamInfo, before any subscription
            // exists.
            Log.d("NewMainActivity", "download function error happens");
            SuperSp.setDownloadWork(this, false);
        }
    }

    /**
     * Builds the main UI: reveals the content, hides the loading view, creates the five fragments
     * and the pager, selects home and attaches the drawer listener. Called only from deeplink,
     * either directly or through the delayed UI-thread post.
     */
    void initView() {
        setSupportActionBar(toolBar);
        // The visibility checks make a repeat call harmless for these two views.
        if (re_content.getVisibility() == View.GONE) {
            re_content.setVisibility(View.VISIBLE);
        }
        if (loading_view.getVisibility() == View.VISIBLE) {
            loading_view.setVisibility(View.GONE);
        }
        // The adapter starts with an empty fragment array, so the pager has no pages until
        // setFragment below.
        mFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        // The listener is attached before setSelectedItemId further down, so that selection is
        // routed through it to page 0.
        bottomNavigationBar.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        homeFragment = new NewHomeFragment();
        radioFragment = new NewRadioFragment();
        workoutFragment = new WorkoutMusicFragment();
        myFragment = new NewMyFragment();
        sleepSoundFragment = new SleepSoundFragment();
        mPagerFragments = new Fragment[]{homeFragment, workoutFragment, radioFragment, sleepSoundFragment, myFragment};
        // With five pages every page lies within four of the current one, so all five fragments
        // are created and kept instead of being rebuilt on tab switches.
        vpMain.setOffscreenPageLimit(4);
        vpMain.setAdapter(mFragmentAdapter);
        bottomNavigationBar.getMenu().getItem(0).setVisible(true);
        bottomNavigationBar.setSelectedItemId(R.id.navigation_home);
        // Replacing the array calls notifyDataSetChanged, and because of POSITION_NONE the pager
        // rebuilds its pages from the new array.
        mFragmentAdapter.setFragment(mPagerFragments);

        // inflateHeaderView adds a new header to the drawer on each call.
        View nav_header = navigationView.inflateHeaderView(R.layout.navigation_head);
        flAd = nav_header.findViewById(R.id.ad_container);


        setListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }


    /**
     * Pager adapter over a replaceable array of fragments: position i serves mFragments[i], and
     * the count follows the array's length.
     */
    private class MyFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Starts as an empty array rather than null, so getCount returns 0 before setFragment
         * instead of failing.
         */
        private Fragment[] mFragments = new Fragment[0];

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragment(Fragment[] fragments) {
            mFragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE marks every existing page stale after notifyDataSetChanged, so pages
            // are re-created from the current array rather than kept.
            return POSITION_NONE;
        }
    }

    /**
     * Handles drawer menu clicks: each known item opens a screen or dialog, and the drawer closes
     * after any item, known or not.
     */
    public void setListener() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_sleep:
                        startActivity(new Intent(mContext, SleepDialog.class));
                        break;
                    case R.id.action_theme:
                        showTheme();
                        break;
                    case R.id.action_setting:
                        startActivity(new Intent(NewMainActivity.this, SettingActivity.class));
                        break;
                    case R.id.action_stars:
                        // Marks the user's rate status before opening the store listing.
                        SuperSp.setUserRateStatus(mContext, true);
                        showMarket(NewMainActivity.this);
                        break;
                    case R.id.action_share:
                        shareApp();
                        break;
                    case R.id.action_player:
                        onSelectSize();
                        break;
                    case R.id.action_policy:
                        startActivity(new Intent(mContext, PrivacyActivity.class));
                        break;
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                // Returning true shows the clicked item as selected in the navigation view.
                return true;
            }
        });
    }

    public void shareApp() {
        //Create the intent of the type text
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        //Add data to the intent, the receiving app will decide
        //what to do with it.
        share.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_TEXT + mContext.getApplicationContext().getPackageName());
        // The chooser makes the system show an app picker for the share text, which ends with this
        // app's package name.
        startActivity(Intent.createChooser(share, "Share link using"));
    }

    /**
     * Shows a single-choice list for the small player size with the entry for the stored value
     * preselected; picking an entry saves the matching value and posts a PlayerSizeEvent.
     */
    public void onSelectSize() {
        int playerSize = SuperSp.getSmallPlayerSize(mContext);
        int activeListOption;
        // Stored values map to list indexes 0 to 4 in the order of R.array.pop_size, and the
        // callback below uses the inverse table, so both tables and the array must change
        // together. Example: a stored 160110 preselects index 2.
        switch (playerSize) {
            case 10001:
                activeListOption = 0;
                break;
            case 11264:
                activeListOption = 1;
                break;
            case 160110:
                activeListOption = 2;
                break;
            case 210144:
                activeListOption = 3;
                break;
            case 260178:
                activeListOption = 4;
                break;
            default:
                // An unknown stored value preselects index 1, the same entry as 11264.
                activeListOption = 1;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.title(R.string.choose_size);
        builder.items(R.array.pop_size);
        // which is the picked index: choosing index 3 saves 210144 and posts an event carrying
        // 210144, and any index outside 0 to 4 falls back to 11264.
        builder.itemsCallbackSingleChoice(activeListOption, (dialog, view, which, text) -> {
            int newPlayerSize;
            switch (which) {
                case 0:
                    newPlayerSize = 10001;
                    break;
                case 1:
                    newPlayerSize = 11264;
                    break;
                case 2:
                    newPlayerSize = 160110;
                    break;
                case 3:
                    newPlayerSize = 210144;
                    break;
                case 4:
                    newPlayerSize = 260178;
                    break;
                default:
                    newPlayerSize = 11264;
            }
            SuperSp.saveSmallPlayerSize(mContext, newPlayerSize);
            // Subscribers on the default EventBus receive the new size value.
            EventBus.getDefault().post(new PlayerSizeEvent(newPlayerSize));
            return true;
        });
        // Confirm and cancel carry no handlers of their own here.
        builder.positiveText(R.string.dialog_confirm);
        builder.negativeText(R.string.dialog_cancel);
        builder.show();
    }

    /**
     * Opens this app's store page; static so any activity can use it, and a null activity does
     * nothing.
     */
    public static void showMarket(@Nullable Activity activity) {
        if (activity == null)
            return;

        String app_package = activity.getPackageName();
        try {
            // getLaunchIntentForPackage returns null when the store app is not installed, so the
            // next line throws and the catch falls back to the web listing; a missing target
            // activity also ends up in the catch.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            intent.setData(Uri.parse("market://details?id=" + app_package));

            activity.startActivity(intent);
        } catch (Exception e) {
            // Fallback: the same listing as an https link, opened with ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package));

            activity.startActivity(intent);
        }
    }

    /**
     * Preselects the current theme. An unrecognised config leaves index 0 selected. getThemeConfig(which)
     * is the inverse mapping and must match R.array.theme_style.
     */
    private void showTheme() {
        int selected = 0;
        String themeConfig = ThemeHelper.getThemeConfig(this);
        // Each stored name maps to its position in R.array.theme_style; for example "THEME_3"
        // preselects 2.
        switch (themeConfig) {
            case "THEME_DEFAULT":
                selected = 0;
                break;
            case "THEME_2":
                selected = 1;
                break;
            case "THEME_3":
                selected = 2;
                break;
            case "THEME_4":
                selected = 3;
                break;
            case "THEME_5":
                selected = 4;
                break;
        }


        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.title(R.string.choose_style);
        builder.items(R.array.theme_style);
        builder.itemsCallbackSingleChoice(selected, (dialog, view, which, text) -> {

            // Saves the name for the picked index; recreate then rebuilds the activity with the
            // new config, which also runs onCreate and deeplink again.
            ThemeHelper.setThemeConfig(mContext, getThemeConfig(which));
            recreate();
            return true;
        });

        builder.positiveText(R.string.dialog_confirm);
        builder.negativeText(R.string.dialog_cancel);
        builder.show();
    }

    @Override
    public void onButtonClick(boolean confirmed) {
        if (confirmed) {
            Permission.requestPermission(this);
        } else {
            finish();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Butter Knife routes both toolbar buttons here through the binding class.
     */
    @OnClick({R.id.iv_menu, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                // START opens the drawer from the leading edge, so the side follows the layout
                // direction.
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }



    /**
     * Chooses the startup route. A device already flagged from Facebook gets the UI immediately.
     * Otherwise the Facebook SDK looks for a deferred app link. If one is found, the flags are set
     * and the UI is built after a pause; if none is found, the screen goes to local music and asks
     * for storage access first when needed.
     */
    private void deeplink() {
        if (SuperSp.isFromFacebook(AppContext.getAppContext())) {
            initView();
        } else {
            // The completion handler can be called off the UI thread, which is why each UI step
            // below is posted with runOnUiThread.
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(@Nullable AppLinkData appLinkData) {
                    if (appLinkData != null) {
                        try {
                            // Both flags are set before the event is posted, so FBEvent
                            // subscribers already see them.
                            SuperSp.setAppFromFb(AppContext.getAppContext(), true);
                            SuperSp.setDownloadEnable(AppContext.getAppContext(), true);

                            FirebaseUtil.addUserFacebookEvent();

                            // A failure while posting is printed here and does not reach the outer
                            // catch.
                            try {
                                EventBus.getDefault().post(new FBEvent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            Log.e("NewMainActivity", "facebkk err " + e.toString());
                        }

                        // A plain thread sleeps 1.5 s and then posts initView to the UI thread;
                        // until then the screen stays as the layout first showed it, since
                        // initView is what reveals re_content. If the sleep is interrupted,
                        // initView is skipped.
                        new Thread(() -> {
                            try {
                                Thread.sleep(1500L);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initView();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }).start();

                    } else runOnUiThread(() -> {
                        // Without a deferred link the main UI is never built: local music opens
                        // and this screen finishes, or storage access is first requested under
                        // code 121, which onRequestPermissionsResult handles.
                        if (ContextCompat.checkSelfPermission(NewMainActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Before M, storage access is granted at install time, so a runtime
                            // request only applies on M and later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 121);
                            }
                        } else {
                            DownloadUtil.startLocalMusic(NewMainActivity.this);
                            finish();
                        }
                    });
                }
            });
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the pages' own requests (the My page's 23 and 24) on to their fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The try also absorbs an interrupted request, whose empty arrays would make the index
        // reads throw.
        try {
            // Only request 121 is handled here, and only the first result is read: if write access
            // is granted (0 is PERMISSION_GRANTED), local music opens and this screen closes;
            // anything else shows the explanation dialog, whose answer goes to onButtonClick.
            if (requestCode == 121) {
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == 0) {
                    DownloadUtil.startLocalMusic(this);
                    finish();
                } else {
                    PermissionDialog permissionDialog = PermissionDialog.newInstance(getString(R.string.permission_title), getString(R.string.permission_content));
                    permissionDialog.setListener(this);
                    permissionDialog.show(getSupportFragmentManager(), "permission");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outcome is decided by Permission.checkPermission, not by resultCode, so the actual
        // permission state counts.
        if (requestCode == 444) {
            // On return from permission settings, local music opens if access was given; either way this screen closes.
            if (!Permission.checkPermission(this)) {
                finish();
            } else {
                DownloadUtil.startLocalMusic(this);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back on any page other than home returns to home and syncs the bottom bar; only from
        // home does the default back handling run.
        if (vpMain.getCurrentItem() != 0) {
            vpMain.setCurrentItem(0);
            bottomNavigationBar.setSelectedItemId(R.id.navigation_home);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Maps bottom bar items to pager indexes, matching mPagerFragments: home 0, workout 1, radio
     * 2, sleep 3, my music 4.
     */
    BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener =
            item -> {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        vpMain.setCurrentItem(0);
                        return true;
                    case R.id.navigation_mymusic:
                        vpMain.setCurrentItem(4);
                        return true;
                    case R.id.navigation_workout:
                        vpMain.setCurrentItem(1);
                        return true;
                    case R.id.navigation_radio:
                        vpMain.setCurrentItem(2);
                        return true;
                    case R.id.navigation_sleep:
                        vpMain.setCurrentItem(3);
                        return true;
                }
                // Returning false for an unknown id leaves the bottom bar's selection unchanged.
                return false;
            };

    @Override
    protected void onResume() {
        super.onResume();
        // Ask for a rating at random once the app has been installed for at least 12 hours
        if (!SuperSp.isUserRatting(this) &&
                (System.currentTimeMillis() - Utils.getAppFirstInstallTime(this)) >= 43200000L &&
                AdUtil.randomBoolean(15)) {
            // The check runs on every resume, so the dialog can appear again on later resumes
            // until SuperSp reports the user as rating.
            RateDialog.newInstance().show(getSupportFragmentManager(), "dialog");
        }

    }

    /**
     * Inverse of the switch in showTheme: turns a list index into a stored theme name, and any
     * index outside 0 to 4 gives "THEME_DEFAULT".
     */
    private String getThemeConfig(int which) {
        if (which == 0) {
            return "THEME_DEFAULT";
        } else if (which == 1) {
            return "THEME_2";
        } else if (which == 2) {
            return "THEME_3";
        } else if (which == 3) {
            return "THEME_4";
        } else if (which == 4) {
            return "THEME_5";
        } else {
            return "THEME_DEFAULT";
        }
    }

    // Reads the InnerTube API key out of the YouTube page and stores it
    private void getKey(){
        // The scalars converter delivers the response body as a raw String, and the RxJava2
        // adapter returns the call as an Observable.
        OkHttpClient httpClient = new OkHttpClient.Builder().build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.baseUrl(Constants.YOUTUBE_BASE);
        builder.client(httpClient);
        Retrofit retrofit = builder.build();
        TopListService topListService = retrofit.create(TopListService.class);
        // Runs on a new thread and delivers results on the main thread; onError is empty, so a
        // failed fetch leaves any stored key untouched.
        topListService.getSearchKey("bad")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        // A page without the marker stores nothing.
                        if(data != null && data.contains("\"INNERTUBE_API_KEY\"")){
                            // Takes up to 200 characters starting at the marker. The key is the text
                            // between the first `:"` after the marker and the next `",`.
                            int index = data.indexOf("\"INNERTUBE_API_KEY\"");
                            String temp = data.substring(index, Math.min(index + 200, data.length()));
                            // Example: if temp starts with `"INNERTUBE_API_KEY":"abc",`, the
                            // 19-character marker is followed by `:"` at 19, so start is 21; `",`
                            // sits at 24, and the key is "abc".
                            int start = temp.indexOf(":\"") + 2;
                            int end = temp.indexOf("\",");
                            String key = temp.substring(start, end);
                            SuperSp.setYoutubeApiKey(NewMainActivity.this, key);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
