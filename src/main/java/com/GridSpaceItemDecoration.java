package com;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a list or grid of span columns: top and bottom around every item; left at the
 * outer left edge, right at the outer right edge, and the two shared between neighbouring columns.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int span;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public GridSpaceItemDecoration(int span, int left, int top, int right, int bottom) {
        this.span = span;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position == RecyclerView.NO_POSITION ? 0 : position % span;
        // Example, span 2 and left = right = 22: column 0 gets 22 | 11, column 1 gets 11 | 22.
        outRect.left = left - column * left / span;
        outRect.right = (column + 1) * right / span;
        outRect.top = top;
        outRect.bottom = bottom;
    }
}
