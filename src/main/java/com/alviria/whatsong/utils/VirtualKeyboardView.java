/*
 * Builds a 28-key on-screen keyboard. init turns each KEYS label into a map under "name" for a
 * KeyboardAdapter and adds a RecyclerView that fills this frame. KeyGridLayoutManager then places
 * each adapter position in the cell that COLUMN and ROW give for the same index. getGridView is
 * the only way out to the RecyclerView and its adapter.
 */
package com.alviria.whatsong.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.KeyboardAdapter;

/**
 * The 28-key virtual keyboard of the picture screens: a RecyclerView (gridView) whose adapter is a
 * KeyboardAdapter, set up in the constructor. The screens map an adapter position to its letter
 * with their own arrays, so the key order below must stay the same as theirs.
 */
public class VirtualKeyboardView extends FrameLayout {
    // Column by column: an alphabetical keyboard of 6 columns and 5 rows (A-F, G-L, M-R, S-X and
    // Y, Z, "Xóa hết", "Xóa lùi"), whose last two keys are two columns wide
    private static final String[] KEYS = {
            "A", "G", "M", "S", "Y", "B", "H", "N", "T", "Z", "C", "I", "O", "U", "Xóa hết",
            "D", "J", "P", "V", "E", "K", "Q", "W", "Xóa lùi", "F", "L", "R", "X"};
    /**
     * COLUMN[i] and ROW[i] give the cell of KEYS[i], so the three arrays must keep the same length
     * and order. Columns 3 and 5 have only four entries because the wide keys at index 14 and 23
     * also fill row 4 of those columns.
     */
    private static final int[] COLUMN = {
            0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 4, 5, 5, 5, 5};
    private static final int[] ROW = {
            0, 1, 2, 3, 4, 0, 1, 2, 3, 4, 0, 1, 2, 3, 4, 0, 1, 2, 3, 0, 1, 2, 3, 4, 0, 1, 2, 3};

    private RecyclerView gridView;

    public VirtualKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ArrayList<Map<String, String>> keys = new ArrayList<>();
        for (String label : KEYS) {
            Map<String, String> key = new HashMap<>();
            key.put("name", label);
            keys.add(key);
        }
        gridView = new RecyclerView(context);
        gridView.setLayoutManager(new KeyGridLayoutManager());
        gridView.setAdapter(new KeyboardAdapter(keys));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getGridView() {
        return gridView;
    }

    /** Puts every key in its cell of the 6 x 5 grid; keys 14 and 23 take two cells. */
    private static final class KeyGridLayoutManager extends RecyclerView.LayoutManager {
        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Every pass scraps all children and lays them out again from scratch. There is no
            // scrolling, since the manager keeps the default of scrolling in neither direction.
            detachAndScrapAttachedViews(recycler);
            // This is integer division: with 603 px of width and no padding, each cell is 100 px
            // wide and the last 3 px stay empty.
            int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 6;
            int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / 5;
            // The loop stops at the adapter's count or at 28, so no position beyond the arrays is
            // laid out.
            for (int position = 0; position < state.getItemCount() && position < KEYS.length; position++) {
                View key = recycler.getViewForPosition(position);
                addView(key);
                int width = (position == 14 || position == 23) ? 2 * cellWidth : cellWidth;
                key.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
                // For position 23 in a 600 x 250 view with no padding, cellWidth is 100 and
                // cellHeight is 50. COLUMN 4 and ROW 4 give left 400 and top 200, and the width of
                // 200 takes the key to the right edge at 600.
                int left = getPaddingLeft() + COLUMN[position] * cellWidth;
                int top = getPaddingTop() + ROW[position] * cellHeight;
                layoutDecorated(key, left, top, left + width, top + cellHeight);
            }
        }
    }
}
