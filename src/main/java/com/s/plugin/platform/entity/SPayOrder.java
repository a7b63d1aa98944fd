/*
 * Order id, which pay creates as a random UUID for doPay.
 */
package com.s.plugin.platform.entity;

public class SPayOrder {

    public final String orderId;

    public SPayOrder(String orderId) {
        this.orderId = orderId;
    }
}
