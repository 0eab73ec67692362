/*
 * Simulates the static characteristic of an eddy-current probe: a SeekBar sets a gap, and from it
 * a voltage and a signed displacement are worked out. Each progress change updates two TextViews
 * and passes the gap and voltage pair to updateChart, which rebuilds the chart around that one
 * point. A RadioGroup sets the nearIsPositive field, which decides the sign of the displacement
 * the next time the bar moves.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 自定义的Activity
 * 本特利页面
 *
 */
public class BentlyActivity extends AppCompatActivity {
    /**
     * Set in onCreate before the first updateChart call, which needs it to be non-null.
     */
    private LineChart chart;
    private SeekBar seekBar;
    private String chartType;
    //记录靠近为正还是为负
    private boolean nearIsPositive = true;


    //根据间隙和电压更新图中的点
    public void updateChart(float x, float y){
        // The axis setup runs again on every call. The fixed ranges 0 to 2.4 on x and 0 to 18 on y
        // hold every point the slider formula can give.
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setAxisMinimum(0f);  //设置x轴最小值
        xAxis.setAxisMaximum(2.4f);  //设置x轴最大值

        AxisBase leftY = chart.getAxisLeft();
        leftY.setAxisMaximum(18f);  //设置y轴最大值
        leftY.setAxisMinimum(0f);   //设置y轴最小值

        chart.getAxisRight().setEnabled(false);

        // Holds only the current point, so the chart shows one marker for the present state and no
        // history.
        List<Entry> entries = new ArrayList<>();
        entries.add(new Entry(x,y));

        //一条线对象
        LineDataSet dataSet = new LineDataSet(entries,"x:间隙 y:电压");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT); //以左边Y轴为坐标

        // Touch is off, so the view cannot be panned or zoomed away from the fixed axis ranges.
        chart.setTouchEnabled(false);

        //描述
        Description description = new Description();
        description.setText("5mm、8mm探头静态特性");

        //图表属性设置
        chart.setDescription(description);
        LineData data = new LineData(dataSet);
        // Replaces the whole data set; invalidate then redraws with the new point.
        chart.setData(data);
        chart.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bently);

        seekBar = findViewById(R.id.progress);
        final TextView voltage = findViewById(R.id.voltage);
        final TextView valve = findViewById(R.id.valve);
        chart = findViewById(R.id.lineChart);

        RadioGroup rg_DistanceType = findViewById(R.id.RadioGroup1);

        chartType = "line";
        // Draws the starting point by hand, because the listener is attached only after
        // setProgress(500), so that call does not update the chart or the labels.
        updateChart(1.27f,9f);

        //重置seekBar进度为最中间
        seekBar.setProgress(500);
        //监听拖动事件
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                //根据滑块数值，修改间隙值
                double gap = (progress * 2.0 / 1000)-1.0+1.27;
                // The gap is the progress mapped to plus or minus 1 mm around 1.27 mm. Progress 0
                // gives 0.27 and 500 gives 1.27. It is rounded half-up to two decimals before
                // display and before the displacement is worked out.
                gap= new BigDecimal(gap).setScale(2, RoundingMode.HALF_UP).doubleValue();
                valve.setText("间隙:" + gap + "mm");


                //根据间隙值修改电压值
                double vol = (progress * 2.0 / 1000)-1.0;
                // Uses the same offset times 7.87 around 9 V. Progress 0 gives 1.13 V, 500 gives
                // 9.0 V, and 1000 gives 16.87 V, all inside the 0 to 18 y-axis.
                vol = vol*7.87+9.0;
                vol= new BigDecimal(vol).setScale(3, RoundingMode.HALF_UP).doubleValue();
                // The displacement is the gap measured from 1.27 mm, with its sign set by the
                // radio choice. At a gap of 0.27 it is +1.0 when near is positive and -1.0 when it
                // is not.
                BigDecimal delta = nearIsPositive? new BigDecimal(1.27-gap) : new BigDecimal(gap-1.27);
                double value = delta.setScale(2, RoundingMode.HALF_UP).doubleValue();
                // A plus sign is added by hand for zero and above; negative values already carry
                // their own minus sign.
                if(value >= 0)
                    voltage.setText("电压:" + vol +"V 位移:+" + value +"mm");
                else
                    voltage.setText("电压:" + vol +"V 位移:" + value +"mm");

                updateChart((float)gap, (float) vol);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rg_DistanceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the label 靠近为正 sets near as positive; any other checked button sets it
                // negative. The new sign shows only when the slider next moves.
                RadioButton rb = findViewById(checkedId);
                String btn_label = rb.getText().toString();
                if (btn_label.equals("靠近为正")) {
                    nearIsPositive = true;
                } else {
                    nearIsPositive = false;
                }
            }
        });
    }
}
