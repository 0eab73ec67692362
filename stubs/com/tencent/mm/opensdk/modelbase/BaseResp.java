/*
 * Stand-in for com.tencent.mm.opensdk.modelbase.BaseResp (WeChat's open SDK, which no registry
 * here serves): WeChat's answer to a request, its error code (0 = done) and its type.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    /** Which request this answers, one of ConstantsAPI's COMMAND_ values. */
    public abstract int getType();
}
