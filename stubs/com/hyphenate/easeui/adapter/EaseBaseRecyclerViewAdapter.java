// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.adapter.EaseBaseRecyclerViewAdapter,
// a list adapter with an optional empty-layout row, item click/long-click wiring and a
// ViewHolder base that finds its views in initView.
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.interfaces.OnItemClickListener;
import com.hyphenate.easeui.interfaces.OnItemLongClickListener;

import java.util.List;

public abstract class EaseBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<EaseBaseRecyclerViewAdapter.ViewHolder> {
    /** View type of the single row shown instead of the items when the list is empty. */
    public static final int VIEW_TYPE_EMPTY = -1;
    public static final int VIEW_TYPE_ITEM = 0;

    protected Context mContext;
    protected List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private int emptyLayoutId;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == VIEW_TYPE_EMPTY) {
            return getEmptyViewHolder(parent);
        }
        return getViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (isEmptyViewShowing()) {
            return;
        }
        if (isItemClickEnable()) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            });
        }
        if (isItemLongClickEnable()) {
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (mOnItemLongClickListener != null && pos != RecyclerView.NO_POSITION) {
                    return mOnItemLongClickListener.onItemLongClick(v, pos);
                }
                return false;
            });
        }
        holder.setData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        if (isEmptyViewShowing()) {
            return 1;
        }
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShowing()) {
            return VIEW_TYPE_EMPTY;
        }
        return getItemNotEmptyViewType(position);
    }

    /** View type of a real item; subclasses with several row kinds override this. */
    public int getItemNotEmptyViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    /** The empty row is shown only when the data is empty and an empty layout is known. */
    private boolean isEmptyViewShowing() {
        return (mData == null || mData.isEmpty()) && getEmptyLayoutId() != 0;
    }

    protected ViewHolder getEmptyViewHolder(ViewGroup parent) {
        View emptyView = LayoutInflater.from(parent.getContext()).inflate(getEmptyLayoutId(), parent, false);
        return new ViewHolder<Object>(emptyView) {
            @Override
            public void initView(View itemView) {
            }

            @Override
            public void setData(Object item, int position) {
            }
        };
    }

    public abstract ViewHolder getViewHolder(ViewGroup parent, int viewType);

    public T getItem(int position) {
        return mData == null || position < 0 || position >= mData.size() ? null : mData.get(position);
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public int getEmptyLayoutId() {
        return emptyLayoutId;
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
        notifyDataSetChanged();
    }

    public void setEmptyView(int emptyLayoutId) {
        setEmptyLayoutId(emptyLayoutId);
    }

    public boolean isItemClickEnable() {
        return true;
    }

    public boolean isItemLongClickEnable() {
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public static abstract class ViewHolder<T> extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        public abstract void initView(View itemView);

        public abstract void setData(T item, int position);

        public <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
