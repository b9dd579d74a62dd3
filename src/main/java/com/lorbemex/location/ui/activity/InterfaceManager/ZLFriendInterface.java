/*
 * Wraps the friend-related server calls of CommonApiService. Each public static method hands one
 * request to AppExecutors.runNetworkIO and returns void, so results reach callers only as EventBus
 * posts. Most methods follow one pattern: a successful response posts a result event, a response
 * code of 900 posts ZLTokenEvent, and other failures post a fallback value, the raw response or
 * nothing, depending on the method. EventBus matches subscribers by the event's class, so what a
 * screen receives depends on the type each method posts, not on which method was called.
 */
package com.lorbemex.location.ui.activity.InterfaceManager;

import com.lorbemex.location.bean.ZLJPushBean;
import com.lorbemex.location.bean.eventbus.ZLFollowEvent;
import com.lorbemex.location.bean.eventbus.ZLFollowListEvent;
import com.lorbemex.location.bean.eventbus.ZLRequestListEvent;
import com.lorbemex.location.bean.eventbus.ZLTokenEvent;
import com.lorbemex.location.http.net.net.ApiResponse;
import com.lorbemex.location.http.net.net.AppExecutors;
import com.lorbemex.location.http.net.net.DataResponse;
import com.lorbemex.location.http.net.net.HttpUtils;
import com.lorbemex.location.http.net.net.PagedList;
import com.lorbemex.location.http.net.net.common.CommonApiService;
import com.lorbemex.location.http.net.net.common.dto.FollowFriendDto;
import com.lorbemex.location.http.net.net.common.dto.FriendListDto;
import com.lorbemex.location.http.net.net.common.dto.ProcessRequestFriendDto;
import com.lorbemex.location.http.net.net.common.dto.RequestFriendDto;
import com.lorbemex.location.http.net.net.common.dto.UpdateFriendRemarkDto;
import com.lorbemex.location.http.net.net.common.vo.UserVO;

import de.greenrobot.event.EventBus;

public class ZLFriendInterface {

