/*
 * Lists the tracks of one MusicType under a toolbar titled with the given string, with the first
 * track's banner and description above the list. actionStart packs the type and title into the
 * intent, onCreate reads them back, and a vertical RecyclerView shows the tracks through
 * MusicItemListAdapter; tapping one opens PlayingActivity.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;
import com.lanlevan.sweetpro.drawer.SleepSounds.adapter.MusicItemListAdapter;
import com.lanlevan.sweetpro.drawer.SleepSounds.adapter.MusicTypeAdapter;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.MusicType;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.SleepMusicBean;
import com.lanlevan.sweetpro.util.ImageUtil;

public class PlaylistActivity extends BaseActivity{

    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.iv_background)
    ImageView mIvBackground;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.ll_des)
    RelativeLayout llDes;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    /**
     * Toolbar title as passed to actionStart; null if the intent lacks the "ARG_TITLE" extra.
     */
    String mTitle;
    /**
     * Track group shown; its bean list feeds both the header and the adapter.
     */
    MusicType mMusicType;

    public static void actionStart(Context context, MusicType musicType, String title) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        intent.putExtra("ARG_MUSIC_TYPE", musicType);
        intent.putExtra("ARG_TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleep_activity_playlist);
        ButterKnife.bind(this);
        mMusicType = getIntent().getParcelableExtra("ARG_MUSIC_TYPE");
        mTitle = getIntent().getStringExtra("ARG_TITLE");
        // The toolbar gets the title and then becomes the action bar; the up arrow enabled next
        // arrives as android.R.id.home in onOptionsItemSelected.
        mToolBar.setTitle(mTitle);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The first bean supplies the banner and the description; an empty bean list has neither.
        if (!mMusicType.getMusicBeanList().isEmpty()) {
            SleepMusicBean sleepMusicBean = mMusicType.getMusicBeanList().get(0);
            ImageUtil.loadImageSleep(this, sleepMusicBean.getBannerUrl(), mIvBackground);
            mTvDescription.setText(sleepMusicBean.getDescription());
        }
        // The adapter receives the whole MusicType, not only its bean list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // A tapped row plays its track, as on the sleep-sound page; "view all" has no use here.
        MusicItemListAdapter musicItemListAdapter = new MusicItemListAdapter(this, new MusicTypeAdapter.MusicTypeListener() {
            @Override
            public void viewAllClick(MusicType musicType, String title) {
            }

            @Override
            public void itemClick(SleepMusicBean sleepMusicBean) {
                PlayingActivity.actionStart(PlaylistActivity.this, sleepMusicBean);
            }
        }, mMusicType);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setAdapter(musicItemListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and returns to the one that launched it; the call still falls
        // through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
