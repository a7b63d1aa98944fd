/* Stand-in for the channel's sign-in and billing SDK. */
package com.thee.operate.api;

public interface TheeListener {

    void onResult(boolean success, int code, String desc);
}
