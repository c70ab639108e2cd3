/*
 * RecyclerView adapter shared by the wallpaper grids: it holds the items, binds each one to a
 * thumbnail loaded with Glide, a lock mark and an optional caption, and reports taps. Subclasses
 * change only the hooks getThumbnail, isLocked, getLayout and getName, and every other method
 * reads items through them. setData replaces the list and addData appends to it, so adapter
 * positions always match indexes in items.
 */
package com.norvenor.live.wallpapers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.network.entity.WallpaperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of wallpaper thumbnails; locked items carry a lock mark when locks are shown.
 */
public class BaseWallpaperAdapter<T> extends RecyclerView.Adapter<BaseWallpaperAdapter.Holder> {

    public interface OnItemClickListener {
        /** position is the adapter position, realPosition the item's place in the loaded list. */
        void onItemClick(int position, int realPosition, Object data);
    }

    /**
     * May stay null; taps are then ignored.
     */
    public OnItemClickListener onItemClickListener;
    public final Context context;
    /** False for users without ads: nothing is shown locked. */
    public final boolean showLock;
    protected final List<T> items = new ArrayList<>();

    public BaseWallpaperAdapter(Context context, boolean showLock) {
        this.context = context;
        this.showLock = showLock;
    }

    /** Items are WallpaperBeans unless a subclass says otherwise. */
    protected String getThumbnail(T item) {
        // The cast is unchecked, so item types that are not WallpaperBeans must override this
        // method and isLocked.
        return ((WallpaperBean) item).getThumbnail();
    }

    protected boolean isLocked(T item) {
        return ((WallpaperBean) item).hasLock();
    }

    /** The item's layout, with iv_thumbnail, iv_lock and tv_name. */
    protected int getLayout() {
        return R.layout.item_wallpaper;
    }

    /** The item's caption; none by default. */
    protected String getName(T item) {
        // null hides tv_name in onBindViewHolder.
        return null;
    }

    public void setData(List<? extends T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<? extends T> data) {
        // start is taken before adding, so 20 items plus 10 new ones notify positions 20 to 29.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /** null outside the list. */
    public T getItem(int position) {
        // Bounds are checked first, so -1 or size gives null rather than an exception.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** The list has no inserted rows, so an adapter position is the item's place. */
    public int getRealPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent for its layout params but not attached; RecyclerView adds it.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        Glide.with(context).load(getThumbnail(item)).error(R.drawable.ic_image_load_fail).into(holder.thumbnail);
        // Both states are set on every bind because a recycled holder keeps the last item's
        // visibility.
        holder.lock.setVisibility(showLock && isLocked(item) ? View.VISIBLE : View.GONE);
        String name = getName(item);
        holder.name.setVisibility(name == null ? View.GONE : View.VISIBLE);
        // setText(null) clears the text, so a recycled row never shows an old caption.
        holder.name.setText(name);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time, since the bound position goes stale once items are
            // inserted before it; NO_POSITION means the row is being removed or laid out.
            int adapterPosition = holder.getAdapterPosition();
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(adapterPosition, getRealPosition(adapterPosition), items.get(adapterPosition));
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView lock;
        final TextView name;

        Holder(View view) {
            super(view);
            // Every layout returned by getLayout needs these three ids; a missing one leaves its
            // field null and binding fails.
            thumbnail = view.findViewById(R.id.iv_thumbnail);
            lock = view.findViewById(R.id.iv_lock);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
