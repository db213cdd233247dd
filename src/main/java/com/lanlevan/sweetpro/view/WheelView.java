package com.lanlevan.sweetpro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: one text row per item, with offset blank rows above and below so that every
 * item can reach the centre row. The centred item is the selection; a finger lift snaps to it.
 */
public class WheelView extends ScrollView {

    private final LinearLayout mRows;
    private final int mItemHeight;
    private final List<String> mItems = new ArrayList<>();
    private int mOffset = 1;
    private int mSelection = 0;
    private boolean mScrollPending;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Each row is 40 dp, converted to whole pixels.
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows);
    }

    /** Blank rows above and below the items, so 2 * offset + 1 rows are visible. */
    public void setOffset(int offset) {
        // Takes effect at the next setItems, which builds the blank rows.
        mOffset = offset;
    }

    /** Index into the items (not counting the blank rows); kept across setItems. */
    public void setSeletion(int position) {
        // Not clamped here; setItems clamps it. The scroll happens at the next layout.
        mSelection = position;
        mScrollPending = true;
        requestLayout();
    }

    /** Replaces the rows with the given items and centres the current selection. */
    public void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        // Clamped into the item range. An empty list gives 0, and getSeletedItem then returns
        // null.
        mSelection = Math.max(0, Math.min(mSelection, mItems.size() - 1));
        mRows.removeAllViews();
        for (int i = 0; i < mOffset; i++) addRow("");
        for (String item : mItems) addRow(item);
        for (int i = 0; i < mOffset; i++) addRow("");
        // Only set when layout params already exist, that is, once the view has a parent or
        // params.
        if (getLayoutParams() != null) getLayoutParams().height = mItemHeight * (mOffset * 2 + 1);
        // The scroll waits for onLayout, because ScrollView clamps scrollTo to content that has
        // not been laid out yet.
        mScrollPending = true;
        requestLayout();
        paintRows();
    }

    /** The centred item, never a blank row; null before setItems. */
    public String getSeletedItem() {
        return mItems.isEmpty() ? null : mItems.get(mSelection);
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(20);
        mRows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
    }

    private void paintRows() {
        // Row i shows item i - offset. The selected one is white and the rest a translucent white.
        for (int i = 0; i < mRows.getChildCount(); i++) {
            ((TextView) mRows.getChildAt(i)).setTextColor(
                    i == mSelection + mOffset ? Color.WHITE : Color.parseColor("#80FFFFFF"));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mScrollPending) {
            // Cleared before scrollTo, so the scroll's onScrollChanged updates the selection and
            // colours.
            mScrollPending = false;
            // Scrolling down by selection rows leaves offset rows above the selected item, which
            // puts it in the centre row.
            scrollTo(0, mSelection * mItemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Ignored while a scroll is pending, so a clamp caused by rebuilt rows cannot overwrite
        // the wanted selection.
        if (!mItems.isEmpty() && !mScrollPending) {
            // Picks the row nearest the scroll offset: with 40-pixel rows, t = 50 gives 1 and t =
            // 60 gives 2.
            mSelection = Math.max(0, Math.min(Math.round(t / (float) mItemHeight), mItems.size() - 1));
            paintRows();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A finger lift snaps the nearest item into the centre.
            smoothScrollTo(0, mSelection * mItemHeight);
        }
        return handled;
    }
}
