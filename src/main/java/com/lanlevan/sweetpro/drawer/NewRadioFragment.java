/*
 * Builds the radio home screen from JSON files read through LocalJsonResolutionUtils. onCreateView
 * binds the views and calls loadData, which fills the topic list, the top 100 list and three genre
 * lists before a five-row RadioAdapter is attached. Row 0 is a horizontal strip of topics tinted
 * by setColors, row 1 is a three-column grid of random top 100 stations with a refresh link, and
 * rows 2 to 4 show up to six random stations from each of the first three genres. Tapping a
 * station hands its adapter's whole list to PlayerQueueManager and passes the tapped station to
 * RadioPlaying.actionStart. The nested adapters read the fragment's lists directly, so those lists
 * must be filled before the outer adapter is set.
 */
package com.lanlevan.sweetpro.drawer;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.admediation.AdUtil;
import com.lanlevan.sweetpro.admediation.AdmobInterstitialSingleton;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.radio.LocalJsonResolutionUtils;
import com.lanlevan.sweetpro.radio.PlayerQueueManager;
import com.lanlevan.sweetpro.radio.RadioPlaying;
import com.lanlevan.sweetpro.util.FirebaseUtil;
import com.lanlevan.sweetpro.util.ImageUtil;
import com.lanlevan.sweetpro.util.LayoutParamsUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRadioFragment extends Fragment {
    /**
     * Taken from getContext in onCreateView and used for file reads and intents; the field stays
     * null until that method runs.
     */
    Context mContext;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Each topic or genre entry is a map with a "title" String and an "id" Integer; topics also
     * get a "color" Integer from setColors.
     */
    List<Map<String, Object>> topicsList = new ArrayList<>();
    List<Map<String, Object>> genresList = new ArrayList<>();

    List<MusicBean> topList = new ArrayList<>();
    List<MusicBean> genreStations1 = new ArrayList<>();
    List<MusicBean> genreStations2 = new ArrayList<>();
    List<MusicBean> genreStations3 = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must come before loadData, because loadData uses progressBar and
        // rvContent. All loading happens synchronously inside this call.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        mContext = getContext();
        loadData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void loadData() {
        topicsList = getLocalPlaylist("radiotopicsmap.json");
        if (topicsList != null) {
            setColors();
        }
        // top100
        for (int i = 0; i < 3; i++) {
            // The pages top100_0 to top100_2 are appended in order. A page whose JSON is null or
            // fails to parse adds nothing, because getLocalData then returns an empty list.
            List<MusicBean> localData = getLocalData("radiotop100/top100_" + i + ".json");
            topList.addAll(localData);
        }

        genresList = getLocalPlaylist("radiomap.json");
        if (genresList != null) {
            // getGenreStations reads genresList entries 0 to 2, so radiomap.json needs at least three
            // entries here. getLocalPlaylist never returns null, so the null check does not guard
            // against fewer.
            genreStations1 = getGenreStations(0);
            genreStations2 = getGenreStations(1);
            genreStations3 = getGenreStations(2);
        }

        progressBar.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // RadioAdapter always shows five rows and reads topicsList, topList, genresList and the
        // genre station lists as each row binds.
        RadioAdapter adapter = new RadioAdapter();
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(adapter);
    }

    public void setColors() {
        Random rnd = new Random();
        // One array suffix is drawn for the whole list. nextInt(9) gives 0 to 8, % 8 turns 8 into
        // 0, and + 2 then gives 2 to 9, so suffix 2 comes from draws 0 and 8 and every other
        // suffix from a single draw.
        int index = rnd.nextInt(9) % 8 + 2;
        for (int i = 0; i < topicsList.size(); i++) {
            // index is fixed outside the loop, so every topic draws from the same mdcolor_ array,
            // while the color picked within it varies per topic.
            int col = getMatColor("" + index);
            Map<String, Object> objectMap = topicsList.get(i);
            objectMap.put("color", col);
            topicsList.set(i, objectMap);
        }
    }

    /**
     * Looks up the color array resource named mdcolor_ plus typeColor and returns a random entry
     * from it, or black when getIdentifier finds no such array and returns 0.
     */
    private int getMatColor(String typeColor) {
        int returnColor = Color.BLACK;
        int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", FacebookSdk.getApplicationContext().getPackageName());

        if (arrayId != 0) {
            // The TypedArray is recycled after the read. Math.random() * length stays below
            // length, so for ten colors a draw of 0.99 gives index 9.
            TypedArray colors = getResources().obtainTypedArray(arrayId);
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.BLACK);
            colors.recycle();
        }
        return returnColor;
    }

    /**
     * Builds the path from the genre title; a title of "Pop" reads radiodb/pop_1.json. Only the _1
     * page of each genre is loaded.
     */
    private List<MusicBean> getGenreStations(int index) {
        String name = genresList.get(index).get("title").toString();
        List<MusicBean> list = getLocalData("radiodb/" + name.toLowerCase() + "_1.json");
        return list;
    }

    /**
     * 获取本地json资料
     */
    private List<MusicBean> getLocalData(String path) {
        // Expects a JSON object whose "data" object holds a "radiolist" array. A null string or a
        // failure reading those keys leaves this empty list, so callers never get null.
        List<MusicBean> list = new ArrayList<>();
        String json = LocalJsonResolutionUtils.getJson(mContext, path);
        if (json != null) {
            try {
                JSONObject jsonBeanList = new JSONObject(json);
                JSONArray radiolist = jsonBeanList.getJSONObject("data").getJSONArray("radiolist");
                list = radioJsonToMusicList(radiolist);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Maps each station object to a MusicBean: radio_name becomes the title, genres becomes the
     * channel title, and logo300x300 becomes the thumbnail.
     */
    private List<MusicBean> radioJsonToMusicList(JSONArray jsonArray) {
        List<MusicBean> list = new ArrayList<>();
        // A bad entry is skipped on its own; the entries after it are still read. Only the first
        // stream URL is used, and it is stored as the video id.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject radio = jsonArray.getJSONObject(i);
                JSONArray stream = radio.getJSONArray("stream");
                String streamString = stream.getString(0);
                String logo300x300 = radio.getString("logo300x300");
                String radioName = radio.getString("radio_name");
                String genres = radio.getString("genres");
                MusicBean musicBean = new MusicBean();
                musicBean.setTitle(radioName);
                musicBean.setVideoId(streamString);
                musicBean.setThumbnails(logo300x300);
                musicBean.setChannelTitle(genres);
                list.add(musicBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 读取本地json文件
     */
    private List<Map<String, Object>> getLocalPlaylist(String path) {
        // Expects a top-level JSON array of objects. optString and optInt supply defaults when
        // title or playlistId is absent instead of throwing.
        List<Map<String, Object>> playlist = new ArrayList<>();
        // 将json数据变成字符串
        String json = LocalJsonResolutionUtils.getJson(mContext, path);
        try {
            // 将字符串转化为数组
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, Object> map = new HashMap<>();
                // 从一个 0 开始循环
                JSONObject jb = jsonArray.getJSONObject(i);
                if (jb != null) {
                    String title = jb.optString("title");
                    int id = jb.optInt("playlistId");

                    map.put("title", title);
                    map.put("id", id);
                }
                playlist.add(map);
            }
        } catch (JSONException e) {
            // A parse failure partway through keeps the maps read so far, and a failure at the
            // start returns the empty list.
            e.printStackTrace();
        }
        return playlist;
    }

    /**
     * Picks 6 distinct random entries by drawing indices without replacement. With fewer than 6
     * entries, all of them are returned in random order. stations.size() is called before the null
     * check.
     */
    public List<MusicBean> pickRandomStations(List<MusicBean> stations) {
        List<MusicBean> list = new ArrayList<>();
        List<Integer> indexList = new ArrayList<>(stations.size());
        for (int i = 0; i < stations.size(); i++) {
            indexList.add(i);
        }
        if (stations != null) {
            for (int i = 0; i < 6 && !indexList.isEmpty(); i++) {
                // n is a position in the indices still left. With 10 stations, a random value of
                // 0.5 picks position 5, which holds index 5; that index is removed, and the next
                // pass picks among the 9 remaining, so no station repeats.
                int n = (int) (indexList.size() * Math.random());
                int index = indexList.get(n);
                indexList.remove(n);
                list.add(stations.get(index));
            }
        }
        return list;
    }

    /**
     * Every one of its rows inflates the same item layout, which holds a header and a nested
     * RecyclerView configured per position.
     */
    public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.ViewHolder> {
        //0 genes 1 top 100 2 list


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_fragment, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Shared by all genre rows. onBindViewHolder replaces it with a new adapter before calling
         * holder.bindData, which writes into this field, so that order must be kept.
         */
        RadioListAdapter listAdapter;

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int index) {
            // Rows pick their role from the position, not the view type, so a recycled holder's
            // header and "all" link are set again here for the row it now shows.
            holder.tvAll.setVisibility(View.GONE);
            if (index == 0) {
                holder.rlTop.setVisibility(View.GONE);
                TopicAdapter topicAdapter = new TopicAdapter();
                holder.recyclerView.setAdapter(topicAdapter);
                LayoutParamsUtil.setMargin(0, 0, 0, 0, holder.recyclerView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                holder.recyclerView.setLayoutManager(linearLayoutManager);
            } else if (index == 1) {
                holder.rlTop.setVisibility(View.VISIBLE);
                holder.tvTitle.setText("Top 100");
                holder.tvView.setText("refresh");
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                holder.recyclerView.setLayoutManager(manager);
                HotAdapter adapter = new HotAdapter(pickRandomStations(topList));
                holder.recyclerView.setAdapter(adapter);
                // The refresh link keeps a reference to this row's adapter and swaps in a fresh
                // random pick of up to six stations from topList on each tap.
                holder.tvView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.update(pickRandomStations(topList));
                    }
                });
            } else {
                holder.rlTop.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                holder.recyclerView.setLayoutManager(linearLayoutManager);
                listAdapter = new RadioListAdapter();
                String name = "";
                if (index == 2) {
                    holder.bindData(pickRandomStations(genreStations1));
                    // The header title is read from genresList in the same order that
                    // getGenreStations used, so row 2 pairs genre 0's stations with genre 0's
                    // name.
                    name = genresList.get(0).get("title").toString();
                } else if (index == 3) {
                    holder.bindData(pickRandomStations(genreStations2));
                    name = genresList.get(1).get("title").toString();
                } else {
                    holder.bindData(pickRandomStations(genreStations3));
                    name = genresList.get(2).get("title").toString();
                    // Only the last row shows the "all" link, which opens RadioActivity; the other
                    // rows keep it hidden by the reset at the top of this method.
                    holder.tvAll.setVisibility(View.VISIBLE);
                    holder.tvAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mContext, RadioActivity.class));
                        }
                    });
                }

                holder.tvTitle.setText(name);
                // A copy that is never reassigned is needed because the anonymous listener may
                // only capture effectively final locals, and name is reassigned above.
                String finalName = name;
                holder.tvView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes only the genre name, while a topic tap also passes type 1.
                        startActivity(new Intent(mContext, LocalRadioListActivity.class).putExtra("name", finalName));
                    }
                });
                holder.tvView.setText("View all");
                holder.recyclerView.setAdapter(listAdapter);
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at five to match the branches in onBindViewHolder: positions 0, 1, 2 and 3,
            // plus the last else for 4.
            return 5;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RecyclerView recyclerView;
            RelativeLayout rlTop;
            TextView tvTitle, tvView, tvAll;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                recyclerView = itemView.findViewById(R.id.rv_content);
                rlTop = itemView.findViewById(R.id.rl_top);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvView = itemView.findViewById(R.id.tv_view);
                tvAll = itemView.findViewById(R.id.tv_all);
            }

            /**
             * Writes to the RadioAdapter field rather than to a per-holder adapter, so it fills
             * whichever adapter onBindViewHolder created last.
             */
            void bindData(List<MusicBean> mData) {
                listAdapter.updateData(mData);
            }
        }
    }


    public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_genes, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Relies on setColors having put a "color" entry into every topic map before this
            // adapter binds.
            Map<String, Object> topicMap = topicsList.get(position);
            String title = (String) topicMap.get("title");
            holder.mTv.setText(title);
            int color = (int) topicMap.get("color");
            holder.llmain.setCardBackgroundColor(color);
            // The click logs a radio event, opens LocalRadioListActivity with the topic title and
            // type 1, and then may show an interstitial, depending on
            // AdUtil.getRandomBoolean(100).
            holder.mTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseUtil.addClickRadioEvent();
                    startActivity(new Intent(mContext, LocalRadioListActivity.class).putExtra("name", title).putExtra("type",1));
                    if (AdUtil.getRandomBoolean(100)) {
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return topicsList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTv;
            CardView llmain;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mTv = itemView.findViewById(R.id.tv_main);
                llmain = itemView.findViewById(R.id.ll_main);
            }
        }
    }

    public class HotAdapter extends RecyclerView.Adapter<HotAdapter.ViewHolder> {
        List<MusicBean> mData = new ArrayList<>();

        public HotAdapter(List<MusicBean> mData) {
            this.mData = mData;
        }

        /**
         * Swaps the list reference and redraws every item. The list is kept as passed in, so the
         * same object is later handed to the player queue.
         */
        public void update(List<MusicBean> list) {
            this.mData = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_hot, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            RoundedImageView imageView;
            LinearLayout llRoot;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_hot_radio);
                imageView = itemView.findViewById(R.id.iv_hot_radio);
                llRoot = itemView.findViewById(R.id.ll_root);
            }

            void bindData(int index) {
                // index is the adapter position at bind time, and the click listener below
                // captures it.
                MusicBean musicBean = mData.get(index);
                tvTitle.setText(musicBean.getTitle());

                ImageUtil.loadImage(getContext(), musicBean.getThumbnails(), imageView);

                llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the first station clears the queue before refilling it. For any
                        // station, the queue is then set to this adapter's whole current list, and
                        // RadioPlaying.actionStart receives the tapped station.
                        if (index == 0)
                            PlayerQueueManager.getPlayerQueueManager().clearMusicBeanList();
                        PlayerQueueManager.getPlayerQueueManager().setMusicBeanList(mData);
                        RadioPlaying.actionStart(FacebookSdk.getApplicationContext(), musicBean);

                        if (AdUtil.getRandomBoolean(100)) {
                            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts empty and receives its stations through updateData, called from
     * RadioAdapter.ViewHolder.bindData.
     */
    public class RadioListAdapter extends RecyclerView.Adapter<RadioListAdapter.ViewHolder> {

        List<MusicBean> mData = new ArrayList<>();

        public RadioListAdapter() {
        }

        public void updateData(List<MusicBean> list) {
            this.mData = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // pickRandomStations gives at most 6 entries, fewer when the genre holds fewer stations.
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tv_description;
            ImageView ivLogo;
            RelativeLayout llRoot;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tv_description = itemView.findViewById(R.id.tv_description);
                ivLogo = itemView.findViewById(R.id.iv_logo);
                llRoot = itemView.findViewById(R.id.ll_root);
            }

            void bindData(int index) {
                MusicBean musicBean = mData.get(index);
                ImageUtil.loadImage(FacebookSdk.getApplicationContext(), musicBean.getThumbnails(), ivLogo);
                // The heading shows the genres string stored as the channel title, and the second
                // line shows the station name stored as the title.
                tvTitle.setText(musicBean.getChannelTitle());
                tv_description.setText(musicBean.getTitle());

                llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same queue handling as HotAdapter: the first position clears the queue,
                        // then this row's picked stations become the queue and
                        // RadioPlaying.actionStart receives the tapped station.
                        if (index == 0)
                            PlayerQueueManager.getPlayerQueueManager().clearMusicBeanList();
                        PlayerQueueManager.getPlayerQueueManager().setMusicBeanList(mData);
                        RadioPlaying.actionStart(FacebookSdk.getApplicationContext(), musicBean);

                        if (AdUtil.getRandomBoolean(100)) {
                            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                        }
                    }
                });
            }
        }
    }
}
