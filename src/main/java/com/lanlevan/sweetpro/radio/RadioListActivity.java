/*
 * Lists the radio stations for one topic, loading them page by page from JSON files in Firebase
 * Storage and appending each page to the list. onCreate reads the topic name and type from the
 * intent. loadData then builds a storage path from them and the next page number, downloads and
 * parses the stations into MusicBean items, and refreshes the adapter. The adapter always shows a
 * footer row after the stations; when the scroll listener sees that footer on screen and no
 * request is running, it asks for the next page. A failed download marks the list as finished.
 * Loaded stations are also mirrored into the shared PlayerQueueManager list.
 */
package com.lanlevan.sweetpro.radio;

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
import com.lanlevan.sweetpro.adapter.LoadState;
import com.lanlevan.sweetpro.adapter.holder.LoadingHolder;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.util.ImageUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    RecycleViewAdapter recycleViewAdapter;
    Context mContext;
    String titleName;
    int type;
    /**
     * Number of the last page requested; loadData increments it before building the path, so the
     * first request fetches page 1.
     */
    int page=0;

    /**
     * Grows across pages and is shared with the adapter; on page 1 it is copied into the player
     * queue.
     */
    List<MusicBean> musicList = new ArrayList<>();
    private StorageReference mJsonRef;
    /**
     * Set while a download is in flight so the scroll listener does not start a second one. It is
     * cleared only on success.
     */
    private boolean isLoading=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        loadData();
    }

    public void initView() {
        // toLowerCase throws if the name extra is missing; the lower-cased name is used both as
        // the title and in the storage path.
        titleName = getIntent().getStringExtra("name").toLowerCase(Locale.ROOT);
        type = getIntent().getIntExtra("type",0);

        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolBar.setNavigationIcon(R.drawable.g1);
        getSupportActionBar().setTitle(titleName);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        isLoading =true;
        FirebaseStorage.getInstance();
        page++;
        String path;
        // Example: type 1, name pop and page 2 give radio2020/topics/pop/pop_2.json; any other
        // type gives radiodb/pop/pop_2.json.
        if (type==1)  path = "radio2020/topics/"+titleName+"/"+titleName+"_"+page+".json";
        else path= "radiodb/"+titleName+"/"+titleName+"_"+page+".json";
        mJsonRef = FirebaseStorage.getInstance().getReference().child(path);

        // Long.MAX_VALUE lets a file of any size download into memory. These listeners run on the
        // main thread, so they can touch views directly.
        mJsonRef.getBytes(Long.MAX_VALUE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    // Cleared before parsing, so a parse failure still allows a later page
                    // request.
                    isLoading =false;
                    String json = new String(bytes, "UTF-8");
                    JSONObject jobject = new JSONObject(json);
                    // Any missing key throws and abandons the rest of the page. Stations already
                    // added stay in musicList and are shown by the catch below.
                    JSONObject data = jobject.getJSONObject("data");
                    JSONArray radioList = data.getJSONArray("radiolist");
                    for (int i = 0; i < radioList.length(); i++) {
                        JSONObject item = radioList.getJSONObject(i);
                        // Only the first stream URL is kept, stored as the video id, which
                        // PlayerQueueManager compares to tell stations apart.
                        String streamUrl = item.getJSONArray("stream").getString(0);
                        String thumb = item.getString("logo300x300");
                        String title = item.getString("radio_name");
                        String genres = item.getString("genres");


                        MusicBean bean = new MusicBean();
                        bean.setVideoId(streamUrl);
                        bean.setTitle(title);
                        bean.setThumbnails(thumb);
                        bean.setChannelTitle(genres);

                        musicList.add(bean);
                        // On page 1 each station clears the shared queue, and the whole list
                        // replaces it after the loop; on later pages each station is appended
                        // unless it is already present.
                        if(page==1)
                            PlayerQueueManager.getPlayerQueueManager().clearMusicBeanList();
                        else
                            PlayerQueueManager.getPlayerQueueManager().updateMusicBeanList(bean);
                    }
                    if(musicList!=null){
                        if(page==1)
                            PlayerQueueManager.getPlayerQueueManager().setMusicBeanList(musicList);

                        // Creates the adapter on the first page and only refreshes it afterwards.
                        setRecycleView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setRecycleView();
                }
            }
        }).addOnFailureListener(e -> {
            // A failed first page shows the empty list; the footer then switches to NO_RESULT,
            // which onScrolled checks to stop requesting further pages.
            if (recycleViewAdapter==null) setRecycleView();
            if (recycleViewAdapter!=null){
                // Along with NO_RESULT, the high page number marks the list as finished.
                page=999;
                recycleViewAdapter.setLoadingSate(LoadState.NO_RESULT);
            }
        });
    }

    /**
     * Hides the progress bar, then on first use installs the adapter and the paging scroll
     * listener; on later calls it only refreshes the adapter with musicList.
     */
    public void setRecycleView() {
        progressBar.setVisibility(View.GONE);

        if (recycleViewAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recycleView.setLayoutManager(layoutManager);
            recycleViewAdapter = new RecycleViewAdapter(musicList);
            recycleView.setAdapter(recycleViewAdapter);
            recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    RecyclerView.ViewHolder holder = recycleView.findViewHolderForAdapterPosition(lastVisibleItem);
                    // Paging starts only when the footer is the last visible row, no download is
                    // running and the footer has not been marked NO_RESULT. Example: with 20
                    // stations the footer sits at position 20.
                    if (holder instanceof LoadingHolder && !isLoading && recycleViewAdapter.getLoadingSate()!=LoadState.NO_RESULT) {
                        loadData();
                    }

                }
            });
        } else {

            // musicList is the same list the adapter already holds, so this mainly triggers
            // notifyDataSetChanged.
            recycleViewAdapter.updateData(musicList);
        }


    }


    /**
     * Stations take positions 0 to size-1, and one loading footer sits at position size.
     */
    public class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MusicBean> mData;
        /**
         * Starts as LOADING, so the footer shows loading until a failure switches it.
         */
        private LoadState mLoadState =LoadState.LOADING;
        /**
         * View type ids: item (0) marks station rows and load (1) marks the footer.
         */
        int item=0;
        int load=1;

        public RecycleViewAdapter(List<MusicBean> data) {
            mData = data;
        }

        public void setLoadingSate(LoadState state) {
            mLoadState =state;
            if(recycleView!=null) {
                // Posting defers the change notification, so it does not run inside a layout or
                // scroll pass.
                recycleView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The last position is always the footer, because getItemCount adds one to
                        // the data size.
                        notifyItemChanged(getItemCount()-1);
                    }
                });
            }
        }
        public LoadState getLoadingSate(){
            return mLoadState;
        }

        public void updateData(List<MusicBean> list) {
            mData = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType==item) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type, parent, false);
                return new ItemHolder(view);
            }
            else{
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_load_more, parent, false);
                return new LoadingHolder<>(itemView, null);
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Any holder that is not an ItemHolder is the footer, which is given the current load
            // state.
            if(holder instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.bindData(position);
            } else {
                ((LoadingHolder) holder).setLoadState(mLoadState);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 5 stations, positions 0 to 4 are items and position 5 is the footer.
            if(position==mData.size()){
                return load;
            } else {
                return item;
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the footer, so an empty list still shows a single footer row.
            return mData.size()+1;
        }

        public class ItemHolder extends RecyclerView.ViewHolder {

            TextView tvTitle, tv_description;
            ImageView ivLogo;
            MusicBean musicBean;
            RelativeLayout llRoot;


            public ItemHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tv_description = itemView.findViewById(R.id.tv_description);
                ivLogo = itemView.findViewById(R.id.iv_logo);
                llRoot = itemView.findViewById(R.id.ll_root);
                // The listener reads musicBean at click time, so a recycled holder opens whichever
                // station it was last bound to.
                itemView.setOnClickListener(view -> RadioPlaying.actionStart(RadioListActivity.this.getApplicationContext(), musicBean));
            }

            private void bindData(int position) {
                MusicBean bean = mData.get(position);
                ImageUtil.loadImage(RadioListActivity.this.getApplicationContext() ,bean.getThumbnails(), ivLogo);
                // The genres go in the title view and the station name in the description view.
                tvTitle.setText(bean.getChannelTitle());
                tv_description.setText(bean.getTitle());
                musicBean = bean;
            }
        }
    }


}
