/*
 * Computes thermodynamic properties of water and steam from a pressure in MPa and a temperature in
 * °C, using formulas and coefficient tables recognisable as the IAPWS-IF97 formulation.
 * calculate() reads the two input fields and fills in a missing one from the saturation curve.
 * computeState() then picks one of four region routines. Each routine writes its results into the
 * shared stateProperties array and rewrites infoView, so whichever routine runs last decides what
 * the screen shows. The critical-region path first finds the specific volume with iterateState(),
 * which calls the region routines over and over and reads their results back from stateProperties.
 * When the activity is started with extras, it computes once, returns the density and finishes.
 */
package com.example.yikongbaodian;

import static java.lang.Math.abs;
import static java.lang.Math.log;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.SQLException;

import unnamed.RemoteDatabase;

public class WaterDetail extends AppCompatActivity {
    public EditText pressureInput;
    public EditText temperatureInput;
    public TextView infoView;

    /**
     * Shared output buffer: computeWater, computeSteam and computeSuperheatedLowPressure write
     * slots 0–8, and only computeCriticalRegion writes slot 9. Slot 9 therefore keeps the value
     * from the last critical-region call. iterateState relies on reading slots 0, 2 and 9 right
     * after each call.
     */
    public double[] stateProperties = new double[10]; //压强、温度、比容、焓、熵、内能、定压比热、定容比热、声速、压强对比容的导数
    /**
     * In the shown code, only iterateState writes this field, setting it to the saturation
     * temperature in K for a pressure below 22.064 MPa.
     */
    public double saturationTemperature = 0;
    /**
     * Holds the result of saturationValue(1, T_K), the saturation pressure in MPa.
     */
    public double saturationPressure = 0;
    /**
     * One Toast is kept and reused, so a new message replaces the text of the one on screen
     * instead of queuing another toast.
     */
    public Toast toast; //全局变量
    /**
     * Runs the remote counter update on a new background thread so the UI thread does not wait on
     * the database. Both checked exceptions are only printed, so a failed update leaves the
     * displayed result unchanged. calculate() calls this after every computeState, including a
     * call that only showed the out-of-range toast.
     */
    public void incrementWaterCountAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteDatabase.incrementWaterCount(RootActivity.androidId, RootActivity.hardwareId, RootActivity.deviceUuid);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Any case_mode other than 1 takes the pressure-to-temperature branch. Case 1 takes T in K and
     * returns the saturation pressure in MPa; for 373.15 K it yields about 0.1014 MPa. The other
     * case takes P in MPa and returns the saturation temperature in K. Both branches solve a
     * quadratic in closed form, so there is no iteration.
     */
    public final double saturationValue(double case_mode, double input) { //case_mode为1,输入的是温度；case_mode为2输入的是压力
        double guess;
        if (case_mode == 1) {
            // Corrects the temperature into the auxiliary variable that the quadratic coefficients
            // A, B and C are built from.
            guess = input + (-0.238555575678490000 / (input - 0.650175348447980000e3));
            double A = guess * guess + 0.116705214527670000e4 * guess + -0.724213167032060000e6;
            double B = -0.170738469400920000e2 * (guess * guess) + 0.120208247024700000e5 * guess + -0.323255503223330000e7;
            double C = guess * guess * 0.149151086135300000e2 + -0.482326573615910000e4 * guess + 0.405113405421570000e6;
            double E = B * B - 4 * A * C;
            // The quadratic is solved for a root whose fourth power is the pressure. That is why
            // the pressure branch starts from input^0.25.
            double output = pow(2 * C / (sqrt(E) - B), 4);
            return output;
        } else {
            // The fourth root of the pressure is the variable of the inverse quadratic. The form
            // mirrors the temperature branch with the roles of the coefficients swapped.
            guess = pow(input, 0.25);
            double A = 0.116705214527670000e4 * (guess * guess) + 0.120208247024700000e5 * guess + -0.482326573615910000e4;
            double B = -0.170738469400920000e2 * guess + guess * guess + 0.149151086135300000e2;
            double C = guess * guess * -0.724213167032060000e6 + guess * -0.323255503223330000e7 + 0.405113405421570000e6;
            double E = A * A - 4 * B * C;
            double F = 2 * C / (-A - pow(E, 0.5));
            // F is the auxiliary variable. This line solves the quadratic that relates it to
            // temperature and returns the smaller root as T in K.
            double output = 0.5 * (F + 0.650175348447980000e3 - sqrt((F + 0.650175348447980000e3) * (F + 0.650175348447980000e3) - 4 * (-0.238555575678490000 + 0.650175348447980000e3 * F)));
            return output;
        }
    }

