/*
 * Grid layout manager that, when ScreenUtils allows it, raises the column count so each column
 * stays close to the width a column would have if the requested count spanned the whole screen.
 * The count is computed when the manager is attached to a RecyclerView; if that view has not been
 * laid out yet, a one-shot global layout listener recomputes it after layout. The RecyclerView is
 * held weakly and cleared on detach.
 */
package com.mivorio.dev680484.app777729;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> recyclerViewRef;
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);

        recyclerViewRef = new WeakReference<>(null);
        // The requested count: each computation starts from it, not from the last applied count.
        this.spanCount = spanCount;
    }

    /**
     * Tries the requested count and up to eight higher counts, keeping the one whose column width
     * is nearest screenWidth / requested, and stops once the difference grows. Example: view width
     * 1200, screen width 600, requested 2 gives a target of 300; counts 2, 3, 4, 5 give
     * differences 300, 100, 0, 60, so the loop stops at 5 and returns 4.
     */
    protected final int computeSpanCount(int spanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();

        if (recyclerView == null) {
            return spanCount;
        }

        // A width of 0 means the view has not been laid out, so column widths can't be computed
        // yet; the listener retries after layout.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return spanCount;
        }

        final Context context = recyclerView.getContext();

        if (ScreenUtils.shouldAdaptColumns(context)) {
            final int width = recyclerView.getWidth();
            final int screenWidth = ScreenUtils.getScreenWidth(context);
            final int targetSpanCount = spanCount;

            int bestWidthDiff = Integer.MAX_VALUE;
            int previousWidthDiff = Integer.MAX_VALUE;
            int bestSpanCount = spanCount;

            for (int i = 0, n = 9; i < n; ++i, ++spanCount) {
                final int columnWidth = width / spanCount;
                final int columnWidthDiff = Math.abs(columnWidth - screenWidth / targetSpanCount);

                if (columnWidthDiff < bestWidthDiff) {
                    bestWidthDiff = columnWidthDiff;
                    previousWidthDiff = columnWidthDiff;
                    bestSpanCount = spanCount;
                } else {
                    if (columnWidthDiff > previousWidthDiff) {
                        break;
                    }

                    previousWidthDiff = columnWidthDiff;
                }
            }

            spanCount = bestSpanCount;
        }

        return spanCount;
    }

    @Override public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        recyclerViewRef = new WeakReference<>(view);

        setSpanCount(computeSpanCount(spanCount));
    }

    @Override public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference<>(null);
    }

    @Override public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override public final void onGlobalLayout() {
            // The listener removes itself first so it runs once; the older removal method is used
            // before Jelly Bean, where the newer name doesn't exist.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
