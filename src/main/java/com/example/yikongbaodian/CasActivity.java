/*
 * Simulates a tank whose level rises with an adjustable inlet valve and falls with a fixed
 * outflow. The valve is set by hand or by an incremental PID controller, and a line chart plots
 * setpoint, level and valve output. onCreate wires the views. The editor listeners turn the
 * setpoint and P, I, D entries into the gain and coefficient fields, and the seek bar listener
 * turns valve position into inflow. After the start button is pressed, a background tick every 500
 * ms updates the level, runs the controller in auto mode and appends a chart point, sharing all of
 * this state with the UI listeners.
 */
package com.example.yikongbaodian;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.LineChartController;

public class CasActivity extends AppCompatActivity {

    /**
     * A single Toast is kept and given new text, so repeated invalid-input messages replace each
     * other instead of queueing.
     */
    private Toast toast;

    private JianWWIndicateProgress progressBar;
    private SeekBar seekBar;
    private EditText svInput;
    private EditText pInput;
    private EditText iInput;
    private EditText dInput;
    private TextView svRealView;
    private TextView pRealView;
    private TextView iRealView;
    private TextView dRealView;

    private LineChart chart;
    private LineChartController chartController;
    private ScheduledExecutorService scheduler;

    /**
     * Scratch list reused every tick: it is filled with SV, PV and OUT in seriesNames order,
     * handed to the chart, then cleared.
     */
    private List<Float> dataPoints = new ArrayList<>();
    private List<String> seriesNames = new ArrayList<>();
    private List<Integer> seriesColors = new ArrayList<>();

    /**
     * Tank level in tenths of a percent, clamped to 0..1000 so it maps directly onto the progress
     * bar.
     */
    private double level = 0;
    /**
     * Set by the seek bar listener from the valve position and compared with the fixed outflow of
     * 0.05 in the level update.
     */
    private double inflow = 0;

    private boolean manualMode = true;
    private boolean linearMode = true;

    /**
     * The last two errors for the incremental PID form; they only advance while auto mode runs.
     */
    private double prevError = 0;
    private double prevPrevError = 0;
    private double error= 0;

    private double setpoint = 20;
    private double pValue = 100;
    private double integralTime = 0;
    private double derivativeTime = 0;
    /**
     * gain, integralCoef and derivativeCoef are derived from pValue, integralTime and
     * derivativeTime by the editor listeners.
     */
    private double gain = 1;
    private double integralCoef = 0;
    private double derivativeCoef = 0;
    /**
     * Valve output in seek bar units 0..1000; in auto mode it accumulates PID increments rather
     * than being recomputed.
     */
    private float output = 0;

    private void initProgressBar(){
        progressBar = findViewById(R.id.jp_progress);
    }

    private void showToast(String toastText) {
        if (toast == null) {
            toast = Toast.makeText(this, toastText, Toast.LENGTH_LONG);
        } else {
            toast.setText(toastText);
        }
        toast.show();
    }

