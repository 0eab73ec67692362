/*
 * Converts gas flow and gas density between the entered pressure and temperature and the reference
 * point of pressure 0.1 and 273.15 K. Compressibility factors Z and Z0 correct the result. Each
 * button fills whichever field of its pair is empty from the other: both filled gives an ambiguity
 * message, and both empty gives an invalid-data message. Temperature is entered in °C and
 * converted to kelvin by adding 273.15. Z and Z0 default to 1.0 when they are empty or
 * unparseable, so plain ideal-gas scaling is used.
 */
package com.example.yikongbaodian;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class GasDetail extends AppCompatActivity {
    public Toast toast;

    /**
     * Reuses one Toast so repeated messages replace the shown text.
     */
    public final void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }

        toast.show();
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_detail);

        EditText F1 = findViewById(R.id.F1_OF_FCON);
        EditText p = findViewById(R.id.P_OF_FCON);
        EditText t = findViewById(R.id.T_OF_FCON);
        EditText F2 = findViewById(R.id.F2_OF_FCON);
        EditText Z = findViewById(R.id.Z_OF_FCON);
        EditText Zo = findViewById(R.id.Z0_OF_FCON);
        Button button2 = findViewById(R.id.button2);

        EditText rou1 = findViewById(R.id.ROU1_OF_ROUCON);
        EditText p2 = findViewById(R.id.P_OF_ROUCON);
        EditText t2 = findViewById(R.id.T_OF_ROUCON);
        EditText rou2 = findViewById(R.id.ROU2_OF_ROUCON);
        EditText Z2 = findViewById(R.id.Z_OF_ROUCON);
        EditText Zo2 = findViewById(R.id.Z0_OF_ROUCON);
        Button button = findViewById(R.id.button);

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double F1_v, F2_v, p_v, t_v, Z_v, Zo_v;
                // An empty or invalid compressibility value falls back to 1.0 silently instead of
                // stopping the calculation.
                if(Z.getText().toString().length() != 0) try { Z_v = Double.parseDouble(Z.getText().toString()); } catch (NumberFormatException e) { Z_v = 1.0; }
                else Z_v = 1.0;
                if(Zo.getText().toString().length() != 0) try { Zo_v = Double.parseDouble(Zo.getText().toString()); } catch (NumberFormatException e) { Zo_v = 1.0; }
                else Zo_v = 1.0;
                if((p.getText().toString().length() == 0) || (t.getText().toString().length() == 0))
                    showToast("压力或温度参数无效");
                else {
                    try {
                        p_v = Double.parseDouble(p.getText().toString());
                        // Converts °C to kelvin. A parse failure returns early, so the flow fields
                        // are never read with unset values.
                        t_v = Double.parseDouble(t.getText().toString()) + 273.15;
                    } catch (NumberFormatException e) { showToast("压力或温度参数无效"); return; }
                    if((F1.getText().toString().length() == 0) && (F2.getText().toString().length() == 0))
                        showToast("流量数据无效");
                    else if(F1.getText().toString().length() == 0)
                    {
                        try { F2_v = Double.parseDouble(F2.getText().toString()); } catch (NumberFormatException e) { showToast("流量数据无效"); return; }
                        // Converts F2 back to the F1 side. This is the exact inverse of the
                        // formula below, so running both directions returns the starting value.
                        F1_v = F2_v * (0.1 / p_v) * (t_v / 273.15) * (Z_v / Zo_v);
                        F1.setText(String.valueOf(F1_v));
                    } else if(F2.getText().toString().length() == 0)
                    {
                        try { F1_v = Double.parseDouble(F1.getText().toString()); } catch (NumberFormatException e) { showToast("流量数据无效"); return; }
                        // For example, F1=100, p=1.0, t=20 °C (293.15 K) and Z=Z0=1 gives F2 =
                        // 100·10·(273.15/293.15) ≈ 931.8.
                        F2_v = F1_v * (p_v / 0.1) * (273.15 / t_v) * (Zo_v / Z_v);
                        F2.setText(String.valueOf(F2_v));
                    }
                    else showToast("计算参数不明确");
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double rou1_v, rou2_v, p_v, t_v, Z_v, Zo_v;
                if(Z2.getText().toString().length() != 0) try { Z_v = Double.parseDouble(Z2.getText().toString()); } catch (NumberFormatException e) { Z_v = 1.0; }
                else
                {
                    Z_v = 1.0;
                }
                if(Zo2.getText().toString().length() != 0) try { Zo_v = Double.parseDouble(Zo2.getText().toString()); } catch (NumberFormatException e) { Zo_v = 1.0; }
                else Zo_v = 1.0;
                // Same defaulting and validation as the flow button, but applied to the density
                // fields.
                if((p2.getText().toString().length() == 0) || (t2.getText().toString().length() == 0))
                    showToast("压力或温度参数无效");
                else {
                    try {
                        p_v = Double.parseDouble(p2.getText().toString());
                        t_v = Double.parseDouble(t2.getText().toString()) + 273.15;
                    } catch (NumberFormatException e) { showToast("压力或温度参数无效"); return; }
                    if((rou1.getText().toString().length() == 0) && (rou2.getText().toString().length() == 0))
                        showToast("密度数据无效");
                    else if(rou1.getText().toString().length() == 0)
                    {
                        try { rou2_v = Double.parseDouble(rou2.getText().toString()); } catch (NumberFormatException e) { showToast("密度数据无效"); return; }
                        // Density scales opposite to flow: rou1 rises with pressure and falls with
                        // temperature.
                        rou1_v = rou2_v * (p_v / 0.1) * (273.15 / t_v) * (Zo_v / Z_v);
                        rou1.setText(String.valueOf(rou1_v));
                    } else if(rou2.getText().toString().length() == 0)
                    {
                        try { rou1_v = Double.parseDouble(rou1.getText().toString()); } catch (NumberFormatException e) { showToast("密度数据无效"); return; }
                        // For example, rou1=10, p=1.0, t=20 °C and Z=Z0=1 gives rou2 =
                        // 10·0.1·(293.15/273.15) ≈ 1.073.
                        rou2_v = rou1_v * (0.1 / p_v) * (t_v / 273.15) * (Z_v / Zo_v);
                        rou2.setText(String.valueOf(rou2_v));
                    }
                    else showToast("计算参数不明确");
                }
            }
        });
    }
}
