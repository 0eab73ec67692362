/*
 * Stand-in for com.tencent.mm.opensdk.constants.ConstantsAPI (WeChat's open SDK, which no registry
 * here serves): the type of a WeChat Pay answer.
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    private ConstantsAPI() {
    }

    /** BaseResp.getType() of the answer to a PayReq. */
    public static final int COMMAND_PAY_BY_WX = 5;
}
