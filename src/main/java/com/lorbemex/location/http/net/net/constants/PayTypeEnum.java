/*
 * Payment channels; pay sends the chosen one to the server and then hands it to PayDao.
 */
package com.lorbemex.location.http.net.net.constants;

public enum PayTypeEnum {
    ALIPAY_APP,
    WXPAY_APP,
}
