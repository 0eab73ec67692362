/*
 * Stand-in for com.tencent.mm.opensdk.openapi.IWXAPI (WeChat's open SDK, which no registry here
 * serves). Written from its callers only: registerApp, sendReq, getWXAppSupportAPI and
 * handleIntent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app's id with WeChat; false when WeChat cannot take it. */
    boolean registerApp(String appId);

    /** Hands a request (share, pay, mini program) to WeChat; false when WeChat cannot take it. */
    boolean sendReq(BaseReq req);

    /** The API level of the WeChat installed; 0 when there is none. */
    int getWXAppSupportAPI();

    /** Reads WeChat's answer from the intent WeChat started, and gives it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
