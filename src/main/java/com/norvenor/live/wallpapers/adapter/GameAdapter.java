/*
 * Each bind rebuilds a category row: it clears the row, inflates one item_game view per game and
 * fills it with GameListAdapter.bindGame. Taps go to GameListActivity.launch with the fragment,
 * the category and, for a game, its index.
 */
package com.norvenor.live.wallpapers.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.fourdwallpaper.GameListActivity;
import com.norvenor.live.wallpapers.fragment.GameFragment;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The game tab: one row per category with its games. The row's title opens the category's grid;
 * a game opens the grid on that game, which plays it at once.
 */
public class GameAdapter extends RecyclerView.Adapter<GameAdapter.Holder> {
    private final GameFragment fragment;
    /**
     * Reaches GameListActivity.launch only inverted, as !showAds.
     */
    private final boolean showAds;
    private final List<GameBean> games = new ArrayList<>();

    public GameAdapter(GameFragment fragment, boolean showAds) {
        this.fragment = fragment;
        this.showAds = showAds;
    }

    public void setGames(List<GameBean> categories) {
        games.clear();
        games.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GameBean category = games.get(position);
        holder.title.setText(category.getCate_name());
        // false with index 0 opens the grid without picking a game.
        holder.title.setOnClickListener(v -> GameListActivity.launch(fragment, 8, category, false, 0, !showAds));
        // A recycled holder still carries the previous category's games; without clearing them,
        // rows would keep growing.
        holder.row.removeAllViews();
        // A category with null items shows an empty row.
        List<GameListBean> items = category.getItems() == null ? new ArrayList<>() : category.getItems();
        for (int i = 0; i < items.size(); i++) {
            // Not attached on inflate; addView below attaches it once it is bound.
            View view = LayoutInflater.from(holder.row.getContext()).inflate(R.layout.item_game, holder.row, false);
            GameListAdapter.bindGame(view, items.get(i));
            // A final copy for the lambda, so a tap on the third game launches with index 2.
            final int index = i;
            view.setOnClickListener(v -> GameListActivity.launch(fragment, 8, category, true, index, !showAds));
            holder.row.addView(view);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout row;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_cate_name);
            row = view.findViewById(R.id.ll_games);
        }
    }
}
