/*
 * Stand-in for com.tencent.mm.opensdk.openapi.IWXAPIEventHandler (WeChat's open SDK, which no
 * registry here serves): what IWXAPI.handleIntent calls back with WeChat's answer.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
