/*
 * Counts pages for a RecyclerView that loads more items as it scrolls. onScrolled reads the item
 * count and the last visible position from the given LinearLayoutManager. It calls the subclass's
 * onLoadMore at most once each time the list grows, and holds further calls until new items
 * arrive.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the last visible item comes within a few rows of the end. Page 1 is
 * loaded by the caller itself, so the first onLoadMore asks for page 2. When the list shrinks (a
 * refresh cleared it), the count starts again from page 1.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;
    private int visibleThreshold = 5;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            // The threshold is measured in items, so for a grid it covers five rows: with 3 spans
            // the threshold is 15.
            visibleThreshold = visibleThreshold * ((GridLayoutManager) layoutManager).getSpanCount();
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (totalItemCount < previousTotal) {
            currentPage = 1;
            previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // Loading ends only when the list has grown; a page that adds no items leaves loading
        // true, and no further page is asked for.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // With 20 items and a threshold of 5, a last visible position of 15 gives 20 > 20, which
        // is false; a last visible position of 16 triggers page 2.
        if (!loading && lastVisibleItem + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }
}
