/*
 * Watches scrolling on a RecyclerView and calls the subclass's loadMore with the pending page
 * number once the user nears the end of the list. onScrolled works out the last visible position
 * for staggered, grid or linear layout managers. It then calls loadMore only when no load is in
 * progress and a next page is set, and the loading flag blocks further calls after one has been
 * made.
 */
package com.mirilia.verify.view.messages;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold;
    private boolean bottomOnly = false;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private boolean loading = false;
    /**
     * A null value means there is no further page, and loadMore is not called.
     */
    private Integer nextPage;

    public EndlessScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Read only once, so the layout manager must already be set on the view before this
        // listener is built.
        layoutManager = this.recyclerView.getLayoutManager();
        visibleThreshold = 3;
    }

    /**
     * Returns the largest entry: for example, [7, 9] gives 9, and an empty array gives 0.
     */
    private int findMaxPosition(int[] into) {
        int max = 0;
        for (int i = 0; i < into.length; i++) {
            if (i == 0) {
                max = into[i];
            } else if (into[i] > max) {
                max = into[i];
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();

        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastVisibleItemPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
            lastVisibleItemPosition = findMaxPosition(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        }

        if (!loading && nextPage != null) {
            if (bottomOnly) {
                // canScrollVertically(1) is false once the list cannot scroll any further down.
                if (!recyclerView.canScrollVertically(1)) {
                    loading = true;
                    loadMore(nextPage);
                }
            } else {
                // With the threshold of 3 and 20 items, this fires once position 17 or any later
                // position is visible.
                if (lastVisibleItemPosition >= totalItemCount - visibleThreshold) {
                    loading = true;
                    loadMore(nextPage);
                }
            }
        }
    }

    public abstract void loadMore(Integer page);
}
