/*
 * Sends location uploads and location queries to the server on AppExecutors.runNetworkIO.
 * addLocation only logs its outcome and posts ZLTokenEvent on code 900, and updateLocationTime
 * posts nothing. lastLocation posts a LocationHistory on success and also on a failure other than
 * 900, so its subscriber receives that class either way.
 */
package com.lorbemex.location.ui.activity.InterfaceManager;

import android.util.Log;

import com.lorbemex.location.bean.eventbus.ZLTokenEvent;
import com.lorbemex.location.http.net.net.ApiResponse;
import com.lorbemex.location.http.net.net.AppExecutors;
import com.lorbemex.location.http.net.net.DataResponse;
import com.lorbemex.location.http.net.net.HttpUtils;
import com.lorbemex.location.http.net.net.common.CommonApiService;
import com.lorbemex.location.http.net.net.common.dto.AddLocationDto;
import com.lorbemex.location.http.net.net.common.dto.LastLocationDto;
import com.lorbemex.location.http.net.net.common.vo.LocationHistory;

import de.greenrobot.event.EventBus;

public class ZLLocationInterface {

    /**
     * 上传当前位置
     *
     * @param addLocationDto 位置参数
     */
    public static void addLocation(final AddLocationDto addLocationDto ) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {

                 ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).addLocation(addLocationDto);

                if(apiResponse.success()){
                    // Success is only logged. No event is posted, so callers cannot observe that
                    // the upload finished.
                    Log.d("addLocation", "addLocation = " + apiResponse.success());

                }else {

                    if(apiResponse.getCode() == 900){
                        //失败  跳转登陆界面
                        EventBus.getDefault().post(new ZLTokenEvent());

                    }else {
                        //失败不提示用户
                        Log.d("addLocation", "addLocation = " + apiResponse.success());
                    }

                }
            }

        });
    }


    /**
     * 获取最新位置
     *
     * @param lastLocationDto 查询参数
     */
    public static void lastLocation(final LastLocationDto lastLocationDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {

              DataResponse<LocationHistory> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).lastLocation(lastLocationDto);
                if(dataResponse.success()){

                    EventBus.getDefault().post(dataResponse.getData());
                }else {
                    if(dataResponse.getCode() == 900){
                        //失败  跳转登陆界面
                        EventBus.getDefault().post(new ZLTokenEvent());

                    }else {
                        // On a failure other than 900, a new LocationHistory is posted. The
                        // subscriber gets the same event class as on success and must tell the two
                        // apart by the object's contents.
                        EventBus.getDefault().post(new LocationHistory());

                    }
                }

            }

        });

    }


    /**
     * 更改位置更新时间
     *
     * @param lastLocationDto 更新参数
     */
    public static void updateLocationTime(final LastLocationDto lastLocationDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {

              // The response's success() value is not used. No event is posted for any outcome,
              // including code 900.
              HttpUtils.getInstance().getService(CommonApiService.class).updateLocationTime(lastLocationDto).success();

            }

        });
    }


}
