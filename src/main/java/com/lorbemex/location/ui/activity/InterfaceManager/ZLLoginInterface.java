/*
 * Logs a user in on AppExecutors.runNetworkIO, stores the outcome through CacheUtils and reports
 * it as a LoginResponseBean on EventBus.
 */
package com.lorbemex.location.ui.activity.InterfaceManager;

import com.lorbemex.location.http.net.LoginResponseBean;
import com.lorbemex.location.http.net.ResponseHeadBean;
import com.lorbemex.location.http.net.net.AppExecutors;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.http.net.net.DataResponse;
import com.lorbemex.location.http.net.net.HttpUtils;
import com.lorbemex.location.http.net.net.common.CommonApiService;
import com.lorbemex.location.http.net.net.common.dto.RegisterUserDto;
import com.lorbemex.location.http.net.net.common.vo.LoginVO;

import de.greenrobot.event.EventBus;

public class ZLLoginInterface {


    public static void Login(final String userName, final String pwd) {

        AppExecutors.runNetworkIO(()-> {

            DataResponse<LoginVO> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).login(new RegisterUserDto(userName, pwd));

            if (dataResponse.success()) {

                // On success, the returned LoginVO and the entered user name and password are
                // cached before the event is posted. A subscriber reacting to the event can
                // therefore already read them from CacheUtils.
                CacheUtils.setLoginData(dataResponse.getData());
                CacheUtils.setUserNamePassword(userName,pwd);
                // A head result code of "0" marks success. The failure event sets no result code
                // and carries the server message instead.
                EventBus.getDefault().post(new LoginResponseBean().setHead(new ResponseHeadBean().setResultCode("0")));
            } else {

                // Failure replaces the cached login data with a new LoginVO. The stored user name
                // and password are not touched on this path.
                CacheUtils.setLoginData(new LoginVO());
                EventBus.getDefault().post(new LoginResponseBean().setHead(new ResponseHeadBean().setResultMsg(dataResponse.getMessage())));

            }
        });

    }




}
