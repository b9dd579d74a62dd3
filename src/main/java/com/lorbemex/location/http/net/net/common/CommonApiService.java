/*
 * Declares the Retrofit endpoints of a location-sharing backend: posting and reading device
 * locations and track history, user registration, login and password change, friend requests,
 * remarks, follows and deletion, product and order lookups, and file upload and download. Every
 * method is a POST under the same /xly/webcloud path prefix. Most methods send a single request
 * DTO as the body and get back either a bare ApiResponse status or a DataResponse carrying a typed
 * result. List endpoints that page their results wrap them in PagedList, so callers read a page
 * rather than a full list.
 */
package com.lorbemex.location.http.net.net.common;

import com.lorbemex.location.bean.ZLJPushBean;
import com.lorbemex.location.http.net.net.ApiResponse;
import com.lorbemex.location.http.net.net.BaseDto;
import com.lorbemex.location.http.net.net.DataResponse;
import com.lorbemex.location.http.net.net.PagedList;
import com.lorbemex.location.http.net.net.common.dto.AddLocationDto;
import com.lorbemex.location.http.net.net.common.dto.ApplicationDto;
import com.lorbemex.location.http.net.net.common.dto.ChangePasswordDto;
import com.lorbemex.location.http.net.net.common.dto.ConfirmOrderDto;
import com.lorbemex.location.http.net.net.common.dto.DeleteFriendDto;
import com.lorbemex.location.http.net.net.common.dto.DownloadFileDto;
import com.lorbemex.location.http.net.net.common.dto.FollowFriendDto;
import com.lorbemex.location.http.net.net.common.dto.FriendListDto;
import com.lorbemex.location.http.net.net.common.dto.LastLocationDto;
import com.lorbemex.location.http.net.net.common.dto.OrderStatusDto;
import com.lorbemex.location.http.net.net.common.dto.ProcessRequestFriendDto;
import com.lorbemex.location.http.net.net.common.dto.ProductListDto;
import com.lorbemex.location.http.net.net.common.dto.QueryLocationHistoryDto;
import com.lorbemex.location.http.net.net.common.dto.RegisterUserDto;
import com.lorbemex.location.http.net.net.common.dto.RequestFriendDto;
import com.lorbemex.location.http.net.net.common.dto.UpdateFriendRemarkDto;
import com.lorbemex.location.http.net.net.common.vo.ConfirmOrderVO;
import com.lorbemex.location.http.net.net.common.vo.LocationHistory;
import com.lorbemex.location.http.net.net.common.vo.LoginVO;
import com.lorbemex.location.http.net.net.common.vo.OrderVO;
import com.lorbemex.location.http.net.net.common.vo.ProductVO;
import com.lorbemex.location.http.net.net.common.vo.UserFeatureVO;
import com.lorbemex.location.http.net.net.common.vo.UserVO;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The paths start with "/", so Retrofit resolves them against the host of the configured base URL
 * and drops any path segment the base URL itself carries. Apart from downloadFile, the methods
 * return ApiResponse or DataResponse instead of Call, so Retrofit can only build them when the
 * Retrofit instance has a call adapter factory that produces those types. Such methods run the
 * request when invoked and hand back the result, rather than a Call to enqueue.
 */
public interface CommonApiService {

    //上传位置
    @POST("/xly/webcloud/location/add_location")
    ApiResponse addLocation(@Body AddLocationDto addUserLocationDto);


    //用户登录
    @POST("/xly/webcloud/user/login")
    DataResponse<LoginVO> login(@Body RegisterUserDto loginUserDto);

    //获取产品列表
    @POST("/xly/webcloud/product/list")
    DataResponse<List<ProductVO>> productList(@Body ProductListDto productListDto);

    //登记新设备用户
    @POST("/xly/webcloud/deviceuser/newuser")
    ApiResponse newDeviceUser(@Body ApplicationDto applicationDto);


    //确认订单
    @POST("/xly/webcloud/order/confirm_order")
    DataResponse<ConfirmOrderVO> confirmOrder(@Body ConfirmOrderDto confirmOrderDto);


    //获取产品订单信息
    @POST("/xly/webcloud/order/order_status")
    DataResponse<OrderVO> orderStatus(@Body OrderStatusDto orderStatusDto);


    //=========================user operation.==================================

