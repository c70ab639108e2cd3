/*
 * Shows three horizontally scrolling wallpaper lists (3D, lighting, 4K) that are filled from one
 * category request. onCreate gets the activity-scoped DrawerViewModel. onCreateView picks the
 * category layout or a no-storage layout depending on whether external storage is mounted.
 * onActivityCreated repeats that check, so views are bound only when the category layout exists.
 * Each list has its own adapter and CategoryClickListener; CategoryCallback fills the adapters and
 * toggles the loading and failure panels, and the reload button sends the same request again.
 */
package com.norvenor.live.wallpapers.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.adapter.WallpaperAdapter;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.norvenor.live.wallpapers.viewmodel.DrawerViewModel;

import ad.mobo.base.MoboUtils;

public class CategoryFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {

    /**
     * Also used by CategoryCallback as its log tag.
     */
    public static final String TAG = CategoryFragment.class.getSimpleName();
    public DrawerViewModel viewModel;
    public RecyclerView recycler3d;
    public RecyclerView recyclerLighting;
    public RecyclerView recycler4k;
    public WallpaperAdapter adapter3d;
    public WallpaperAdapter adapterLighting;
    public WallpaperAdapter adapter4k;
    /**
     * Cast from getActivity(), so hosting this fragment in any other activity type throws
     * ClassCastException in onActivityCreated.
     */
    public FourDActivity activity;
    /**
     * The loading and failure panels are toggled together here and in CategoryCallback: while a
     * request is in flight, loading is shown and failure hidden.
     */
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        boolean isVipUser = bundle != null && bundle.getBoolean("is_vip_user");
        EventTracker.getInstance().logEvent("homepage_show");
        // Must match the check in onCreateView, because only fragment_category contains the ids
        // looked up below; with the no-storage layout nothing is bound.
        boolean shouldLoad = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        activity = (FourDActivity) getActivity();
        if (shouldLoad) {
            recycler3d = findView(R.id.rv_3d);
            recyclerLighting = findView(R.id.rv_lighting);
            recycler4k = findView(R.id.rv_4k);
            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            findView(R.id.tv_reload).setOnClickListener(this);
            adapter3d = new WallpaperAdapter(getContext(), false);
            adapter3d.onItemClickListener = new CategoryClickListener(this);
            adapterLighting = new WallpaperAdapter(getContext(), false);
            adapterLighting.onItemClickListener = new CategoryClickListener(this);
            adapter4k = new WallpaperAdapter(getContext(), false);
            adapter4k.onItemClickListener = new CategoryClickListener(this);
            setupRecycler(recycler3d, adapter3d);
            setupRecycler(recyclerLighting, adapterLighting);
            setupRecycler(recycler4k, adapter4k);
            // With no network the request is skipped and the failure panel is shown at once.
            if (MoboUtils.isNetworkAvailable(getContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                SameTypeRequest.getAllCategory(getContext(), new CategoryCallback(this));
            } else {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? inflater.inflate(R.layout.fragment_category, container, false)
                : inflater.inflate(R.layout.fragment_no_sdcard, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so every fragment of that activity that asks the same way
        // shares one DrawerViewModel instance.
        viewModel = ViewModelProviders.of(getActivity()).get(DrawerViewModel.class);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Gives a list a horizontal LinearLayoutManager, its adapter, a CategoryClickListener and
     * fixed side spacing.
     */
    public final void setupRecycler(RecyclerView rv, WallpaperAdapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(adapter);
        adapter.onItemClickListener = new CategoryClickListener(this);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 8 dp, converted to pixels, on both left and right, so neighbours
                // sit 16 dp apart and the first and last items sit 8 dp from the edges.
                int offset = MoboUtils.dpToPx(CategoryFragment.this.getContext(), 8.0F);
                outRect.right = offset;
                outRect.left = offset;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reload restores the same panel state as the first load and sends a fresh request with a
        // new CategoryCallback. It does not check the network first.
        if (v.getId() == R.id.tv_reload) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            SameTypeRequest.getAllCategory(getContext(), new CategoryCallback(this));
        }
    }
}
