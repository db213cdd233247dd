/*
 * Lists radio stations read from bundled JSON pages and passes the tapped station, with the whole
 * list, to the player. onCreate reads the name and type extras in initView. getLocalJson then
 * reads titleName_1.json, titleName_2.json and so on, adding each page's stations to musicList
 * until a page comes back empty or fails to parse, and only then builds the RecyclerView. The
 * adapter holds the same musicList object, and a tap hands that list to PlayerQueueManager before
 * RadioPlaying starts for the chosen station.
 */
package com.lanlevan.sweetpro.drawer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.BaseActivity;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.radio.LocalJsonResolutionUtils;
import com.lanlevan.sweetpro.radio.PlayerQueueManager;
import com.lanlevan.sweetpro.radio.RadioPlaying;
import com.lanlevan.sweetpro.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalRadioListActivity extends BaseActivity {
    Context mContext;
    String titleName;
    /**
     * A value of 1 reads pages from radiotopics; any other value reads them from radiodb.
     */
    int type;
    /**
     * Number of the next page to read; it starts at 1 and rises by one for each page that parses.
     */
    int page = 1;
    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    RecycleViewAdapter recycleViewAdapter;
    List<MusicBean> musicList = new ArrayList<>();
    /**
     * Set while a load runs and left set after the last page, so any later call to getLocalJson
     * returns at once.
     */
    private boolean loadFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getLocalJson();
    }

    public void initView(){
        // The name is lowercased with Locale.ROOT because it forms the asset folder and file names
        // as well as the title; a missing "name" extra throws here.
        titleName = getIntent().getStringExtra("name").toLowerCase(Locale.ROOT);
        type = getIntent().getIntExtra("type",0);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolBar.setNavigationIcon(R.drawable.g1);
        getSupportActionBar().setTitle(titleName);
        toolBar.setNavigationOnClickListener((view) -> finish());
    }

    public void getLocalJson(){
        if (loadFinish) return;
        loadFinish = true;
        String path;
        // For example, type 1, name "jazz" and page 2 give "radiotopics/jazz/jazz_2.json".
        if (type == 1)path = "radiotopics/"+titleName+"/"+titleName+"_"+page+".json";
        else path = "radiodb/"+titleName+"/"+titleName+"_"+page+".json";
        String jsonString = LocalJsonResolutionUtils.getJson(mContext,path);
        if (!jsonString.isEmpty()){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray radiolist = data.getJSONArray("radiolist");
                List<MusicBean> list = radioJsonToMusicList(radiolist);
                musicList.addAll(list);
                // The page number is advanced and the guard cleared before the recursive call, or
                // that call would return at once; each page adds one stack frame until an empty or
                // malformed page ends the chain.
                page++;
                loadFinish = false;
                getLocalJson();
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed page stops loading; the pages read before it are shown.
                loadFinish = true;
                setRecycleView();
            }
        }
        else{
            loadFinish = true;
            if (musicList != null) setRecycleView();
        }
    }

    /**
     * Builds one MusicBean per station, storing the first stream URL as the video id and the
     * genres as the channel title. A bad entry is skipped; the stations after it are still read.
     */
    private List<MusicBean> radioJsonToMusicList(JSONArray radiolist){
        List<MusicBean> list = new ArrayList<>();
        for (int i=0;i<radiolist.length();i++){
            try {
                JSONObject radio = radiolist.getJSONObject(i);
                JSONArray stream = radio.getJSONArray("stream");
                // getString(0) throws when the stream array is empty, so that station is skipped
                // like any other bad entry.
                String streamString = stream.getString(0);
                String logo300x300 = radio.getString("logo300x300");
                String radioName = radio.getString("radio_name");
                String genres = radio.getString("genres");
                MusicBean bean = new MusicBean();
                bean.setTitle(radioName);
                bean.setVideoId(streamString);
                bean.setThumbnails(logo300x300);
                bean.setChannelTitle(genres);
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Hides the progress bar. The first call builds the adapter; later calls refresh it with
     * musicList.
     */
    public void setRecycleView(){
        progressBar.setVisibility(View.GONE);
        if (recycleViewAdapter == null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            recycleView.setLayoutManager(linearLayoutManager);
            recycleViewAdapter = new RecycleViewAdapter(musicList);
            recycleView.setAdapter(recycleViewAdapter);
        }else{
            recycleViewAdapter.updateData(musicList);
        }
    }

    public class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MusicBean> mData;

        public RecycleViewAdapter(List<MusicBean> list) {
            this.mData = list;
        }

        /**
         * Swaps the backing list and redraws every row, since no finer change events are sent.
         */
        public void updateData(List<MusicBean> list){
            mData = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type, parent, false);
            return new ItemHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.bindData(position);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tv_description;
            ImageView ivLogo;
            RelativeLayout llRoot;

            public ItemHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tv_title);
                tv_description = v.findViewById(R.id.tv_description);
                ivLogo = v.findViewById(R.id.iv_logo);
                llRoot = v.findViewById(R.id.ll_root);
            }

            /**
             * The title view shows the channel title, which holds the genres, and the description
             * view shows the station name.
             */
            private void bindData(final int index) {
                final MusicBean musicBean = mData.get(index);
                ImageUtil.loadImage(getApplicationContext(), musicBean.getThumbnails(), ivLogo);
                tvTitle.setText(musicBean.getChannelTitle());
                tv_description.setText(musicBean.getTitle());
                llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the first row clears the queue before the list is set; a tap on
                        // any other row only sets it.
                        if (index == 0)PlayerQueueManager.getPlayerQueueManager().clearMusicBeanList();
                        PlayerQueueManager.getPlayerQueueManager().setMusicBeanList(musicList);
                        RadioPlaying.actionStart(getApplicationContext(),musicBean);
                    }
                });
            }
        }
    }
}
