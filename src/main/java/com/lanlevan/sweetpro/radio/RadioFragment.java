/*
 * Shows a three-column grid of radio categories read from the radiomap.json asset, with each tile
 * tinted by a random color from a resource palette. onCreateView binds the views, parses the asset
 * into categoryList, colors it, then attaches the adapter and the pull-to-refresh handler. Pulling
 * to refresh only picks new colors for the same list and redraws it. Tapping a tile logs an
 * analytics event, opens the local radio list screen with the tile title, and may show an
 * interstitial ad.
 */
package com.lanlevan.sweetpro.radio;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.FacebookSdk;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.admediation.AdUtil;
import com.lanlevan.sweetpro.admediation.AdmobInterstitialSingleton;
import com.lanlevan.sweetpro.drawer.LocalRadioListActivity;
import com.lanlevan.sweetpro.util.FirebaseUtil;
import com.lanlevan.sweetpro.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioFragment extends Fragment {


    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.fragment_container)
    RelativeLayout fragmentContainer;

    RecycleViewAdapter recycleViewAdapter;
    Context mContext;
    /**
     * Shared by setColors, the adapter and the refresh handler; each map holds title (String), id
     * (Integer) and, after setColors, color (Integer).
     */
    List<Map<String, Object>> categoryList;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    public RadioFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio3, container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        // getLocalJson must run first because it creates categoryList, which setColors and
        // setRecycleView both use.
        getLocalJson();

        setColors();
        // setColors must finish before the grid binds, because onBindViewHolder casts each map's
        // color to Integer and would throw on a map without one.
        setRecycleView();
        setRefresh();
        return view;

    }

    void getLocalJson() {
        categoryList = new ArrayList<>();

        String jsonStr = LocalJsonResolutionUtils.getJson(mContext, "radiomap.json");//解析json文件数据

        // A JSONException, such as a non-object element, ends the loop. Entries added before it
        // stay in categoryList.
        try {
            // An empty string from a missing asset makes this throw, leaving categoryList empty
            // and the grid blank.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, Object> item = new HashMap<String, Object>();
                JSONObject object = jsonArray.getJSONObject(i);
                if (object != null) {
                    String title = object.optString("title");
                    // optString and optInt fall back to an empty string and 0 when a key is
                    // absent.
                    int playlistId = object.optInt("playlistId");
                    item.put("title", title);
                    item.put("id", playlistId);
                }
                categoryList.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void setColors() {
        // nextInt(9) gives 0 to 8, and % 8 maps 8 back to 0, so x runs from 2 to 9 with 2 twice as
        // likely: both 0 and 8 give 2.
        int x = new Random().nextInt(9) % 8 + 2;
        for (int i = 0; i < categoryList.size(); i++) {
            // Every tile uses the same palette name, but getMatColor picks a random entry on each
            // call, so tiles vary within one palette.
            int color = getMatColor("" + x);
            Map<String, Object> item = categoryList.get(i);
            item.put("color", color);
            categoryList.set(i, item);
        }
    }

    /**
     * Looks up an array resource named mdcolor_ plus type, in the package reported by the Facebook
     * SDK's application context, and returns a random color from it. It returns black when no such
     * array exists.
     */
    private int getMatColor(String type) {
        int returnColor = Color.BLACK;
        int arrayId = getResources()
                .getIdentifier("mdcolor_" + type, "array", FacebookSdk.getApplicationContext().getPackageName());


        if (arrayId != 0) {
            TypedArray colors = getResources().obtainTypedArray(arrayId);
            // Math.random is below 1, so the index runs from 0 to length-1; for a 10-entry array,
            // 0.95 gives index 9.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.BLACK);
            // recycle hands the TypedArray back to the system, so it must not be read afterwards.
            colors.recycle();
        }
        return returnColor;
    }


    public void setRecycleView() {
        // Parsing is synchronous, so the data is ready and the spinner can be hidden at once.
        progressBar.setVisibility(View.GONE);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        rcv.setLayoutManager(layoutManager);
        // Each call adds another decoration, so this method runs only once per created view.
        rcv.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.global_item_margin), true));

        recycleViewAdapter = new RecycleViewAdapter(categoryList);
        rcv.setAdapter(recycleViewAdapter);

    }


    public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {

        private List<Map<String, Object>> mData;

        public RecycleViewAdapter(List<Map<String, Object>> data) {
            // Keeps the fragment's own list rather than a copy, so color changes made by setColors
            // show after notifyDataSetChanged.
            mData = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_menu, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Map<String, Object> item = mData.get(position);
            final String text = (String) item.get("title");
            holder.mTv.setText(text);
            // This unboxing throws if setColors has not run for this map.
            final int color = (Integer) item.get("color");
            holder.ll.setBackgroundColor(color);

            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FirebaseUtil.addClickRadioEvent();
                    // The tile title is passed as the name extra to the next screen.
                    startActivity(new Intent(mContext, LocalRadioListActivity.class).putExtra("name", text));

                    if (AdUtil.getRandomBoolean(100)) {
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView mTv;
            ViewGroup ll;

            public ViewHolder(View itemView) {
                super(itemView);
                mTv = itemView.findViewById(R.id.tv_main);
                ll = itemView.findViewById(R.id.ll_main);
            }
        }
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so rcv and the other views must not be used after this.
        unbinder.unbind();
    }

    public void setRefresh() {

        // Starts without the refresh spinner showing.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryText);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The parsed list is reused and only its colors change; the spinner stops at once
                // because nothing loads in the background.
                setColors();
                recycleViewAdapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        });
    }



}
