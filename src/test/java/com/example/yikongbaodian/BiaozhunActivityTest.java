package com.example.yikongbaodian;

import static com.example.yikongbaodian.TestSupport.await;
import static com.example.yikongbaodian.TestSupport.latestMessage;
import static com.example.yikongbaodian.TestSupport.sql;
import static com.example.yikongbaodian.TestSupport.type;
import static com.example.yikongbaodian.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yikongbaodian.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BiaozhunActivityTest {
    private static final String ORIFICE = "GB T 2624-2006 孔板.pdf";

    @Before
    public void setUp() throws Exception {
        TestSupport.useLocalDatabase();
        sql("delete from biaozhun");
        sql("insert into biaozhun(file, price) values(?, ?)", "#温度/GB T 16839-2018 热电偶.pdf", 2);
        sql("insert into biaozhun(file, price) values(?, ?)", "#流量/" + ORIFICE, 2.5);
        sql("insert into biaozhun(file, price) values(?, ?)", "#施工/GB 50093-2013 施工规范.pdf", 4);
        RootActivity.payInfo = "";
        RootActivity.isSiyunAccount = false;
    }

    @After
    public void tearDown() {
        PayTask.setTestAnswer(null);
        RootActivity.payInfo = "";
    }

    private BiaozhunActivity start() throws Exception {
        BiaozhunActivity a = Robolectric.buildActivity(BiaozhunActivity.class).setup().get();
        await(() -> a.constructionLayout.getChildCount() > 0);
        return a;
    }

    private static String text(LinearLayout layout, int index) {
        return ((TextView) layout.getChildAt(index)).getText().toString();
    }

    @Test
    public void listsStandardsByCategoryAndOpensOne() throws Exception {
        TestSupport.online();
        BiaozhunActivity a = start();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("1.GB T 16839-2018 热电偶.pdf", text(a.temperatureLayout, 0));
        assertEquals("1." + ORIFICE, text(a.flowLayout, 0));
        assertEquals("1.GB 50093-2013 施工规范.pdf", text(a.constructionLayout, 0));
        assertEquals(0, a.mechanicalLayout.getChildCount() + a.designLayout.getChildCount());

        assertEquals(View.GONE, a.flowLayout.getVisibility());
        a.findViewById(R.id.liuliang_image).performClick();
        assertEquals(View.VISIBLE, a.flowLayout.getVisibility());

        a.flowLayout.getChildAt(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(FucaiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ORIFICE, intent.getStringExtra("biaozhunfilename"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchShowsMatchesThatOpenAsStandards() throws Exception {
        TestSupport.online();
        BiaozhunActivity a = start();
        a.findViewById(R.id.find).performClick();
        assertEquals("无查询内容", ShadowToast.getTextOfLatestToast());

        type(a, R.id.filename, "不存在");
        a.findViewById(R.id.find).performClick();
        await(() -> "无相关内容".equals(latestMessage()));
        assertEquals("无相关内容", latestMessage());

        type(a, R.id.filename, "2624");
        a.findViewById(R.id.find).performClick();
        await(() -> a.searchResultLayout.getChildCount() > 0);
        assertEquals(View.GONE, a.commonLayout.getVisibility());
        assertEquals(View.VISIBLE, a.searchResultLayout.getVisibility());
        assertEquals(1, a.searchResultLayout.getChildCount());
        assertEquals("1." + ORIFICE, text(a.searchResultLayout, 0));

        a.searchResultLayout.getChildAt(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ORIFICE, intent.getStringExtra("biaozhunfilename"));
        assertNull(intent.getStringExtra("shoucefilename"));
    }

    @Test
    public void weChatPurchaseDownloadsOncePaid() throws Exception {
        TestSupport.online();
        BiaozhunActivity a = start();
        String id = value("select id from biaozhun where file like ?", "%" + ORIFICE);
        assertTrue(a.flowLayout.getChildAt(0).performLongClick());
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        pay.findViewById(R.id.image_wechat).performClick();

        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bz" + id, intent.getStringExtra("description"));
        assertEquals("250.0", intent.getStringExtra("total"));
        assertEquals("goumai", RootActivity.payType);
        assertTrue(!pay.isShowing());

        weChatAnswers(-2); // cancelled
        assertEquals("", RootActivity.payInfo);
        weChatAnswers(0); // paid
        await(() -> a.downloadManager != null && shadowOf(a.downloadManager).getRequestCount() == 1);
        assertEquals("", RootActivity.payInfo);
        DownloadManager.Request request = shadowOf(a.downloadManager).getRequest(a.downloadId);
        assertEquals("https://service.example/app/biaozhun/" + ORIFICE, shadowOf(request).getUri().toString());
        assertTrue(a.dialog.isShowing());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        await(() -> latestMessage() != null);
        assertEquals("下载完成，请到根目录下'documents'中查找", latestMessage());
        assertTrue(!a.dialog.isShowing());
    }

    private static void weChatAnswers(int errCode) {
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()
                .putExtra("wx_resp_type", ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra("wx_resp_errcode", errCode)).setup();
    }

    @Test
    public void alipayPurchaseNeedsAlipayAndAPaidAnswer() throws Exception {
        TestSupport.online();
        BiaozhunActivity a = start();
        a.flowLayout.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_alipay).performClick();
        assertEquals("未安装支付宝", latestMessage());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(a.getPackageManager()).installPackage(alipay);
        a.flowLayout.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_alipay).performClick();
        await(() -> a.goodsInfo != null);
        String id = value("select id from biaozhun where file like ?", "%" + ORIFICE);
        assertEquals("null" + id + "/#/2.50", a.goodsInfo);
        // The order request goes to service.example, which cannot be reached here: no order comes
        // back and nothing is paid. The order the server would answer is put in its place.
        Thread.sleep(500);
        assertEquals("", a.paymentOrder);
        a.paymentOrder = "order";
        await(() -> "支付失败".equals(latestMessage()));
        assertEquals("支付失败", latestMessage());
        assertNull(a.downloadManager);

        PayTask.setTestAnswer(Collections.singletonMap("resultStatus", "9000"));
        a.flowLayout.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_alipay).performClick();
        a.paymentOrder = "order";
        await(() -> a.downloadManager != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("https://service.example/app/biaozhun/" + ORIFICE,
                shadowOf(shadowOf(a.downloadManager).getRequest(a.downloadId)).getUri().toString());
        a.progressExecutor.shutdownNow();
    }

    @Test
    public void offlineSaysNetworkNotConnected() throws Exception {
        start();
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRemovedOrLeftDownloadStopsPolling() throws Exception {
        ActivityController<BiaozhunActivity> screen = Robolectric.buildActivity(BiaozhunActivity.class).setup();
        BiaozhunActivity a = screen.get();
        a.fileName = ORIFICE;
        a.startDownload();
        TestSupport.idle(100);
        assertTrue(a.dialog.isShowing());
        a.downloadManager.remove(a.downloadId);
        await(() -> !a.dialog.isShowing());
        assertFalse(a.dialog.isShowing());
        assertTrue(a.progressExecutor.isShutdown());

        a.startDownload();
        screen.destroy();
        assertTrue(a.progressExecutor.isShutdown());
    }
}
