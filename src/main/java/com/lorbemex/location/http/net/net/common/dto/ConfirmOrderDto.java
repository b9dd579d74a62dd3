package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;
import com.lorbemex.location.http.net.net.constants.PayTypeEnum;

public class ConfirmOrderDto extends BaseDto {

    public ConfirmOrderDto(long productId, PayTypeEnum payType, String phone) {
        this.productId = productId;
        this.payType = payType;
        this.phone = phone;
    }

    public long productId;
    public PayTypeEnum payType;
    public String phone;

}