    /**
     * Runs on the main thread, so the background tick posts the level here in arg1 instead of
     * touching the progress bar itself.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        public void handleMessage(Message msg) {
            progressBar.setProgress(msg.arg1);
        }

    };

    /**
     * Each call creates a new executor and overwrites the field, which is why the start button
     * disables itself; the first tick runs immediately.
     */
    public void startSampling() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // With the valve fully open in linear mode, inflow is 0.17171875, so the level
                // rises by (0.17171875 - 0.05) * 1000 / 12.5663706 / 2 ≈ 4.84 tenths per tick; at
                // inflow 0.05 it holds steady.
                level += (inflow - 0.05)*1000/12.5663706/2;
                if (level>1000){
                    level = 1000;
                }else if (level<0){
                    level = 0;
                }
                Message msg = new Message();
                msg.arg1 = (int)level;
                handler.sendMessage(msg);
                if (!manualMode){
                    // Error is PV minus SV, read from the progress bar, which shows whatever level
                    // the main thread has applied so far, possibly the previous tick's.
                    error = progressBar.getProgress()/10f-setpoint;
                    // Proportional acts on the change in error, integral on the error itself,
                    // derivative on the second difference; with gain 1, integralCoef 0.05,
                    // derivativeCoef 0, error 5 and prevError 0, delta = 5 + 0.25 = 5.25.
                    double deltaOutput = gain*(error-prevError)+integralCoef*error+derivativeCoef*(error-2*prevError+prevPrevError);
                    // Subtracted because error is PV − SV, so a level above setpoint closes the
                    // inlet; scaled into seek bar units, so the example moves the valve down 52.5.
                    output = output - (float) deltaOutput*10;
                    if (output>1000){
                        output = 1000;
                    }else if (output<0){
                        output = 0;
                    }
                    // Moving the seek bar fires its change listener, which turns the new output
                    // into inflow for the next tick.
                    seekBar.setProgress((int)output);
                    prevPrevError = prevError;
                    prevError = error;
                }
                // The valve is read back from the seek bar, so OUT is plotted the same way in
                // manual and auto mode.
                dataPoints.add((float)setpoint);
                dataPoints.add(progressBar.getProgress()/10f);
                dataPoints.add(seekBar.getProgress()/10f);
                chartController.addEntry(dataPoints);
                dataPoints.clear();
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onBackPressed() {
        if (scheduler != null) {
            scheduler.shutdown(); // 停止定时任务
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Rotation, up navigation and finish() end the screen without onBackPressed.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlepid);

        seekBar = findViewById(R.id.progress);
        TextView valveText = findViewById(R.id.valve);
        svInput =   findViewById(R.id.SV);
        pInput = findViewById(R.id.P);
        iInput = findViewById(R.id.I);
        dInput = findViewById(R.id.D);
        svRealView = findViewById(R.id.SV_REAL);
        pRealView = findViewById(R.id.P_REAL);
        iRealView = findViewById(R.id.I_REAL);
        dRealView = findViewById(R.id.D_REAL);
        svRealView.setText(String.valueOf(setpoint));
        pRealView.setText(String.valueOf(pValue));
        iRealView.setText(String.valueOf(integralTime));
        dRealView.setText(String.valueOf(derivativeTime));
        chart = findViewById(R.id.dynamic_chart);
        seriesNames.add("SV");
        seriesNames.add("PV");
        seriesNames.add("OUT");
        seriesColors.add(Color.CYAN);
        seriesColors.add(Color.GREEN);
        seriesColors.add(Color.BLUE);
        chartController = new LineChartController(chart,seriesNames,seriesColors);
        chartController.setYAxis(100,0,10);

        List<Float> data = new ArrayList<>();
        data.add(0f);
        data.add(0f);
        data.add(0f);
        chartController.addEntry(data);

        initProgressBar();
        RadioGroup rg = findViewById(R.id.RadioGroup);
        RadioGroup rg2 = findViewById(R.id.RadioGroup2);
        final Button button = findViewById(R.id.start);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            //选择的不同单选框的id
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                String chooseTxt = radioButton.getText().toString();
                // Only the label "自动" selects auto; any other button in the group means manual.
                if(chooseTxt.equals("自动")) {
                    manualMode = false;
                    // Seeding output with the current valve position makes the controller's
                    // increments start from the manual setting; the locked seek bar leaves the
                    // valve to the controller.
                    output = seekBar.getProgress();
                    seekBar.setEnabled(false);
                }else {
                    manualMode = true;
                    seekBar.setEnabled(true);
                }
            }
        });

        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            //选择的不同单选框的id
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                String chooseTxt = radioButton.getText().toString();
                if(chooseTxt.equals("直线")) {
                    linearMode = true;
                }else {
                    linearMode = false;
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (linearMode){
                    // Progress 500 gives 0.0859, and inflow equals the 0.05 outflow at about
                    // progress 291.
                    inflow = progress * 0.17171875 / 1000;
                }else {
                    // Full open gives the same 0.17171875, fully closed gives 1/30 of it (about
                    // 0.00572), and progress 500 gives about 0.0314.
                    inflow = Math.pow(30, progress/1000d - 1) * 0.17171875;
                }
                // Flows are shown as inflow × 7200 rounded to one decimal; the fixed outflow 0.05
                // × 7200 is the 360 t/h shown.
                valveText.setText("阀位:"+ progress/10.0+ ";入口流量:" + Math.round(inflow*7200*10)/10.0 + "t/h" + ";出口流量:" + 360.0 + "t/h");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        svInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch(actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (svInput.getText().toString().length() != 0) {//filter empty
                            try { setpoint = Double.parseDouble(svInput.getText().toString()); } catch (NumberFormatException e) { showToast("参数无效"); return false; }
                            svRealView.setText(String.valueOf(setpoint));
                        }else {
                            showToast("参数无效");
                        }
                }
                return false;
            }
        });

        pInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch(actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (pInput.getText().toString().length() != 0) {//filter empty
                            double newP = 0;
                            // A parse failure leaves newP at 0, so unparsable text is caught by
                            // the zero check below.
                            try { newP = Double.parseDouble(pInput.getText().toString()); } catch (NumberFormatException e) { }
                            // A P of 0 would make the gain infinite, so it is refused like an empty field.
                            if (newP == 0) { showToast("参数无效"); return false; }
                            pValue = newP;
                            pRealView.setText(String.valueOf(pValue));
                            // P 100 gives gain 1; P 50 gives gain 2.
                            gain = 100/pValue;
                            if (integralTime==0){
                                integralCoef = 0;
                            }else {
                                integralCoef = gain*(0.5/integralTime);
                            }

                            if (derivativeTime==0){
                                derivativeCoef = 0;
                            }else {
                                derivativeCoef = gain*derivativeTime/0.5;
                            }

                        }else {
                            showToast("参数无效");
                        }
                }
                return false;
            }
        });

        iInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch(actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (iInput.getText().toString().length() != 0) {//filter empty
                            try { integralTime = Double.parseDouble(iInput.getText().toString()); } catch (NumberFormatException e) { showToast("参数无效"); return false; }
                            iRealView.setText(String.valueOf(integralTime));
                            if (integralTime==0){
                                integralCoef = 0;
                            }else {
                                integralCoef = gain*(0.5/integralTime);
                            }
                        }else {
                            showToast("参数无效");
                        }
                }
                return false;
            }
        });

        dInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch(actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (dInput.getText().toString().length() != 0) {//filter empty
                            try { derivativeTime = Double.parseDouble(dInput.getText().toString()); } catch (NumberFormatException e) { showToast("参数无效"); return false; }
                            dRealView.setText(String.valueOf(derivativeTime));
                            // No zero branch is needed here, since a derivative time of 0 already
                            // yields 0.
                            derivativeCoef = gain*derivativeTime/0.5;
                        }else {
                            showToast("参数无效");
                        }
                }
                return false;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSampling();
                button.setEnabled(false);
            }
        });
    }
}
