/*
 * Registers an account with the given account number and password on AppExecutors.runNetworkIO.
 * The outcome is reported on EventBus as a RegisterResponseBean whose head uses the same
 * result-code convention as the login flow.
 */
package com.lorbemex.location.ui.activity.InterfaceManager;

import com.lorbemex.location.bean.eventbus.ZLTokenEvent;
import com.lorbemex.location.http.net.RegisterResponseBean;
import com.lorbemex.location.http.net.ResponseHeadBean;
import com.lorbemex.location.http.net.net.ApiResponse;
import com.lorbemex.location.http.net.net.AppExecutors;
import com.lorbemex.location.http.net.net.HttpUtils;
import com.lorbemex.location.http.net.net.common.CommonApiService;
import com.lorbemex.location.http.net.net.common.dto.RegisterUserDto;

import de.greenrobot.event.EventBus;

public class ZLRegisterInterface {

    public static void loadRegister(final String loginAccountNumber, final String loginPassword){
        AppExecutors.runNetworkIO(() -> {

           ApiResponse apiResponse =  HttpUtils.getInstance().getService(CommonApiService.class).register(new RegisterUserDto(loginAccountNumber,loginPassword));
            if(apiResponse.success()){

               // Result code "0" marks success. Unlike login, nothing is written to CacheUtils
               // here.
               EventBus.getDefault().post(new RegisterResponseBean().setHead(new ResponseHeadBean().setResultCode("0")));

            }else {

                if(900 ==apiResponse.getCode()){
                    //失败  token 无效 跳导登陆界面
                    EventBus.getDefault().post(new ZLTokenEvent());

                }else {

                    // Other failures put the server's message in the head and set no result code,
                    // so a subscriber distinguishes failure by the missing "0".
                    EventBus.getDefault().post(new RegisterResponseBean().setHead(new ResponseHeadBean().setResultMsg(apiResponse.getMessage())));

                }

            }

        });

    }


}
