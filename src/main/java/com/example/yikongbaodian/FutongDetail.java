/*
 * Two calculators for a float-type level or interface instrument, both driven by buttons. The
 * first gives a water-fill height: in level mode H = h·ρ/1000, and in interface mode H = (ρ·h +
 * ρ0·(L−h))/1000. The second gives a hanging weight: the entered weight minus the buoyancy of a
 * cylinder of diameter D (mm) submerged over given lengths (mm), with densities in kg/m³. Each
 * radio group flips its calculator's mode flag, shows or hides the extra fields, clears the inputs
 * and changes the hints. Each button reads that flag to choose its formula.
 */
package com.example.yikongbaodian;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class FutongDetail extends AppCompatActivity {
    /**
     * Selects the fill-height formula for the first calculator. It starts true and is changed only
     * by its radio listener.
     */
    public boolean liquidMode;
    /**
     * The same kind of flag for the hanging-weight calculator.
     */
    public boolean pendantLiquidMode;
    public Toast toast;

    /**
     * Reuses a single Toast, so a new message replaces the text shown instead of queuing behind
     * it.
     */
    public final void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }

        toast.show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_futong_detail);

        EditText Hf = findViewById(R.id.h);
        EditText MedDen = findViewById(R.id.rou);
        EditText floatL = findViewById(R.id.L);
        EditText FlowDen = findViewById(R.id.rou0);
        RadioGroup radioGroup = findViewById(R.id.RadioGroup);
        Button button = findViewById(R.id.button);
        TextView result = findViewById(R.id.result);

        EditText g = findViewById(R.id.G);
        EditText D = findViewById(R.id.D);
        EditText rouF = findViewById(R.id.rou1);
        EditText rouL = findViewById(R.id.rou2);
        EditText perL = findViewById(R.id.per);
        EditText Hz = findViewById(R.id.L2);
        RadioGroup radioGroupg = findViewById(R.id.RadioGroupg);
        Button buttong = findViewById(R.id.buttong);
        TextView resultg = findViewById(R.id.resultg);

        liquidMode = true;
        pendantLiquidMode = true;

        View.OnClickListener onClickListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                double H, h, L, rou, rou0;
                // Empty fields and unparseable numbers both show the same missing-parameter
                // message. For example, h=1000 and ρ=800 gives H = 1000·800/1000 = 800 mm.
                if (liquidMode) {
                    if((Hf.getText().toString().length() == 0) || (MedDen.getText().toString().length() == 0))
                        showToast("参数不全");
                    else try {
                        h = Double.parseDouble(Hf.getText().toString());
                        rou = Double.parseDouble(MedDen.getText().toString());
                        H = h * rou / 1000.0;
                        result.setText("灌水高度=" + String.valueOf(H) + "mm");
                    } catch (NumberFormatException e) {
                        showToast("参数不全");
                    }
                }
                else {
                    if((Hf.getText().toString().length() == 0) || (MedDen.getText().toString().length() == 0) ||
                            (floatL.getText().toString().length() == 0) || (FlowDen.getText().toString().length() == 0))
                        showToast("参数不全");
                    else try {
                        L = Double.parseDouble(floatL.getText().toString());
                        h = Double.parseDouble(Hf.getText().toString());
                        // Rejects an interface height greater than the float length L. This keeps
                        // L−h non-negative in the formula.
                        if(L < h)
                            showToast("界位高度不得大于浮筒长度");
                        else {
                            rou = Double.parseDouble(MedDen.getText().toString());
                            rou0 = Double.parseDouble(FlowDen.getText().toString());
                            // The density typed into the MedDen field must be strictly greater
                            // than FlowDen. For example, ρ=1000, ρ0=800, h=300 and L=500 gives
                            // (300000 + 800·200)/1000 = 460 mm.
                            if(rou <= rou0)
                                showToast("上侧介质密度必须小于下侧介质密度");
                            else {
                                H = (rou * h + rou0 * (L - h)) / 1000.0;
                                result.setText("灌水高度=" + String.valueOf(H) + "mm");
                            }
                        }
                    } catch (NumberFormatException e) {
                        showToast("参数不全");
                    }
                }
            }
        };

        button.setOnClickListener(onClickListener);

        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener(){

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        result.setText("");
                        // The mode is chosen by comparing the checked button's label with "液位".
                        // Any other label selects interface mode. Inputs are cleared so a value
                        // typed for one mode is not reused under the other mode's meaning.
                        RadioButton rb = findViewById(checkedId);
                        if(rb.getText().toString().equals("液位")) {
                            liquidMode = true;
                            floatL.setVisibility(View.GONE);
                            FlowDen.setVisibility(View.GONE);
                            Hf.setText("");
                            Hf.setHint("H(实际液位高度 单位:mm)");
                            MedDen.setText("");
                            MedDen.setHint("ρ(介质密度 单位:kg/m3)");
                        }
                        else {
                            liquidMode = false;
                            floatL.setVisibility(View.VISIBLE);
                            floatL.setText("");
                            FlowDen.setVisibility(View.VISIBLE);
                            FlowDen.setText("");
                            MedDen.setText("");
                            MedDen.setHint("ρ1(重介质密度 单位:kg/m3)");
                            Hf.setText("");
                            Hf.setHint("H(实际界位高度 单位:mm)");
                        }
                    }
                }
        );

        View.OnClickListener onClickListenerg = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                double H, F, d, rouFValue, rouLValue, perLValue;
                // Requires every field except rouL. The Hz value must be at least perL, the
                // submerged length.
                if(pendantLiquidMode) {
                    if((Hz.getText().toString().length() == 0) || (g.getText().toString().length() == 0) ||
                            (D.getText().toString().length() == 0) || (rouF.getText().toString().length() == 0) ||
                            (perL.getText().toString().length() == 0))
                        showToast("参数不全");
                    else try {
                        H = Double.parseDouble(Hz.getText().toString());
                        perLValue = Double.parseDouble(perL.getText().toString());
                        if (H < perLValue)
                            showToast("液位高度不得大于浮筒长度");
                        else {
                            F = Double.parseDouble(g.getText().toString());
                            rouFValue = Double.parseDouble(rouF.getText().toString());
                            d = Double.parseDouble(D.getText().toString());
                            // Subtracts the liquid mass displaced by a cylinder: density ·
                            // π·(d/1000)²/4 · (perL/1000). For example, g=10, D=100, ρ=1000 and
                            // perL=500 gives 10 − 1000·0.0078540·0.5 ≈ 6.073 kg.
                            F = F - rouFValue * 3.14159265 * d / 1000.0 * d / 1000.0 / 4.0 * perLValue / 1000.0;
                            resultg.setText("挂码重量=" + String.valueOf(F) + "千克");
                        }
                    } catch (NumberFormatException e) {
                        showToast("参数不全");
                    }
                }
                else {
                    if((Hz.getText().toString().length() == 0) || (g.getText().toString().length() == 0) ||
                            (D.getText().toString().length() == 0) || (rouF.getText().toString().length() == 0) ||
                            (perL.getText().toString().length() == 0) || (rouL.getText().toString().length() == 0))
                        showToast("参数不全");
                    else try {
                        H = Double.parseDouble(Hz.getText().toString());
                        perLValue = Double.parseDouble(perL.getText().toString());
                        if (H < perLValue)
                            showToast("界位高度不得大于浮筒长度");
                        else {
                            rouFValue = Double.parseDouble(rouF.getText().toString());
                            rouLValue = Double.parseDouble(rouL.getText().toString());
                            // rouF must be strictly greater than rouL. The heavier medium is
                            // applied over the perL length and the lighter one over the remaining
                            // Hz−perL.
                            if (rouFValue <= rouLValue)
                                showToast("上侧介质密度必须小于下侧介质密度");
                            else {
                                F = Double.parseDouble(g.getText().toString());
                                d = Double.parseDouble(D.getText().toString());
                                // Subtracts both displaced masses. For example, g=10, D=100,
                                // rouF=1000, rouL=800, perL=300 and Hz=500 gives 10 − 2.356 −
                                // 1.257 ≈ 6.387 kg.
                                F = F - rouFValue * 3.14159265 * d / 1000.0 * d / 1000.0 / 4.0 * perLValue / 1000.0 -
                                        rouLValue * 3.14159265 * d / 1000.0 * d / 1000.0 / 4.0 * (H - perLValue) / 1000.0;
                                resultg.setText("挂码重量=" + String.valueOf(F) + "千克");
                            }
                        }
                    } catch (NumberFormatException e) {
                        showToast("参数不全");
                    }
                }

            }
        };

        buttong.setOnClickListener(onClickListenerg);

        radioGroupg.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener(){

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        resultg.setText("");
                        // Uses the same label test as the first radio group. Only rouL is shown or
                        // hidden here, and the perL and rouF hints switch between level and
                        // interface wording.
                        RadioButton rb = findViewById(checkedId);
                        if(rb.getText().toString().equals("液位")) {
                            pendantLiquidMode = true;
                            rouL.setVisibility(View.GONE);
                            perL.setText("");
                            perL.setHint("H(液位高度 单位:mm)");
                            rouF.setText("");
                            rouF.setHint("ρ(介质密度 单位:kg/m3)");
                        }
                        else {
                            pendantLiquidMode = false;
                            rouL.setVisibility(View.VISIBLE);
                            rouL.setText("");
                            rouF.setText("");
                            rouF.setHint("ρ1(重介质密度 单位:kg/m3)");
                            perL.setText("");
                            perL.setHint("H(界位高度 单位:mm)");
                        }
                    }
                }
        );
    }
}
