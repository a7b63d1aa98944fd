/* Stand-in for the channel's sign-in and billing SDK. */
package com.thee.operate.api;

/** The stand-in bills nothing, so it keeps only the order id. */
public class TheeOrder {

    final String orderId;

    public TheeOrder(int price, String orderId, String productName) {
        this.orderId = orderId;
    }

    public TheeOrder serverId(String serverId) {
        return this;
    }

    public TheeOrder serverName(String serverName) {
        return this;
    }

    public TheeOrder roleId(String roleId) {
        return this;
    }

    public TheeOrder roleName(String roleName) {
        return this;
    }

    public TheeOrder roleLevel(String roleLevel) {
        return this;
    }
}