    //注册用户
    @POST("/xly/webcloud/user/register")
    ApiResponse register(@Body RegisterUserDto registerUserDto);

    //用户注册并登录
    @POST("/xly/webcloud/user/register_login")
    DataResponse<LoginVO> registerLogin(@Body RegisterUserDto registerUserDto);

    //获取好友列表
    @POST("/xly/webcloud/friend/friend_list")
    DataResponse<PagedList<UserVO>> friendList(@Body FriendListDto friendListDto);

    /**
     * The path string alone binds this method to the server; its Java name changes no endpoint.
     */
    @POST("/xly/webcloud/friend/update_remark")
    ApiResponse updateFriendRemark(@Body UpdateFriendRemarkDto updateFriendRemarkDto);

    /**
     * Uses the same UpdateFriendRemarkDto body type as updateFriendRemark, so the follow request
     * is built from the same fields, and only an ApiResponse status comes back.
     */
    @POST("/xly/webcloud/friend/add_follow")
    ApiResponse followFriend(@Body UpdateFriendRemarkDto updateFriendRemarkDto);

    /**
     * Reverses followFriend with the same body type; the caller learns the outcome only from the
     * returned ApiResponse.
     */
    @POST("/xly/webcloud/friend/cancel_follow")
    ApiResponse unFollowFriend(@Body UpdateFriendRemarkDto updateFriendRemarkDto);

    /**
     * Returns a page of UserVO, the same element type friendList returns, so code that lists
     * friends can also list followed users.
     */
    @POST("/xly/webcloud/friend/follow_list")
    DataResponse<PagedList<UserVO>> getFollowList(@Body FollowFriendDto followFriendDto);

    //获取最后位置
    @POST("/xly/webcloud/location/last_location")
    DataResponse<LocationHistory> lastLocation(@Body LastLocationDto lastLocationDto);

    //获取历史轨迹
    @POST("/xly/webcloud/location/history")
    DataResponse<PagedList<LocationHistory>> history(@Body QueryLocationHistoryDto queryLocationHistoryDto);


    //更新好友位置时间接口
    @POST("/xly/webcloud/location/update_location_time")
    ApiResponse updateLocationTime(@Body LastLocationDto lastLocationDto);



    //==================================friend operation.==============================
    //添加好友
    @POST("/xly/webcloud/friend/request_friend")
    ApiResponse requestFriend(@Body RequestFriendDto requestFriendDto);

    //处理请求
    @POST("/xly/webcloud/friend/process_request")
    ApiResponse processRequest(@Body ProcessRequestFriendDto processRequestFriendDto);

    //上传文件
    @POST("/xly/webcloud/file/upload")
    @Multipart
    DataResponse<Long> uploadFile(@Part("file") MultipartBody.Part body);

    //上传文件
    @POST("/xly/webcloud/file/upload_forever")
    @Multipart
    DataResponse<Long> uploadFileForever(@Part("file") MultipartBody.Part body);

    //下载文件
    @POST("/xly/webcloud/file/download")
    @Multipart
    Call<ResponseBody> downloadFile(@Body DownloadFileDto downloadFileDto);

    //确认是否好友关系
    @POST("/xly/webcloud/friend/is_not_friend")
    ApiResponse isNotFriend(@Body RequestFriendDto requestFriendDto);

    //修改登录密码
    @POST("/xly/webcloud/user/change_password")
    ApiResponse changePassword(@Body ChangePasswordDto changePasswordDto);

    /**
     * Sends a DeleteFriendDto and receives only an ApiResponse status, so no updated friend list
     * comes back and callers must fetch it again with friendList.
     */
    @POST("/xly/webcloud/friend/delete_friend")
    ApiResponse deleteFriend(@Body DeleteFriendDto deleteFriendDto);

    /**
     * Takes the same FriendListDto body as friendList but pages ZLJPushBean entries, which are
     * incoming friend requests rather than users; the result is handled like a friendList page.
     */
    @POST("/xly/webcloud/friend/request_list")
    DataResponse<PagedList<ZLJPushBean>> requestList(@Body FriendListDto friendListDto);

    /**
     * Sends only a BaseDto, with no request-specific fields, and receives the user's features as a
     * plain List with no paging.
     */
    @POST("/xly/webcloud/user/user_features")
    DataResponse<List<UserFeatureVO>> userFeatures(@Body BaseDto baseDto);
}
