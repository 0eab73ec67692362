/*
 * Sizes a flow-measurement throttling element (standard orifice plate, ISA1932 nozzle or
 * long-radius nozzle) with either the GB2624-2006 or the GB2624-1993 equations, and writes a PDF
 * report of each result. onCreate wires every view. The radio groups set the shared mode fields
 * (standardGb2006, tapMode, orificeType, tapLocation), text watchers clear the result whenever an
 * input changes, and image taps open full-screen diagram dialogs. The compute2 handler reads ten
 * inputs, converts their units and runs one of six solvers for the quantity that tapMode leaves
 * unknown: pipe bore D, element bore d20 or differential pressure. Each solver starts with
 * fixed-point passes, switches to secant steps, stores formatted results in the String fields and
 * hands them to generatePdf. A separate compute handler rescales flow against differential
 * pressure, and background threads record calculation and share counts.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.layout.Canvas;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Div;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.properties.CaptionSide;
import com.itextpdf.layout.properties.HorizontalAlignment;
import com.itextpdf.layout.properties.TextAlignment;
import com.itextpdf.layout.properties.UnitValue;
import com.itextpdf.layout.properties.VerticalAlignment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Date;
import java.util.regex.Pattern;

import unnamed.RemoteDatabase;

/**
 * 节流装置计算界面
 * 支持标准孔板、ISA1932喷嘴、长径喷嘴三种节流装置，
 * 按GB2624-2006或GB2624-1993迭代计算，并生成PDF计算书。
 */
public class JieliuDetail extends AppCompatActivity {

    /**
     * Zoomable views for the seven diagrams. Each one is the content of the matching dialog on the
     * next line, and tapping it dismisses that dialog.
     */
    public PhotoView orificePhoto, isa1932Photo, changjinggPhoto, changjingdPhoto, wenqiuliPhoto, jieliuPhoto, pengzhangPhoto;
    /**
     * Full-screen dialogs built once in onCreate and reused for the life of the activity; later
     * code only calls show() and dismiss() on them.
     */
    public Dialog orificeDialog, isa1932Dialog, changjinggDialog, changjingdDialog, wenqiuliDialog, jieliuDialog, pengzhangDialog;
    /**
     * Assigned this activity in onCreate before any listener can run; the K help dialog builder
     * needs it as its Context.
     */
    public Context context;
    /**
     * Bore diameter at 20 ℃ in mm, as report text. Solvers that compute it format it with three
     * decimals; the dp solvers copy the raw text of field two. It fills the last full-width row of
     * the PDF.
     */
    public String boreDiameter = "";

    /**
     * Report labels: the element name, the tap name and the standard year ("2006" or "1993").
     * compute2 sets them before it calls generatePdf. The tap name is reset to empty on every run,
     * and only the orifice branches assign it.
     */
    public String flowElementName = "";
    public String tapTypeName = "";
    public String standardYear = "";

    //弹窗变量
    public AlertDialog alertDialog = null;
    /**
     * Both dialog references are replaced on every tap of the K help icon, so they only ever hold
     * the most recent dialog.
     */
    public AlertDialog.Builder alertBuilder = null;

    /**
     * The second input field, which is also the local chaya_l in onCreate. In modes "d20" and "D"
     * it holds ΔP in kPa; in mode "dp" it holds the bore d20 in mm.
     */
    public EditText chayaInput;
    /**
     * tapMode names the unknown that compute2 solves: "d20" (the bore, the start value), "dp"
     * (differential pressure) or "D" (pipe bore from a given β). previousTapMode keeps the value
     * from before a switch, so the solve-mode handler knows which fields change meaning.
     */
    public String previousTapMode;
    public String tapMode;
    /**
     * true selects the GB2624-2006 formulas and false the 1993 ones; the standard radio group sets
     * it by comparing the label text.
     */
    public boolean standardGb2006;
    /**
     * Orifice tap arrangement: "falan", "jiaojie" or "jingju". It fixes L1 and L2' in the orifice
     * coefficient formulas. The nozzle branches never read it.
     */
    public String tapLocation;
    public boolean d20Selected;
    public boolean initialized;
    /**
     * Element kind: "kongban", "1932" or "changjing", taken from the element radio label. It
     * selects the expansibility and discharge-coefficient formulas in every solver.
     */
    public String orificeType;
    /**
     * Result text. Every input edit and every radio change clears it; only a solver that converges
     * writes to it.
     */
    public TextView resultView;

