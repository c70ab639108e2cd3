/*
 * Every scroll event runs checkLoadMore. It asks the listener for a page only when auto loading is
 * on, not everything is loaded, no request is pending, the list has items and its last item is
 * visible. The loading flag then blocks further requests until the owner calls notifyLoadFinished
 * or setLoadError. setHasLoadAll stops requests until it is set back to false.
 */
package com.norvenor.live.wallpapers.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks its listener for the next page when its last item comes into view, one page
 * at a time, until the owner says everything is loaded.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean autoLoadMore;
    private boolean hasLoadAll;
    /**
     * True from a request until its page or its error is reported. Without it, every scroll step
     * near the end would repeat the request.
     */
    private boolean loading;

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Off until the first page is shown. */
    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMore = enable;
    }

    public void setHasLoadAll(boolean loadAll) {
        hasLoadAll = loadAll;
    }

    /** A page failed: the next scroll to the end asks for it again. */
    public void setLoadError(boolean error) {
        loading = false;
    }

    /** A page of count items was shown; more may be asked for. */
    public void notifyLoadFinished(int count) {
        loading = false;
    }

    public void notifyItemChanged(int position) {
        if (getAdapter() != null) {
            getAdapter().notifyItemChanged(position);
        }
    }

    /** An empty list has no end to scroll to: its owner is loading its first page. */
    private void checkLoadMore() {
        if (!autoLoadMore || hasLoadAll || loading || loadMoreListener == null || getAdapter() == null
                || getAdapter().getItemCount() == 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are checked; any
        // other layout manager never triggers a load. Example: with 20 items, a last visible
        // position of 19 meets 19 >= 19 and requests a page.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
