/*
 * Fetches a page of location history from the server on AppExecutors.runNetworkIO. The result is
 * reported over EventBus as a List<LocationHistory>, not as the page object; code 900 posts
 * ZLTokenEvent instead.
 */
package com.lorbemex.location.ui.activity.InterfaceManager;

import com.lorbemex.location.bean.eventbus.ZLTokenEvent;
import com.lorbemex.location.http.net.net.AppExecutors;
import com.lorbemex.location.http.net.net.DataResponse;
import com.lorbemex.location.http.net.net.HttpUtils;
import com.lorbemex.location.http.net.net.PagedList;
import com.lorbemex.location.http.net.net.common.CommonApiService;
import com.lorbemex.location.http.net.net.common.dto.QueryLocationHistoryDto;
import com.lorbemex.location.http.net.net.common.vo.LocationHistory;

import java.util.List;

import de.greenrobot.event.EventBus;

public class ZLHistoryInterface {

    /**
     * 历史位置数据
     *
     * @param historyDto 查询参数
     */
    public static void history(QueryLocationHistoryDto historyDto ) {

        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {

               DataResponse<PagedList<LocationHistory>> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).history(historyDto);
                if(dataResponse.success()){
                    // Only the page's content list is posted. Paging fields such as the total page
                    // count are not passed to the subscriber.
                    List<LocationHistory> locationHistoryList  = dataResponse.getData().getContent();

                    EventBus.getDefault().post(locationHistoryList);

                }else {
                      if(900 == dataResponse.getCode()){

                          //失败 提示到登陆界面
                          EventBus.getDefault().post(new ZLTokenEvent());
                      }else {

                          //失败 提示
                          EventBus.getDefault().post(new PagedList<LocationHistory>().getContent());

                      }

                    }

            }

        });
    }


}