    /**
     * Chooses a path by which fields are non-empty; an empty field is skipped, not parsed.
     * Double.parseDouble throws NumberFormatException on non-numeric text, and both callers catch
     * it and show a toast. When only one value is given, the computed partner is written back into
     * its field, so the next press takes the two-value path with saturated = 0.
     */
    public final void calculate() {
        if (pressureInput.getText().toString().length() != 0 && temperatureInput.getText().toString().length() != 0) { //两个参数都有
            infoView.setText("");
            double P_MPa = Double.parseDouble(pressureInput.getText().toString());
            // Input is in °C and every routine works in K. For example, 100 becomes 373.15.
            double T_K = Double.parseDouble(temperatureInput.getText().toString()) + 273.15;
            computeState(P_MPa, T_K,0);
            incrementWaterCountAsync();
        } else if (pressureInput.getText().toString().length() != 0) { //只有压强
            infoView.setText("");
            double P_MPa = Double.parseDouble(pressureInput.getText().toString());
            // Saturation exists only below 22.064 MPa. Pressure 25 with no temperature gives the
            // toast; pressure 1 gives a saturation temperature of about 453 K.
            if (P_MPa < 22.064) { //低于22.064MPa，则先计算饱和温度，再计算状态
                double T_K = saturationValue(2, P_MPa);
                // The field shows °C, so 273.15 is subtracted back before writing.
                temperatureInput.setText(String.valueOf(T_K - 273.15));
                computeState(P_MPa, T_K,1);
                incrementWaterCountAsync();
            } else {
                showToast("温度参数缺失");
            }
        } else if (temperatureInput.getText().toString().length() != 0) { //只有温度
            infoView.setText("");
            double T_K = Double.parseDouble(temperatureInput.getText().toString()) + 273.15;
            // 623.15 K is 350 °C. At or below it, the temperature alone fixes a saturation
            // pressure. 400 °C becomes 673.15 K and gets the missing-pressure toast.
            if (T_K <= 623.15) { //如果在沸腾曲线下，直接计算饱和压力
                double P_MPa = saturationValue(1, T_K);
                // Writes the saturation pressure into the field in MPa, matching the unit
                // calculate() parses.
                pressureInput.setText(String.valueOf(P_MPa));
                computeState(P_MPa, T_K,1);
                incrementWaterCountAsync();
            } else {
                showToast("压力参数缺失");
            }
        } else {
            showToast("参数缺失");
        }
    }