    /**
     * Input and result texts for the PDF. Inputs are copied verbatim from their fields. Results
     * are formatted with String.format: three decimals for lengths and pressures, six for β, ε and
     * C, none for Re. The fields are never cleared between runs, so each run overwrites only the
     * ones its path sets.
     */
    public String flowRate = "";
    public String pressure = "";
    public String temperature = "";
    public String density = "";
    public String viscosity = "";
    public String isentropicExponent = "";
    public String pipeDiameter = "";
    public String pipeExpansionCoeff = "";
    public String throttleExpansionCoeff = "";
    public String betaRatio = "";
    public String expansionFactor = "";
    public String differentialPressure = "";
    public String pressureLoss = "";
    public String dischargeCoefficient = "";
    public String reynoldsNumber = "";
    /**
     * The one Toast that showToastMessage creates lazily and then reuses.
     */
    public Toast         lastToast;
    /**
     * Starts a new thread on every call, so the click handler does not wait for
     * RemoteDatabase.incrementFlowCount. RootActivity's three static identifiers are read when the
     * thread runs. Only ClassNotFoundException and SQLException are caught, and both are just
     * printed.
     */
    public void countCalculationInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteDatabase.incrementFlowCount(RootActivity.androidId, RootActivity.hardwareId, RootActivity.deviceUuid);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same pattern as countCalculationInBackground, but triggered by the share button rather than by
     * compute2.
     */
    public void countShareInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteDatabase.incrementShareCount(RootActivity.androidId, RootActivity.hardwareId, RootActivity.deviceUuid);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null and the first listener registration throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jieliu_detail);

        // The *_SWEEP icons each clear one input. lanmudad_WHAT, lanmudaD_WHAT and K_WHAT open
        // help. The remaining images open the diagram dialogs or toggle the introduction.
        ImageView
                introduce_image = findViewById(R.id.introduce_image),
                kongb = findViewById(R.id.kongb),//标准孔板原理图
                isa1932 = findViewById(R.id.isa1932),//ISA1932喷嘴原理图
                changjingg = findViewById(R.id.changjingg),//长径喷嘴原理图
                changjingd = findViewById(R.id.changjingd),
                wenqiuli = findViewById(R.id.wenqiuli),//文丘里管原理图
                jieliu = findViewById(R.id.jieliu), //节流装置原理图
                mf_sweep = findViewById(R.id.MF_SWEEP),
                chayal_sweep = findViewById(R.id.chayaL_SWEEP),
                pressure_sweep = findViewById(R.id.PRESSURE_SWEEP),
                temp_sweep = findViewById(R.id.TEMP_SWEEP),
                d20_sweep = findViewById(R.id.D20_SWEEP),
                lanmudad_sweep = findViewById(R.id.lanmudad_SWEEP),
                lanmudaD_sweep = findViewById(R.id.lanmudaD_SWEEP),
                K_sweep = findViewById(R.id.K_SWEEP),
                rou_sweep = findViewById(R.id.rou_SWEEP),
                niandu_sweep = findViewById(R.id.niandu_SWEEP),
                lanmudad_what = findViewById(R.id.lanmudad_WHAT),
                lanmudaD_what = findViewById(R.id.lanmudaD_WHAT),
                K_what = findViewById(R.id.K_WHAT);

        // F1, F2, DELTAP1 and DELTAP2 belong only to the separate flow-rescaling tool behind the
        // compute button; compute2 never reads them.
        EditText
                f1 = findViewById(R.id.F1),
                f2 = findViewById(R.id.F2),
                delta_p1 = findViewById(R.id.DELTAP1),
                delta_p2 = findViewById(R.id.DELTAP2);
        // The ten inputs of the main calculation are final because the anonymous listeners capture
        // them. The local named pressure hides the String field of the same name inside this
        // method.
        final EditText
                mf = findViewById(R.id.MF),
                chaya_l = chayaInput = findViewById(R.id.chaya),
                pressure = findViewById(R.id.PRESSURE),
                temp = findViewById(R.id.TEMP),
                d20 = findViewById(R.id.D20),
                lanmudaD = findViewById(R.id.lanmudaD),
                lanmudad = findViewById(R.id.lanmudad),
                K = findViewById(R.id.K),
                rou = findViewById(R.id.rou),
                niandu = findViewById(R.id.niandu);

        // compute runs the flow-rescaling tool and compute2 the throttling-element solve. compute2
        // makes share visible after every run that passes its input check, and share hides itself
        // again once tapped.
        Button compute = findViewById(R.id.compute);
        Button compute2 = findViewById(R.id.compute2);
        Button share = findViewById(R.id.share);//分享功能

        resultView = findViewById(R.id.result);

        // Four selectors: the standard, the solve mode, the element type and the orifice tap
        // arrangement. Each listener reads the checked button's label text, not its id.
        final RadioGroup
                standardGroup = findViewById(R.id.RadioGroup2);
        final GridRadioGroup
                solveGroup = findViewById(R.id.GridRadioGroup1);
        final GridRadioGroup
                elementGroup = findViewById(R.id.GridRadioGroup3);
        final RadioGroup
                tapGroup = findViewById(R.id.RadioGroup4);//falan angle jingju

        final LinearLayout
                introduce_content = findViewById(R.id.introduce_text);

        //初始化dialog
        context = this;

        // getAttributes returns this window's own parameter object. Both sizes are set to
        // MATCH_PARENT, and the same object is then applied to each dialog's window so every
        // diagram fills the screen.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();//获取当前Activity的LayoutParams
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        //标准孔板原理图的dialog
        orificeDialog = new Dialog(this, R.style.FullActivity);
        // A Dialog has its window as soon as it is constructed, so the size can be applied before
        // the content is set. All seven dialogs use the FullActivity style.
        orificeDialog.getWindow().setAttributes(windowParams);
        // The package name passed here is the one createPhotoView gives getIdentifier to find the
        // drawable by its name.
        orificePhoto = createPhotoView("kongb", "com.example.yikongbaodian");
        orificeDialog.setContentView(orificePhoto);

        //ISA1932喷嘴原理图的dialog
        isa1932Dialog = new Dialog(this, R.style.FullActivity);
        isa1932Dialog.getWindow().setAttributes(windowParams);
        isa1932Photo = createPhotoView("isa1932", "com.example.yikongbaodian");
        isa1932Dialog.setContentView(isa1932Photo);

        //长径喷嘴原理图的dialog
        changjinggDialog = new Dialog(this, R.style.FullActivity);
        changjinggDialog.getWindow().setAttributes(windowParams);
        changjinggPhoto = createPhotoView("changjingg", "com.example.yikongbaodian");
        changjinggDialog.setContentView(changjinggPhoto);

        //changjingd原理图的dialog
        changjingdDialog = new Dialog(this, R.style.FullActivity);
        changjingdDialog.getWindow().setAttributes(windowParams);
        changjingdPhoto = createPhotoView("changjingd", "com.example.yikongbaodian");
        changjingdDialog.setContentView(changjingdPhoto);

        //文丘里管原理图的dialog
        wenqiuliDialog = new Dialog(this, R.style.FullActivity);
        wenqiuliDialog.getWindow().setAttributes(windowParams);
        wenqiuliPhoto = createPhotoView("wenqiuli", "com.example.yikongbaodian");
        wenqiuliDialog.setContentView(wenqiuliPhoto);

        //节流装置工艺详图的dialog
        jieliuDialog = new Dialog(this, R.style.FullActivity);
        jieliuDialog.getWindow().setAttributes(windowParams);
        jieliuPhoto = createPhotoView("jieliu", "com.example.yikongbaodian");
        jieliuDialog.setContentView(jieliuPhoto);

        //膨胀系数概念的dialog
        pengzhangDialog = new Dialog(this, R.style.FullActivity);
        pengzhangDialog.getWindow().setAttributes(windowParams);
        pengzhangPhoto = createPhotoView("pengzhang", "com.example.yikongbaodian");
        pengzhangDialog.setContentView(pengzhangPhoto);

        // Start state: bore d20 unknown, 2006 formulas, flange taps, orifice plate. The radio
        // listeners fire only on a change, so these values stand until the user picks a different
        // button.
        d20Selected = true;
        tapMode = "d20";
        standardGb2006 = true;
        initialized = true;
        tapLocation = "falan";
        orificeType = "kongban";

        // Each sweep icon empties one field. setText("") also fires that field's watcher, which
        // clears the shown result.
        mf_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mf.setText("");
            }
        });
        chayal_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chaya_l.setText("");
            }
        });
        pressure_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressure.setText("");
            }
        });
        temp_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp.setText("");
            }
        });
        d20_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d20.setText("");
            }
        });
        lanmudad_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lanmudad.setText("");
            }
        });
        lanmudaD_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lanmudaD.setText("");
            }
        });
        K_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                K.setText("");
            }
        });
        rou_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rou.setText("");
            }
        });
        niandu_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niandu.setText("");
            }
        });
        // Each diagram icon shows its dialog, and tapping the picture inside dismisses it again.
        kongb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orificeDialog.show();
            }
        });
        orificePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orificeDialog.dismiss();
            }
        });
        isa1932.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isa1932Dialog.show();
            }
        });
        isa1932Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isa1932Dialog.dismiss();
            }
        });
        changjingg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changjinggDialog.show();
            }
        });
        changjinggPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changjinggDialog.dismiss();
            }
        });
        changjingd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changjingdDialog.show();
            }
        });
        changjingdPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changjingdDialog.dismiss();
            }
        });
        wenqiuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wenqiuliDialog.show();
            }
        });
        wenqiuliPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wenqiuliDialog.dismiss();
            }
        });
        jieliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jieliuDialog.show();
            }
        });
        jieliuPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jieliuDialog.dismiss();
            }
        });
        // The watchers on all ten inputs clear the result on any edit, so a result left on screen
        // belongs to the current inputs. The PDF written by the last run stays on disk.
        mf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resultView.setText("");
            }
        });
        chaya_l.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resultView.setText("");
            }
        });
        pressure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resultView.setText("");
            }
        });
        temp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resultView.setText("");
            }
        });
        d20.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resultView.setText("");
            }
        });
        lanmudaD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resultView.setText("");
            }
        });
        lanmudad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resultView.setText("");
            }
        });
        K.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resultView.setText("");
            }
        });
        rou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resultView.setText("");
            }
        });
        niandu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resultView.setText("");
            }
        });
        // Toggles the introduction block and swaps the arrow icon to match its new visibility.
        introduce_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (introduce_content.getVisibility() == View.GONE) {
                    introduce_content.setVisibility(View.VISIBLE);
                    introduce_image.setImageResource(R.drawable.img_arrow_down);
                } else {
                    introduce_content.setVisibility(View.GONE);
                    introduce_image.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        // Rescales a flow reading using F ∝ √ΔP. F1 and ΔP1 must both be filled, and exactly one
        // of F2 and ΔP2; the empty one is computed. Example: F1=100 and ΔP1=25 give k=20; then
        // ΔP2=16 gives F2=80, or F2=50 gives ΔP2=(50/20)²=6.25. Any other pattern of filled fields
        // only shows the toast.
        compute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (f1.getText().toString().length() != 0 && delta_p1.getText().toString().length() != 0) {
                    //判断f2和delta_p2的填写情况
                    if ((f2.getText().toString().length() == 0 && delta_p2.getText().toString().length() == 0) || (f2.getText().toString().length() != 0 && delta_p2.getText().toString().length() != 0)) {
                        showToastMessage("参数填写不规范");
                    } else {
                        try {
                            // k = F1/√ΔP1. A ΔP1 of 0 makes k infinite and a negative ΔP1 makes it
                            // NaN; either value is used as is and written into the computed field.
                            double k = Double.parseDouble(f1.getText().toString()) / Math.sqrt(Double.parseDouble(delta_p1.getText().toString()));
                            if (f2.getText().toString().length() == 0) {
                                double F2 = k * Math.sqrt(Double.parseDouble(delta_p2.getText().toString()));
                                f2.setText(String.valueOf(F2));
                            }
                            if (delta_p2.getText().toString().length() == 0) {
                                // (F2/k)·(F2/k) is (F2/k)², which inverts F = k·√ΔP.
                                double DP2 = Double.parseDouble(f2.getText().toString()) / k * (Double.parseDouble(f2.getText().toString()) / k);
                                delta_p2.setText(String.valueOf(DP2));
                            }
                        } catch (NumberFormatException e) {
                            // A field holding no number, such as a lone ".", counts as blank.
                            showToastMessage("参数填写不规范");
                        }
                    }
                } else {
                    showToastMessage("参数填写不规范");
                }
            }
        });
        // Matched on the button label. The orifice shows the tap selector and both nozzles hide
        // it; any other label leaves orificeType unchanged. tapLocation keeps its value while the
        // selector is hidden.
        elementGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                resultView.setText("");
                RadioButton rb = findViewById(checkedId);
                switch (rb.getText().toString()) {
                    case "标准孔板":
                        orificeType = "kongban";
                        tapGroup.setVisibility(View.VISIBLE);
                        break;
                    case "ISA1932喷嘴":
                        orificeType = "1932";
                        tapGroup.setVisibility(View.GONE);
                        break;
                    case "长径喷嘴":
                        orificeType = "changjing";
                        tapGroup.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Tap arrangement chosen by label. A label not listed here leaves tapLocation as it was.
        tapGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                resultView.setText("");
                RadioButton rb = findViewById(checkedId);
                if (rb.getText().toString().equals("法兰")) {
                    tapLocation = "falan";
                } else if (rb.getText().toString().equals("角接")) {
                    tapLocation = "jiaojie";
                } else if (rb.getText().toString().equals("D和D/2")) {
                    tapLocation = "jingju";
                }
            }
        });
        // Switches the unknown and relabels the two shared fields. Field two is ΔP (kPa) in modes
        // "d20" and "D", and bore d20 (mm) in mode "dp". Field five is pipe D20 (mm) in "d20" and
        // "dp", and β in "D". A field is cleared and given a new hint only when its meaning
        // differs between the old and new mode, and a toast names the fields to refill.
        solveGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                resultView.setText("");
                RadioButton rb = findViewById(checkedId);
                switch (rb.getText().toString()) {
                    case "差压":
                        d20Selected = false;
                        previousTapMode = tapMode;
                        tapMode = "dp";
                        // Coming from "d20", only field two changes meaning. Coming from "D",
                        // field five must also go back to D20.
                        switch (previousTapMode) {
                            case "D":
                                chaya_l.setHint("节流件20℃时的口径d20(mm)");
                                chaya_l.setText("");
                                d20.setHint("管道20℃时的内径D20(mm)");
                                d20.setText("");
                                showToastMessage("第二栏填写d20数据\n第五栏填写D20数据");
                                break;
                            case "d20":
                                chaya_l.setHint("节流件20℃时的口径d20(mm)");
                                chaya_l.setText("");
                                showToastMessage("第二栏填写d20数据");
                                break;
                        }
                        break;
                    case "开孔直径d20":
                        d20Selected = true;
                        previousTapMode = tapMode;
                        tapMode = "d20";
                        // From "D", only field five changes back to D20; from "dp", only field two
                        // changes back to ΔP.
                        switch (previousTapMode) {
                            case "D":
                                d20.setHint("管道20℃时的内径D20(mm)");
                                d20.setText("");
                                showToastMessage("第五栏填写D20数据");
                                break;
                            case "dp":
                                chaya_l.setHint("差压KPa");
                                chaya_l.setText("");
                                showToastMessage("第二栏填写差压数据");
                                break;
                        }
                        break;
                    case "管道直径D20":
                        previousTapMode = tapMode;
                        tapMode = "D";
                        // Both other modes use field five for D20, so it always becomes the β
                        // field here; field two changes only when leaving "dp".
                        switch (previousTapMode) {
                            case "d20":
                                d20.setHint("β值");
                                d20.setText("");
                                showToastMessage("第五栏填写β值");
                                break;
                            case "dp":
                                chaya_l.setHint("差压KPa");
                                chaya_l.setText("");
                                d20.setHint("β值");
                                d20.setText("");
                                showToastMessage("第二栏填写差压\n第五栏填写β值");
                                break;
                        }
                        break;
                }
            }
        });
        // Any label other than "GB2624-2006" selects the 1993 formulas.
        standardGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                resultView.setText("");
                RadioButton rb = findViewById(checkedId);
                String label = rb.getText().toString();
                if (label.equals("GB2624-2006")) {
                    standardGb2006 = true;
                } else {
                    standardGb2006 = false;
                }
            }
        });
        // Both linear-expansion help icons open the same diagram dialog.
        lanmudad_what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pengzhangDialog.show();
            }
        });
        lanmudaD_what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pengzhangDialog.show();
            }
        });
        pengzhangPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pengzhangDialog.dismiss();
            }
        });
        // Builds a new AlertDialog on every tap to explain the isentropic exponent. The OK handler
        // is empty, so the button just closes the dialog as AlertDialog buttons do by default.
        K_what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog = null;
                alertBuilder = new AlertDialog.Builder(context);
                alertDialog = alertBuilder
                        .setIcon(R.mipmap.answer)
                        .setTitle("等熵指数：")
                        .setMessage("在基本可逆绝热(等熵)转换条件下，压力的相对变化与密度的相对变化之比。\n到目前为止，尚有许多气体和蒸汽的等熵指数未发表过，尤其是在很宽的压力和温度范围内。在这种情况下，用理想气体的定压比热容与定容比热容之比来代替。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();
                alertDialog.show();
                // Text sizes are set by reflection on private fields: the field mAlert of
                // AlertDialog, then mMessageView and mTitleView on the object it holds. This runs
                // after show(), because those views are bound when show() first creates the
                // dialog. A missing field is caught and logged, and the default sizes stay.
                try {
                    //设置提示内容的字体大小
                    Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object alertController = mAlert.get(alertDialog);
                    Field mMessage = alertController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView tvMessage = (TextView) mMessage.get(alertController);
                    tvMessage.setTextSize(15);//提示内容字体大小
                    //设置提示标题内容的字体大小
                    Field mTitle = alertController.getClass().getDeclaredField("mTitleView");
                    mTitle.setAccessible(true);
                    TextView tvTitle = (TextView) mTitle.get(alertController);
                    tvTitle.setTextSize(18);//提示标题字体大小
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        });
        // Checks the input, converts units, then runs one of six solvers chosen by standardGb2006
        // and tapMode. A solver writes the result text and the PDF when its relative residual
        // falls to 5e-10 or below. After the switch, share is shown and the calculation is
        // counted, even when tapMode matches no case.
        compute2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the ten fields must contain at least one digit somewhere; the pattern
                // does not require the whole text to be a number. Empty fields fail here. The text
                // of a field that passes goes to Double.parseDouble as typed.
                if (!containsDigit(mf.getText().toString()) || !containsDigit(chaya_l.getText().toString()) || !containsDigit(pressure.getText().toString()) || !containsDigit(temp.getText().toString()) || !containsDigit(d20.getText().toString()) || !containsDigit(lanmudad.getText().toString()) || !containsDigit(lanmudaD.getText().toString()) || !containsDigit(K.getText().toString()) || !containsDigit(rou.getText().toString()) || !containsDigit(niandu.getText().toString())) {
                    showToastMessage("参数填写错误");
                } else {
                    // 迭代数组：x1 迭代量X，y1 直径比β，c1 流出系数C，eps1 可膨胀性系数ε，r1 残差δ，e1 相对误差E
                    double[] x1 = new double[20];
                    double[] y1 = new double[20];
                    double[] c1 = new double[20];
                    double[] eps1 = new double[20];
                    double[] r1 = new double[20];
                    double[] e1 = new double[20];

                    // 质量流量（kg/h → kg/s）
                    double qm = Double.parseDouble(mf.getText().toString()) / 3600.0;
                    // Example: 7200 kg/h becomes qm = 2 kg/s. The raw texts go into the report
                    // fields unchanged, so the PDF shows the user's own units.
                    flowRate = mf.getText().toString();
                    // 操作压力（MPa → Pa）
                    double p_pa = Double.parseDouble(pressure.getText().toString()) * 1E06;
                    // Needs JieliuDetail.this because the local EditText named pressure hides this
                    // String field.
                    JieliuDetail.this.pressure = pressure.getText().toString();
                    // 粘度（mPa·s → Pa·s）
                    double niandu_pas = Double.parseDouble(niandu.getText().toString()) / 1000.0;
                    // Example: 0.018 mPa·s becomes μ = 1.8e-5 Pa·s.
                    viscosity = niandu.getText().toString();
                    // 操作温度（℃）
                    double temp_c = Double.parseDouble(temp.getText().toString());
                    temperature = temp.getText().toString();
                    // 等熵指数 k
                    double k = Double.parseDouble(K.getText().toString());
                    isentropicExponent = K.getText().toString();
                    // 密度（Kg/m3）
                    density = rou.getText().toString();

                    // 第五栏：管道内径D20（mm → m）或 β 值
                    double beta;
                    // Field five is read as D20 in mm and converted to metres, unless its hint is
                    // the β label set by the solve-mode handler; in that case the value is β
                    // itself. In the "d20" and "dp" solvers the variable beta therefore holds D20
                    // in metres, not a ratio.
                    if (d20.getHint() != "β值") {
                        beta = Double.parseDouble(d20.getText().toString()) / 1000.0;
                        pipeDiameter = d20.getText().toString();
                    } else {
                        beta = Double.parseDouble(d20.getText().toString());
                        betaRatio = d20.getText().toString();
                    }
                    // 管道线性膨胀系数，1/℃
                    double lambdaPipe = Double.parseDouble(lanmudaD.getText().toString()) / 1E06;
                    // Expansion inputs are in units of 1e-6 per ℃: an entry of 16.6 becomes
                    // 1.66e-5. The solvers convert between 20 ℃ and operating size with D = D20·(1
                    // + λ·(t − 20)), and the same form for d.
                    pipeExpansionCoeff = lanmudaD.getText().toString();
                    // 节流装置线性膨胀系数，1/℃
                    double lambdaBore = Double.parseDouble(lanmudad.getText().toString()) / 1E06;
                    throttleExpansionCoeff = lanmudad.getText().toString();

                    // Reset on every run because only the orifice branches set a tap name; nozzle
                    // reports therefore show an empty tap cell.
                    tapTypeName = "";
                    // Holds the discharge coefficient for the two "dp" solvers, which compute C
                    // once before they iterate.
                    double coef = 0.0;

                    if (standardGb2006 == true) {
                        // 2006 branch. Each solver iterates on one variable x, checks the residual
                        // of the flow equation written in that variable, and stops at a relative
                        // error of 5e-10 or less.
                        standardYear = "2006";
                        switch (tapMode) {
                            // Known ΔP and β, unknown D. ε depends only on β, ΔP, p and κ here, so
                            // it is computed once. The iteration variable x is Re_D, since D =
                            // 4qm/(π·μ·x). The flow equation then becomes x²/C = target, where
                            // target = ε·4β²·qm·√(2ρΔP)/(π·μ²·√(1−β⁴)).
                            case "D": {
                                // 已知差压和β，迭代求管道内径
                                double dp = Double.parseDouble(chaya_l.getText().toString()) * 1000.0;
                                differentialPressure = chaya_l.getText().toString();
                                double eps;
                                // Orifice expansibility: ε = 1 − (0.351 + 0.256β⁴ + 0.93β⁸)(1 −
                                // (p2/p1)^(1/κ)), with p2 = p − ΔP. Example: β=0.5, p=1 MPa, ΔP=10
                                // kPa and κ=1.4 give a factor of 0.3706 and
                                // (0.99)^(1/1.4)=0.99285, so ε≈0.99735.
                                if (orificeType == "kongban") {
                                    eps = 1.0 - (Math.pow(beta, 4.0) * 0.256 + 0.351 + Math.pow(beta, 8.0) * 0.93)
                                            * (1.0 - Math.pow((p_pa - dp) / p_pa, 1.0 / k));
                                    expansionFactor = String.format("%.6f", eps);
                                } else {
                                    // Nozzle expansibility with τ = p2/p1: ε = √[κτ^(2/κ)/(κ−1) ·
                                    // (1−β⁴)/(1−β⁴τ^(2/κ)) · (1−τ^((κ−1)/κ))/(1−τ)]. A ΔP of 0
                                    // makes τ=1 and the last factor 0/0, so ε is NaN; κ=1 divides
                                    // by zero.
                                    double tau = (p_pa - dp) / p_pa;
                                    double exp2k = 2.0 / k;
                                    double kTau = k * Math.pow(tau, exp2k);
                                    double km1 = k - 1.0;
                                    eps = Math.pow(kTau / km1 * ((1.0 - Math.pow(beta, 4.0))
                                            / (1.0 - Math.pow(beta, 4.0) * Math.pow(tau, exp2k)))
                                            * ((1.0 - Math.pow(tau, km1 / k)) / (1.0 - tau)), 0.5);
                                    expansionFactor = String.format("%.6f", eps);
                                }
                                // Collects the flow-equation constants that do not depend on D;
                                // dividing by μ² on the next line turns the unknown into Re_D
                                // squared.
                                double a = eps * 4.0 * Math.pow(beta, 2.0) * qm
                                        * Math.pow(dp * 2.0 * Double.parseDouble(rou.getText().toString()), 0.5)
                                        / 3.14159265358979;
                                double target = a / Math.pow(niandu_pas, 2.0) / Math.pow(1.0 - Math.pow(beta, 4.0), 0.5);
                                // Start coefficient: 0.606 for the orifice, 1.0 for both nozzles.
                                // Passes 1 and 2 set x = √(C·target) from the previous pass's C,
                                // which gives the secant steps their first two points.
                                if (orificeType == "kongban") {
                                    c1[0] = 0.606;
                                } else {
                                    c1[0] = 1.0;
                                }
                                // The tap spacings stay 0 for the nozzles; only the orifice branch
                                // inside the loop assigns them.
                                double tapL1 = 0.0;
                                double tapL2 = 0.0;
                                int i = 0;
                                while (true) {
                                    i++;
                                    // From pass 3 on, x comes from the secant through the last two
                                    // (x, r) pairs rather than from C. Slots 1 and 2 form the
                                    // first pair.
                                    if (i >= 3) {
                                        // 弦截法
                                        x1[i] = x1[i - 1] - r1[i - 1] * (x1[i - 1] - x1[i - 2]) / (r1[i - 1] - r1[i - 2]);
                                    } else {
                                        x1[i] = Math.pow(c1[i - 1] * target, 0.5);
                                    }
                                    double fourQm = qm * 4.0;
                                    // reD = 4qm/(π·μ) in metres, so D = reD/x. Example: qm=2 kg/s
                                    // and μ=1.8e-5 Pa·s give reD≈141471 m, and x=1e6 gives
                                    // D≈0.1415 m.
                                    double reD = fourQm / 3.14159265 / niandu_pas;
                                    double pipeD = reD / x1[i];
                                    // Orifice tap spacings L1 and L2'. Flange taps use 25.4/D(mm)
                                    // for both, so D=100 mm gives 0.254. Corner taps use 0, and D
                                    // and D/2 taps use 1 and 0.47. They are recomputed each pass
                                    // because D changes with x.
                                    if (orificeType == "kongban") {
                                        if (tapLocation.equals("falan")) {
                                            tapTypeName = "法兰";
                                            tapL2 = 25.4 / (pipeD * 1000.0);
                                            tapL1 = tapL2;
                                        } else if (tapLocation.equals("jiaojie")) {
                                            tapTypeName = "角接";
                                            tapL2 = 0.0;
                                            tapL1 = 0.0;
                                        } else if (tapLocation.equals("jingju")) {
                                            tapTypeName = "D和D/2";
                                            tapL2 = 0.47;
                                            tapL1 = 1.0;
                                        }
                                    }
                                    // Re_D from the current D. It equals x apart from the two
                                    // slightly different π values used.
                                    double re = fourQm / 3.14159265358979 / pipeD / niandu_pas;
                                    reynoldsNumber = String.format("%.0f", re);
                                    // Orifice C = base β terms + (0.043 + 0.080e^(−10L1) −
                                    // 0.123e^(−7L1))·β⁴/(1−β⁴) − 0.031(M2' − 0.8M2'^1.1)β^1.3 +
                                    // Reynolds terms, with M2' = 2L2'/(1−β) and A =
                                    // (19000β/Re)^0.8. For corner taps both exponentials are 1, so
                                    // 0.043+0.08−0.123 = 0, and M2' is 0 as well.
                                    if (orificeType == "kongban") {
                                        flowElementName = "孔板";
                                        double m2 = tapL2 * 2.0 / (1.0 - beta);
                                        double aCoef = Math.pow(19000.0 * beta / re, 0.8);
                                        double base = 0.0261 * beta * beta + 0.5961 - Math.pow(beta, 8.0) * 0.216;
                                        double l1Term10 = tapL1 * -10.0;
                                        double tapTerm = Math.pow(2.718281828, l1Term10) * 0.08 + 0.043;
                                        double l1Term7 = tapL1 * -7.0;
                                        c1[i] = base + ((tapTerm - Math.pow(2.718281828, l1Term7) * 0.123)
                                                * (Math.pow(beta, 4.0) / (1.0 - Math.pow(beta, 4.0)))
                                                - (m2 - Math.pow(m2, 1.1) * 0.8) * 0.031 * Math.pow(beta, 1.3))
                                                + (Math.pow(beta * 1E06 / re, 0.7) * 0.000521 + (0.0063 * aCoef
                                                + 0.0188) * Math.pow(beta, 3.5) * Math.pow(1E06 / re, 0.3) - aCoef
                                                * 0.11 * (Math.pow(2.718281828, l1Term10) * 0.08 + 0.043
                                                - Math.pow(2.718281828, l1Term7) * 0.123)
                                                * (Math.pow(beta, 4.0) / (1.0 - Math.pow(beta, 4.0))));
                                        // Extra term for D below 71.12 mm, where 2.8 − D/25.4 is
                                        // positive. Example: D=50.8 mm adds 0.011·(0.75−β)·0.8.
                                        if (pipeD < 0.07112) {
                                            c1[i] += (0.75 - beta) * 0.011 * (2.8 - pipeD * 1000.0 / 25.4);
                                        }
                                    } else if (orificeType == "1932") {
                                        // ISA1932 C = 0.99 − 0.2262β^4.1 − (0.00175β² −
                                        // 0.0033β^4.15)(10⁶/Re)^1.15, with x used as Re. Example:
                                        // β=0.5 and Re=10⁶ give C≈0.9766.
                                        flowElementName = "ISA1932喷嘴";
                                        c1[i] = 0.99 - Math.pow(beta, 4.1) * 0.2262 - (0.00175 * beta * beta
                                                - Math.pow(beta, 4.15) * 0.0033) * Math.pow(1E06 / x1[i], 1.15);
                                    } else if (orificeType == "changjing") {
                                        flowElementName = "长径喷嘴";
                                        // Long-radius nozzle C = 0.9965 − 0.00653·√(10⁶β/Re).
                                        // Example: β=0.5 and Re=10⁶ give √0.5=0.7071, so
                                        // C≈0.99188.
                                        c1[i] = 0.9965 - Math.pow(beta * 1E06 / x1[i], 0.5) * 0.00653;
                                    }
                                    // Residual of x²/C = target. The loop stops when |r/target| ≤
                                    // 5e-10. A NaN error also stops it, because the negated
                                    // comparison is true for NaN.
                                    r1[i] = target - x1[i] * x1[i] / c1[i];
                                    e1[i] = Math.abs(r1[i] / target);
                                    if (!(e1[i] > Math.pow(10.0, -10.0) * 5.0)) {
                                        // D at operating temperature. D20 strips the pipe's
                                        // thermal expansion, and d20 is D·β corrected with the
                                        // element's own λ. Example: D=0.1 m, λD=1.2e-5 and t=120 ℃
                                        // give D20 = 0.1/1.0012 m = 99.880 mm.
                                        double pipeDiameterM = reD / x1[i];
                                        double dt = temp_c - 20.0;
                                        pipeDiameter = String.format("%.3f", pipeDiameterM / (lambdaPipe * dt + 1.0) * 1000.0);
                                        boreDiameter = String.format("%.3f", pipeDiameterM * beta / (dt * lambdaBore + 1.0) * 1000.0);
                                        resultView.setText("D20=" + pipeDiameter + "mm\nd20=" + boreDiameter + "mm");
                                        dischargeCoefficient = String.format("%.6f", c1[i]);
                                        // Pressure loss = ΔP·(√(1−β⁴(1−C²)) − Cβ²)/(√(1−β⁴(1−C²))
                                        // + Cβ²). Example: β=0.5, C=0.6 and ΔP=10 kPa give
                                        // √0.96=0.9798 and Cβ²=0.15, so the loss is
                                        // 10·0.8298/1.1298 ≈ 7.345 kPa.
                                        pressureLoss = String.format("%.3f", Double.parseDouble(chaya_l.getText().toString())
                                                * (Math.pow(1.0 - Math.pow(beta, 4.0) * (1.0 - c1[i] * c1[i]), 0.5) - c1[i] * beta * beta)
                                                / (Math.pow(1.0 - Math.pow(beta, 4.0) * (1.0 - c1[i] * c1[i]), 0.5) + c1[i] * beta * beta));
                                        // Runs on the UI thread before the click handler returns.
                                        // generatePdf takes these results as arguments but reads
                                        // the input texts (flow, pressure, temperature and the
                                        // rest) directly from the fields.
                                        generatePdf(standardYear, flowElementName, tapTypeName, pipeDiameter, betaRatio, expansionFactor,
                                                differentialPressure, pressureLoss, dischargeCoefficient, reynoldsNumber, boreDiameter);
                                        break;
                                    }
                                }
                                break;
                            }
                            // Known bore d20 (field two, mm) and D20 (field five), unknown ΔP. β
                            // and Re follow from the inputs alone, so C is computed once and only
                            // ε depends on the ΔP guess. The flow equation becomes ΔP·ε² = target,
                            // where target = 8qm²(1−β⁴)/(ρ·π²·C²·d⁴) and d is the bore at
                            // operating temperature.
                            case "dp": {
                                // 已知口径 d20，迭代求差压
                                double d = Double.parseDouble(chaya_l.getText().toString()) / 1000.0;
                                boreDiameter = chaya_l.getText().toString();
                                // beta holds D20 in metres here, so this is D at the operating
                                // temperature.
                                double pipeD = beta * (lambdaPipe * (temp_c - 20.0) + 1.0);
                                double tapL2;
                                double tapL1;
                                // Only the orifice needs tap spacings. Any other element, or an
                                // unmatched tap label, uses 0 for both.
                                if (orificeType == "kongban") {
                                    flowElementName = "孔板";
                                    if (tapLocation.equals("falan")) {
                                        tapTypeName = "法兰";
                                        tapL2 = 25.4 / (pipeD * 1000.0);
                                        tapL1 = tapL2;
                                    } else if (tapLocation.equals("jiaojie")) {
                                        tapTypeName = "角接";
                                        tapL2 = 0.0;
                                        tapL1 = 0.0;
                                    } else if (tapLocation.equals("jingju")) {
                                        tapTypeName = "D和D/2";
                                        tapL2 = 0.47;
                                        tapL1 = 1.0;
                                    } else {
                                        tapL2 = 0.0;
                                        tapL1 = 0.0;
                                    }
                                } else {
                                    tapL2 = 0.0;
                                    tapL1 = 0.0;
                                }
                                // β at operating temperature comes from the two corrected
                                // diameters; betaW replaces the input field for every later
                                // formula in this solver.
                                double boreD = d * ((temp_c - 20.0) * lambdaBore + 1.0);
                                double betaW = boreD / pipeD;
                                betaRatio = String.format("%.6f", betaW);
                                double re = qm * 4.0 / 3.14159265358979 / pipeD / niandu_pas;
                                reynoldsNumber = String.format("%.0f", re);
                                // The same 2006 orifice formula as the D solver, evaluated once
                                // with Re from the known D.
                                if (orificeType == "kongban") {
                                    double m2 = tapL2 * 2.0 / (1.0 - betaW);
                                    double aCoef = Math.pow(19000.0 * betaW / re, 0.8);
                                    double base = 0.0261 * betaW * betaW + 0.5961 - Math.pow(betaW, 8.0) * 0.216;
                                    double l1Term10 = tapL1 * -10.0;
                                    double tapTerm = Math.pow(2.718281828, l1Term10) * 0.08 + 0.043;
                                    double l1Term7 = tapL1 * -7.0;
                                    coef = base + ((tapTerm - Math.pow(2.718281828, l1Term7) * 0.123)
                                            * (Math.pow(betaW, 4.0) / (1.0 - Math.pow(betaW, 4.0)))
                                            - (m2 - Math.pow(m2, 1.1) * 0.8) * 0.031 * Math.pow(betaW, 1.3))
                                            + (Math.pow(betaW * 1E06 / re, 0.7) * 0.000521 + (0.0063 * aCoef
                                            + 0.0188) * Math.pow(betaW, 3.5) * Math.pow(1E06 / re, 0.3) - aCoef
                                            * 0.11 * (Math.pow(2.718281828, l1Term10) * 0.08 + 0.043
                                            - Math.pow(2.718281828, l1Term7) * 0.123)
                                            * (Math.pow(betaW, 4.0) / (1.0 - Math.pow(betaW, 4.0))));
                                    if (pipeD < 0.07112) {
                                        coef += (0.75 - betaW) * 0.011 * (2.8 - pipeD * 1000.0 / 25.4);
                                    }
                                } else if (orificeType == "1932") {
                                    flowElementName = "ISA1932喷嘴";
                                    coef = 0.99 - Math.pow(betaW, 4.1) * 0.2262 - (0.00175 * betaW * betaW
                                            - Math.pow(betaW, 4.15) * 0.0033) * Math.pow(1E06 / re, 1.15);
                                } else if (orificeType == "changjing") {
                                    flowElementName = "长径喷嘴";
                                    coef = 0.9965 - Math.pow(1E06 * betaW / re, 0.5) * 0.00653;
                                }
                                double c = coef;
                                dischargeCoefficient = String.format("%.6f", c);
                                double num = (1.0 - Math.pow(betaW, 4.0)) * 8.0 * qm * qm
                                        / Double.parseDouble(rou.getText().toString());
                                double den = 3.14159265358979 * c * boreD * boreD;
                                // target = num/(π·C·d²)², the ΔP·ε² that the loop must reach.
                                double target = num / den / den;
                                // ε starts at 1, so pass 1 tries ΔP = target with no expansion
                                // correction and pass 2 tries target/ε₁².
                                eps1[0] = 1.0;
                                int i = 0;
                                while (true) {
                                    i++;
                                    if (i >= 3) {
                                        // 弦截法
                                        x1[i] = x1[i - 1] - r1[i - 1] * (x1[i - 1] - x1[i - 2]) / (r1[i - 1] - r1[i - 2]);
                                    } else {
                                        x1[i] = target / eps1[i - 1] / eps1[i - 1];
                                    }
                                    // ε is recomputed from the current ΔP guess with the same
                                    // formulas as the D solver, so it changes on every pass.
                                    if (orificeType == "kongban") {
                                        eps1[i] = 1.0 - (Math.pow(betaW, 4.0) * 0.256 + 0.351
                                                + Math.pow(betaW, 8.0) * 0.93) * (1.0 - Math.pow((p_pa - x1[i])
                                                / p_pa, 1.0 / k));
                                    } else {
                                        double tau = (p_pa - x1[i]) / p_pa;
                                        double exp2k = 2.0 / k;
                                        double kTau = Math.pow(tau, exp2k) * k;
                                        double km1 = k - 1.0;
                                        eps1[i] = Math.pow(kTau / km1 * ((1.0 - Math.pow(betaW, 4.0))
                                                / (1.0 - Math.pow(betaW, 4.0) * Math.pow(tau, exp2k)))
                                                * ((1.0 - Math.pow(tau, km1 / k)) / (1.0 - tau)), 0.5);
                                    }
                                    // Residual of ΔP·ε² = target; x holds ΔP in Pa.
                                    r1[i] = target - x1[i] * eps1[i] * eps1[i];
                                    e1[i] = Math.abs(r1[i] / target);
                                    if (!(e1[i] > Math.pow(10.0, -10.0) * 5.0)) {
                                        differentialPressure = String.format("%.3f", x1[i] / 1000.0);
                                        resultView.setText("ΔP=" + differentialPressure + "KPa");
                                        expansionFactor = String.format("%.6f", eps1[i]);
                                        // The same loss formula as the D solver, here with the
                                        // converged ΔP in kPa and root = √(1−β⁴(1−C²)).
                                        double dpKpa = x1[i] / 1000.0;
                                        double beta4 = Math.pow(betaW, 4.0);
                                        double cTerm = 1.0 - c * c;
                                        double root = Math.pow(1.0 - beta4 * cTerm, 0.5);
                                        double cBeta2 = c * betaW * betaW;
                                        pressureLoss = String.format("%.3f", dpKpa * (root - cBeta2)
                                                / (Math.pow(1.0 - Math.pow(betaW, 4.0) * cTerm, 0.5) + cBeta2));
                                        generatePdf(standardYear, flowElementName, tapTypeName, pipeDiameter, betaRatio, expansionFactor,
                                                differentialPressure, pressureLoss, dischargeCoefficient, reynoldsNumber, boreDiameter);
                                        break;
                                    }
                                }
                                break;
                            }
                            // Known ΔP and D20, unknown bore. x is β²/√(1−β⁴), which the flow
                            // equation sets equal to target/(C·ε), where target =
                            // 4qm/(πD²√(2ρΔP)). Re depends only on D, so it stays fixed for all
                            // passes.
                            case "d20": {
                                // 已知差压和管道内径，迭代求开孔直径
                                double dp = Double.parseDouble(chaya_l.getText().toString()) * 1000.0;
                                differentialPressure = chaya_l.getText().toString();
                                // beta holds D20 in metres here, corrected to the operating
                                // temperature.
                                double pipeD = beta * (lambdaPipe * (temp_c - 20.0) + 1.0);
                                double tapL2;
                                double tapL1;
                                if (orificeType == "kongban") {
                                    if (tapLocation.equals("falan")) {
                                        tapTypeName = "法兰";
                                        tapL2 = 25.4 / (pipeD * 1000.0);
                                        tapL1 = tapL2;
                                    } else if (tapLocation.equals("jiaojie")) {
                                        tapTypeName = "角接";
                                        tapL2 = 0.0;
                                        tapL1 = 0.0;
                                    } else if (tapLocation.equals("jingju")) {
                                        tapTypeName = "D和D/2";
                                        tapL2 = 0.47;
                                        tapL1 = 1.0;
                                    } else {
                                        tapL2 = 0.0;
                                        tapL1 = 0.0;
                                    }
                                    // Slot 0 seeds the first pass: C of 0.606 for the orifice or
                                    // 1.0 for the nozzles, and ε of 1 for every element.
                                    c1[0] = 0.606;
                                    eps1[0] = 1.0;
                                } else {
                                    c1[0] = 1.0;
                                    eps1[0] = 1.0;
                                    tapL2 = 0.0;
                                    tapL1 = 0.0;
                                }
                                double re = qm * 4.0 / 3.14159265358979 / pipeD / niandu_pas;
                                reynoldsNumber = String.format("%.0f", re);
                                // These three lines build betaFactor = ρΔP·π²D⁴/(8qm²), which
                                // equals 1/target².
                                double rhoDp = Double.parseDouble(rou.getText().toString()) * dp * 0.125;
                                double area = 3.14159265358979 * pipeD * pipeD / qm;
                                double betaFactor = rhoDp * area * area;
                                // μ·Re/D = 4qm/(πD²), the mean mass flux in the pipe, so target
                                // needs no Reynolds number.
                                double velocityTerm = niandu_pas * re / pipeD;
                                double rho2Dp = Double.parseDouble(rou.getText().toString()) * (dp * 2.0);
                                double target = velocityTerm / Math.pow(rho2Dp, 0.5);
                                int i = 0;
                                while (true) {
                                    i++;
                                    if (i >= 3) {
                                        // 弦截法
                                        x1[i] = x1[i - 1] - r1[i - 1] * (x1[i - 1] - x1[i - 2]) / (r1[i - 1] - r1[i - 2]);
                                    } else {
                                        // Passes 1 and 2 set x = target/(C·ε) from the previous
                                        // pass's C and ε.
                                        x1[i] = target / c1[i - 1] / eps1[i - 1];
                                    }
                                    // β from the previous C and ε: y = (1 +
                                    // C²ε²·betaFactor)^(−1/4), the β whose β²/√(1−β⁴) equals
                                    // target/(C·ε). The secant x of later passes does not feed y,
                                    // which always follows the previous C and ε.
                                    y1[i] = Math.pow(c1[i - 1] * c1[i - 1] * eps1[i - 1] * eps1[i - 1] * betaFactor + 1.0, -0.25);
                                    if (orificeType == "kongban") {
                                        flowElementName = "孔板";
                                        // ΔP is fixed in this solver, so the orifice ε changes
                                        // only through β.
                                        eps1[i] = 1.0 - (Math.pow(y1[i], 4.0) * 0.256 + 0.351
                                                + Math.pow(y1[i], 8.0) * 0.93) * (1.0 - Math.pow((p_pa - dp)
                                                / p_pa, 1.0 / k));
                                        double m2 = tapL2 * 2.0 / (1.0 - y1[i]);
                                        double aCoef = Math.pow(y1[i] * 19000.0 / re, 0.8);
                                        double base = y1[i] * 0.0261 * y1[i] + 0.5961 - Math.pow(y1[i], 8.0) * 0.216;
                                        double l1Term10 = -10.0 * tapL1;
                                        double tapTerm = Math.pow(2.718281828, l1Term10) * 0.08 + 0.043;
                                        double l1Term7 = tapL1 * -7.0;
                                        c1[i] = base + ((tapTerm - Math.pow(2.718281828, l1Term7) * 0.123)
                                                * (Math.pow(y1[i], 4.0) / (1.0 - Math.pow(y1[i], 4.0)))
                                                - (m2 - Math.pow(m2, 1.1) * 0.8) * 0.031
                                                * Math.pow(y1[i], 1.3)) + (Math.pow(y1[i] * 1E06 / re, 0.7)
                                                * 0.000521 + (0.0063 * aCoef + 0.0188) * Math.pow(y1[i], 3.5)
                                                * Math.pow(1E06 / re, 0.3) - aCoef * 0.11
                                                * (Math.pow(2.718281828, l1Term10) * 0.08 + 0.043
                                                - Math.pow(2.718281828, l1Term7) * 0.123)
                                                * (Math.pow(y1[i], 4.0) / (1.0 - Math.pow(y1[i], 4.0))));
                                        if (pipeD < 0.07112) {
                                            c1[i] += (0.75 - y1[i]) * 0.011 * (2.8 - pipeD * 1000.0 / 25.4);
                                        }
                                    } else if (orificeType == "1932") {
                                        flowElementName = "ISA1932喷嘴";
                                        double tau = (p_pa - dp) / p_pa;
                                        eps1[i] = Math.pow(k * Math.pow(tau, 2.0 / k) / (k - 1.0)
                                                * ((1.0 - Math.pow(y1[i], 4.0)) / (1.0 - Math.pow(y1[i], 4.0)
                                                * Math.pow(tau, 2.0 / k))) * ((1.0 - Math.pow(tau, (k - 1.0) / k))
                                                / (1.0 - tau)), 0.5);
                                        c1[i] = 0.99 - Math.pow(y1[i], 4.1) * 0.2262 - (y1[i] * 0.00175 * y1[i]
                                                - Math.pow(y1[i], 4.15) * 0.0033) * Math.pow(1E06 / re, 1.15);
                                    } else if (orificeType == "changjing") {
                                        flowElementName = "长径喷嘴";
                                        double tau = (p_pa - dp) / p_pa;
                                        eps1[i] = Math.pow(k * Math.pow(tau, 2.0 / k) / (k - 1.0)
                                                * ((1.0 - Math.pow(y1[i], 4.0)) / (1.0 - Math.pow(y1[i], 4.0)
                                                * Math.pow(tau, 2.0 / k))) * ((1.0 - Math.pow(tau, (k - 1.0) / k))
                                                / (1.0 - tau)), 0.5);
                                        c1[i] = 0.9965 - Math.pow(y1[i] * 1E06 / re, 0.5) * 0.00653;
                                    }
                                    // Residual of x·C·ε = target, with C and ε taken from the β
                                    // found this pass.
                                    r1[i] = target - x1[i] * c1[i] * eps1[i];
                                    e1[i] = Math.abs(r1[i] / target);
                                    if (!(e1[i] > Math.pow(10.0, -10.0) * 5.0)) {
                                        // d at operating temperature is D·β; dividing by 1 + λd(t
                                        // − 20) gives d20. Example: D=0.1 m, β=0.5 and t=20 ℃ give
                                        // d20 = 50.000 mm.
                                        double boreD = pipeD * y1[i] / ((temp_c - 20.0) * lambdaBore + 1.0);
                                        boreDiameter = String.format("%.3f", boreD * 1000.0);
                                        resultView.setText("d20=" + boreDiameter + "mm");
                                        betaRatio = String.format("%.6f", y1[i]);
                                        expansionFactor = String.format("%.6f", eps1[i]);
                                        dischargeCoefficient = String.format("%.6f", c1[i]);
                                        pressureLoss = String.format("%.3f", Double.parseDouble(chaya_l.getText().toString())
                                                * (Math.pow(1.0 - Math.pow(y1[i], 4.0) * (1.0 - c1[i] * c1[i]), 0.5) - c1[i] * y1[i] * y1[i])
                                                / (Math.pow(1.0 - Math.pow(y1[i], 4.0) * (1.0 - c1[i] * c1[i]), 0.5) + c1[i] * y1[i] * y1[i]));
                                        generatePdf(standardYear, flowElementName, tapTypeName, pipeDiameter, betaRatio, expansionFactor,
                                                differentialPressure, pressureLoss, dischargeCoefficient, reynoldsNumber, boreDiameter);
                                        break;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    } else {
                        // 1993 branch. It uses the same three solvers and iteration scheme, but
                        // with the older orifice ε and C formulas and a pressure loss built on
                        // √(1−β⁴) with no C² term.
                        standardYear = "1993";
                        switch (tapMode) {
                            case "D": {
                                // GB/T 2624-1993：已知差压和β，迭代求管道内径
                                double dp = Double.parseDouble(chaya_l.getText().toString()) * 1000.0;
                                differentialPressure = chaya_l.getText().toString();
                                double eps;
                                if (orificeType == "kongban") {
                                    // 1993 orifice ε = 1 − (0.41 + 0.35β⁴)·ΔP/(κ·p). Example:
                                    // β=0.5, ΔP=10 kPa, p=1 MPa and κ=1.4 give 0.431875·0.0071429,
                                    // so ε≈0.996915.
                                    eps = 1.0 - (Math.pow(beta, 4.0) * 0.35 + 0.41) * dp / k / p_pa;
                                } else {
                                    double tau = (p_pa - dp) / p_pa;
                                    double exp2k = 2.0 / k;
                                    double kTau = Math.pow(tau, exp2k) * k;
                                    double km1 = k - 1.0;
                                    eps = Math.pow(kTau / km1 * ((1.0 - Math.pow(beta, 4.0))
                                            / (1.0 - Math.pow(beta, 4.0) * Math.pow(tau, exp2k)))
                                            * ((1.0 - Math.pow(tau, km1 / k)) / (1.0 - tau)), 0.5);
                                }
                                expansionFactor = String.format("%.6f", eps);
                                double a = eps * 4.0 * Math.pow(beta, 2.0) * qm
                                        * Math.pow(dp * 2.0 * Double.parseDouble(rou.getText().toString()), 0.5)
                                        / 3.14159265358979;
                                double target = a / Math.pow(niandu_pas, 2.0) / Math.pow(1.0 - Math.pow(beta, 4.0), 0.5);
                                if (orificeType == "kongban") {
                                    c1[0] = 0.606;
                                } else {
                                    c1[0] = 1.0;
                                }
                                int i = 0;
                                while (true) {
                                    i++;
                                    if (i >= 3) {
                                        // 弦截法
                                        x1[i] = x1[i - 1] - r1[i - 1] * (x1[i - 1] - x1[i - 2]) / (r1[i - 1] - r1[i - 2]);
                                    } else {
                                        x1[i] = Math.pow(c1[i - 1] * target, 0.5);
                                    }
                                    double fourQm = qm * 4.0;
                                    double reD = fourQm / 3.14159265 / niandu_pas;
                                    double pipeD = reD / x1[i];
                                    // 1993 orifice C = 0.5959 + 0.0312β^2.1 − 0.184β⁸ +
                                    // 0.0029β^2.5(10⁶/Re)^0.75 + 0.09L1·β⁴/(1−β⁴) − 0.0337L2'·β³,
                                    // with x used as Re. Each tap arrangement fills in L1 and L2'
                                    // as constants or as the flange length.
                                    if (orificeType == "kongban") {
                                        flowElementName = "孔板";
                                        if (tapLocation.equals("falan")) {
                                            tapTypeName = "法兰";
                                            // Flange L = 25.4/D(mm). Below 0.4333, which means D
                                            // above about 58.6 mm, the β⁴ term uses 0.09·L;
                                            // otherwise it uses the constant 0.039.
                                            double tapL = 25.4 / (pipeD * 1000.0);
                                            if (tapL < 0.4333) {
                                                c1[i] = Math.pow(beta, 2.1) * 0.0312 + 0.5959
                                                        - Math.pow(beta, 8.0) * 0.184 + Math.pow(beta, 2.5) * 0.0029
                                                        * Math.pow(1E06 / x1[i], 0.75) + 0.09 * tapL
                                                        * Math.pow(beta, 4.0) * (1.0 / (1.0 - Math.pow(beta, 4.0)))
                                                        - tapL * 0.0337 * Math.pow(beta, 3.0);
                                            } else {
                                                // 0.039 is about 0.09·0.4333 (0.038997), so this
                                                // branch keeps the β⁴ term at its value at the
                                                // limit.
                                                c1[i] = Math.pow(beta, 2.1) * 0.0312 + 0.5959
                                                        - Math.pow(beta, 8.0) * 0.184 + Math.pow(beta, 2.5) * 0.0029
                                                        * Math.pow(1E06 / x1[i], 0.75) + 0.039
                                                        * Math.pow(beta, 4.0) * (1.0 / (1.0 - Math.pow(beta, 4.0)))
                                                        - tapL * 0.0337 * Math.pow(beta, 3.0);
                                            }
                                        } else if (tapLocation.equals("jiaojie")) {
                                            tapTypeName = "角接";
                                            // Corner taps: L1 and L2' are 0, so both tap terms
                                            // vanish.
                                            c1[i] = Math.pow(beta, 2.1) * 0.0312 + 0.5959
                                                    - Math.pow(beta, 8.0) * 0.184 + Math.pow(beta, 2.5) * 0.0029
                                                    * Math.pow(1E06 / x1[i], 0.75) + Math.pow(beta, 4.0)
                                                    * 0.0 * (1.0 / (1.0 - Math.pow(beta, 4.0)))
                                                    - Math.pow(beta, 3.0) * 0.0;
                                        } else if (tapLocation.equals("jingju")) {
                                            tapTypeName = "D和D/2";
                                            // D and D/2 taps: L1 = 1 is above 0.4333, so the
                                            // capped 0.039 applies, and L2' = 0.47 gives
                                            // 0.0337·0.47 = 0.015839.
                                            c1[i] = Math.pow(beta, 2.1) * 0.0312 + 0.5959
                                                    - Math.pow(beta, 8.0) * 0.184 + Math.pow(beta, 2.5) * 0.0029
                                                    * Math.pow(1E06 / x1[i], 0.75) + 0.039
                                                    * Math.pow(beta, 4.0) * (1.0 / (1.0 - Math.pow(beta, 4.0)))
                                                    - 0.015839 * Math.pow(beta, 3.0);
                                        }
                                    } else if (orificeType == "1932") {
                                        flowElementName = "ISA1932喷嘴";
                                        c1[i] = 0.99 - Math.pow(beta, 4.1) * 0.2262 - (0.00175 * beta * beta
                                                - Math.pow(beta, 4.15) * 0.0033) * Math.pow(1E06 / x1[i], 1.15);
                                    } else if (orificeType == "changjing") {
                                        flowElementName = "长径喷嘴";
                                        c1[i] = 0.9965 - Math.pow(beta * 1E06 / x1[i], 0.5) * 0.00653;
                                    }
                                    // Same residual and stop test as the 2006 D solver.
                                    r1[i] = target - x1[i] * x1[i] / c1[i];
                                    e1[i] = Math.abs(r1[i] / target);
                                    if (!(e1[i] > Math.pow(10.0, -10.0) * 5.0)) {
                                        double pipeDiameterM = reD / x1[i];
                                        // Unlike the 2006 D solver, this one computes Re only
                                        // once, after convergence.
                                        double re = fourQm / 3.14159265358979 / pipeDiameterM / niandu_pas;
                                        reynoldsNumber = String.format("%.0f", re);
                                        double dt = temp_c - 20.0;
                                        pipeDiameter = String.format("%.3f", pipeDiameterM / (lambdaPipe * dt + 1.0) * 1000.0);
                                        boreDiameter = String.format("%.3f", pipeDiameterM * beta / (dt * lambdaBore + 1.0) * 1000.0);
                                        resultView.setText("D20=" + pipeDiameter + "mm\nd20=" + boreDiameter + "mm");
                                        dischargeCoefficient = String.format("%.6f", c1[i]);
                                        // 1993 loss = ΔP·(√(1−β⁴) − Cβ²)/(√(1−β⁴) + Cβ²). Example:
                                        // β=0.5 and C=0.6 give (0.9682−0.15)/(0.9682+0.15) ≈
                                        // 0.7317 of ΔP.
                                        pressureLoss = String.format("%.3f", Double.parseDouble(chaya_l.getText().toString())
                                                * (Math.pow(1.0 - Math.pow(beta, 4.0), 0.5) - c1[i] * beta * beta)
                                                / (Math.pow(1.0 - Math.pow(beta, 4.0), 0.5) + c1[i] * beta * beta));
                                        generatePdf(standardYear, flowElementName, tapTypeName, pipeDiameter, betaRatio, expansionFactor,
                                                differentialPressure, pressureLoss, dischargeCoefficient, reynoldsNumber, boreDiameter);
                                        break;
                                    }
                                }
                                break;
                            }

                            // As in 2006, C is fixed from β and Re and the loop solves ΔP·ε² =
                            // target, but here the orifice ε is linear in the ΔP guess.
                            case "dp": {
                                // GB/T 2624-1993：已知口径 d20，迭代求差压
                                double d = Double.parseDouble(chaya_l.getText().toString()) / 1000.0;
                                // beta holds D20 in metres here, corrected to the operating
                                // temperature.
                                double pipeD = beta * (lambdaPipe * (temp_c - 20.0) + 1.0);
                                double boreD = d * (lambdaBore * (temp_c - 20.0) + 1.0);
                                double betaW = boreD / pipeD;
                                betaRatio = String.format("%.6f", betaW);
                                double re = qm * 4.0 / 3.14159265358979 / pipeD / niandu_pas;
                                reynoldsNumber = String.format("%.0f", re);
                                if (orificeType == "kongban") {
                                    flowElementName = "孔板";
                                    if (tapLocation.equals("falan")) {
                                        tapTypeName = "法兰";
                                        // Flange taps below 0.4333 use 0.09·L in the β⁴ term; at
                                        // or above it they use the capped 0.039, as in the D
                                        // solver.
                                        double tapL = 25.4 / (pipeD * 1000.0);
                                        if (tapL < 0.4333) {
                                            coef = Math.pow(betaW, 2.1) * 0.0312 + 0.5959
                                                    - Math.pow(betaW, 8.0) * 0.184
                                                    + Math.pow(betaW, 2.5) * 0.0029 * Math.pow(1E06 / re, 0.75)
                                                    + 0.09 * tapL * Math.pow(betaW, 4.0)
                                                    * (1.0 / (1.0 - Math.pow(betaW, 4.0)))
                                                    - tapL * 0.0337 * (betaW * betaW * betaW);
                                        } else {
                                            coef = Math.pow(betaW, 2.1) * 0.0312 + 0.5959
                                                    - Math.pow(betaW, 8.0) * 0.184
                                                    + Math.pow(betaW, 2.5) * 0.0029 * Math.pow(1E06 / re, 0.75)
                                                    + 0.039 * Math.pow(betaW, 4.0)
                                                    * (1.0 / (1.0 - Math.pow(betaW, 4.0)))
                                                    - tapL * 0.0337 * (betaW * betaW * betaW);
                                        }
                                    } else if (tapLocation.equals("jiaojie")) {
                                        tapTypeName = "角接";
                                        coef = Math.pow(betaW, 2.1) * 0.0312 + 0.5959
                                                - Math.pow(betaW, 8.0) * 0.184
                                                + Math.pow(betaW, 2.5) * 0.0029 * Math.pow(1E06 / re, 0.75)
                                                + Math.pow(betaW, 4.0) * 0.0
                                                * (1.0 / (1.0 - Math.pow(betaW, 4.0)))
                                                - 0.0 * (betaW * betaW * betaW);
                                    } else if (tapLocation.equals("jingju")) {
                                        tapTypeName = "D和D/2";
                                        coef = Math.pow(betaW, 2.1) * 0.0312 + 0.5959
                                                - Math.pow(betaW, 8.0) * 0.184
                                                + Math.pow(betaW, 2.5) * 0.0029 * Math.pow(1E06 / re, 0.75)
                                                + 0.039 * Math.pow(betaW, 4.0)
                                                * (1.0 / (1.0 - Math.pow(betaW, 4.0)))
                                                - 0.015839 * (betaW * betaW * betaW);
                                    }
                                } else if (orificeType == "1932") {
                                    flowElementName = "ISA1932喷嘴";
                                    coef = 0.99 - Math.pow(betaW, 4.1) * 0.2262
                                            - (0.00175 * betaW * betaW - Math.pow(betaW, 4.15) * 0.0033)
                                            * Math.pow(1E06 / re, 1.15);
                                } else if (orificeType == "changjing") {
                                    flowElementName = "长径喷嘴";
                                    coef = 0.9965 - Math.pow(1E06 * betaW / re, 0.5) * 0.00653;
                                }
                                double c = coef;
                                dischargeCoefficient = String.format("%.6f", c);
                                double num = (1.0 - Math.pow(betaW, 4.0)) * 8.0 * qm * qm
                                        / Double.parseDouble(rou.getText().toString());
                                double den = 3.14159265358979 * c * boreD * boreD;
                                double target = num / den / den;
                                // ε starts at 1, so pass 1 tries ΔP = target.
                                eps1[0] = 1.0;
                                int i = 0;
                                while (true) {
                                    i++;
                                    if (i >= 3) {
                                        // 弦截法
                                        x1[i] = x1[i - 1] - r1[i - 1] * (x1[i - 1] - x1[i - 2]) / (r1[i - 1] - r1[i - 2]);
                                    } else {
                                        x1[i] = target / eps1[i - 1] / eps1[i - 1];
                                    }
                                    if (orificeType == "kongban") {
                                        // Linear 1993 orifice ε, computed from the current ΔP
                                        // guess.
                                        eps1[i] = 1.0 - (Math.pow(betaW, 4.0) * 0.35 + 0.41) * x1[i] / k / p_pa;
                                    } else if (orificeType == "1932" || orificeType == "changjing") {
                                        double tau = (p_pa - x1[i]) / p_pa;
                                        eps1[i] = Math.pow(k * Math.pow(tau, 2.0 / k) / (k - 1.0)
                                                * ((1.0 - Math.pow(betaW, 4.0)) / (1.0 - Math.pow(betaW, 4.0)
                                                * Math.pow(tau, 2.0 / k))) * ((1.0 - Math.pow(tau, (k - 1.0) / k))
                                                / (1.0 - tau)), 0.5);
                                    }
                                    r1[i] = target - x1[i] * eps1[i] * eps1[i];
                                    e1[i] = Math.abs(r1[i] / target);
                                    if (!(e1[i] > Math.pow(10.0, -10.0) * 5.0)) {
                                        differentialPressure = String.format("%.3f", x1[i] / 1000.0);
                                        resultView.setText("ΔP=" + differentialPressure + "KPa");
                                        // This solver sets boreDiameter only at convergence, and
                                        // the 2006 one sets it before the loop; both copy the raw
                                        // text of field two.
                                        boreDiameter = chaya_l.getText().toString();
                                        expansionFactor = String.format("%.6f", eps1[i]);
                                        double dpKpa = x1[i] / 1000.0;
                                        // 1993 loss form without the C² term, applied to the
                                        // converged ΔP in kPa.
                                        double root = Math.pow(1.0 - Math.pow(betaW, 4.0), 0.5);
                                        double cBeta2 = c * betaW * betaW;
                                        pressureLoss = String.format("%.3f", dpKpa * (root - cBeta2)
                                                / (Math.pow(1.0 - Math.pow(betaW, 4.0), 0.5) + cBeta2));
                                        generatePdf(standardYear, flowElementName, tapTypeName, pipeDiameter, betaRatio, expansionFactor,
                                                differentialPressure, pressureLoss, dischargeCoefficient, reynoldsNumber, boreDiameter);
                                        break;
                                    }
                                }
                                break;
                            }

                            // Known ΔP and D20, unknown bore. x is β²/√(1−β⁴), set equal to
                            // target/(C·ε), where target = 4qm/(πD²√(2ρΔP)) as in the 2006 solver.
                            case "d20": {
                                // GB/T 2624-1993：已知差压和管道内径，迭代求开孔直径
                                double dp = Double.parseDouble(chaya_l.getText().toString()) * 1000.0;
                                differentialPressure = chaya_l.getText().toString();
                                double pipeD = beta * (lambdaPipe * (temp_c - 20.0) + 1.0);
                                double re = qm * 4.0 / 3.14159265358979 / pipeD / niandu_pas;
                                reynoldsNumber = String.format("%.0f", re);
                                double target = niandu_pas * re / pipeD
                                        / Math.pow(dp * 2.0 * Double.parseDouble(rou.getText().toString()), 0.5);
                                // Start C as in the other solvers. An unmatched orificeType leaves
                                // c1[0] at 0, which makes the first x infinite.
                                if (orificeType == "kongban") {
                                    flowElementName = "孔板";
                                    c1[0] = 0.606;
                                } else if (orificeType == "1932") {
                                    flowElementName = "ISA1932喷嘴";
                                    c1[0] = 1.0;
                                } else if (orificeType == "changjing") {
                                    flowElementName = "长径喷嘴";
                                    c1[0] = 1.0;
                                }
                                eps1[0] = 1.0;
                                int i = 0;
                                while (true) {
                                    i++;
                                    if (i >= 3) {
                                        // 弦截法
                                        x1[i] = x1[i - 1] - r1[i - 1] * (x1[i - 1] - x1[i - 2]) / (r1[i - 1] - r1[i - 2]);
                                    } else {
                                        x1[i] = target / c1[i - 1] / eps1[i - 1];
                                    }
                                    // β recovered from x = β²/√(1−β⁴), since β⁴ = x²/(1+x²).
                                    // Example: x=0.2582 gives 0.0667/1.0667 = 0.0625, so β=0.5.
                                    // Unlike the 2006 solver, y follows the current x, including
                                    // the secant steps.
                                    double ratio = x1[i] * x1[i] / (x1[i] * x1[i] + 1.0);
                                    y1[i] = Math.pow(ratio, 0.25);
                                    if (orificeType == "kongban") {
                                        // 1993 orifice ε using the β of this pass with the fixed
                                        // ΔP.
                                        eps1[i] = 1.0 - (Math.pow(y1[i], 4.0) * 0.35 + 0.41) * dp / k / p_pa;
                                        if (tapLocation.equals("falan")) {
                                            tapTypeName = "法兰";
                                            double tapL = 25.4 / (pipeD * 1000.0);
                                            if (tapL < 0.4333) {
                                                c1[i] = Math.pow(y1[i], 2.1) * 0.0312 + 0.5959
                                                        - Math.pow(y1[i], 8.0) * 0.184 + Math.pow(y1[i], 2.5) * 0.0029
                                                        * Math.pow(1E06 / re, 0.75) + 0.09 * tapL
                                                        * Math.pow(y1[i], 4.0) * (1.0 / (1.0 - Math.pow(y1[i], 4.0)))
                                                        - tapL * 0.0337 * Math.pow(y1[i], 3.0);
                                            } else {
                                                c1[i] = Math.pow(y1[i], 2.1) * 0.0312 + 0.5959
                                                        - Math.pow(y1[i], 8.0) * 0.184 + Math.pow(y1[i], 2.5) * 0.0029
                                                        * Math.pow(1E06 / re, 0.75) + 0.039
                                                        * Math.pow(y1[i], 4.0) * (1.0 / (1.0 - Math.pow(y1[i], 4.0)))
                                                        - tapL * 0.0337 * Math.pow(y1[i], 3.0);
                                            }
                                        } else if (tapLocation.equals("jiaojie")) {
                                            tapTypeName = "角接";
                                            c1[i] = Math.pow(y1[i], 2.1) * 0.0312 + 0.5959
                                                    - Math.pow(y1[i], 8.0) * 0.184 + Math.pow(y1[i], 2.5) * 0.0029
                                                    * Math.pow(1E06 / re, 0.75) + Math.pow(y1[i], 4.0) * 0.0
                                                    * (1.0 / (1.0 - Math.pow(y1[i], 4.0)))
                                                    - Math.pow(y1[i], 3.0) * 0.0;
                                        } else if (tapLocation.equals("jingju")) {
                                            tapTypeName = "D和D/2";
                                            c1[i] = Math.pow(y1[i], 2.1) * 0.0312 + 0.5959
                                                    - Math.pow(y1[i], 8.0) * 0.184 + Math.pow(y1[i], 2.5) * 0.0029
                                                    * Math.pow(1E06 / re, 0.75) + 0.039
                                                    * Math.pow(y1[i], 4.0) * (1.0 / (1.0 - Math.pow(y1[i], 4.0)))
                                                    - 0.015839 * Math.pow(y1[i], 3.0);
                                        }
                                    } else if (orificeType == "1932") {
                                        double tau = (p_pa - dp) / p_pa;
                                        eps1[i] = Math.pow(k * Math.pow(tau, 2.0 / k) / (k - 1.0)
                                                * ((1.0 - Math.pow(y1[i], 4.0)) / (1.0 - Math.pow(y1[i], 4.0)
                                                * Math.pow(tau, 2.0 / k))) * ((1.0 - Math.pow(tau, (k - 1.0) / k))
                                                / (1.0 - tau)), 0.5);
                                        c1[i] = 0.99 - Math.pow(y1[i], 4.1) * 0.2262 - (y1[i] * 0.00175 * y1[i]
                                                - Math.pow(y1[i], 4.15) * 0.0033) * Math.pow(1E06 / re, 1.15);
                                    } else if (orificeType == "changjing") {
                                        double tau = (p_pa - dp) / p_pa;
                                        eps1[i] = Math.pow(k * Math.pow(tau, 2.0 / k) / (k - 1.0)
                                                * ((1.0 - Math.pow(y1[i], 4.0)) / (1.0 - Math.pow(y1[i], 4.0)
                                                * Math.pow(tau, 2.0 / k))) * ((1.0 - Math.pow(tau, (k - 1.0) / k))
                                                / (1.0 - tau)), 0.5);
                                        c1[i] = 0.9965 - Math.pow(y1[i] * 1E06 / re, 0.5) * 0.00653;
                                    }
                                    // Residual of x·C·ε = target.
                                    r1[i] = target - x1[i] * c1[i] * eps1[i];
                                    e1[i] = Math.abs(r1[i] / target);
                                    if (!(e1[i] > Math.pow(10.0, -10.0) * 5.0)) {
                                        double boreD = pipeD * y1[i] / ((temp_c - 20.0) * lambdaBore + 1.0);
                                        boreDiameter = String.format("%.3f", boreD * 1000.0);
                                        resultView.setText("d20=" + boreDiameter + "mm");
                                        betaRatio = String.format("%.6f", y1[i]);
                                        expansionFactor = String.format("%.6f", eps1[i]);
                                        dischargeCoefficient = String.format("%.6f", c1[i]);
                                        // 1993 loss form applied to the input ΔP with the
                                        // converged β and C.
                                        pressureLoss = String.format("%.3f", Double.parseDouble(chaya_l.getText().toString())
                                                * (Math.pow(1.0 - Math.pow(y1[i], 4.0), 0.5) - c1[i] * y1[i] * y1[i])
                                                / (Math.pow(1.0 - Math.pow(y1[i], 4.0), 0.5) + c1[i] * y1[i] * y1[i]));
                                        generatePdf(standardYear, flowElementName, tapTypeName, pipeDiameter, betaRatio, expansionFactor,
                                                differentialPressure, pressureLoss, dischargeCoefficient, reynoldsNumber, boreDiameter);
                                        break;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    // Reached after every branch, including an unmatched tapMode. An exception
                    // thrown above skips both calls.
                    share.setVisibility(View.VISIBLE);
                    countCalculationInBackground();
                }
            }
        });
        // Opens AboutActivity with the extra "share" set to "yes", hides the button until the next
        // compute2 run, and counts the share on a background thread.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JieliuDetail.this, AboutActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("share", "yes");
                intent.putExtras(bundle);
                startActivity(intent);
                share.setVisibility(View.GONE);
                countShareInBackground();
            }
        });
    }

    /**
     * 生成节流装置计算书 PDF
     */
    public final void generatePdf(String standardYear, String flowElementName, String tapTypeName, String pipeDiameter, String betaRatio, String expansionFactor,
                             String differentialPressure, String pressureLoss, String dischargeCoefficient, String reynoldsNumber, String boreDiameter) {
        // Writes the report to a fixed name in the app's files directory. An open failure is
        // rethrown unchecked, and the click handler that called this does not catch it.
        PdfDocument pdfDocument = null;
        try {
            // The file name is fixed, so each run replaces the report from the run before.
            pdfDocument = new PdfDocument(new PdfWriter(getFilesDir() + "/节流装置计算书.pdf"));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        // The default page size is A4. Page 1 must exist before addWatermark can draw on it, so
        // the watermark is drawn before the table content.
        pdfDocument.addNewPage();

        // 获取第一页并添加水印
        PdfPage pdfPage = pdfDocument.getPage(1);
        try {
            // A watermark failure is only printed; the report is still written without it.
            addWatermark(pdfPage, "仪控宝典", 140);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 创建文档对象
        Document document = new Document(pdfDocument);

        // 创建中文字体
        PdfFont chineseFont = null;
        try {
            // An embedded CJK font (third argument true) for the labels. If it cannot be created,
            // the failure is rethrown unchecked.
            chineseFont = PdfFontFactory.createFont("STSongStd-Light", "UniGB-UCS2-H", true);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // 创建表格（4列）
        Table table = new Table(UnitValue.createPercentArray(4)).useAllAvailableWidth();

        // 标题
        Div title = null;
        try {
            // The title caption uses a separate STSong-Light font that is not embedded.
            title = new Div().add(new Paragraph("节流装置计算书\n\n"))
                    .setBold()
                    .setFontSize(20)
                    .setTextAlignment(TextAlignment.CENTER)
                    .setFont(PdfFontFactory.createFont("STSong-Light", "UniGB-UCS2-H"))
                    .setFontColor(ColorConstants.BLACK);
        } catch (IOException e) {
            e.printStackTrace();
        }
        table.setCaption(title, CaptionSide.TOP);

        // 计算依据（右对齐）
        Paragraph basisText = new Paragraph("").setFontSize(10);
        // Header row: three empty cells, then the basis text, which together fill the four
        // columns.
        table.addCell(new Cell().add(basisText).setBorder(Border.NO_BORDER).setHorizontalAlignment(HorizontalAlignment.RIGHT));
        basisText = new Paragraph("").setFontSize(10);
        table.addCell(new Cell().add(basisText).setBorder(Border.NO_BORDER).setHorizontalAlignment(HorizontalAlignment.RIGHT));
        basisText = new Paragraph("").setFontSize(10);
        table.addCell(new Cell().add(basisText).setBorder(Border.NO_BORDER).setHorizontalAlignment(HorizontalAlignment.RIGHT));
        basisText = new Paragraph("计算依据:GB2624-" + standardYear).setFontSize(10).setHorizontalAlignment(HorizontalAlignment.RIGHT);
        table.addCell(new Cell().add(basisText).setBorder(Border.NO_BORDER).setHorizontalAlignment(HorizontalAlignment.RIGHT));

        // ===== 节流装置 =====
        table.addCell("节流装置").setFont(chineseFont).setFontSize(15);
        table.addCell(flowElementName);

        // ===== 取压方式 =====
        table.addCell("取压方式").setFont(chineseFont);
        table.addCell(tapTypeName);

        // ===== 工艺条件（分隔行） =====
        Cell fullRowCell = new Cell(3, 4);
        Paragraph sectionTitle = new Paragraph("工    艺    条    件");
        fullRowCell.add(sectionTitle.setTextAlignment(TextAlignment.CENTER));
        table.addCell(fullRowCell);

        // 流量(Kg/h)
        table.addCell("流量(Kg/h)").setFont(chineseFont);
        table.addCell(this.flowRate);

        // 压力
        table.addCell("压力(绝压,MPaA)").setFont(chineseFont);
        table.addCell(this.pressure);

        // 温度
        table.addCell("温度(℃)").setFont(chineseFont);
        table.addCell(this.temperature);

        // 密度
        table.addCell("密度(Kg/m3)").setFont(chineseFont);
        table.addCell(this.density);

        // 粘度
        table.addCell("粘度(mPa.s)").setFont(chineseFont);
        table.addCell(viscosity);

        // 等熵指数
        table.addCell("等熵指数").setFont(chineseFont);
        table.addCell(isentropicExponent);

        // 管道内径
        table.addCell("管道内径\n(mm,20℃)").setFont(chineseFont);
        table.addCell(pipeDiameter);

        // 管道膨胀系数
        table.addCell("管道膨胀系数\n(10^-6mm/mm℃)").setFont(chineseFont);
        table.addCell(pipeExpansionCoeff);

        // 节流装置膨胀系数
        table.addCell("");
        table.addCell("");
        table.addCell("节流装置膨胀系数\n(10^-6mm/mm℃)").setFont(chineseFont);
        table.addCell(throttleExpansionCoeff);

        // ===== 计算结果（分隔行） =====
        fullRowCell = new Cell(9, 4);
        sectionTitle = new Paragraph("计    算    结    果");
        fullRowCell.add(sectionTitle.setTextAlignment(TextAlignment.CENTER));
        table.addCell(fullRowCell);

        // 直径比β
        table.addCell("直径比β").setFont(chineseFont);
        table.addCell(betaRatio);

        // 可膨胀性系数
        table.addCell("可膨胀性系数").setFont(chineseFont);
        table.addCell(expansionFactor);

        // 差压
        table.addCell("差压(KPa)").setFont(chineseFont);
        table.addCell(differentialPressure);

        // 压力损失
        table.addCell("压力损失(KPa)").setFont(chineseFont);
        table.addCell(pressureLoss);

        // 流出系数C
        table.addCell("流出系数C").setFont(chineseFont);
        table.addCell(dischargeCoefficient);

        // 雷诺数
        table.addCell("雷诺数").setFont(chineseFont);
        table.addCell(reynoldsNumber);

        // ===== d20 合并说明行 =====
        fullRowCell = new Cell(13, 4);
        Paragraph boreText = new Paragraph("20℃时节流件开孔直径d20：" + boreDiameter + "mm");
        fullRowCell.add(boreText.setTextAlignment(TextAlignment.LEFT));
        table.addCell(fullRowCell);

        // ===== 注意事项 =====
        Div note = null;
        try {
            note = new Div().add(new Paragraph("注：\n1.本计算书仅对单点进行计算，与已有计算书核对时请对应常用流量下的数值，包括差压、压力损失、雷诺数等；\n2.如有需要，请自行标识仪表位号、介质等参数；\n3.本计算书由“仪控宝典”提供计算；仪控宝典APP在各大手机应用市场均可下载；\n4.E-mail:contact@mail.example"))
                    .setBold()
                    .setFontSize(15)
                    .setTextAlignment(TextAlignment.LEFT)
                    .setFont(PdfFontFactory.createFont("STSong-Light", "UniGB-UCS2-H"))
                    .setFontColor(ColorConstants.BLACK);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Cell noteCell = new Cell(14, 4);
        // The note goes in as a footer cell, so it follows the table body and repeats if the table
        // breaks onto another page.
        table.addFooterCell(noteCell.add(note));

        // ===== 添加时间 =====
        document.add(table);
        Date date = new Date();
        SimpleDateFormat dateFormat = null;
        String nowTime = null;
        // android.icu.text.SimpleDateFormat is available from API 24, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            nowTime = dateFormat.format(date);
        }
        Paragraph timeTitle = new Paragraph("\n时间：" + nowTime);
        timeTitle.setFont(chineseFont).setFontSize(15).setTextAlignment(TextAlignment.RIGHT);
        document.add(timeTitle);

        // Closing the Document also closes the PdfDocument and writes the file; nothing is
        // complete on disk before this call.
        document.close();
    }

    /**
     * 显示Toast提示（单例）
     */
    public final void showToastMessage(String message) {
        // A single Toast is kept and only its text replaced, so quick messages replace one another
        // instead of queuing.
        if (lastToast == null) {
            lastToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        } else {
            lastToast.setText(message);
        }
        lastToast.show();
    }

    /**
     * Builds a full-size PhotoView showing the drawable named imageResName in packageName.
     * getIdentifier returns 0 for an unknown name, and openRawResource(0) then throws
     * Resources.NotFoundException. The image is decoded from the raw resource stream with
     * Drawable.createFromStream, called through BitmapDrawable.
     */
    public final PhotoView createPhotoView(String imageResName, String packageName) {
        PhotoView photoView = new PhotoView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(layoutParams);
        // enable() switches on the view's zoom gestures.
        photoView.enable();
        int imageId = getResources().getIdentifier(imageResName, "drawable", packageName);
        photoView.setImageDrawable(BitmapDrawable.createFromStream(getResources().openRawResource(imageId), null));
        return photoView;
    }

    /**
     * True when s contains at least one digit. matches() must cover the whole string, so the .* on
     * each side allows any other text around it. An empty string gives false.
     */
    public final boolean containsDigit(String s) {
        return Pattern.compile(".*\\d+.*").matcher(s).matches();
    }

    /**
     * Stamps watermarkText at each point of a grid spaced watermarkStep points apart, starting at
     * the page origin, in gray at 10 % opacity, size 20, rotated. On a 595×842 A4 page with step
     * 140, x runs from 0 to 560 (5 values) and y from 0 to 840 (7 values), so 35 stamps.
     * watermarkStep must be positive, or the loops never advance.
     */
    public final void addWatermark(PdfPage pdfPage, String watermarkText, int watermarkStep) throws IOException {
        // 创建页面画布
        PdfCanvas pdfCanvas = new PdfCanvas(pdfPage);

        // 设置字体
        PdfFont font = PdfFontFactory.createFont("STSong-Light", "UniGB-UCS2-H");

        // 获取页面的宽度和高度
        float pageWidth = pdfPage.getPageSize().getWidth();
        float pageHeight = pdfPage.getPageSize().getHeight();

        // The loop bounds read the page size again; they equal pageWidth and pageHeight.
        for (int i = 0; i < pdfPage.getPageSize().getWidth(); i += watermarkStep) {
            // Each stamp gets its own layout Canvas over the whole page, closed right after its
            // text is drawn.
            for (int j = 0; j < pdfPage.getPageSize().getHeight(); j += watermarkStep) {
                // 创建覆盖整页的画布
                Canvas floatingText = new Canvas(pdfCanvas, new Rectangle(0, 0, pageWidth, pageHeight));
                // 设置颜色、字体和大小
                floatingText.setFontColor(ColorConstants.GRAY, 0.1f).setFont(font).setFontSize(20);
                // 设置位置和旋转角
                floatingText.showTextAligned(watermarkText, i, j, TextAlignment.CENTER, VerticalAlignment.MIDDLE, (float)39.0/2).close();
            }
        }
        // 结束画布
        pdfCanvas.release();
    }


}
