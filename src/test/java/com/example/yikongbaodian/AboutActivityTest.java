package com.example.yikongbaodian;

import static com.example.yikongbaodian.TestSupport.await;
import static com.example.yikongbaodian.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * The WeChat share and pay screen. WeChat is the stand-in, which answers that WeChat is absent;
 * a recorder in front of it keeps what the screen hands WeChat. The pay server and the test
 * download are fixed outside addresses (https://service.example/...), which are not reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private static final String REPORT = "节流装置计算书.pdf";
    private File data;
    private AboutActivity activity;

    /** Keeps each request and answers as the stand-in does. */
    private static final class Recorder implements IWXAPI {
        final IWXAPI wechat = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "app", true);
        final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<>());

        @Override
        public boolean registerApp(String appId) {
            return wechat.registerApp(appId);
        }

        @Override
        public boolean sendReq(BaseReq req) {
            sent.add(req);
            return wechat.sendReq(req);
        }

        @Override
        public int getWXAppSupportAPI() {
            return wechat.getWXAppSupportAPI();
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return wechat.handleIntent(intent, handler);
        }
    }

    @Before
    public void setUp() throws Exception {
        data = TestSupport.linkDataDir();
        AboutActivity.setPrepayId("");
    }

    @After
    public void tearDown() {
        if (activity != null && activity.scheduler != null) {
            activity.scheduler.shutdownNow();
        }
    }

    private Recorder start() {
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Recorder wechat = new Recorder();
        AboutActivity.wxApi = wechat;
        return wechat;
    }

    @Test
    public void extrasAskThePayServerOrShareTheReportThenFinish() throws Exception {
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)
                .putExtra("description", "dashang").putExtra("total", "1234.0");
        AboutActivity paying = Robolectric.buildActivity(AboutActivity.class, pay).setup().get();
        assertTrue(paying.isFinishing());
        Recorder wechat = new Recorder();
        AboutActivity.wxApi = wechat;
        Thread.sleep(1000);
        assertEquals(0, wechat.sent.size()); // the pay server gave no prepay id: nothing goes to WeChat
        assertEquals("", AboutActivity.getPrepayId());

        Files.write(new File(data, "files/" + REPORT).toPath(), "%PDF-1.4 report".getBytes());
        Intent share = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)
                .putExtra("file", REPORT);
        assertTrue(Robolectric.buildActivity(AboutActivity.class, share).setup().get().isFinishing());
    }

    @Test
    public void buttonsShareTextAndReportAndCheckOfflinePay() throws Exception {
        Recorder wechat = start();
        activity.findViewById(R.id.wenben).performClick();
        SendMessageToWX.Req text = (SendMessageToWX.Req) wechat.sent.get(0);
        assertEquals("test", ((WXTextObject) text.message.mediaObject).text);
        assertEquals(SendMessageToWX.Req.WXSceneSession, text.scene);

        byte[] report = "%PDF-1.4 report".getBytes();
        Files.write(new File(data, "files/" + REPORT).toPath(), report);
        activity.findViewById(R.id.sharefile).performClick();
        SendMessageToWX.Req file = (SendMessageToWX.Req) wechat.sent.get(1);
        assertEquals(REPORT, file.message.title);
        assertArrayEquals(report, ((WXFileObject) file.message.mediaObject).fileData);

        activity.findViewById(R.id.zhifu).performClick(); // WeChat absent: no offline pay
        assertEquals("not supported", ShadowToast.getTextOfLatestToast());
        assertEquals(2, wechat.sent.size());
    }

    @Test
    public void orderAndPayRequestAreSignedOnlyWithTheMerchantKey() throws Exception {
        Recorder wechat = start();
        activity.findViewById(R.id.zaixian).performClick(); // no key: IOException, no order is sent
        idle(500);
        assertEquals(0, wechat.sent.size());

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair key = generator.generateKeyPair();
        Files.write(new File(data, "files/apiclient_key.pem").toPath(), ("-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(key.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n").getBytes());
        Files.write(new File(data, "files/wechatpay_merchant.properties").toPath(),
                ("appid=" + AboutActivity.getWxAppId() + "\nmchid=1900000109\nserial_no=5157F09EFDC096DE\n").getBytes());
        AboutActivity.setPrepayId("wx201410272009395522657a690389285100");
        activity.findViewById(R.id.diaoqi).performClick();
        PayReq req = (PayReq) wechat.sent.get(0);
        assertEquals(AboutActivity.getWxAppId(), req.appId);
        assertEquals("wx201410272009395522657a690389285100", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(key.getPublic());
        check.update((req.appId + "\n" + req.timeStamp + "\n" + req.nonceStr + "\n" + req.prepayId + "\n")
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(check.verify(Base64.getDecoder().decode(req.sign)));
    }

    @Test
    public void downloadShowsProgressUntilTheFileIsComplete() throws Exception {
        start();
        activity.findViewById(R.id.download).performClick();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        await(() -> !AboutActivity.getResult(activity).isEmpty());
        assertEquals("FAILED", AboutActivity.getResult(activity)); // the fixed outside address
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        AboutActivity.setResult(activity, "END"); // what FileFetcher answers once the file is complete
        await(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue(activity.scheduler.isShutdown());
        assertEquals("", AboutActivity.getResult(activity));
    }
}
