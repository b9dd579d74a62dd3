/*
 * Starts the two payment requests on the network executor and reports each outcome through
 * EventBus instead of a return value. Callers therefore return at once and must subscribe to the
 * event types. Both requests follow one shape: on success the data is handed on, one error code
 * posts ZLTokenEvent, and any other failure posts a fallback event. Events are posted from the
 * network thread, so each subscriber chooses its own thread mode.
 */
package com.lorbemex.location.ui.activity.InterfaceManager;

import android.app.Activity;

import com.lorbemex.location.bean.eventbus.ZLPayEvent;
import com.lorbemex.location.bean.eventbus.ZLTokenEvent;
import com.lorbemex.location.http.net.PayDao;
import com.lorbemex.location.http.net.net.AppExecutors;
import com.lorbemex.location.http.net.net.DataResponse;
import com.lorbemex.location.http.net.net.HttpUtils;
import com.lorbemex.location.http.net.net.common.CommonApiService;
import com.lorbemex.location.http.net.net.common.dto.ConfirmOrderDto;
import com.lorbemex.location.http.net.net.common.dto.ProductListDto;
import com.lorbemex.location.http.net.net.common.vo.ConfirmOrderVO;
import com.lorbemex.location.http.net.net.common.vo.ProductVO;
import com.lorbemex.location.http.net.net.constants.FeatureEnum;
import com.lorbemex.location.http.net.net.constants.PayTypeEnum;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ZLPayInterface {

    /**
     * 获取产品列表; posts the list, an empty one on failure (900: ZLTokenEvent only).
     */
    public static void getProductList() {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<List<ProductVO>> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                    .productList(new ProductListDto(FeatureEnum.LOCATION));
            if (dataResponse.success() && dataResponse.getData() != null) {
                // Generic types are erased, so subscribers match this event by its list class
                // alone, not by ProductVO. A success without data falls through to the branches
                // below.
                EventBus.getDefault().post(dataResponse.getData());
            } else if (900 == dataResponse.getCode()) {
                //失败 提示到登陆界面
                EventBus.getDefault().post(new ZLTokenEvent());
            } else {
                EventBus.getDefault().post(new ArrayList<ProductVO>());
            }
        });
    }

    /**
     * 确认订单并支付; the confirmed order goes to PayDao, which posts ZLPayEvent.
     */
    public static void pay(Activity activity, ProductVO product, PayTypeEnum payType, String phone) {
        // This is set on the caller's thread before the task is queued, so PayDao already holds
        // the activity when pay runs on the network thread.
        PayDao.getInstance().setActivity(activity);
        AppExecutors.runNetworkIO(() -> {
            // product is read inside the task, so it must not be null. Its id, the pay type and
            // the phone number make up the ConfirmOrderDto.
            DataResponse<ConfirmOrderVO> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                    .confirmOrder(new ConfirmOrderDto(product.getId(), payType, phone));
            if (dataResponse.success()) {
                PayDao.getInstance().pay(dataResponse.getData(), payType);
            } else if (900 == dataResponse.getCode()) {
                //失败 提示到登陆界面
                EventBus.getDefault().post(new ZLTokenEvent());
            } else {
                EventBus.getDefault().post(new ZLPayEvent().setMsg(dataResponse.getMessage()));
            }
        });
    }
}
