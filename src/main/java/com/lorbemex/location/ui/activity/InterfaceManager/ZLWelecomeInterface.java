/*
 * Runs start-up network work on AppExecutors.runNetworkIO. newDeviceUser calls AssetsDBHelp.copyDB
 * for phone.db and then notifies the server through newDeviceUser. Login caches results the same
 * way ZLLoginInterface.Login does but posts ZLAutoLoginEvent carrying only a success flag, so its
 * subscribers are separate from those of the login screen.
 */
package com.lorbemex.location.ui.activity.InterfaceManager;

import com.lorbemex.location.MyApplication;
import com.lorbemex.location.bean.eventbus.ZLAutoLoginEvent;
import com.lorbemex.location.http.net.net.AppExecutors;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.http.net.net.DataResponse;
import com.lorbemex.location.http.net.net.HttpUtils;
import com.lorbemex.location.http.net.net.common.CommonApiService;
import com.lorbemex.location.http.net.net.common.dto.ApplicationDto;
import com.lorbemex.location.http.net.net.common.dto.RegisterUserDto;
import com.lorbemex.location.http.net.net.common.vo.LoginVO;
import com.lorbemex.location.util.AssetsDBHelp;

import de.greenrobot.event.EventBus;

public class ZLWelecomeInterface
{

    /**
     * 新设备登录
     *
     */
    public static void newDeviceUser()
    {

        AppExecutors.runNetworkIO(()-> {

            // The database copy runs before the request on the same background task, so the
            // request is sent only after copyDB returns.
            AssetsDBHelp.copyDB(MyApplication.appContext , "phone.db");
            // A newly constructed ApplicationDto is sent and the response is not read. No event is
            // posted for success or failure.
            HttpUtils.getInstance()
                     .getService(CommonApiService.class)
                     .newDeviceUser(new ApplicationDto());

        });

    }


    public static void Login(final String userName, final String pwd)
    {

        AppExecutors.runNetworkIO(()->
                                  {
                                      DataResponse<LoginVO> dataResponse =
                                              HttpUtils.getInstance()
                                                       .getService(CommonApiService.class)
                                                       .login(new RegisterUserDto(userName , pwd));

                                      if(dataResponse.success())
                                      {
                                          // Credentials are cached before ZLAutoLoginEvent is
                                          // posted, so a subscriber handling success finds
                                          // CacheUtils already holding them.
                                          CacheUtils.setLoginData(dataResponse.getData());
                                          CacheUtils.setUserNamePassword(userName , pwd);
                                          EventBus.getDefault()
                                                  .post(new ZLAutoLoginEvent().setSuccess(true));
                                      }
                                      else
                                      {
                                          // On failure, cached login data is replaced by a new
                                          // LoginVO while the stored user name and password stay
                                          // as they were.
                                          CacheUtils.setLoginData(new LoginVO());
                                          EventBus.getDefault()
                                                  .post(new ZLAutoLoginEvent().setSuccess(false));
                                      }

                                  });

    }
}
