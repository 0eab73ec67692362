package com.example.yikongbaodian;

import static com.example.yikongbaodian.TestSupport.await;
import static com.example.yikongbaodian.TestSupport.text;
import static com.example.yikongbaodian.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuchangActivityTest {
    private ActivityController<BuchangActivity> controller;
    private BuchangActivity a;

    @Before
    public void setUp() {
        TestSupport.useLocalDatabase();
        RootActivity.androidId = "h11-none"; // WaterDetail's counter: no row
        controller = Robolectric.buildActivity(BuchangActivity.class).setup();
        a = controller.get();
    }

    /** Steam in 差压 mode: flow 100 at Δp 25 of 100, design density 5, 1 MPa, 200 ℃. */
    private void typeSteamInputs() {
        type(a, R.id.edit_liuliangh, "100");
        type(a, R.id.edit_midu, "5");
        type(a, R.id.edit_yali, "1");
        type(a, R.id.edit_wendu, "200");
        type(a, R.id.edit_chaya, "25");
        type(a, R.id.edit_chayah, "100");
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks 计算, runs WaterDetail on the intent as Android would, returns its density. */
    private double compensated() throws Exception {
        type(a, R.id.result, "");
        click(R.id.button);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals("1", started.intent.getStringExtra("yali"));
        WaterDetail water = Robolectric.buildActivity(WaterDetail.class, started.intent).setup().get();
        shadowOf(a).receiveResult(started.intent, shadowOf(water).getResultCode(), shadowOf(water).getResultIntent());
        await(() -> !text(a, R.id.result).isEmpty());
        return Double.parseDouble(text(a, R.id.result).replace("补偿后流量=", ""));
    }

    @Test
    public void steamFlowIsCompensatedWithWaterDetailsDensity() throws Exception {
        click(R.id.button);
        assertEquals("参数缺失", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_liuliangh, "100");
        type(a, R.id.edit_midu, "5");
        type(a, R.id.edit_yali, "1");
        type(a, R.id.edit_wendu, "200"); // 4.854283 kg/m3
        type(a, R.id.edit_chaya, "25");
        click(R.id.button); // 差压 wants the scale Δp too
        assertEquals("参数缺失", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_chayah, "100");
        // 100 × √(25/100) × √(4.854283/5)
        assertEquals(49.26602747723774, compensated(), 1e-9);

        click(R.id.mode1_liuliang);
        assertEquals(View.GONE, a.findViewById(R.id.edit_chaya).getVisibility());
        type(a, R.id.edit_chaya, "");
        assertEquals(98.53205495447548, compensated(), 1e-9); // 100 × √(4.854283/5)
    }

    @Test
    public void oneDensityPollerAtATimeAndANonNumberCountsAsMissing() throws Exception {
        typeSteamInputs();
        click(R.id.button);
        ShadowActivity.IntentForResult first = shadowOf(a).getNextStartedActivityForResult();
        Thread poller = a.waiter;
        shadowOf(a).receiveResult(first.intent, Activity.RESULT_CANCELED, null); // back, no density
        poller.join(2000);
        assertFalse(poller.isAlive());
        click(R.id.button); // pressed twice: each press opens a density page
        assertEquals(49.26602747723774, compensated(), 1e-9);
        assertEquals(0, ShadowToast.shownToastCount()); // one poller, one result

        type(a, R.id.edit_chaya, ".");
        type(a, R.id.result, "");
        click(R.id.button);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new android.content.Intent().putExtra("result", "4"));
        await(() -> "参数缺失".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("参数缺失", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.result));
    }

    @Test
    public void aDensityReturnedToARecreatedScreenIsComputed() throws Exception {
        typeSteamInputs();
        click(R.id.button);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        a = controller.recreate().get(); // e.g. turned while the density page is open
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new android.content.Intent().putExtra("result", "4"));
        await(() -> !text(a, R.id.result).isEmpty());
        assertEquals(100 * Math.sqrt(25.0 / 100) * Math.sqrt(4.0 / 5), // 44.72…
                Double.parseDouble(text(a, R.id.result).replace("补偿后流量=", "")), 1e-9);
    }

    @Test
    public void gasFlowFromDesignAndWorkingConditionsAndTheTableButtons() {
        click(R.id.button2);
        assertEquals("参数缺失", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_liuliangh2, "100");
        type(a, R.id.edit_sjyl, "1");
        type(a, R.id.edit_sjwd, "20");
        type(a, R.id.edit_gkyl, "2");
        type(a, R.id.edit_gkwd, "20");
        click(R.id.button2); // starts on 标准流量: 100 × √(2 × 293.15 / 1 / 293.15)
        assertEquals(141.4213562373095, Double.parseDouble(text(a, R.id.result2).replace("补偿后流量=", "")), 1e-9);

        click(R.id.mode2_chaya);
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_chaya2).getVisibility());
        click(R.id.button2);
        assertEquals("参数缺失", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_chaya2, "25");
        type(a, R.id.edit_chayah2, "100");
        click(R.id.button2);
        assertEquals(70.71067811865476, Double.parseDouble(text(a, R.id.result2).replace("补偿后流量=", "")), 1e-9);
        type(a, R.id.edit_chaya2, ".");
        ShadowToast.reset();
        click(R.id.button2); // a lone "." counts as missing
        assertEquals("参数缺失", ShadowToast.getTextOfLatestToast());

        click(R.id.water);
        assertEquals(WaterDetail.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(R.id.colume);
        assertEquals(GasDetail.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
