// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter
// (com.chad.library.adapter.base), written from how this app's adapters and screens use it, on
// the support library's RecyclerView.Adapter.
package com.chad.library.adapter.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One row layout bound by convert() for each element of a list the adapter shares with its
 * caller (callers change that list and call notify...). Header views added with addHeaderView
 * sit together in one row at adapter position 0; click listeners get data indexes, i.e. adapter
 * position minus that header row. Load more: once a listener is set, binding the last data row
 * while not loading and not ended asks the listener for the next page (posted to the
 * RecyclerView); loadMoreComplete / loadMoreFail end that load, loadMoreEnd says no more will
 * come (until a later loadMoreComplete).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x00000111;
    private static final int DATA_VIEW = 0;

    private final int layoutResId;
    private final List<T> data;

    private LinearLayout headerLayout;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener requestLoadMoreListener;
    private RecyclerView recyclerView;
    private boolean loading;
    private boolean loadEnded;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** The adapter's list itself (not a copy). */
    public List<T> getData() {
        return data;
    }

    /** Adds view to the header row at adapter position 0 (created with the first header). */
    public void addHeaderView(View view) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(view.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(view);
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    /** 1 while there is a header row, else 0. */
    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /** Turns load more on; the request is posted to recyclerView. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.requestLoadMoreListener = listener;
        this.recyclerView = recyclerView;
        this.loading = false;
        this.loadEnded = false;
    }

    /** The requested page arrived and more may follow. */
    public void loadMoreComplete() {
        loading = false;
        loadEnded = false;
    }

    /** No more pages. */
    public void loadMoreEnd() {
        loading = false;
        loadEnded = true;
    }

    /** The requested page failed; binding the last row again asks again. */
    public void loadMoreFail() {
        // Unlike the library, where a failed load shows a fail row and waits for a tap on it
        // before asking again, here the next bind of the last data row asks again at once.
        loading = false;
    }

    @Override
    public int getItemCount() {
        // No load-more or footer row is counted here. The library adds a load-more row while load
        // more is on and there is data, so in this stub the last adapter position is always the
        // last data row.
        return getHeaderLayoutCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderLayoutCount() ? HEADER_VIEW : DATA_VIEW;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return createBaseViewHolder(headerLayout);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
        final K holder = createBaseViewHolder(itemView);
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
        });
        return holder;
    }

    /**
     * Wraps a row view in the holder type. Works as is for K = BaseViewHolder, which is what the
     * app's adapters use; an adapter with its own holder type overrides this.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (getItemViewType(position) == HEADER_VIEW) {
            return;
        }
        int index = position - getHeaderLayoutCount();
        holder.setAdapter(this);
        convert(holder, data.get(index));
        if (index == data.size() - 1) {
            autoLoadMore();
        }
    }

    private void autoLoadMore() {
        if (requestLoadMoreListener == null || loading || loadEnded) {
            return;
        }
        loading = true;
        final RequestLoadMoreListener listener = requestLoadMoreListener;
        if (recyclerView != null) {
            // Not from inside the bind: the listener usually starts a request whose result
            // changes the data.
            recyclerView.post(listener::onLoadMoreRequested);
        } else {
            listener.onLoadMoreRequested();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