    /**
     * 拒绝或接受添加好友请求。
     *
     * @param processRequestFriendDto 处理请求参数
     */
    public static void processRequest(final ProcessRequestFriendDto processRequestFriendDto) {
        // The request runs inside the runnable, so processRequest returns before any response
        // arrives. A successful result posts nothing, and neither does a failure with a code other
        // than 900, so the only event this method can produce is ZLTokenEvent.
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {

                ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).processRequest(processRequestFriendDto);

                if(!apiResponse.success()){

                    if(900 == apiResponse.getCode()){

                        //失败 提示到登陆界面
                        EventBus.getDefault().post(new ZLTokenEvent());
                    }

                }

            }
        });

    }

    /**
     * 好友列表
     *
     * @param friendListDto  分页数
     */
    public static void friendList(final FriendListDto friendListDto) {
        // On success the response data itself is the event. On a failure other than 900, a newly
        // constructed PagedList is posted in its place, so PagedList subscribers also get an event
        // for ordinary failures.
        AppExecutors.runNetworkIO(() -> {
            DataResponse<PagedList<UserVO>> dataResponse  = HttpUtils.getInstance().getService(CommonApiService.class).friendList(friendListDto);
            if(dataResponse.success()){
                // The posted class is PagedList. Generic parameters are erased at runtime, so any
                // subscriber registered for PagedList receives this event, whatever element type
                // it expects.
                EventBus.getDefault().post(dataResponse.getData());
            }else {
                if(900 == dataResponse.getCode()){
                    //失败 提示到登陆界面
                    EventBus.getDefault().post(new ZLTokenEvent());
                }else {

                    EventBus.getDefault().post(new PagedList<UserVO>());
                }
            }
        });
    }

    /**
     * 请求添加好友
     *
     * @param requestFriendDto 请求参数
     */
    public static void requestFriend(final RequestFriendDto requestFriendDto ) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {

               ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                        .requestFriend(requestFriendDto);

                // Success and non-900 failure both post the ApiResponse object itself, so a
                // subscriber must call success() or read the code and message to tell the two
                // outcomes apart.
                if(apiResponse.success()){

                    EventBus.getDefault().post(apiResponse);
                }else {

                    if(900 == apiResponse.getCode()){

                        //失败 提示到登陆界面
                        EventBus.getDefault().post(new ZLTokenEvent());
                    }else {

                        //失败 提示
                        EventBus.getDefault().post(apiResponse);
                    }

                }

            }
        });


    }


    /**
     * 好友请求列表
     *
     * @param friendListDto 分页参数
     */
    public static void requestList(FriendListDto friendListDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {

               DataResponse<PagedList<ZLJPushBean>> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).requestList(friendListDto);
                   // An event is posted only for a successful call with non-null data, or
                   // ZLTokenEvent on 900; other failures post nothing here.
                   if(dataResponse.success()){

                       PagedList<ZLJPushBean> pagedList = dataResponse.getData();
                       if(pagedList != null){
                           // The page is repackaged into ZLRequestListEvent with only its content
                           // list and total page count. Other PagedList fields do not reach the
                           // subscriber.
                           ZLRequestListEvent requestListEvent = new ZLRequestListEvent();
                           requestListEvent.setjPushBeanList(pagedList.getContent());
                           requestListEvent.setTotalPage(pagedList.getTotalPages());
                           EventBus.getDefault().post(requestListEvent);
                       }

                   }else if(900 == dataResponse.getCode()){
                       //失败 提示到登陆界面
                       EventBus.getDefault().post(new ZLTokenEvent());
                   }
            }
        });


    }


    /**
     * 是否是好友关系
     *
     * @param requestFriendDto 查询参数
     */
    public static void isNotFriend(final RequestFriendDto requestFriendDto ) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {

                ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                        .isNotFriend(requestFriendDto);

                // This uses the same posting rule as requestFriend. Both methods post ApiResponse,
                // so a subscriber for that class receives results from either call and cannot tell
                // from the type which request produced them.
                if(apiResponse.success()){

                    EventBus.getDefault().post(apiResponse);
                }else {

                    if(900 == apiResponse.getCode()){

                        //失败 提示到登陆界面
                        EventBus.getDefault().post(new ZLTokenEvent());
                    }else {

                        //失败 提示
                        EventBus.getDefault().post(apiResponse);
                    }

                }

            }
        });


    }


    /**
     * 更新好友备注
     *
     * @param updateFriendRemarkDto 备注参数
     */
    public static void updateFriendRemark(UpdateFriendRemarkDto updateFriendRemarkDto ) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                    .updateFriendRemark(updateFriendRemarkDto);
            // Success posts a bare ZLFollowEvent, the same event that followFriend posts, so one
            // handler reacts to both a remark change and a follow change. Failures other than 900
            // post nothing.
            if(apiResponse.success()){
                EventBus.getDefault().post(new ZLFollowEvent());
            }else {
                if(900 == apiResponse.getCode()){
                    //失败 提示到登陆界面
                    EventBus.getDefault().post(new ZLTokenEvent());
                }
            }
        });


    }


    /**
     * 关注或取消关注好友
     *
     * @param updateFriendRemarkDto 好友参数
     * @param follow true 关注，false 取消关注
     */
    public static void followFriend(UpdateFriendRemarkDto updateFriendRemarkDto,boolean follow ) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse apiResponse  = null;
           // The follow flag only selects the endpoint: true calls followFriend and false calls
           // unFollowFriend, both with the same DTO. The result handling below is shared by both
           // paths.
           if(follow){
              apiResponse =HttpUtils.getInstance().getService(CommonApiService.class)
                       .followFriend(updateFriendRemarkDto);
           }else {
               apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                       .unFollowFriend(updateFriendRemarkDto);
           }
            if(apiResponse.success()){
                EventBus.getDefault().post(new ZLFollowEvent());
            }else {
                if(900 == apiResponse.getCode()){
                    //失败 提示到登陆界面
                    EventBus.getDefault().post(new ZLTokenEvent());
                }
            }
        });


    }

    /**
     * 获取关注好友
     *
     * @param followFriendDto 分页参数
     */
    public static void followFriendList(FollowFriendDto followFriendDto ) {
        AppExecutors.runNetworkIO(() -> {

            DataResponse<PagedList<UserVO>> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                    .getFollowList(followFriendDto);
            // Successful data is wrapped in ZLFollowListEvent instead of being posted as a raw
            // PagedList, which keeps this list apart from friendList's PagedList events. A failure
            // other than 900 posts nothing.
            if(dataResponse.success()){
                PagedList<UserVO> pagedList = dataResponse.getData();
                EventBus.getDefault().post(new ZLFollowListEvent(pagedList));
            }else {
                if(900 == dataResponse.getCode()){
                    //失败 提示到登陆界面
                    EventBus.getDefault().post(new ZLTokenEvent());
                }

            }

        });

    }



}
