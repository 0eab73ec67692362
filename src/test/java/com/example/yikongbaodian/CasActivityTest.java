package com.example.yikongbaodian;

import static com.example.yikongbaodian.TestSupport.idle;
import static com.example.yikongbaodian.TestSupport.text;
import static com.example.yikongbaodian.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CasActivityTest {
    @Test
    public void openValveFillsTankOnGaugeAndChart() throws Exception {
        CasActivity a = Robolectric.buildActivity(CasActivity.class).setup().get();
        JianWWIndicateProgress gauge = a.findViewById(R.id.jp_progress);
        LineData chart = ((LineChart) a.findViewById(R.id.dynamic_chart)).getData();

        ((SeekBar) a.findViewById(R.id.progress)).setProgress(1000);
        assertEquals("阀位:100.0;入口流量:1236.4t/h;出口流量:360.0t/h", text(a, R.id.valve));
        a.findViewById(R.id.start).performClick();
        assertFalse(a.findViewById(R.id.start).isEnabled());
        try {
            // Each 500 ms tick adds about 4.84 to the level (0..1000).
            waitFor(() -> {
                idle(0);
                return gauge.getProgress() >= 9;
            });
        } finally {
            a.onBackPressed();
        }
        synchronized (chart) {
            // SV, PV and OUT in percent; the first point is the zero start.
            assertEquals(20f, chart.sets.get(0).entries.get(1).y, 0f);
            assertEquals(0.4f, chart.sets.get(1).entries.get(2).y, 1e-6f);
            assertEquals(100f, chart.sets.get(2).entries.get(1).y, 0f);
        }
    }

    @Test
    public void autoModeOpensValveByPidAndEmptyParameterIsRefused() throws Exception {
        CasActivity a = Robolectric.buildActivity(CasActivity.class).setup().get();
        SeekBar valve = a.findViewById(R.id.progress);
        enter(a, R.id.SV, "30");
        enter(a, R.id.P, "50");
        assertEquals("30.0", text(a, R.id.SV_REAL));
        assertEquals("50.0", text(a, R.id.P_REAL));
        enter(a, R.id.I, "");
        assertEquals("参数无效", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0", text(a, R.id.I_REAL));

        a.findViewById(R.id.mode_auto).performClick();
        assertFalse(valve.isEnabled());
        a.findViewById(R.id.start).performClick();
        try {
            // Empty tank: error 0 − 30, gain 100/50 = 2, so the first step opens the valve by 60%.
            // The main looper stays paused, so the level (and the output) stays put meanwhile.
            waitFor(() -> valve.getProgress() != 0);
            assertEquals(600, valve.getProgress());
        } finally {
            a.onBackPressed();
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void gaugeKeepsItsDpWidthTopPaddingAndATightHeight() {
        CasActivity a = Robolectric.buildActivity(CasActivity.class).setup().get();
        JianWWIndicateProgress gauge = a.findViewById(R.id.jp_progress);
        assertEquals(144, gauge.width);                // barWidth 72dp at density 2
        gauge.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertTrue(gauge.height > 0 && gauge.height < 100);
        float[] shift = new float[2];
        gauge.setPadding(0, 10, 0, 0);
        gauge.onDraw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                shift[0] = dx;
                shift[1] = dy;
                super.translate(dx, dy);
            }
        });
        assertEquals(10f, shift[1], 0f);
    }

    private static void enter(CasActivity a, int id, String value) {
        type(a, id, value);
        ((EditText) a.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void aLoneDecimalPointIsRefusedAndDestroyEndsSampling() throws Exception {
        ActivityController<CasActivity> c = Robolectric.buildActivity(CasActivity.class).setup();
        CasActivity a = c.get();
        enter(a, R.id.SV, ".");
        assertEquals("参数无效", ShadowToast.getTextOfLatestToast());
        assertEquals("20.0", text(a, R.id.SV_REAL));

        LineData chart = ((LineChart) a.findViewById(R.id.dynamic_chart)).getData();
        a.findViewById(R.id.start).performClick();
        waitFor(() -> samples(chart) > 1);
        c.pause().stop().destroy();
        Thread.sleep(100);
        int n = samples(chart);
        Thread.sleep(1200);
        assertEquals(n, samples(chart));
    }

    private static int samples(LineData chart) {
        synchronized (chart) {
            return chart.sets.get(0).entries.size();
        }
    }
}