    /**
     * Creates the toast lazily on first use and afterwards only swaps its text.
     */
    public final void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(WaterDetail.this, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message); // 重新设置消息内容
        }
        toast.show(); // 显示 Toast
    }

    /**
     * Returns the specific volume in m³/kg that makes computeCriticalRegion's pressure equal P_MPa
     * at T_K. Newton's method is used below 22.064 MPa and bisection at or above it. Each call
     * overwrites stateProperties and infoView many times, so the caller must run
     * computeCriticalRegion once more on the result to leave consistent output.
     */
    public final double iterateState(double P_MPa, double T_K) { //求临界区中给定压强、温度对应的比容
        double Vm;
        if (P_MPa < 22.064) {
            double V_start;
            // The saturation temperature decides on which side of the curve the start volume is
            // taken.
            saturationTemperature = saturationValue(2, P_MPa);
            if (T_K < saturationTemperature) { //从压缩水的比容开始迭代
                // Uses the compressed-water volume at 623.15 K as the liquid-side start value,
                // whatever T_K is.
                computeWater(P_MPa, 623.15);
                V_start = stateProperties[2];
            } else { //从蒸汽的比容开始迭代
                // This temperature is the inverse of the line-175 boundary quadratic:
                // 1.167185987997500 / (2·0.00101929700393260) ≈ 572.545. So the steam start volume
                // is taken on that boundary for this pressure.
                computeSteam(P_MPa, 572.54459862746 + sqrt((P_MPa - 13.91883977887) / 0.00101929700393260), 0);
                V_start = stateProperties[2];
            }
            double difference;
            do { //牛顿迭代，使计算出的压强等于实际压强
                computeCriticalRegion(V_start, T_K);
                // Newton step ΔV = −(P(V) − P_target) / (dP/dV). It uses slots 0 and 9, which
                // computeCriticalRegion has just refreshed for V_start.
                difference = (stateProperties[0] - P_MPa) * (-1.0 / stateProperties[9]);
                Vm = V_start + difference;
                // The loop stops once a step is smaller than 1e-10 m³/kg. The last Vm then
                // includes that final small step.
                if (abs(difference) >= pow(10, -10)) {
                    V_start = Vm;
                }
            } while (abs(difference) >= pow(10, -10));
        }else{
            double T_estimate = 572.54459862746 + sqrt((P_MPa - 13.91883977887) / 0.00101929700393260);
            computeWater(P_MPa, 623.15);
            double min = stateProperties[2];
            computeSteam(P_MPa, T_estimate, 0);
            double max = stateProperties[2];
            double difference;
            // In this region pressure falls as volume grows. A computed pressure above the target
            // means the volume is too small, so the lower bound moves up. The interval halves each
            // pass until it is narrower than 1e-10.
            do { //二分法
                Vm = (min + max) / 2; //中间比容
                difference = abs(max - min);
                if (difference >= pow(10, -10)) {
                    computeCriticalRegion(Vm, T_K);
                    if (stateProperties[0] > P_MPa) { //程序计算出的压强高于实际压强
                        min = Vm;
                    } else { //程序计算出的压强低于实际压强
                        max = Vm;
                    }
                }
            } while (difference >= pow(10, -10));
        }
        return Vm;
    }

    /**
     * Checks are done in order and the first match wins. Examples: P=5, T=1200 K goes to high
     * temperature/low pressure; P=15, T=1200 K is out of range; P=1, T=400 K is compressed water;
     * P=30, T=700 K goes to the critical region if it lies above the boundary curve.
     */
    public final void computeState(double P_MPa, double T_K, int saturated) { //输入参数，判断状态并计算
        // saturated == 1 comes only from the single-value paths of calculate(). The state is
        // labelled saturated steam and computed with the steam equations, with no range checks.
        if (saturated == 1) { //已经知道温度，所以要么是饱和水，要么是饱和蒸汽
            computeSteam(P_MPa, T_K,1);
        } else if (P_MPa > 100 || T_K > 2273.15 || (P_MPa > 10 && T_K > 1073.15)) {
            showToast("压强或温度越界");
        } else if (T_K > 1073.15) { //高温低压
            computeSuperheatedLowPressure(P_MPa, T_K);
        } else if (T_K <= 623.15) { //判断压强与饱和压力,判断是饱和水/蒸汽还是水
            saturationPressure = saturationValue(1, T_K);
            // The 1e-12 margin makes a pressure equal to the computed saturation pressure count as
            // steam, not water.
            if (P_MPa > saturationPressure + pow(10, -12)) { //压强大于饱和压力，过冷水
                computeWater(P_MPa, T_K);
            } else {
                computeSteam(P_MPa, T_K,saturated);
            }
        } else if (T_K >= 863.15) { //过热蒸汽
            // At or above 863.15 K with T ≤ 1073.15 K, every pressure that passed the range check
            // uses the steam equations.
            computeSteam(P_MPa, T_K,saturated);
        } else if (P_MPa > (348.05185628969 - 1.167185987997500 * T_K + 0.00101929700393260 * T_K * T_K)) { //判断蒸汽与临界点
            // The critical-region equations take volume, not pressure, as input, so the volume is
            // found first. The following call recomputes and redisplays the final state.
            double Vd = iterateState(P_MPa, T_K); //先得到比体积
            computeCriticalRegion(Vd, T_K);
        } else {
            computeSteam(P_MPa, T_K,saturated);
        }

    }

    public final double computeWater(double P_MPa, double T_K) { //先计算压缩液体
        infoView.setText("");
        infoView.append("\n状态：水");
        double Pr = P_MPa / 16.53;
        double Tr = 1386 / T_K;
        // Pi and Tau are shifted, so each term's power-rule derivative is J·term/Pi. Because Pi
        // falls as Pr rises, the first Pr-derivatives take a minus sign while the second stays
        // positive. Tau stays positive for T ≤ 623.15 K: 1386/623.15 − 1.222 ≈ 1.002.
        double Pi = 7.1 - Pr;
        double Tau = Tr - 1.222;
        double[] n = {0.14632971213167000, -0.84548187169114000, -0.37563603672040000E+01, 0.33855169168385000E+01, -0.95791963387872000, 0.15772038513228000, -0.16616417199501000E-01, pow(10, -4) * 8.1214629983568, pow(10, -4) * 2.8319080123804, pow(10, -4) * -6.0706301565874, -0.18990068218419000E-01, -0.32529748770505000E-01, -0.21841717175414000E-01, pow(10, -5) * -5.283835796993, pow(10, -4) * -4.7184321073267, pow(10, -4) * -3.0001780793026, pow(10, -5) * 4.7661393906987, pow(10, -6) * -4.4141845330846, pow(10, -16) * -7.2694996297594, pow(10, -5) * -3.1679644845054, pow(10, -6) * -2.8270797985312, pow(10, -10) * -8.5205128120103, pow(10, -6) * -2.2425281908, pow(10, -7) * -6.5171222895601, pow(10, -13) * -1.4341729937924, pow(10, -7) * -4.0516996860117, pow(10, -9) * -1.2734301741641, pow(10, -10) * -1.7424871230634, pow(10, -19) * -6.8762131295531, pow(10, -20) * 1.4478307828521, pow(10, -23) * 2.6335781662795, pow(10, -23) * -1.1947622640071, pow(10, -24) * 1.8228094581404, pow(10, -26) * -9.3537087292458};
        double[] I = {-2.00000, -1.00000, 0.00000, 1.00000, 2.00000, 3.00000, 4.00000, 5.00000, -9.00000, -7.00000, -1.00000, 0.00000, 1.00000, 3.00000, -3.00000, 0.00000, 1.00000, 3.00000, 17.00000, -4.00000, 0.00000, 6.00000, -5.00000, -2.00000, 10.00000, -8.00000, -11.00000, -6.00000, -29.00000, -31.00000, -38.00000, -39.00000, -40.00000, -41.00000};
        double[] J = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 8, 8, 21, 23, 29, 30, 31, 32};
        double gamma0_i = 0;
        double gamma0_pi = 0;
        double gamma0_pi_pi = 0;
        double gamma0_Tau = 0;
        double gamma0_Tau_Tau = 0;
        double gamma0_Tau_pi = 0;
        for (int i = 0; i < n.length; i++) {
            double currentTerm = n[i] * pow(Pi, J[i]) * pow(Tau, I[i]);
            gamma0_i = gamma0_i + currentTerm;
            gamma0_pi = gamma0_pi - J[i] * currentTerm / Pi;
            gamma0_Tau = gamma0_Tau + I[i] * currentTerm / Tau;
            gamma0_pi_pi = gamma0_pi_pi + J[i] * currentTerm * (J[i] - 1) / Pi / Pi;
            gamma0_Tau_Tau = gamma0_Tau_Tau + I[i] * currentTerm * (I[i] - 1) / Tau / Tau;
            gamma0_Tau_pi = gamma0_Tau_pi - currentTerm * I[i] * J[i] / Tau / Pi;
        }
        // Multiplying R·T in kJ/kg by 1000 gives J/kg, and dividing by P in MPa times 1e6 gives
        // Pa. The result is m³/kg.
        double Vm = Pr * gamma0_pi * 0.461526 * 1000 * T_K / P_MPa / 1000000;
        double Hm = gamma0_Tau * Tr * 0.461526 * T_K;
        double Sm = (Hm - gamma0_i * 0.461526 * T_K) / T_K;
        double Cp = -Tr * Tr * gamma0_Tau_Tau * 0.461526;
        double Um = 0.461526 * T_K * (gamma0_Tau * Tr - Pr * gamma0_pi);
        double denominateUp = gamma0_pi - gamma0_Tau_pi * Tr;
        double denominateDown = gamma0_pi_pi;
        double Cv = 0.461526 * denominateUp * denominateUp / denominateDown + Cp;
        // Uses 461.526, the same gas constant in J/(kg·K), so the square root comes out in m/s.
        double V = sqrt(461.526 * T_K * gamma0_pi * gamma0_pi / (denominateUp * denominateUp / (Tr * Tr * gamma0_Tau_Tau) - denominateDown));
        stateProperties[0] = P_MPa;
        stateProperties[1] = T_K;
        stateProperties[2] = Vm;
        stateProperties[3] = Hm;
        stateProperties[4] = Sm;
        stateProperties[5] = Um;
        stateProperties[6] = Cp;
        stateProperties[7] = Cv;
        stateProperties[8] = V;
        infoView.append("\n密度：" + String.valueOf(1 / Vm) + "kg/m3");
        infoView.append("\n比容：" + String.valueOf(Vm) + "m3/kg");
        infoView.append("\n比焓：" + String.valueOf(Hm) + "kJ/kg");
        infoView.append("\n比熵：" + String.valueOf(Sm) + "kJ/(kg·K)");
        infoView.append("\n定压比热：" + String.valueOf(Cp) + "kJ/(kg•°C)");
        infoView.append("\n内能：" + String.valueOf(Um) + "kJ/kg");
        infoView.append("\n定容比热：" + String.valueOf(Cv) + "kJ/(kg•°C)");
        infoView.append("\n声速：" + String.valueOf(V) + "m/s");
        return 1;
    }

    /**
     * case_mode only selects the status label: 1 forces saturated steam. Otherwise the state is
     * saturated steam when P is within 1e-12 of the saturation pressure at T_K, and superheated
     * steam when not. The Gibbs function is an ideal part in Tr plus a residual part in Tau = Tr −
     * 0.5.
     */
    public final double computeSteam(double P_MPa, double T_K, int case_mode) {
        infoView.setText("");
        if (case_mode == 1) { //一开始直接计算饱和蒸汽时
            infoView.append("\n状态：饱和蒸汽");
        } else if (abs(P_MPa - saturationValue(1, T_K)) < pow(10, -12)) {
            infoView.append("\n状态：饱和蒸汽");
        } else {
            infoView.append("\n状态：过热蒸汽");
        }
        double Pr = P_MPa / 1;
        double Tr = 540 / T_K;
        double Pi = Pr;
        double Tau = Tr - 0.5;
        double Pi_inverse = 1 / Pi;
        double Pi_square = Pi * Pi;
        double[] n0 = {-0.96927686500217000E+01, 0.10086655968018000E+02, -0.56087911283020000E-02, 0.71452738081455000E-01, -0.40710498223928000, 0.14240819171444000E+01, -0.43839511319450000E+01, -0.28408632460772000, 0.21268463753307000E-01};
        double[] I0 = {0.00000, 1.00000, -5.00000, -4.00000, -3.00000, -2.00000, -1.00000, 2.00000, 3.00000};
        //基本理想气体区
        double gamma0_Tr = 0;
        double gamma0_Tr_Tr = 0;
        // The ideal part includes ln Pi, so P must be positive. Its pressure derivative 1/Pi
        // reappears below as Pi_inverse.
        double gamma0_i = log(Pi);
        for (int i = 0; i < n0.length; i++) {
            double gamma0_term = n0[i] * pow(Tr, I0[i]);
            gamma0_i = gamma0_i + gamma0_term;
            gamma0_Tr = gamma0_Tr + I0[i] * gamma0_term / Tr;
            gamma0_Tr_Tr = gamma0_Tr_Tr + I0[i] * gamma0_term * (I0[i] - 1) / Tr / Tr;
        }

        //剩余部分
        double gammar_i = 0;
        double gammar_Tau = 0;
        double gammar_pi = 0;
        double gammar_Tau_Tau = 0;
        double gammar_pi_pi = 0;
        double gammar_Tau_pi = 0;

        double[] n = {-0.17731742473213000E-02, -0.17834862292358000E-01, -0.45996013696365000E-01, -0.57581259083432000E-01, -0.50325278727930000E-01, pow(10, -4) * -0.33032641670202, pow(10, -3) * -0.18948987516315, -0.39392777243355000E-02, -0.43797295650573000E-01, pow(10, -4) * -0.26674547914087, pow(10, -7) * 0.20481737692309, pow(10, -6) * 0.43870667284435, pow(10, -4) * -0.3227767723857, -0.15033924542148000E-02, -0.40668253562649000E-01, pow(10, -9) * -0.78847309559367, pow(10, -7) * 0.12790717852285, pow(10, -6) * 0.48225372718507, pow(10, -5) * 0.22922076337661, pow(10, -10) * -0.16714766451061, -0.21171472321355000E-02, -23.895741934104000, pow(10, -17) * -0.5905956432427, pow(10, -5) * -0.12621808899101, -0.38946842435739000E-01, pow(10, -10) * 0.11256211360459, -0.82311340897998000E+01, pow(10, -7) * 0.19809712802088, pow(10, -18) * 0.10406965210174, pow(10, -12) * -0.10234747095929, pow(10, -8) * -0.10018179379511, pow(10, -10) * -0.80882908646985, 0.10693031879409000, -0.33662250574171000, pow(10, -24) * 0.89185845355421, pow(10, -12) * 0.30629316876232, pow(10, -5) * -0.42002467698208, pow(10, -25) * -0.59056029685639, pow(10, -5) * 0.37826947613457, pow(10, -14) * -0.12768608934681, pow(10, -28) * 0.73087610595061, pow(10, -16) * 0.55414715350778, pow(10, -6) * -0.9436970724121};
        double[] I = {0.00000, 1.00000, 2.00000, 3.00000, 6.00000, 1.00000, 2.00000, 4.00000, 7.00000, 36.00000, 0.00000, 1.00000, 3.00000, 6.00000, 35.00000, 1.00000, 2.00000, 3.00000, 7.00000, 3.00000, 16.00000, 35.00000, 0.00000, 11.00000, 25.00000, 8.00000, 36.00000, 13.00000, 4.00000, 10.00000, 14.00000, 29.00000, 50.00000, 57.00000, 20.00000, 35.00000, 48.00000, 21.00000, 53.00000, 39.00000, 26.00000, 40.00000, 58.00000};
        double[] J = {1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 5, 6, 6, 6, 7, 7, 7, 8, 8, 9, 10, 10, 10, 16, 16, 18, 20, 20, 20, 21, 22, 23, 24, 24, 24};
        for (int k = 0; k < n.length; k++) {
            double gammar_term = n[k] * pow(Pi, J[k]) * pow(Tau, I[k]);
            gammar_i = gammar_i + gammar_term;
            gammar_Tau = gammar_Tau + I[k] * gammar_term / Tau;
            gammar_pi = gammar_pi + J[k] * gammar_term / Pi;
            gammar_Tau_Tau = gammar_Tau_Tau + I[k] * gammar_term * (I[k] - 1) / Tau / Tau;
            gammar_pi_pi = gammar_pi_pi + J[k] * gammar_term * (J[k] - 1) / Pi / Pi;
            gammar_Tau_pi = gammar_Tau_pi + gammar_term * J[k] * I[k] / Pi / Tau;
        }
        double gamma_Tau_Tau = gamma0_Tr_Tr + gammar_Tau_Tau;
        // Pi·(1/Pi + γr_pi) reduces to 1 + Pi·γr_pi, the compressibility factor used for the
        // volume.
        double gamma_pi_Pi = (Pi_inverse + gammar_pi) * Pi;
        double Vm = gamma_pi_Pi * 0.461526 * 1000 * T_K / P_MPa / 1000000;
        double gamma_Tau_Tr = (gamma0_Tr + gammar_Tau) * Tr;
        double Hm = gamma_Tau_Tr * 0.461526 * T_K;
        double Sm = (Hm - (gamma0_i + gammar_i) * 0.461526 * T_K) / T_K;
        double Cp = -Tr * Tr * gamma_Tau_Tau * 0.461526;
        double Um = 0.461526 * T_K * (gamma_Tau_Tr - gamma_pi_Pi);
        double denominateBase = gammar_pi * Pi + 1;
        double denominateUp = denominateBase - Tr * Pi * gammar_Tau_pi;
        double denominateDown = 1 - Pi_square * gammar_pi_pi;
        // Cv comes from Cp by subtracting the squared mixed term over 1 − Pi²·γr_pi_pi.
        // denominateBase is reused in the sound-speed numerator.
        double Cv = Cp - 0.461526 * denominateUp * denominateUp / denominateDown;
        double Vv = sqrt(461.526 * T_K * denominateBase * denominateBase / (denominateDown + denominateUp * denominateUp / Tr / Tr / gamma_Tau_Tau));
        stateProperties[0] = P_MPa;
        stateProperties[1] = T_K;
        stateProperties[2] = Vm;
        stateProperties[3] = Hm;
        stateProperties[4] = Sm;
        stateProperties[5] = Um;
        stateProperties[6] = Cp;
        stateProperties[7] = Cv;
        stateProperties[8] = Vv;
        infoView.append("\n密度：" + String.valueOf(1 / Vm) + "kg/m3");
        infoView.append("\n比容：" + String.valueOf(Vm) + "m3/kg");
        infoView.append("\n比焓：" + String.valueOf(Hm) + "kJ/kg");
        infoView.append("\n比熵：" + String.valueOf(Sm) + "kJ/(kg·K)");
        infoView.append("\n定压比热：" + String.valueOf(Cp) + "kJ/(kg•°C)");
        infoView.append("\n内能：" + String.valueOf(Um) + "kJ/kg");
        infoView.append("\n定容比热：" + String.valueOf(Cv) + "kJ/(kg•°C)");
        infoView.append("\n声速：" + String.valueOf(Vv) + "m/s");
        return 2;
    }

    /**
     * Ideal and residual terms share one coefficient table here. The J = 0 rows contribute only to
     * the temperature derivatives, because each pressure derivative is multiplied by J.
     */
    public final double computeSuperheatedLowPressure(double P_MPa, double T_K) { //高温低压区
        infoView.setText("");
        infoView.append("状态：高温低压");
        double Pi = P_MPa / 1;
        double gamma_i = log(Pi);
        double Tau = 1000 / T_K;
        double[] n = {-13.179983674201, 6.8540841634434, -0.024805148934466, 0.36901534980333, -3.1161318213925, -0.32961626538917, -0.00012563183589592, 0.0021774678714571, -0.00459428208999, pow(10, -5) * -0.39724828359569, pow(10, -6) * 0.12919228289784};
        double[] I = {0.00000, 1.00000, -3.00000, -2.00000, -1.00000, 2.00000, 0.00000, 1.00000, 3.00000, 9.00000, 3.00000};
        double[] J = {0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 3};
        double gamma_Tau = 0;
        // The pressure derivatives start from the ln Pi term: first derivative 1/Pi, second
        // derivative −1/Pi². The loop adds the table terms on top.
        double gamma_pi = 1 / Pi;
        double gamma_pi_pi = -1 / Pi / Pi;
        double gamma_Tau_pi = 0;
        double gamma_Tau_Tau = 0;
        for (int i = 0; i < n.length; i++) {
            double currentTerm = n[i] * pow(Pi, J[i]) * pow(Tau, I[i]);
            gamma_i = gamma_i + currentTerm;
            gamma_pi = gamma_pi + J[i] * currentTerm / Pi;
            gamma_Tau = gamma_Tau + I[i] * currentTerm / Tau;
            gamma_pi_pi = gamma_pi_pi + J[i] * currentTerm * (J[i] - 1) / Pi / Pi;
            gamma_Tau_Tau = gamma_Tau_Tau + I[i] * currentTerm * (I[i] - 1) / Tau / Tau;
            gamma_Tau_pi = gamma_Tau_pi + currentTerm * J[i] * I[i] / Pi / Tau;
        }

        double Pi_gamma_pi = Pi * gamma_pi;
        // Uses the same unit conversion as the other regions: kJ·1000 / MPa·1e6 gives m³/kg.
        double Vm = Pi_gamma_pi * 0.461526 * 1000 * T_K / P_MPa / 1000000;
        double Tau_gamma_Tau = gamma_Tau * Tau;
        double Hm = Tau_gamma_Tau * 0.461526 * T_K;
        double Sm = (Hm - gamma_i * 0.461526 * T_K) / T_K;
        double Cp = -Tau * Tau * gamma_Tau_Tau * 0.461526;
        double Um = 0.461526 * T_K * (Tau_gamma_Tau - Pi_gamma_pi);
        double denominateUp = gamma_pi - Tau * gamma_Tau_pi;
        double Cv = 0.461526 * denominateUp * denominateUp / gamma_pi_pi + Cp;
        double Vv = sqrt(461.526 * T_K * gamma_pi * gamma_pi / (denominateUp * denominateUp / (Tau * Tau * gamma_Tau_Tau) - gamma_pi_pi));
        stateProperties[0] = P_MPa;
        stateProperties[1] = T_K;
        stateProperties[2] = Vm;
        stateProperties[3] = Hm;
        stateProperties[4] = Sm;
        stateProperties[5] = Um;
        stateProperties[6] = Cp;
        stateProperties[7] = Cv;
        stateProperties[8] = Vv;
        infoView.append("\n密度：" + String.valueOf(1 / Vm) + "kg/m3");
        infoView.append("\n比容：" + String.valueOf(Vm) + "m3/kg");
        infoView.append("\n比焓：" + String.valueOf(Hm) + "kJ/kg");
        infoView.append("\n比熵：" + String.valueOf(Sm) + "kJ/(kg·K)");
        infoView.append("\n定压比热：" + String.valueOf(Cp) + "kJ/(kg•°C)");
        infoView.append("\n内能：" + String.valueOf(Um) + "kJ/kg");
        infoView.append("\n定容比热：" + String.valueOf(Cv) + "kJ/(kg•°C)");
        infoView.append("\n声速：" + String.valueOf(Vv) + "m/s");
        return 5;
    }

    /**
     * Takes specific volume and temperature instead of pressure. It evaluates a dimensionless
     * Helmholtz function phi(Delta, Tau) and derives pressure, properties and dP/dV from it. It is
     * the only routine that fills slot 9, which iterateState's Newton step needs.
     */
    public final double computeCriticalRegion(double Vm, double T_K) { //比容、温度
        infoView.setText("");
        infoView.append("状态：临界区");
        double Delta = 0.003105590062111801 / Vm; //对比密度
        double Tau = 647.096 / T_K;
        double[] n = {0.10658070028513000E+01, -0.15732845290239000E+02, 0.20944396974307000E+02, -0.76867707878716000E+01, 0.26185947787954000E+01, -0.28080781148620000E+01, 0.12053369696517000E+01, -0.84566812812502000E-02, -0.12654315477714000E+01, -0.11524407806681000E+01, 0.88521043984318000, -0.64207765181607000, 0.38493460186671000, -0.85214708824206000, 0.48972281541877000E+01, -0.30502617256965000E+01, 0.39420536879154000E-01, 0.12558408424308000, -0.27999329698710000, 0.13899799569460000E+01, -0.20189915023570000E+01, -0.82147637173963000E-02, -0.47596035734923000, 0.43984074473500000E-01, -0.44476435428739000, 0.90572070719733000, 0.70522450087967000, 0.10770512626332000, -0.32913623258954000, -0.50871062041158000, -0.22175400873096000E-01, 0.94260751665092000E-01, 0.16436278447961000, -0.13503372241348000E-01, -0.14834345352472000E-01, 0.57922953628084000E-03, 0.32308904703711000E-02, 0.80964802996215000E-04, -0.16557679795037000E-03, -0.44923899061815000E-04};
        double[] I = {0.00000, 0.00000, 1.00000, 2.00000, 7.00000, 10.00000, 12.00000, 23.00000, 2.00000, 6.00000, 15.00000, 17.00000, 0.00000, 2.00000, 6.00000, 7.00000, 22.00000, 26.00000, 0.00000, 2.00000, 4.00000, 16.00000, 26.00000, 0.00000, 2.00000, 4.00000, 26.00000, 1.00000, 3.00000, 26.00000, 0.00000, 2.00000, 26.00000, 2.00000, 26.00000, 2.00000, 26.00000, 0.00000, 1.00000, 26.00000};
        double[] J = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 8, 9, 9, 10, 10, 11};
        // The first coefficient multiplies ln Delta, not a power, so it is handled here and the
        // loop starts at index 1.
        double phi_i = n[0] * log(Delta);
        double phi_delta = n[0] / Delta;
        double phi_delta_delta = -n[0] / Delta / Delta;
        double phi_derivative = n[0];
        double phi_Tau = 0;
        double phi_Tau_Tau = 0;
        double phi_delta_Tau = 0;
        for (int i = 1; i < n.length; i++) {
            double currentTerm = n[i] * pow(Delta, J[i]) * pow(Tau, I[i]);
            phi_i = phi_i + currentTerm;
            phi_delta = phi_delta + J[i] * currentTerm / Delta;
            phi_Tau = phi_Tau + I[i] * currentTerm / Tau;
            phi_delta_delta = phi_delta_delta + J[i] * currentTerm * (J[i] - 1) / Delta / Delta;
            phi_Tau_Tau = phi_Tau_Tau + I[i] * currentTerm * (I[i] - 1) / Tau / Tau;
            phi_delta_Tau = phi_delta_Tau + J[i] * currentTerm * I[i] / Delta / Tau;
            phi_derivative = phi_derivative + currentTerm * J[i] * (J[i] + 1);
        }
        double delta_phi_delta = Delta * phi_delta;
        // R·T/Vm in kJ/m³ is kPa, and dividing by 1000 gives MPa. This matches the pressure unit
        // the inputs use.
        double P = delta_phi_delta * 0.461526 * T_K / Vm / 1000;
        double Tau_phi_Tau = phi_Tau * Tau;
        double U = Tau_phi_Tau * 0.461526 * T_K;
        double H = (Tau_phi_Tau + delta_phi_delta) * 0.461526 * T_K;
        double S = (Tau_phi_Tau - phi_i) * 0.461526;
        double Cv = -Tau * Tau * phi_Tau_Tau * 0.461526;
        double deltaTerm = 2 * Delta * phi_delta + Delta * Delta * phi_delta_delta;
        double mixedTerm = delta_phi_delta - Delta * Tau * phi_delta_Tau;
        double mixedSquare = mixedTerm * mixedTerm * 0.461526;
        double Cp = mixedSquare / deltaTerm + Cv;
        double Vs = sqrt((deltaTerm + mixedSquare / Cv) * 0.461526 * T_K * 1000);
        // Derived from dP/dρ = R·T·phi_derivative, with dρ/dV = −1/V². The result is in MPa per
        // m³/kg and is negative where pressure falls with volume.
        double dP_dVm = -phi_derivative * 0.461526 * T_K / 1000 / Vm / Vm;
        stateProperties[0] = P;
        stateProperties[1] = T_K;
        stateProperties[2] = Vm;
        stateProperties[3] = H;
        stateProperties[4] = S;
        stateProperties[5] = U;
        stateProperties[6] = Cp;
        stateProperties[7] = Cv;
        stateProperties[8] = Vs;
        stateProperties[9] = dP_dVm;
        infoView.append("\n密度：" + String.valueOf(1 / Vm) + "kg/m3");
        infoView.append("\n比容：" + String.valueOf(Vm) + "m3/kg");
        infoView.append("\n比焓：" + String.valueOf(H) + "kJ/kg");
        infoView.append("\n比熵：" + String.valueOf(S) + "kJ/(kg·K)");
        infoView.append("\n定压比热：" + String.valueOf(Cp) + "kJ/(kg•°C)");
        infoView.append("\n内能：" + String.valueOf(U) + "kJ/kg");
        infoView.append("\n定容比热：" + String.valueOf(Cv) + "kJ/(kg•°C)");
        infoView.append("\n声速：" + String.valueOf(Vs) + "m/s");
        infoView.append("\n压强对比容的导数：" + String.valueOf(dP_dVm));
        return 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { //程序开始初始运行
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_detail);
        pressureInput = findViewById(R.id.PRESSURE);
        temperatureInput = findViewById(R.id.TEMPERATURE);
        ImageView pSweep = findViewById(R.id.P_SWEEP);
        ImageView tSweep = findViewById(R.id.T_SWEEP);
        Button calculateButton = findViewById(R.id.button);
        infoView = findViewById(R.id.morepara);
        getIntent();
        Bundle detailExtras = getIntent().getExtras();
        String yali;
        String wendu;
        // Started with extras, the activity computes from the two strings, returns the density and
        // finishes at once. A failed or skipped computation leaves slot 2 at its initial 0.0, so
        // 1/0.0 returns the string "Infinity".
        if (detailExtras != null) { //带参数启动时，计算后返回密度并关闭
            yali = detailExtras.getString("yali");
            wendu = detailExtras.getString("wendu");
            pressureInput.setText(yali);
            temperatureInput.setText(wendu);
            // The same NumberFormatException guard as the button handler, so a bad extra still
            // returns a result instead of crashing.
            try { calculate(); } catch (NumberFormatException e) { showToast("参数缺失"); }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", String.valueOf(1 / stateProperties[2]));
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        // Each sweep icon clears only its own field. This lets the user turn a two-value input
        // back into a saturation lookup.
        pSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pressureInput.setText(""); //参数信息清零
            }
        });

        tSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                temperatureInput.setText(""); //参数信息清零
            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try { calculate(); } catch (NumberFormatException e) { showToast("参数缺失"); }
            }
        });
    }
}
