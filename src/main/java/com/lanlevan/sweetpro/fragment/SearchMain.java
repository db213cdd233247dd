/*
 * Shows the saved search history as a vertical list below a header row that holds a clear action
 * and a flow layout of tappable keys. On view creation it binds the list view, reads every record
 * from the local database, reverses that list and attaches an inner adapter. The header, the rows
 * and the database all work on that one record list, so each delete removes from the database and
 * the list and then refreshes the adapter. onAttach takes the parent fragment as the listener, and
 * chosen keys are passed to it, so this fragment expects to sit inside a fragment that implements
 * the callback interface.
 */
package com.lanlevan.sweetpro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.SearchRecord;
import com.lanlevan.sweetpro.view.NewFlowLayout;

import java.util.Collections;
import java.util.List;

public class SearchMain extends Fragment {


    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    /**
     * Set in onAttach from the parent fragment and cleared in onDetach.
     */
    private OnMainHistoryListener mListener;
    /**
     * Text of the last history row tapped; it is stored before the listener is called.
     */
    private String mQueryKey;
    private RecordAdapter mRecordAdapter;
    /**
     * Binding made in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Record list shared by the adapter and both holders. Rows read from it, and the clear and
     * delete actions remove from it in step with the database.
     */
    List<SearchRecord> mSearchRecords;

    public static SearchMain newInstance() {
        SearchMain fragment = new SearchMain();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_search_before, container, false);
         // Binding must come before initView, which uses mRvContent.
         unbinder = ButterKnife.bind(this,view);
         initView(); // init view
        return view;
    }

    private void initView() {
        // DATABASE
         mSearchRecords = DBHelper.getAllSearchRecords();
        // Reversed in place, so rows appear in the opposite order to the database's. Row position
        // p shows record p - 1.
        Collections.reverse(mSearchRecords);

        // RECYCLERVIEW
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecordAdapter = new RecordAdapter();
        mRvContent.setLayoutManager(manager);
        mRvContent.setAdapter(mRecordAdapter);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent != null) {
            // With no parent fragment the listener stays null. A parent that does not implement
            // OnMainHistoryListener makes this cast throw ClassCastException.
            mListener = (OnMainHistoryListener) parent;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * One header at position 0 and then one row per record, so the item count is size + 1. For
     * example, 3 records give 4 items, and the last record sits at position 3.
     */
    private class RecordAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * View type ids returned by getItemViewType and checked in onCreateViewHolder; any other
         * type gets a record row.
         */
        private int HEADER_TYPE = 1;
        private int NORMAL_TYPE = 2;

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == HEADER_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_header, parent, false);
                return new HeaderViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_record_item, parent, false);
                return new RecordViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if(position==0){
                HeaderViewHolder headHolder = (HeaderViewHolder) holder;
                // Only the history block inside the header is hidden when the list is empty; the
                // header item itself is always present.
                if(mSearchRecords.size() == 0){
                    headHolder.mHeadHistory.setVisibility(View.GONE);
                }else {
                    headHolder.mHeadHistory.setVisibility(View.VISIBLE);
                }
            }
            else {
                RecordViewHolder recordHolder = (RecordViewHolder) holder;
                // Subtracts one for the header, so position 1 shows record 0.
                recordHolder.tv_title.setText(mSearchRecords.get(position - 1).getRecord());
            }
        }


        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEADER_TYPE;
            } else {
                return NORMAL_TYPE;
            }
        }

        @Override
        public int getItemCount() {
            return mSearchRecords.size() + 1;
        }


        /**
         * Header row: a history block with the clear action and a flow layout of keys;
         * onBindViewHolder shows or hides the block.
         */
        class HeaderViewHolder extends ViewHolder implements View.OnClickListener{
            RelativeLayout mHeadHistory;
            TextView mClearHistory;
            NewFlowLayout mNewFlowLayout;

            HeaderViewHolder(View itemView) {
                super(itemView);

                // init item
                mHeadHistory = itemView.findViewById(R.id.history_rl);
                mClearHistory = itemView.findViewById(R.id.history_clear);
                mNewFlowLayout = itemView.findViewById(R.id.flow_layout);

                // set action
                mClearHistory.setOnClickListener(this);
                // A tapped key view carries its key in its tag.
                mNewFlowLayout.addTextViewClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onHistoryKeyClick(v.getTag().toString());
                    }
                });
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.history_clear:
                        // Clears the database, then the in-memory list, then redraws. Only the
                        // header is left, and the rebind hides its history block.
                        DBHelper.deleteAllSearchRecords();
                        mSearchRecords.clear();
                        if (mRecordAdapter != null) {
                            mRecordAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        }

        /**
         * One history row: tapping the title passes its text to the parent, and the delete button
         * removes the record.
         */
        class RecordViewHolder extends ViewHolder implements View.OnClickListener{
            TextView tv_title;
            ImageButton btn_delete;

            RecordViewHolder(View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                btn_delete = itemView.findViewById(R.id.btn_delete);
                tv_title.setOnClickListener(this);
                btn_delete.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_delete :
                        try {
                            // Subtracts one for the header. A holder that is no longer laid out
                            // gives a layout position of -1, so the index becomes -2 and the catch
                            // takes it.
                            int position = getLayoutPosition()-1;
                            SearchRecord record = mSearchRecords.get(position);
                            // Deletes by the record's text, then removes the same index from the
                            // list. notifyDataSetChanged also rebinds the header, so it hides when
                            // the last record goes.
                            DBHelper.deleteSearchRecord(record.getRecord());
                            mSearchRecords.remove(position);
                            notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                    case R.id.tv_title:
                        try {
                            // Any failure here, such as a bad index, is only printed.
                            mQueryKey = mSearchRecords.get(getLayoutPosition()-1).getRecord();
                            mListener.onHistoryKeyClick(mQueryKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Implemented by the parent fragment to receive the key chosen from the history.
     */
    public interface OnMainHistoryListener {
        void onHistoryKeyClick(String key);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, mRvContent is null until the next onCreateView.
        unbinder.unbind();
    }
}
