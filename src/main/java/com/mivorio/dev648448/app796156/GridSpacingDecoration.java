/*
 * Pads every grid cell by the same amount on all sides, so neighbouring cells sit two halves apart
 * and the outer edge keeps one half.
 */
package com.mivorio.dev648448.app796156;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves a gap of the given dp between grid cells: each cell gets half of it on every side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfGap;

    public GridSpacingDecoration(Context context, float dp) {
        // Converts dp to pixels, casts, then halves with integer division: 9 dp at density 1.5 is
        // 13.5 px, cast to 13, halved to 6.
        halfGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfGap, halfGap, halfGap, halfGap);
    }
}
