package com.example.yikongbaodian.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.example.yikongbaodian.AboutActivity;
import com.example.yikongbaodian.RootActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with the answer to a payment. A paid answer while a purchase waits
 * (payType "goumai") sets RootActivity.payInfo to "9000", which the purchase's waitForPayResult
 * reads; any other answer leaves it empty. It shows nothing and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AboutActivity.getWxAppId()).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0
                && RootActivity.payType.equals("goumai")) {
            RootActivity.payInfo = "9000";
        }
    }
}
