/*
 * Converts among a process value, its lower and upper limits, a signal value and a percent of
 * span, for a linear or a square-root (开方) relation and a 4~20mA, 1~5V or user-entered (自定义)
 * signal range. Typing a process value computes signal and percent at once inside its TextWatcher.
 * Typing a percent or a signal restarts a 500 ms or 800 ms timer, and its Handler then fills
 * whichever of the three process fields is blank, plus the remaining output. The three
 * computations share the idle flag, so text they write into other fields starts no further
 * computation, and they share valid and limitCheck for the custom-range check and the range
 * warnings. The five range and process fields also drop a minus sign typed after existing text,
 * and all messages go through one reused Toast.
 */
package com.example.yikongbaodian;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Keeps only the toast and the three flags as fields; the views, handlers and runnables are locals
 * of onCreate that the anonymous listeners capture.
 */
public class TransDetail extends AppCompatActivity {
    /**
     * Created on the first showToast call and reused after that, so each new message updates the
     * text of the same toast object instead of building another one.
     */
    private Toast toast; // 声明一个Toast对象用来显示
    /**
     * idle is a reentrancy guard. Every computation sets it false before writing results into
     * other fields and sets it true again at the end. The TextWatchers fired by those writes
     * therefore neither schedule nor run another computation. valid turns false when the custom
     * signal bounds are empty or hold no digit (a lone "-" or "."). limitCheck switches the range
     * warnings on and off.
     */
    private Boolean idle = true, valid = true, limitCheck = true; // 声明三个全局参数用来辅助特定步骤

    /**
     * Empty; all setup is done in onCreate, which Android calls after creating the activity.
     */
    public TransDetail() {}

