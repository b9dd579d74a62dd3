package com.lorbemex.location.http.net;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lorbemex.location.bean.eventbus.ZLPayEvent;
import com.lorbemex.location.http.net.net.AppExecutors;
import com.lorbemex.location.http.net.net.common.vo.ConfirmOrderVO;
import com.lorbemex.location.http.net.net.constants.PayTypeEnum;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Hands a confirmed order to the pay SDK of the chosen type and reports through ZLPayEvent.
 */
public class PayDao {

    private static final PayDao instance = new PayDao();
    private Activity activity;

    public static PayDao getInstance() {
        return instance;
    }

    public PayDao setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void pay(final ConfirmOrderVO order, final PayTypeEnum payType) {
        AppExecutors.runNetworkIO(() -> {
            if (payType == PayTypeEnum.ALIPAY_APP) {
                Map<String, String> result = new PayTask(activity).payV2(order.getOrderString(), true);
                // "9000" is Alipay's paid status; anything else leaves the order unpaid.
                if ("9000".equals(result.get("resultStatus"))) {
                    EventBus.getDefault().post(new ZLPayEvent().setSucceed(true).setOrderNo(order.getOrderNo()));
                } else {
                    String memo = result.get("memo");
                    EventBus.getDefault().post(new ZLPayEvent().setMsg(TextUtils.isEmpty(memo) ? "支付未完成" : memo));
                }
            } else {
                IWXAPI api = WXAPIFactory.createWXAPI(activity, order.getAppId());
                if (!api.isWXAppInstalled()) {
                    EventBus.getDefault().post(new ZLPayEvent().setMsg("未安装微信，请选择其他支付方式"));
                    return;
                }
                PayReq req = new PayReq();
                req.appId = order.getAppId();
                req.partnerId = order.getPartnerId();
                req.prepayId = order.getPrepayId();
                req.packageValue = order.getPackageValue();
                req.nonceStr = order.getNonceStr();
                req.timeStamp = order.getTimeStamp();
                req.sign = order.getSign();
                api.sendReq(req);
            }
        });
    }
}
