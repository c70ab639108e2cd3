/*
 * Binds a category's games to item_game rows and starts GameActivity for a tapped game. bindGame
 * is static so that GameAdapter's rows are filled the same way.
 */
package com.norvenor.live.wallpapers.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.fourdwallpaper.GameActivity;
import com.norvenor.live.wallpapers.network.entity.GameListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of one category; a tap plays the game.
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.Holder> {
    private final Activity activity;
    /**
     * Replaced whole by setItems, which copies the caller's list rather than keeping it.
     */
    private final List<GameListBean> items = new ArrayList<>();

    public GameListAdapter(Activity activity, boolean showAds) {
        this.activity = activity;
    }

    public void setItems(List<GameListBean> games) {
        items.clear();
        items.addAll(games);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GameListBean game = items.get(position);
        bindGame(holder.itemView, game);
        // The lambda keeps the bound game rather than a position, so a tap opens the game the row
        // shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, GameActivity.class);
            // The game travels in the extra under GAME_KEY, so GameActivity receives a serialized
            // copy, not this object.
            intent.putExtra("GAME_KEY", game);
            // MY_GAME is always false from this list.
            intent.putExtra("MY_GAME", false);
            activity.startActivity(intent);
        });
    }

    /** Shows a game's picture and name in an item_game view. */
    static void bindGame(View view, GameListBean game) {
        ImageView image = view.findViewById(R.id.iv_game);
        // ic_image_load_fail shows when the picture fails to load.
        Glide.with(view.getContext()).load(game.getThumbnail()).error(R.drawable.ic_image_load_fail).into(image);
        ((TextView) view.findViewById(R.id.tv_name)).setText(game.getName());
    }

    /**
     * Holds no view fields, because bindGame looks the views up on each bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