    /**
     * Shows msg for the long duration through the single toast field: the first call builds it
     * with makeText, and later calls only swap its text with setText before show.
     */
    private void showToast(String msg) {
        // 显示信息提示
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG); // 创建toast对象
        } else {
            toast.setText(msg); // 更新信息
        }
        toast.show(); // 显示toast
    }

    /**
     * Returns true when the text holds at least one digit anywhere, so "", "-" and "." give false
     * while "-3" or "1.5" give true; it checks only for a digit, not that the whole text is a
     * number. Every computation uses it to tell a usable field from an empty or half-typed one.
     */
    private boolean hasDigit(String content) {
        // 检查数值中是否含有数字
        return Pattern.compile(".*\\d+.*").matcher(content).matches();
    }

    /**
     * Builds the screen, then wires listeners in a fixed order: selection listeners, clear
     * buttons, the two handlers with their runnables, and last the TextWatchers. The handlers and
     * runnables are locals, so they have to be declared before the watchers that capture them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findViewById calls below, since those look up views in the layout it
        // inflates.
        setContentView(R.layout.activity_trans_detail); // 设置要显示的页面

        // 获取页面控件
        LinearLayout selfSignal = findViewById(R.id.selfsignal); // 自定义信息组
        // Its 是/否 choice sets limitCheck, and every change of choice also empties the process
        // value and both outputs.
        RadioGroup limitRadioGroup = findViewById(R.id.RadioGroup); // 限制设置按钮组
        // The two custom signal bounds are read only when the signal type is 自定义; the other types
        // use fixed ranges written into the code.
        EditText signalLower = findViewById(R.id.LOW); // 自定义信号低端
        EditText signalUpper = findViewById(R.id.HIGH); // 自定义信号高端
        EditText processLower = findViewById(R.id.LOW_LIMIT); // 过程量低端
        // Editing this field computes signal and percent immediately; the handlers below also
        // write into it when it is the blank one of the three process fields.
        EditText processVariant = findViewById(R.id.PROCESS_VALUE); // 过程量变量
        EditText processUpper = findViewById(R.id.HIGH_LIMIT); // 过程量高端
        // signalOutput and percentOutput are both input and output: typing into one schedules a
        // computation, and the other computations write results into them while idle is false, so
        // those writes schedule nothing.
        EditText signalOutput = findViewById(R.id.SG_OUT); // 信号输出
        EditText percentOutput = findViewById(R.id.PER_OUT); // 百分比输出
        ImageView clrPlv = findViewById(R.id.LL_SWEEP); // 过程量最低限清空
        ImageView clrPuv = findViewById(R.id.HL_SWEEP); // 过程量最高限清空
        ImageView clrPv = findViewById(R.id.PV_SWEEP); // 过程量变量清空
        ImageView clrSgo = findViewById(R.id.OUT_SWEEP); // 信号输出清空
        ImageView clrPo = findViewById(R.id.PER_SWEEP); // 百分比输出清空
        // Its selected item text is compared with the literals "4~20mA", "1~5V" and "自定义", so the
        // spinner entries must match them exactly; for any other text the handlers leave the
        // signal range at 0 to 0.
        Spinner signalType = findViewById(R.id.SG_type); // 信号类型选择
        // Only the item "开方" selects the square-root relation; any other item is treated as
        // linear.
        Spinner calculationType = findViewById(R.id.CALC_type); // 运算类型选择

        // 设置信号类型选择监听器
        signalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reset on every selection, so a failure left by an incomplete custom range does
                // not block the first computation after the type changes.
                valid = true; // 重置校验标志
                if (signalType.getSelectedItem().toString().equals("自定义")) {
                    // 若信号类型为自定义，则显示自定义数据输入组
                    selfSignal.setVisibility(View.VISIBLE);
                } else {
                    // 若信号类型不为自定义，则隐藏自定义数据输入组
                    selfSignal.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // 设置限制设置按钮监听器
        limitRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Looked up by the checked id so that the decision below rests on the button's
                // text.
                RadioButton r = findViewById(checkedId); // 获取选中按钮的控件
                // Clearing processVariant while idle is true runs its watcher, which also clears
                // both outputs; any delayed run scheduled by these clears stops at once because
                // the fields are empty.
                processVariant.setText(""); // 重置用户输入数据
                signalOutput.setText(""); // 重置用户输入数据
                percentOutput.setText(""); // 重置用户输入数据
                // A button whose text is neither 是 nor 否 leaves limitCheck as it was.
                if (r.getText().toString().equals("是")) {
                    // 若限制设置选择“是”，则开启限制提醒
                    limitCheck = true;
                } else if (r.getText().toString().equals("否")) {
                    // 若限制设置选择“否”，则关闭限制提醒
                    limitCheck = false;
                }
            }
        });

        // 设置清空按钮监听器（清空输入框中的内容）
        clrPlv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the lower limit; the watcher on that field computes nothing, so the
                // outputs keep their values until another input changes.
                processLower.setText("");
            }
        });
        clrPuv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processUpper.setText("");
            }
        });
        clrPv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the process value also clears signal and percent, through the else
                // branch of its watcher.
                processVariant.setText("");
            }
        });
        clrSgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the signal schedules an 800 ms run of sigOutHandler that stops at once
                // on the empty text.
                signalOutput.setText("");
            }
        });
        clrPo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the percent schedules a 500 ms run of perOutHandler that likewise stops
                // at once on the empty text.
                percentOutput.setText("");
            }
        });

        // 定义百分比输出的计算处理器
        final Handler perOutHandler = new Handler() {
            // Solves from the percent field: picks the signal range, checks the percent against
            // 0..100 when limitCheck is on, then fills whichever process field is blank from the
            // other two and writes the matching signal. Branch order matters: the all-three-filled
            // test comes before any solve, and the process value is solved first when both limits
            // hold digits.
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Acts only on the message code that PO_delay sends, and only when no other
                // computation is running; a message arriving while idle is false is dropped, not
                // retried.
                if (291 == msg.what && idle) {
                    // Set before any setText below, so the watchers fired by those writes skip
                    // their own computation and scheduling.
                    idle = false;
                    // Both stay 0 when the spinner text matches none of the three types, giving a
                    // zero-width signal range.
                    double mA_l = 0, mA_h = 0; // 声明变量，用于处理计算数据
                    // Runs once; each break jumps to the end where idle is restored, so every exit
                    // path frees the guard.
                    do {
                        // An empty percent, such as after a clear button or a reset, ends the run
                        // without a message.
                        if (!hasDigit(percentOutput.getText().toString())) {
                            break; // 若百分比未输入数据，直接跳出
                        }

                        // 开始转化所有非百分比数据，为计算作准备
                        if (signalType.getSelectedItem().toString().equals("4~20mA")) {
                            mA_l = 4; // 信号低端4mA
                            mA_h = 20; // 信号高端20mA
                        } else if (signalType.getSelectedItem().toString().equals("1~5V")) {
                            mA_l = 1; // 信号低端1V
                            mA_h = 5; // 信号高端5V
                        } else if (signalType.getSelectedItem().toString().equals("自定义")) {
                            // 若信号类型为自定义，则检查各个输入值是否正确
                            if (hasDigit(signalLower.getText().toString()) &&
                                    hasDigit(signalUpper.getText().toString())) {
                                // 若各个输入值正确，则解析所有的信号范围
                                valid = true; // 重置校验标记
                                // Only empty text and text with no digit are rejected above. Any
                                // other text goes to parseDouble as it is.
                                mA_l = Double.parseDouble(signalLower.getText().toString());
                                mA_h = Double.parseDouble(signalUpper.getText().toString());
                            } else {
                                // 若存在空值，则新建错误提示信息并显示
                                showToast("自定义信号类型数据有错！");
                                // Cleared while idle is false, so this write does not schedule
                                // another run.
                                percentOutput.setText(""); // 重置百分比输入
                                // Stays false for later runs until a new spinner selection or a
                                // successful custom parse sets it true again, since those are the
                                // only places that do.
                                valid = false; // 打开校验错误标记
                                break;
                            }
                        }

                        // 开始计算过程量变量
                        if (valid == true) {
                            // linear is false only in square-root mode (开方). The
                            // switch below selects on its string form.
                            boolean linear = !calculationType.getSelectedItem().toString().equals("开方");
                            // Range warnings only show the toast and stop; nothing is cleared.
                            // With limitCheck off, a percent below 0 or above 100 goes on to be
                            // solved.
                            if (Double.parseDouble(percentOutput.getText().toString()) < 0 && limitCheck == true) {
                                // 若百分比输出低于0%，则新建错误提示信息并显示
                                showToast("低于信号下限");
                            } else if (Double.parseDouble(percentOutput.getText().toString()) > 100 && limitCheck == true) {
                                // 若百分比输出高于100%，则新建错误提示信息并显示
                                showToast("高于信号上限");
                            } else if (processLower.getText().toString().length() != 0 &&
                                        processUpper.getText().toString().length() != 0 &&
                                        processVariant.getText().toString().length() != 0) {
                                // 若过程量低端、高端、变量均已输入，则提示无可变数值，需清空后再次输入
                                showToast("无可变数值");
                                // All three process fields non-empty means nothing is left to
                                // solve, so the outputs are cleared and the user must empty one
                                // process field first. This test uses length, so a field holding
                                // only "-" counts as filled here.
                                signalOutput.setText(""); // 重置信号量输出
                                percentOutput.setText(""); // 重置百分比输入
                            } else if (hasDigit(processLower.getText().toString()) &&
                                        hasDigit(processUpper.getText().toString())){
                                // 若过程量变量有空，则计算该变量
                                // 声明所需变量并参与运算
                                double pu, pl, per, res;
                                // Reached when both limits hold digits; the process value field
                                // may be empty or hold text with no digit.
                                pu = Double.parseDouble(processUpper.getText().toString());
                                pl = Double.parseDouble(processLower.getText().toString());
                                per = Double.parseDouble(percentOutput.getText().toString());
                                // 开始运算
                                switch (String.valueOf(linear)) {
                                    case "true":
                                        // 若不开方，则开始线性运算
                                        per = per / 100;
                                        // Linear: pl = 0, pu = 200 and 25% give 0.25 × 200 + 0 =
                                        // 50.
                                        res = (pu  - pl) * per + pl;
                                        // This write fires the process value watcher, which
                                        // computes nothing because idle is false.
                                        processVariant.setText(String.valueOf(res)); // 输出过程量变量
                                        // The signal uses the same fraction: 4~20mA at 0.25 gives
                                        // 16 × 0.25 + 4 = 8.
                                        res = (mA_h - mA_l) * per + mA_l;
                                        signalOutput.setText(String.valueOf(res)); // 输出信号量
                                        break;
                                    case "false":
                                        // 若开方，则开始开方运算
                                        // 检查百分比输入是否正确，若此表达式不成立，则证明输入不准存在负数
                                        if (per < 0) {
                                            // 提示错误信息
                                            showToast("开方运算时输\n出比不小于0");
                                            percentOutput.setText(""); // 重置输入值
                                        } else {
                                            // 若表达式成立，该百分比输入正常，进行运算
                                            per = per / 100; // 百分比小数化
                                            // In square-root mode the percent is the signal
                                            // fraction and the process fraction is its square: 50%
                                            // with pl = 0, pu = 200 gives 0.25 × 200 = 50, and a
                                            // 4~20mA signal of 12.
                                            res = Math.pow(per, 2) * (pu - pl) + pl; // 过程量变量计算
                                            processVariant.setText(String.valueOf(res)); // 输出过程量变量
                                            res = per * (mA_h - mA_l) + mA_l;
                                            signalOutput.setText(String.valueOf(res)); // 输出信号量
                                        }
                                        break;
                                }
                            } else if (hasDigit(processLower.getText().toString()) &&
                                        hasDigit(processVariant.getText().toString())) {
                                // 若过程量高端有空，则计算高端的值
                                // 声明所需变量并参与运算
                                double pv, pl, per, res;
                                // Reached when the lower limit and the value hold digits and the
                                // upper limit does not, since the branch before needs both limits.
                                pv = Double.parseDouble(processVariant.getText().toString());
                                pl = Double.parseDouble(processLower.getText().toString());
                                per = Double.parseDouble(percentOutput.getText().toString());
                                // 开始运算
                                switch (String.valueOf(linear)) {
                                    case "true":
                                        // 若不开方，则开始线性运算
                                        per = per / 100; // 百分比小数化
                                        // Upper limit from lower limit, value and fraction: pv =
                                        // 50, pl = 0 and 25% give 50 / 0.25 + 0 = 200.
                                        res = (pv - pl) / per + pl; // 计算高端
                                        processUpper.setText(String.valueOf(res)); // 输出高端
                                        res = (mA_h - mA_l) * per + mA_l;
                                        signalOutput.setText(String.valueOf(res)); // 输出信号量
                                        break;
                                    case "false":
                                        // 若开方，则开始开方运算
                                        // 检查百分比输入是否正确，若此表达式不成立，则证明输入不准存在负数
                                        if (per < 0) {
                                            // 提示错误信息
                                            showToast("开方运算时输\n出比不小于0");
                                            percentOutput.setText(""); // 重置输入值
                                        } else {
                                            // 若表达式成立，该百分比输入正常，进行运算
                                            per = per / 100; // 百分比小数化
                                            // The square-root upper limit divides by the squared
                                            // fraction: pv = 50, pl = 0 and 50% give 50 / 0.25 + 0
                                            // = 200.
                                            res = (pv - pl) / Math.pow(per, 2) + pl; // 过程量变量计算
                                            processUpper.setText(String.valueOf(res)); // 输出高端
                                            res = per * (mA_h - mA_l) + mA_l;
                                            signalOutput.setText(String.valueOf(res)); // 输出信号量
                                        }
                                        break;
                                }
                            } else if (hasDigit(processUpper.getText().toString()) &&
                                        hasDigit(processVariant.getText().toString())) {
                                // 若过程量低端有空，则计算低端的值
                                // 声明所需变量并参与运算
                                double pv, pu, per, res;
                                // Reached only when the lower limit lacks a digit, since both
                                // earlier solve branches need one.
                                pv = Double.parseDouble(processVariant.getText().toString());
                                pu = Double.parseDouble(processUpper.getText().toString());
                                per = Double.parseDouble(percentOutput.getText().toString());
                                // 开始运算
                                switch (String.valueOf(linear)) {
                                    case "true":
                                        // 若不开方，开始线性运算
                                        res = pu - (pu - pv) / ((100 - per) / 100); // 由高端和过程量变量反推低端
                                        processLower.setText(String.valueOf(res)); // 输出低端
                                        per = per / 100; // 百分比小数化
                                        res = (mA_h - mA_l) * per + mA_l;
                                        signalOutput.setText(String.valueOf(res)); // 输出信号量
                                        break;
                                    case "false":
                                        // 若开方，开始开方运算
                                        // 检查百分比输入是否正确，若此表达式不成立，则证明输入不准存在负数
                                        if (per < 0) {
                                            // 提示错误信息
                                            showToast("开方运算时输\n出比不小于0");
                                            percentOutput.setText(""); // 重置输入值
                                        } else {
                                            // 若表达式成立，该百分比输入正常，进行运算
                                            per = per / 100; // 百分比小数化
                                            // The square-root lower limit uses 1 minus the squared
                                            // fraction: pu = 200, pv = 50 and 50% give 200 - 150 /
                                            // 0.75 = 0.
                                            res = pu - (pu - pv) / (1 - Math.pow(per, 2)); // 由高端和过程量变量反推低端
                                            processLower.setText(String.valueOf(res)); // 输出低端
                                            res = per * (mA_h - mA_l) + mA_l;
                                            signalOutput.setText(String.valueOf(res)); // 输出信号量
                                        }
                                        break;
                                }
                            } else {
                                // 若过程量两端及变量中已输入的少于两项，则显示错误信息
                                showToast("主变量不明确");
                            }
                        }
                    } while(false);
                    // Restored after the loop, so both normal ends and break exits free the guard
                    // for the next computation.
                    idle = true;
                }
            }
        };

        // 定义延迟任务（百分比输出）
        Runnable PO_delay = new Runnable() {
            // Each keystroke in the percent field reposts this same instance, so removeCallbacks
            // can cancel the pending one; when it finally runs it only sends the message code that
            // perOutHandler acts on.
            @Override
            public void run() {
                perOutHandler.sendEmptyMessage(291);
            }
        };

        // 定义信号量输出的计算处理器
        final Handler sigOutHandler = new Handler() {
            // Mirrors perOutHandler with the signal value as input: the range check uses the
            // signal bounds instead of 0..100, each solve first turns the signal into a fraction
            // of the span before applying the same formulas, and it writes the percent instead of
            // the signal.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (291 == msg.what && idle) {
                    idle = false;
                    do {
                        // Declared inside the loop body; both stay 0 when the spinner text matches
                        // none of the three types.
                        double mA_l = 0, mA_h = 0; // 声明用于计算的信号范围变量
                        if (!hasDigit(signalOutput.getText().toString())) {
                            break; // 若信号输出未输入数据，直接跳出
                        }

                        // 开始转化信号范围数据，为计算作准备
                        if (signalType.getSelectedItem().toString().equals("4~20mA")) {
                            mA_l = 4; // 信号低端4mA
                            mA_h = 20; // 信号高端20mA
                        } else if (signalType.getSelectedItem().toString().equals("1~5V")) {
                            mA_l = 1; // 信号低端1V
                            mA_h = 5; // 信号高端5V
                        } else if (signalType.getSelectedItem().toString().equals("自定义")) {
                            // 若信号类型为自定义，则检查各个输入值是否正确
                            if (hasDigit(signalLower.getText().toString()) &&
                                    hasDigit(signalUpper.getText().toString())) {
                                // 若各个输入值正确，则解析所有的信号范围
                                valid = true; // 重置校验标记
                                mA_l = Double.parseDouble(signalLower.getText().toString());
                                mA_h = Double.parseDouble(signalUpper.getText().toString());
                            } else {
                                // 若存在空值，则新建错误提示信息并显示
                                showToast("自定义信号类型数据有错！");
                                // Cleared while idle is false, so no new delayed run starts.
                                signalOutput.setText(""); // 重置信号输出
                                valid = false; // 打开校验错误标记
                                break;
                            }
                        }

                        // 开始计算过程量变量
                        if (valid == true) {
                            boolean linear = !calculationType.getSelectedItem().toString().equals("开方");
                            // With limitCheck on, a signal outside mA_l..mA_h only shows a toast;
                            // with it off, the value is solved as it is.
                            if (Double.parseDouble(signalOutput.getText().toString()) < mA_l && limitCheck == true) {
                                // 若信号输出低于信号低端，则新建错误提示信息并显示
                                showToast("低于信号下限");
                            } else if (Double.parseDouble(signalOutput.getText().toString()) > mA_h && limitCheck == true) {
                                // 若信号输出高于信号高端，则新建错误提示信息并显示
                                showToast("高于信号上限");
                            } else if (processLower.getText().toString().length() != 0 &&
                                        processUpper.getText().toString().length() != 0 &&
                                        processVariant.getText().toString().length() != 0) {
                                // 若过程量低端、高端、变量均已输入，则提示无可变数值，需清空后再次输入
                                showToast("无可变数值");
                                signalOutput.setText(""); // 重置信号量输出
                                percentOutput.setText(""); // 重置百分比输入
                            } else if (hasDigit(processLower.getText().toString()) &&
                                        hasDigit(processUpper.getText().toString())){
                                // 若过程量变量有空，则计算该变量
                                // 声明所需变量并参与运算
                                double pu, pl, sig, res;
                                pu = Double.parseDouble(processUpper.getText().toString());
                                pl = Double.parseDouble(processLower.getText().toString());
                                sig = Double.parseDouble(signalOutput.getText().toString());
                                // 开始运算
                                switch (String.valueOf(linear)) {
                                    case "true":
                                        // 若不开方，则开始线性运算
                                        sig = (sig - mA_l) / (mA_h - mA_l); // 计算百分比数值
                                        // With pl = 0 and pu = 200 that fraction gives a process
                                        // value of 50, and the percent below is 25.
                                        res = (pu  - pl) * sig + pl;
                                        processVariant.setText(String.valueOf(res)); // 输出过程量变量
                                        res = sig * 100;
                                        percentOutput.setText(String.valueOf(res)); // 输出百分比数据
                                        break;
                                    case "false":
                                        // 若开方，则开始开方运算
                                        // 检查信号输入是否正确，信号不得低于信号低端
                                        if (sig < mA_l) {
                                            // 提示错误信息
                                            showToast("开方运算时输出\n值不得低于下限");
                                            // Reached only with limitCheck off; the clear happens
                                            // while idle is false, so it schedules nothing.
                                            signalOutput.setText(""); // 重置输入值
                                        } else {
                                            // 若表达式成立，该信号输入正常，进行运算
                                            sig = (sig - mA_l) / (mA_h - mA_l); // 计算百分比数值
                                            res = Math.pow(sig, 2) * (pu - pl) + pl; // 过程量变量计算
                                            processVariant.setText(String.valueOf(res)); // 输出过程量变量
                                            res = sig * 100;
                                            percentOutput.setText(String.valueOf(res)); // 输出百分比数据
                                        }
                                        break;
                                }
                            } else if (hasDigit(processLower.getText().toString()) &&
                                        hasDigit(processVariant.getText().toString())) {
                                // 若过程量高端有空，则计算高端的值
                                // 声明所需变量并参与运算
                                double pv, pl, sig, res;
                                pv = Double.parseDouble(processVariant.getText().toString());
                                pl = Double.parseDouble(processLower.getText().toString());
                                sig = Double.parseDouble(signalOutput.getText().toString());
                                // 开始运算
                                switch (String.valueOf(linear)) {
                                    case "true":
                                        // 若不开方，则开始线性运算
                                        sig = (sig - mA_l) / (mA_h - mA_l); // 计算百分比数值
                                        // Signal 8 on 4~20mA is 0.25, so pv = 50 and pl = 0 give
                                        // an upper limit of 50 / 0.25 + 0 = 200.
                                        res = (pv - pl) / sig + pl; // 计算高端
                                        processUpper.setText(String.valueOf(res)); // 输出高端
                                        res = sig * 100;
                                        percentOutput.setText(String.valueOf(res)); // 输出百分比数据
                                        break;
                                    case "false":
                                        // 若开方，则开始开方运算
                                        // 检查信号输入是否正确，信号不得低于信号低端
                                        if (sig < mA_l) {
                                            // 提示错误信息
                                            showToast("开方运算时输出\n值不得低于下限");
                                            signalOutput.setText(""); // 重置输入值
                                        } else {
                                            // 若表达式成立，该信号输入正常，进行运算
                                            sig = (sig - mA_l) / (mA_h - mA_l); // 计算百分比数值
                                            // Signal 12 on 4~20mA is 0.5, so pv = 50 and pl = 0
                                            // give 50 / 0.25 + 0 = 200.
                                            res = (pv - pl) / Math.pow(sig, 2) + pl; // 过程量变量计算
                                            processUpper.setText(String.valueOf(res)); // 输出高端
                                            res = sig * 100;
                                            percentOutput.setText(String.valueOf(res)); // 输出百分比数据
                                        }
                                        break;
                                }
                            } else if (hasDigit(processUpper.getText().toString()) &&
                                    hasDigit(processVariant.getText().toString())) {
                                // 若过程量低端有空，则计算低端的值
                                // 声明所需变量并参与运算
                                double pv, pu, sig, res;
                                pv = Double.parseDouble(processVariant.getText().toString());
                                pu = Double.parseDouble(processUpper.getText().toString());
                                sig = Double.parseDouble(signalOutput.getText().toString());
                                // 开始运算
                                switch (String.valueOf(linear)) {
                                    case "true":
                                        // 若不开方，开始线性运算
                                        res = pu - (pu - pv) / ((mA_h - sig) / (mA_h - mA_l)); // 由高端和过程量变量反推低端
                                        processLower.setText(String.valueOf(res)); // 输出低端
                                        // sig was not scaled in this branch, so the percent is
                                        // computed from the raw signal: (8 - 4) / 16 × 100 = 25.
                                        res = (sig - mA_l) / (mA_h - mA_l) * 100;
                                        percentOutput.setText(String.valueOf(res)); // 输出百分比数据
                                        break;
                                    case "false":
                                        // 若开方，开始开方运算
                                        // 检查信号输入是否正确，信号不得低于信号低端
                                        if (sig < mA_l) {
                                            // 提示错误信息
                                            showToast("开方运算时输出\n值不得低于下限");
                                            signalOutput.setText(""); // 重置输入值
                                        } else {
                                            // 若表达式成立，该信号输入正常，进行运算
                                            sig = (sig - mA_l) / (mA_h - mA_l); // 计算百分比数值
                                            // Signal 12 gives 0.5, and pu = 200, pv = 50 give 200
                                            // - 150 / (1 - 0.25) = 0.
                                            res = pu - (pu - pv) / (1 - Math.pow(sig, 2)); // 由高端和过程量变量反推低端
                                            processLower.setText(String.valueOf(res)); // 输出低端
                                            res = sig * 100;
                                            percentOutput.setText(String.valueOf(res)); // 输出百分比数据
                                        }
                                        break;
                                }
                            } else {
                                // 若过程量两端及变量中已输入的少于两项，则显示错误信息
                                showToast("主变量不明确");
                            }
                        }
                    } while(false);
                    // Restored on every exit from the loop, as in perOutHandler.
                    idle = true;
                }
            }
        };

        // 定义延迟任务（信号输出）
        final Runnable SG_delay = new Runnable() {
            // Same role as PO_delay for the signal field, sending the message code that
            // sigOutHandler checks.
            @Override
            public void run() {
                sigOutHandler.sendEmptyMessage(291);
            }
        };

        // 设置信号输入框事件监听器
        signalLower.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Keeps a minus sign only where it starts the text: when text of two or more
            // characters ends in "-", that character is removed. The setText call runs this
            // watcher again on the shortened text, so "5--" is trimmed twice to "5". A lone "-" is
            // kept so a negative number can be started.
            @Override
            public void afterTextChanged(Editable s) {
                // 检查负号位置是否正确
                if (s.toString().length() >= 2 && s.toString().substring(s.toString().length() - 1).equals("-")) {
                    // 若当前有输入且最后一位为负号，则剔除该负号
                    signalLower.setText(s.toString().substring(0, s.toString().length() - 1));
                    // setText replaces the whole text, so the cursor is put back at the end for
                    // typing to continue after the last character.
                    signalLower.setSelection(signalLower.getText().toString().length()); // 光标移至输入框末端
                }
            }
        });
        // Same minus rule as signalLower; editing a signal bound starts no computation.
        signalUpper.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // 检查负号位置，参照signalLower
                if (s.toString().length() >= 2 && s.toString().substring(s.toString().length() - 1).equals("-")) {
                    signalUpper.setText(s.toString().substring(0, s.toString().length() - 1));
                    signalUpper.setSelection(signalUpper.getText().toString().length());
                }
            }
        });
        // Same minus rule; editing a process limit starts no computation, and the limits are only
        // read when the process value, percent or signal changes.
        processLower.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // 检查负号位置，参照signalLower
                if (s.toString().length() >= 2 && s.toString().substring(s.toString().length() - 1).equals("-")) {
                    processLower.setText(s.toString().substring(0, s.toString().length() - 1));
                    processLower.setSelection(processLower.getText().toString().length());
                }
            }
        });
        processUpper.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // 检查负号位置，参照signalLower
                if (s.toString().length() >= 2 && s.toString().substring(s.toString().length() - 1).equals("-")) {
                    processUpper.setText(s.toString().substring(0, s.toString().length() - 1));
                    processUpper.setSelection(processUpper.getText().toString().length());
                }
            }
        });
        // The only process field whose edits compute directly, synchronously in afterTextChanged
        // rather than through a delayed handler.
        processVariant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Either trims a trailing minus or, when idle, computes signal and percent from the
            // process value and both limits; when a limit lacks digits nothing is computed or
            // cleared.
            @Override
            public void afterTextChanged(Editable s) {
                // 检查负号位置，参照signalLower
                if (s.toString().length() >= 2 && s.toString().substring(s.toString().length() - 1).equals("-")) {
                    // The setText re-enters this watcher with the trimmed text, and that nested
                    // call takes the else branch and does the computation.
                    processVariant.setText(s.toString().substring(0, s.toString().length() - 1));
                    processVariant.setSelection(processVariant.getText().toString().length());
                } else {
                    // False while a handler writes this field, so a solved process value does not
                    // recompute the outputs it was solved from.
                    if (idle) {
                        idle = false;
                        do {
                            // 检查输入框输入是否正常（此步骤为检查数据是否有错，无错误则允许进行计算）
                            if (!hasDigit(s.toString())) {
                                // 若输入框为空或不含数字（如只有负号或小数点），则重置相关输入并跳出
                                signalOutput.setText("");
                                // Both outputs are cleared while idle is false, so their watchers
                                // schedule no delayed runs.
                                percentOutput.setText("");
                                break;
                            }

                            // 开始判断各个输入框是否有输入内容，即判断数据是否缺失
                            if (processLower.getText().toString().length() != 0 &&
                                    hasDigit(processLower.getText().toString()) &&
                                    processUpper.getText().toString().length() != 0 &&
                                    hasDigit(processUpper.getText().toString())) {
                                // 若过程量上下限有输入且内容含有数字，则允许计算

                                // 若过程量变量输入值正常，则继续，否则跳出本次计算
                                if (Double.parseDouble(s.toString()) > Double.parseDouble(processUpper.getText().toString()) && limitCheck == true) {
                                    // 若过程量变量高于过程量高端值，则提示错误信息并重置相关输入框
                                    showToast("超上限");
                                    // These clears happen with idle false: the nested call of this
                                    // watcher from clearing processVariant does nothing, and the
                                    // outputs schedule nothing.
                                    processVariant.setText("");
                                    signalOutput.setText("");
                                    percentOutput.setText("");
                                } else if (Double.parseDouble(s.toString()) < Double.parseDouble(processLower.getText().toString()) && limitCheck == true) {
                                    // 若过程量变量低于过程量低端值，则提示错误信息并重置相关输入框
                                    showToast("超下限");
                                    processVariant.setText("");
                                    signalOutput.setText("");
                                    percentOutput.setText("");
                                } else {
                                    // 若在限制范围内，则开始计算
                                    double per, res = 0, sig_l = 0, sig_h = 0; // 声明所需变量
                                    // Set to 1 when square-root mode meets a negative fraction,
                                    // which happens only with limitCheck off, since the checks
                                    // above keep the value between the limits; it suppresses the
                                    // output below.
                                    int sqrtError = 0; // 计算出错标志
                                    // 按照线性运算进行百分比运算
                                    boolean linear = !calculationType.getSelectedItem().toString().equals("开方");
                                    // Fraction of the process range: pl = 0, pu = 200, pv = 50
                                    // gives 0.25. Equal limits divide by zero, and the field is then
                                    // cleared below.
                                    per = (Double.parseDouble(s.toString()) - Double.parseDouble(processLower.getText().toString()))/
                                            (Double.parseDouble(processUpper.getText().toString()) - Double.parseDouble(processLower.getText().toString()));
                                    // 开始分类运算信号输出
                                    switch (signalType.getSelectedItem().toString()) {
                                        // For the two fixed types sig_h holds the span (16 or 4),
                                        // not the upper bound, whereas the custom case stores the
                                        // upper bound and subtracts sig_l.
                                        case "4~20mA":
                                            // 若信号类型为4~20mA，则进入此步骤
                                            sig_l = 4; // 声明低端值
                                            sig_h = 16; // 声明跨度值
                                            if (linear == true) {
                                                // 若按照线性运算
                                                res = sig_h * per + sig_l; // 直接参与信号计算，输出
                                            } else {
                                                // 若按照开方运算
                                                if (per < 0) {
                                                    // 若百分比数据低于0，则提示错误信息并标记计算出错
                                                    showToast("开方运算时输入\n值不得低于下限");
                                                    sqrtError = 1; // 标记计算出错
                                                } else {
                                                    // 若百分比正常，则开始计算
                                                    res = Math.sqrt(per) * (sig_h) + sig_l; // 开根号并参与计算
                                                    // Recomputing from the signal gives the square root
                                                    // of the process fraction, so the percent shows the
                                                    // signal's share: process fraction 0.25 gives signal
                                                    // 0.5 × 16 + 4 = 12 and percent 50.
                                                    per = (res - sig_l) / sig_h; // 重新计算百分比数值
                                                }
                                            }
                                            break;
                                        case "1~5V":
                                            // 若信号类型为1~5V，则进入此步骤
                                            sig_l = 1; // 声明低端值
                                            sig_h = 4; // 声明跨度值
                                            if (linear == true) {
                                                // 若按照线性运算
                                                res = sig_h * per + sig_l; // 直接参与信号计算，输出
                                            } else {
                                                // 若按照开方运算
                                                if (per < 0) {
                                                    // 若百分比数据低于0，则提示错误信息并标记计算出错
                                                    showToast("开方运算时输入\n值不得低于下限");
                                                    sqrtError = 1; // 标记计算出错
                                                } else {
                                                    // 若百分比正常，则开始计算
                                                    res = Math.sqrt(per) * (sig_h) + sig_l; // 开根号并参与计算
                                                    per = (res - sig_l) / sig_h; // 重新计算百分比数值
                                                }
                                            }
                                            break;
                                        case "自定义":
                                            // 若信号类型为自定义
                                            if (hasDigit(signalLower.getText().toString()) &&
                                                    hasDigit(signalUpper.getText().toString())) {
                                                // 若各个输入值正确，则解析所有的变量
                                                valid = true; // 重置校验标记
                                                // Here sig_h is the upper bound itself, so the span
                                                // is sig_h - sig_l: bounds 0 and 10 with fraction
                                                // 0.25 give a linear signal of 2.5.
                                                sig_l = Double.parseDouble(signalLower.getText().toString()); // 解析下限
                                                sig_h = Double.parseDouble(signalUpper.getText().toString()); // 解析上限
                                                if (linear == true) {
                                                    // 若按照线性运算
                                                    res = (sig_h - sig_l) * per + sig_l; // 直接参与信号计算，输出
                                                } else {
                                                    // 若按照开方运算
                                                    if (per < 0) {
                                                        // 若百分比数据低于0，则提示错误信息并标记计算出错
                                                        showToast("开方运算时输入\n值不得低于下限");
                                                        sqrtError = 1; // 标记计算出错
                                                    } else {
                                                        // 若百分比正常，则开始计算
                                                        res = Math.sqrt(per) * (sig_h - sig_l) + sig_l; // 开根号并参与计算
                                                        // Same square-root step on the custom span: fraction
                                                        // 0.25 with bounds 0 and 10 gives signal 5 and
                                                        // percent 50.
                                                        per = (res - sig_l) / (sig_h - sig_l); // 重新计算百分比数值
                                                    }
                                                }
                                            } else {
                                                // 若存在空值，则新建错误提示信息并显示
                                                showToast("自定义信号类型数据有错！");
                                                // Written while idle is false, so the nested watcher
                                                // call does nothing; valid false then skips the
                                                // output block below.
                                                processVariant.setText(""); // 重置过程量变量输入
                                                valid = false; // 打开校验错误标记
                                            }
                                            break;
                                        default:
                                            break;
                                    }

                                    // 开始判断出错标志，若标志打开，则不输出结果
                                    if (valid == true) {
                                        // Checked before the BigDecimal conversion, since new
                                        // BigDecimal(double) throws NumberFormatException for
                                        // infinite or NaN values.
                                        if (sqrtError == 1 || !Double.isFinite(per)) {
                                            // 若出错标志打开（或上下限相等，百分比无法计算）
                                            processVariant.setText(""); // 仅重置过程量变量输入
                                        } else {
                                            // 若提供了完整数据，则开始修饰数据并放入输出框
                                            BigDecimal bg = new BigDecimal(res);
                                            // new BigDecimal(res) takes the exact binary value of
                                            // the double before rounding to two places half up:
                                            // 8.125 is exact in binary and becomes 8.13.
                                            res = bg.setScale(2, RoundingMode.HALF_UP).doubleValue(); // 信号保留双位小数
                                            signalOutput.setText(String.valueOf(res)); // 放入输出框
                                            // The percent is rounded the same way after scaling:
                                            // fraction 0.25 gives 25.0.
                                            bg = new BigDecimal(per * 100);
                                            res = bg.setScale(2, RoundingMode.HALF_UP).doubleValue(); // 百分比数据保留双位小数
                                            percentOutput.setText(String.valueOf(res)); // 放入输出框
                                        }
                                    }
                                }
                            }
                        } while (false); // 只执行一次，用于附加控制
                        // Restored after the single pass, including every break, so later edits
                        // can compute again.
                        idle = true;
                    }
                }
            }
        });

        // 设置百分比输出事件监听器
        percentOutput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // onTextChanged fires on each change; while a computation is writing this field idle
            // is false and nothing is scheduled.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (idle) {
                    // Cancel then repost, so the computation runs once, 500 ms after the last
                    // change: typing 2 then 5 within that time gives a single run on "25".
                    perOutHandler.removeCallbacks(PO_delay); // 取消未执行的计算并重新延迟发送
                    perOutHandler.postDelayed(PO_delay, 500);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // 设置信号量输出事件监听器（与百分比输出类似）
        signalOutput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (idle) {
                    sigOutHandler.removeCallbacks(SG_delay); // 取消未执行的计算并重新延迟发送
                    // The signal field waits 800 ms after its last change instead of 500, with the
                    // same cancel-and-repost pattern.
                    sigOutHandler.postDelayed(SG_delay, 800);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /*
        功能：配置activity引入的布局文件，配置相关控件，
        执行操作，通过以下方法：
        1、findViewById 获取控件内容
        2、addTextChangedListener 设置监听
        3、show 发出提示信息
        4、setText 改变控件中的文本
     */
}
