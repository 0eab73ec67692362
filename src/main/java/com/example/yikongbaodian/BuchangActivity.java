/*
 * Computes a compensated flow in two independent panels. The first panel checks its inputs, opens
 * the density page with pressure and temperature, and starts a background thread that polls the
 * shared result string. Once onActivityResult fills that string, the thread posts a message, and
 * the handler runs the formula on the main thread and then empties result for the next run. The
 * second panel computes at once from design and working pressure and temperature, adding 273.15 to
 * both temperatures. In each panel a radio group chooses between a differential-pressure formula
 * and a plain flow formula, and the flow formula hides the two differential fields.
 */
package com.example.yikongbaodian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class BuchangActivity extends AppCompatActivity {
    /**
     * These views are fields, unlike most inputs, because the handler outside onCreate reads them;
     * wenduEdit and yaliEdit stay local since only the first calculate listener uses them.
     */
    TextView resultView;
    private EditText chayaEdit;
    private EditText chayahEdit;
    private EditText liuliangEdit;
    private EditText miduEdit;
    /**
     * Null until the second radio group fires, so before that the second calculation takes the
     * flow-only branch and does not read the differential fields.
     */
    String secondMode;
    /**
     * Holds the density string returned by the density page. onActivityResult writes it on the
     * main thread and the polling thread reads it, and an empty string means no density has
     * arrived yet. The handler resets it to empty after each use, whether parsing succeeds or
     * fails.
     */
    private String result = "";

    Toast toast;


    /**
     * Reuses one Toast, so a second message replaces the text of the one on screen instead of
     * queueing behind it.
     */
    private void showToast(String s) {
        if (toast == null) {
            toast = Toast.makeText(this, s, Toast.LENGTH_LONG);
        } else {
            toast.setText(s);
        }
        toast.show();
    }

    //收到密度表返回的结果后计算补偿后流量
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the looper of the thread that builds the activity,
            // the main thread, so this body may touch views although the message comes from the
            // poller; 123 is the only arg1 the poller sends.
            if (msg.arg1 == 123) {
                try {
                    // Differential mode scales the flow by sqrt(chaya/chayah) and by
                    // sqrt(result/midu). Example: liuliang 100, chayah 16, chaya 4, density 1.2
                    // and midu 0.3 give 100/4*2*sqrt(4) = 100.
                    if (mode == "chaya") {
                        double liuliang = Double.parseDouble(liuliangEdit.getText().toString()) /
                                Math.sqrt(Double.parseDouble(chayahEdit.getText().toString())) *
                                Math.sqrt(Double.parseDouble(chayaEdit.getText().toString())) * Math.sqrt(Double.parseDouble(result) / Double.parseDouble(miduEdit.getText().toString()));
                        resultView.setText("补偿后流量=" + liuliang);
                        // Emptying result makes the next poller wait for a fresh density instead
                        // of reusing this one.
                        result = "";
                    } else {
                        // Flow mode uses only the density ratio: liuliang 100, density 0.9 and
                        // midu 0.4 give 100*sqrt(2.25) = 150. A zero midu yields Infinity or NaN
                        // as text, because double division throws nothing.
                        double liuliang = Double.parseDouble(liuliangEdit.getText().toString()) * Math.sqrt(Double.parseDouble(result) / Double.parseDouble(miduEdit.getText().toString()));
                        resultView.setText("补偿后流量=" + liuliang);
                        result = "";
                    }
                } catch (NumberFormatException e) {
                    // A field holding no number, such as a lone ".", counts as missing.
                    showToast("参数缺失");
                    result = "";
                }

            }
        }
    };

    // The one polling thread; a new calculation, a density page closed without a density, or
    // onDestroy interrupts it.
    Thread waiter;

    //后台轮询，直到密度表页面返回结果
    public void waitForResult() {
        // Interrupting the previous poller first keeps a single thread waiting, so one density
        // cannot trigger two calculations.
        if (waiter != null) {
            waiter.interrupt();
        }
        // A new thread per request; it owns no state of its own and only watches the shared result
        // field.
        waiter = new Thread(new Runnable() {
            @Override
            public void run() {
                // Poll every 10 ms until onActivityResult stores a non-empty density string in
                // result, or until the thread is interrupted.
                while (result.length() == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread without posting, so a cancelled or replaced
                        // request never reaches the handler.
                        return;
                    }
                }
                Message message = new Message();
                message.arg1 = 123;
                // Views are not touched here because this runs on the background thread; the
                // message hands the work to the main-thread handler.
                handler.sendMessageDelayed(message, 10);
            }
        });
        waiter.start();
    }


    /**
     * Either "chaya" or "liuliang". The first calculate listener reads it to decide which fields
     * are required, and the handler reads it to pick the formula.
     */
    String mode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the first calculate button uses, and the density arrives in
        // the "result" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            result = data.getStringExtra("result");
            // A screen re-created while the density page was open has no poller yet.
            if (waiter == null) {
                waitForResult();
            }
        } else if (requestCode == 1 && waiter != null) {
            // Any other outcome of that request, such as leaving the page with back, leaves result
            // empty, so the poller is stopped instead of polling indefinitely.
            waiter.interrupt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waiter != null) {
            waiter.interrupt();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buchang);
        final TextView introduceText = findViewById(R.id.introduce_text);
        final ImageView introduceImage = findViewById(R.id.introduce_image);
        //工况参数
        chayaEdit = findViewById(R.id.edit_chaya);
        chayahEdit = findViewById(R.id.edit_chayah);
        liuliangEdit = findViewById(R.id.edit_liuliangh);
        miduEdit = findViewById(R.id.edit_midu);
        final EditText wenduEdit = findViewById(R.id.edit_wendu);
        final EditText yaliEdit = findViewById(R.id.edit_yali);
        //工况参数清除按钮
        final ImageView chayaSweep = findViewById(R.id.edit_chaya_SWEEP);
        final ImageView chayahSweep = findViewById(R.id.edit_chayah_SWEEP);
        final ImageView liuliangSweep = findViewById(R.id.edit_liuliangh_SWEEP);
        final ImageView miduSweep = findViewById(R.id.edit_midu_SWEEP);
        final ImageView wenduSweep = findViewById(R.id.edit_wendu_SWEEP);
        final ImageView yaliSweep = findViewById(R.id.edit_yali_SWEEP);
        //设计参数
        final RadioGroup radioGroup2 = findViewById(R.id.RadioGroup2);
        final EditText chaya2Edit = findViewById(R.id.edit_chaya2);
        final EditText chayah2Edit = findViewById(R.id.edit_chayah2);
        final EditText liuliangEdit2 = findViewById(R.id.edit_liuliangh2);
        final EditText sjylEdit = findViewById(R.id.edit_sjyl);
        final EditText sjwdEdit = findViewById(R.id.edit_sjwd);
        final EditText gkylEdit = findViewById(R.id.edit_gkyl);
        final EditText gkwdEdit = findViewById(R.id.edit_gkwd);
        //设计参数清除按钮
        final ImageView chayaSweep2 = findViewById(R.id.edit_chaya_SWEEP2);
        final ImageView chayahSweep2 = findViewById(R.id.edit_chayah_SWEEP2);
        final ImageView liuliangSweep2 = findViewById(R.id.edit_liuliangh_SWEEP2);
        final ImageView sjylSweep = findViewById(R.id.edit_sjyl_SWEEP);
        final ImageView sjwdSweep = findViewById(R.id.edit_sjwd_SWEEP);
        final ImageView gkylSweep = findViewById(R.id.edit_gkyl_SWEEP);
        final ImageView gkwdSweep = findViewById(R.id.edit_gkwd_SWEEP);
        final Button calcButton2 = findViewById(R.id.button2);
        final TextView result2View = findViewById(R.id.result2);
        //补偿计算
        final Button waterButton = findViewById(R.id.water);
        final Button gasButton = findViewById(R.id.colume);
        final RadioGroup radioGroup1 = findViewById(R.id.RadioGroup1);
        resultView = findViewById(R.id.result);
        final Button calcButton = findViewById(R.id.button);
        // Starts in differential mode, so chaya and chayah are required until the first radio
        // group switches to flow.
        mode = "chaya";
        //点击介绍选项
        introduceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the introduction text and flips the arrow icon to match its visibility.
                if (introduceText.getVisibility() == View.GONE) {
                    introduceText.setVisibility(View.VISIBLE);
                    introduceImage.setImageResource(R.drawable.img_arrow_down);
                } else {
                    introduceText.setVisibility(View.GONE);
                    introduceImage.setImageResource(R.drawable.img_arrow_right);
                }

            }
        });
        //查看水蒸气密度表
        waterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the steam density table for browsing only; because startActivity is used,
                // nothing comes back to onActivityResult.
                Intent intent = new Intent(BuchangActivity.this, WaterDetail.class);
                startActivity(intent);
            }
        });

        //查看气体密度表
        gasButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuchangActivity.this, GasDetail.class);
                startActivity(intent);
            }
        });
        //工况参数模式定义：差压/质量流量
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The old result is cleared so a value computed under the other formula is not
                // left on screen.
                resultView.setText("");
                // The mode is chosen from the checked button's label, so the labels must match
                // these literals exactly; any other label leaves mode and the field visibility
                // unchanged.
                RadioButton button = findViewById(checkedId);
                String value = button.getText().toString();
                switch (value) {
                    case "差压":
                        mode = "chaya";
                        chayaEdit.setVisibility(View.VISIBLE);
                        chayaSweep.setVisibility(View.VISIBLE);
                        chayahEdit.setVisibility(View.VISIBLE);
                        chayahSweep.setVisibility(View.VISIBLE);
                        liuliangEdit.setHint("刻度流量");
                        break;
                    case "质量流量":
                        mode = "liuliang";
                        chayaEdit.setVisibility(View.GONE);
                        chayaSweep.setVisibility(View.GONE);
                        chayahEdit.setVisibility(View.GONE);
                        chayahSweep.setVisibility(View.GONE);
                        liuliangEdit.setHint("补偿前流量");
                        break;
                }
            }
        });
        //按键绑定函数
        chayaSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each clear icon empties only its own field.
                chayaEdit.setText("");
            }
        });
        chayahSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chayahEdit.setText("");
            }
        });
        liuliangSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liuliangEdit.setText("");
            }
        });
        miduSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miduEdit.setText("");
            }
        });
        wenduSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wenduEdit.setText("");
            }
        });
        yaliSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yaliEdit.setText("");
            }
        });
        //计算
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wenduEdit and yaliEdit are required but only passed to the density page. The
                // formula itself uses midu, liuliang and, in differential mode, chaya and chayah.
                if (wenduEdit.length() == 0 || yaliEdit.length() == 0 || miduEdit.length() == 0 || liuliangEdit.length() == 0) {
                    showToast("参数缺失");
                } else {
                    // Flow mode skips the differential fields, which it also hides.
                    if (mode == "chaya" && (chayaEdit.length() == 0 || chayahEdit.length() == 0)) {
                        showToast("参数缺失");
                    } else {
                        Intent intent = new Intent(BuchangActivity.this, WaterDetail.class);
                        Bundle bundle = new Bundle();
                        // Pressure and temperature travel under the keys "yali" and "wendu".
                        bundle.putString("yali", yaliEdit.getText().toString());
                        bundle.putString("wendu", wenduEdit.getText().toString());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                        // The poller starts right after the launch, so it is already waiting when
                        // onActivityResult stores the density.
                        waitForResult();
                    }
                }
            }
        });
        //设计参数模式定义：差压/标准流量
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                result2View.setText("");
                // Same label-driven switch as the first group, with "标准流量" instead of "质量流量"
                // selecting the flow formula.
                RadioButton button = findViewById(checkedId);
                String value = button.getText().toString();
                switch (value) {
                    case "差压":
                        secondMode = "chaya";
                        chaya2Edit.setVisibility(View.VISIBLE);
                        chayaSweep2.setVisibility(View.VISIBLE);
                        chayah2Edit.setVisibility(View.VISIBLE);
                        chayahSweep2.setVisibility(View.VISIBLE);
                        liuliangEdit2.setHint("刻度流量(Nm3/h)");
                        break;
                    case "标准流量":
                        secondMode = "liuliang";
                        chaya2Edit.setVisibility(View.GONE);
                        chayaSweep2.setVisibility(View.GONE);
                        chayah2Edit.setVisibility(View.GONE);
                        chayahSweep2.setVisibility(View.GONE);
                        liuliangEdit2.setHint("补偿前流量(Nm3/h)");
                        break;
                }
            }
        });
        //按键绑定函数
        chayaSweep2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chaya2Edit.setText("");
            }
        });
        chayahSweep2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chayah2Edit.setText("");
            }
        });
        liuliangSweep2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liuliangEdit2.setText("");
            }
        });
        sjwdSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sjwdEdit.setText("");
            }
        });
        sjylSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sjylEdit.setText("");
            }
        });
        gkylSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gkylEdit.setText("");
            }
        });
        gkwdSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gkwdEdit.setText("");
            }
        });
        //计算
        calcButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four pressure and temperature fields plus liuliangEdit2 are required in both
                // modes; no density page is involved here.
                if (sjwdEdit.length() == 0 || sjylEdit.length() == 0 || gkwdEdit.length() == 0 || gkylEdit.length() == 0 || liuliangEdit2.length() == 0) {
                    showToast("参数缺失");
                } else {
                    if (secondMode == "chaya" && (chaya2Edit.length() == 0 || chayah2Edit.length() == 0)) {
                        showToast("参数缺失");
                    } else {
                        try {
                            if (secondMode == "chaya") {
                                // Same shape as the first formula, but the density ratio becomes
                                // gkyl*(sjwd+273.15)/(sjyl*(gkwd+273.15)). Example: liuliang2 100,
                                // chayah2 16, chaya2 4, gkyl 0.4, sjyl 0.1 and both temperatures
                                // 20 give 100/4*2*sqrt(4) = 100.
                                double liuliang = Double.parseDouble(liuliangEdit2.getText().toString()) /
                                        Math.sqrt(Double.parseDouble(chayah2Edit.getText().toString())) *
                                        Math.sqrt(Double.parseDouble(chaya2Edit.getText().toString())) * Math.sqrt(Double.parseDouble(gkylEdit.getText().toString()) *
                                        (Double.parseDouble(sjwdEdit.getText().toString()) + 273.15) / Double.parseDouble(sjylEdit.getText().toString()) / (Double.parseDouble(gkwdEdit.getText().toString()) + 273.15));
                                result2View.setText("补偿后流量=" + liuliang);
                            } else {
                                // Flow mode: liuliang2 100, gkyl 0.4, sjyl 0.1 and equal
                                // temperatures give 100*sqrt(4) = 200.
                                double liuliang = Double.parseDouble(liuliangEdit2.getText().toString()) *
                                        Math.sqrt(Double.parseDouble(gkylEdit.getText().toString()) *
                                                (Double.parseDouble(sjwdEdit.getText().toString()) + 273.15) / Double.parseDouble(sjylEdit.getText().toString()) / (Double.parseDouble(gkwdEdit.getText().toString()) + 273.15));
                                result2View.setText("补偿后流量=" + liuliang);
                            }
                        } catch (NumberFormatException e) {
                            // A field holding no number, such as a lone ".", counts as missing.
                            showToast("参数缺失");
                        }
                    }
                }
            }
        });
    }

}
