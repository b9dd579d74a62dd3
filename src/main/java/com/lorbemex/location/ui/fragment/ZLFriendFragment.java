/*
 * Shows the user's friends as a paged list with pull-to-refresh, load-more, dividers and an
 * empty-state view. A long-press on a row opens a menu to follow or unfollow the friend, edit a
 * remark, or store the friend as the SOS contact. Requests go out through ZLFriendInterface and
 * answers return as EventBus events handled on the main thread: a PagedList<UserVO> fills or
 * extends the list, a ZLFollowEvent updates the row of the last long-press, and a
 * ZLRequestFriendEvent reloads from the first page. The request side and these handlers share
 * pageIndex, LOAD_TYPE, userVO, position, isFollow and friendRemark.
 */
package com.lorbemex.location.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.location.R;
import com.lorbemex.location.bean.eventbus.ZLFollowEvent;
import com.lorbemex.location.bean.eventbus.ZLRequestFriendEvent;
import com.lorbemex.location.customize.dialog.DialogFragmentHelper;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.http.net.net.PagedList;
import com.lorbemex.location.http.net.net.common.dto.FriendListDto;
import com.lorbemex.location.http.net.net.common.dto.UpdateFriendRemarkDto;
import com.lorbemex.location.http.net.net.common.vo.UserVO;
import com.lorbemex.location.http.net.net.constants.FeatureEnum;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLFriendInterface;
import com.lorbemex.location.ui.activity.ZLAddFriendActivity;
import com.lorbemex.location.ui.activity.setting.ZLPayActivity;
import com.lorbemex.location.ui.activity.setting.ZLSOSActivity;
import com.lorbemex.location.ui.adapter.ZLFriendAdapter;
import com.lorbemex.location.util.SharePreferenceUtils;
import com.lorbemex.location.util.T;
import com.lorbemex.location.util.help.FreeExpireHelp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ZLFriendFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout swipeToLoadLayout;
    /**
     * Follow state that refreshFriendItem applies when the next ZLFollowEvent arrives; the dialog
     * sets it before sending the request.
     */
    private boolean isFollow;
    private RecyclerView recycler;
    private ZLFriendAdapter adapter;
    /**
     * Friend picked by the last long-press; the dialog actions and refreshFriendItem both act on
     * this object.
     */
    private UserVO userVO;
    /**
     * null marks a pending follow change and non-null a pending remark edit; refreshFriendItem
     * reads it to pick which field to update.
     */
    private String friendRemark;
    private RelativeLayout rlNoData;
    private LinearLayout addContainer;
    private LinearLayout llAdd;

    /**
     * Adapter position of the last long-pressed row, which refreshFriendItem redraws; it is -1
     * until a row is long-pressed.
     */
    private int position;



    public ZLFriendFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zl_friend, container, false);
        EventBus.getDefault().register(this);
        // Resets the stored row each time the view is created, so no position from an earlier view
        // is reused.
        position = -1;
        initView(view);
        getData();
        return view;
    }



    public void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        addContainer = view.findViewById(R.id.addContainer);
        rlNoData = view.findViewById(R.id.rl_empty_data);
        llAdd = view.findViewById(R.id.llAdd);
        view.findViewById(R.id.btAdd).setOnClickListener(this);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        adapter = new ZLFriendAdapter(getContext());
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The lambda parameter shadows the field, hence this.position; the row and its user are
        // stored so the dialog and the later event use the same friend.
        adapter.setItemLongClickListener((itemView, position) -> {
            this.position = position;
            userVO = adapter.getDatas().get(position);
            showListDialog();
        });

        isFollow = false;
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        llAdd.setOnClickListener(v -> {
            // Same rule as onClick: users who need not pay, or whose location feature is usable,
            // open the add-friend screen, and all others open ZLPayActivity.
            if (!FreeExpireHelp.isNeedPay() || CacheUtils.canUse(FeatureEnum.LOCATION)) {
                ZLAddFriendActivity.startIntent(getActivity(), "");
            } else {
                startActivity(new Intent(getActivity(), ZLPayActivity.class));
            }
        });
    }

    private void showListDialog() {
        int[] items;
        // The first menu entry depends on the current state: a followed friend gets the entry that
        // sends followFriend with false, an unfollowed one the entry that sends true.
        if (userVO.isFollowed()) {
            items = new int[]{R.string.zl_dialog_friend2, R.string.zl_dialog_friend3, R.string.zl_dialog_friend4};
        } else {
            items = new int[]{R.string.zl_dialog_friend1, R.string.zl_dialog_friend3, R.string.zl_dialog_friend4};
        }
        DialogFragmentHelper.showListAlertDialog(getActivity(), items, stringId -> {
            switch (stringId) {
                case R.string.zl_dialog_friend1:
                    showProgress();
                    // isFollow and friendRemark are set before the request, so the ZLFollowEvent
                    // handler sets followed to true and leaves the remark alone.
                    isFollow = true;
                    friendRemark = null;
                    UpdateFriendRemarkDto updateFriendRemarkDto = new UpdateFriendRemarkDto();
                    updateFriendRemarkDto.setOtherUserName(userVO.getUserName());
                    ZLFriendInterface.followFriend(updateFriendRemarkDto, true);
                    break;
                case R.string.zl_dialog_friend2:
                    showProgress();
                    // Sets followed to false when the reply arrives; clearing friendRemark keeps
                    // the handler off the remark branch.
                    isFollow = false;
                    friendRemark = null;
                    UpdateFriendRemarkDto updateFriendRemarkDto2 = new UpdateFriendRemarkDto();
                    updateFriendRemarkDto2.setOtherUserName(userVO.getUserName());
                    ZLFriendInterface.followFriend(updateFriendRemarkDto2, false);
                    break;
                case R.string.zl_dialog_friend3:
                    showEditDialog();
                    break;
                case R.string.zl_dialog_friend4:
                    // Stores the user name as the emergency contact through SharePreferenceUtils; no request is sent.
                    SharePreferenceUtils.put(ZLSOSActivity.SOSCONTACT, userVO.getUserName());
                    T.showShort(getActivity(), "设置成功！");
                    break;
            }
        });

    }

    private void showEditDialog() {
        // The current remark is passed twice, presumably as the initial text and hint; a null
        // remark passes null for both.
        DialogFragmentHelper.showEditTextDialog(getActivity(), "备注", userVO.getFriendRemark(), userVO.getFriendRemark(), editString -> {
            showProgress();
            // Any remark, even an empty one, makes refreshFriendItem update the remark instead of
            // the follow flag.
            friendRemark = editString;
            UpdateFriendRemarkDto updateFriendRemarkDto = new UpdateFriendRemarkDto();
            updateFriendRemarkDto.setFriendRemark(friendRemark);
            updateFriendRemarkDto.setOtherUserName(userVO.getUserName());
            ZLFriendInterface.updateFriendRemark(updateFriendRemarkDto);
        });

    }

    /**
     * Zero-based page to request next; refresh resets it and onLoadMore raises it.
     */
    private int pageIndex = 0;
    private int REFRESH = 0;
    private int LOADMORE = 1;
    /**
     * Tells friendEventBus whether the next page replaces the list (REFRESH) or is appended to it
     * (LOADMORE).
     */
    private int LOAD_TYPE = REFRESH;

    private void getData() {
        // The progress dialog stays up until friendEventBus calls hideProgress on the reply.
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
    public void onClick(View v) {
        if (!FreeExpireHelp.isNeedPay() || CacheUtils.canUse(FeatureEnum.LOCATION)) {
            ZLAddFriendActivity.startIntent(getActivity(), "");
        } else {
            startActivity(new Intent(getActivity(), ZLPayActivity.class));
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LOAD_TYPE = LOADMORE;
        // pageIndex is raised before the request so getData asks for the next page; LOAD_TYPE is
        // set first so the reply is appended.
        pageIndex++;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriend(ZLRequestFriendEvent friendEvent) {
        // Any ZLRequestFriendEvent reloads the list from page 0 and replaces its content.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEventBus(PagedList<UserVO> friendEvent) {
        hideProgress();
        if (friendEvent != null) {
            // Load-more stays enabled while pages remain. With 3 total pages it is on at pageIndex
            // 0 and 1 and off at 2; with 0 or 1 total pages it is off at once.
            swipeToLoadLayout.setEnableLoadMore(pageIndex < friendEvent.getTotalPages() - 1);
            if (LOAD_TYPE == REFRESH) {
                adapter.setDatas(friendEvent.getContent());
                swipeToLoadLayout.finishRefresh();
            } else {
                // New rows are appended in place and only the new range is announced, so existing
                // rows stay put. For example, 20 rows plus a page of 20 gives start 20 and a count
                // of 20.
                int start = adapter.getDatas().size();
                adapter.getDatas().addAll(friendEvent.getContent());
                int end = adapter.getDatas().size();
                adapter.notifyItemRangeInserted(start, end - start);
                swipeToLoadLayout.finishLoadMore();
            }
            rlNoData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriendItem(ZLFollowEvent followEvent) {
        // hideProgress runs first so the dialog closes even if the field updates below fail.
        hideProgress();
        // friendRemark tells which action this event answers: null means follow or unfollow,
        // otherwise a remark edit, an emptied remark included.
        if (friendRemark == null) {
            // userVO is the object taken from the adapter list at the long-press, so changing it
            // and then notifying that position redraws the row.
            userVO.setFollowed(isFollow);
        } else {
            userVO.setFriendRemark(friendRemark);
        }
        adapter.notifyItemChanged(position);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, ending event delivery once the views are gone.
        EventBus.getDefault().unregister(this);
    }
}
