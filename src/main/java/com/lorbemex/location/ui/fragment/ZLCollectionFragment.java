/*
 * Lists the names of files in the app's file cache directory and shows them in a vertical list
 * with pull-to-refresh and an empty-state view. onCreateView registers for events, wires the views
 * and calls getData. getData lists the directory through AppExecutors and posts a ZLVideoEvent,
 * which refreshVideoList receives on the main thread. That handler fills the adapter, ends the
 * refresh animation and toggles the empty view. A pull-to-refresh runs the same path again, and
 * the add button asks the host activity to start the camera.
 */
package com.lorbemex.location.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.ad.FileUtil;
import com.lorbemex.location.MainActivity;
import com.lorbemex.location.R;
import com.lorbemex.location.bean.eventbus.ZLVideoEvent;
import com.lorbemex.location.http.net.net.AppExecutors;
import com.lorbemex.location.ui.adapter.ZLCollectionAdapter;
import com.lorbemex.location.util.PathUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class ZLCollectionFragment extends BaseFragment implements OnRefreshListener {
    private SmartRefreshLayout swipeToLoadLayout;
    private RecyclerView recycler;
    private ImageView btAdd;
    private ZLCollectionAdapter adapter;
    private RelativeLayout rlNoData;

    public ZLCollectionFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zl_collection, container, false);
        // Registered before getData so the ZLVideoEvent it posts has a subscriber; unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);
        initView(view);
        getData();
        return view;
    }


    protected void initView(View view) {
        btAdd = view.findViewById(R.id.btAdd);
        recycler = view.findViewById(R.id.recycler);
        rlNoData = view.findViewById(R.id.rl_empty_data);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        // Uses the context cached by BaseFragment.onCreate, which runs before onCreateView.
        adapter = new ZLCollectionAdapter(context);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        swipeToLoadLayout.setOnRefreshListener(this);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException when the button is tapped.
        btAdd.setOnClickListener((v) -> {
            ((MainActivity) getActivity()).startCamera();
        });

    }

    /**
     * The directory is listed through AppExecutors.runNetworkIO. The result comes back only as a
     * posted event, which refreshVideoList handles on the main thread.
     */
    public void getData() {
        AppExecutors.runNetworkIO(() -> {
            // The directory is read again on every call, so a refresh picks up files added since
            // the last load.
            List<String> videoNames = FileUtil.getFilesAllName(PathUtil.getFileCacheDir());
            EventBus.getDefault().post(new ZLVideoEvent(videoNames));
        });
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshVideoList(ZLVideoEvent videoEvent) {
        // setDatas replaces the whole list, so each result shows the current directory content and
        // does not append to the old one.
        if (videoEvent != null) {
            adapter.setDatas(videoEvent.getList());
            // finishRefresh is also called for the first load, which did not start from a pull.
            swipeToLoadLayout.finishRefresh();
            // The empty state follows the adapter count after setDatas; for example, an empty
            // directory gives 0 items and shows rlNoData.
            rlNoData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    public void refresh() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so each view lifetime has one registration and
        // no events reach the fragment after its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
