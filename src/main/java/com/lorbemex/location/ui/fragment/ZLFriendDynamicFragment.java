/*
 * Shows a list fetched through ZLFriendInterface.followFriendList in a vertical list with
 * pull-to-refresh, an empty-state view and a prompt whose visibility follows the location feature.
 * getData sends the request with a new FollowFriendDto. The answer comes back as a
 * ZLFollowListEvent, which refreshFriendItem handles on the main thread by replacing the adapter
 * data with the page content. onResume checks CacheUtils again each time the fragment returns to
 * the foreground, so the prompt reflects the current feature state.
 */
package com.lorbemex.location.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.location.R;
import com.lorbemex.location.bean.eventbus.ZLFollowListEvent;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.http.net.net.PagedList;
import com.lorbemex.location.http.net.net.common.dto.FollowFriendDto;
import com.lorbemex.location.http.net.net.common.vo.UserVO;
import com.lorbemex.location.http.net.net.constants.FeatureEnum;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLFriendInterface;
import com.lorbemex.location.ui.adapter.ZLFriendDynamicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ZLFriendDynamicFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private SmartRefreshLayout swipeToLoadLayout;
    private RecyclerView recycler;
    private ZLFriendDynamicAdapter adapter;
    private RelativeLayout rlNoData;
    private TextView tvPrompt;


    public ZLFriendDynamicFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ZLFriendDynamicFragment.
     */
    public static ZLFriendDynamicFragment newInstance(String param1, String param2) {
        // The strings are stored in the arguments bundle, which the framework keeps and restores
        // when it recreates the fragment.
        ZLFriendDynamicFragment fragment = new ZLFriendDynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zl_friend_dynamic, container,false);
        // Registered before the request so the reply event is not missed; unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);
        initView(view);
        getData();
        return view;
    }

    private void getData() {
        // A new DTO with no fields set is sent on every load and refresh, so each request is
        // identical.
        FollowFriendDto followFriendDto = new FollowFriendDto();
        ZLFriendInterface.followFriendList(followFriendDto);
    }

    private void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        rlNoData = view.findViewById(R.id.rl_empty_data);
        tvPrompt = view.findViewById(R.id.tv_prompt);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        // Uses the context cached by BaseFragment.onCreate, which runs before onCreateView.
        adapter = new ZLFriendDynamicAdapter(context);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only once, so the prompt follows the feature state after
        // the user returns from another screen.
        if (CacheUtils.canUse(FeatureEnum.LOCATION)) {
            tvPrompt.setVisibility(View.VISIBLE);
        } else {
            tvPrompt.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriendItem(ZLFollowListEvent pagedListEvent) {
        if (pagedListEvent != null) {
            // Only the content of the received page is used; the adapter data is replaced, never
            // extended, because this list has no load-more.
            PagedList<UserVO> pagedList = pagedListEvent.getList();
            adapter.setDatas(pagedList.getContent());
            // finishRefresh also runs for the first load, which was not started by a pull.
            swipeToLoadLayout.finishRefresh();
            // Shows the empty view when the received page left the adapter with 0 items.
            rlNoData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

    }

    public void refresh() {
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView so no events reach the fragment once its views
        // are destroyed.
        EventBus.getDefault().unregister(this);
    }
}
