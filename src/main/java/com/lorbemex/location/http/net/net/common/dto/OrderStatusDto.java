/*
 * BaseDto carrying an orderNo, set by its only constructor and kept in a public field.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class OrderStatusDto extends BaseDto {

    public OrderStatusDto(String orderNo) {
        this.orderNo = orderNo;
    }

    public String orderNo;

}
