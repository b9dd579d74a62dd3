/*
 * Payment states an order can be in, as carried by OrderVO.
 */
package com.lorbemex.location.http.net.net.constants;

public enum PayStatusEnum {
    PENDING,
    PAID,
    CLOSED,
    REFUNDED,
}
