/*
 * Shows the friend list in a ZLMessageAdapter with pull-to-refresh, load-more, an empty-state view
 * and a prompt tied to the location feature. It uses the same request and reply path as the friend
 * list: getData sends ZLFriendInterface.friendList for pageIndex, and friendEventBus receives the
 * PagedList<UserVO> on the main thread. That handler replaces or appends the rows according to
 * LOAD_TYPE. A ZLRequestFriendEvent triggers a reload from page 0.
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
import com.lorbemex.location.bean.eventbus.ZLRequestFriendEvent;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.http.net.net.PagedList;
import com.lorbemex.location.http.net.net.common.dto.FriendListDto;
import com.lorbemex.location.http.net.net.common.vo.UserVO;
import com.lorbemex.location.http.net.net.constants.FeatureEnum;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLFriendInterface;
import com.lorbemex.location.ui.adapter.ZLMessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ZLFriendMessageFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private SmartRefreshLayout swipeToLoadLayout;
    private RecyclerView recycler;
    private ZLMessageAdapter adapter;
    private RelativeLayout rlEmptyView;
    private TextView tvPrompt;

    public ZLFriendMessageFragment() {
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ZLFriendMessageFragment.
     */
    public static ZLFriendMessageFragment newInstance(String param1, String param2) {
        // The strings are stored in the arguments bundle, which the framework keeps and restores
        // when it recreates the fragment.
        ZLFriendMessageFragment fragment = new ZLFriendMessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zl_friend_message, container, false);
        // Registered before getData so the first page is not missed; unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // Declares that this fragment takes part in the host's options menu.
        setHasOptionsMenu(true);
        initView(view);
        getData();
        return view;
    }


    public void initView(View rootView) {
        recycler = rootView.findViewById(R.id.recycler);
        rlEmptyView = rootView.findViewById(R.id.rl_empty_data);
        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        tvPrompt = rootView.findViewById(R.id.tv_prompt);
        // Uses the context cached by BaseFragment.onCreate, which runs before onCreateView.
        adapter = new ZLMessageAdapter(context);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * Zero-based page to request next; refresh resets it to 0 and onLoadMore raises it by one.
     */
    private int pageIndex = 0;
    private int REFRESH = 0;
    private int LOADMORE = 1;
    /**
     * Set before each request; friendEventBus reads it to choose between replacing the list and
     * appending to it.
     */
    private int LOAD_TYPE = REFRESH;

    private void getData() {
        // The progress dialog stays visible until a reply reaches friendEventBus, which hides it.
        showProgress();
        FriendListDto friendListDto = new FriendListDto().setPageIndex(pageIndex);
        ZLFriendInterface.friendList(friendListDto);
    }

    public void refresh() {
        LOAD_TYPE = REFRESH;
        pageIndex = 0;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // LOAD_TYPE is set before the request so that the reply is appended rather than replacing
        // the list.
        LOAD_TYPE = LOADMORE;
        pageIndex++;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the prompt reflects the feature state after the user returns
        // from another screen.
        if (CacheUtils.canUse(FeatureEnum.LOCATION)) {
            tvPrompt.setVisibility(View.VISIBLE);
        } else {
            tvPrompt.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriend(ZLRequestFriendEvent friendEvent) {
        // Any ZLRequestFriendEvent reloads from page 0 and replaces the rows.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEventBus(PagedList<UserVO> friendEvent) {
        hideProgress();
        if (friendEvent != null) {

            // Load-more is enabled only while pages remain. With 1 total page, 0 < 0 is false and
            // it is disabled; with 4 pages it stays on until pageIndex reaches 3.
            swipeToLoadLayout.setEnableLoadMore(pageIndex < friendEvent.getTotalPages() - 1);
            if (LOAD_TYPE == REFRESH) {
                adapter.setDatas(friendEvent.getContent());
                swipeToLoadLayout.finishRefresh();
            } else {
                // Only the newly added range is announced. For example, 15 rows plus 15 more gives
                // start 15 and a count of 15.
                int start = adapter.getDatas().size();
                adapter.getDatas().addAll(friendEvent.getContent());
                int end = adapter.getDatas().size();
                adapter.notifyItemRangeInserted(start, end - start);
                swipeToLoadLayout.finishLoadMore();
            }
            // Uses the count after the update, so an empty first page shows the empty view and a
            // later non-empty page hides it.
            rlEmptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so no events reach the fragment once its views
        // are destroyed.
        EventBus.getDefault().unregister(this);
    }
}
