/*
 * Runs three unit converters, for pressure, length and temperature, plus a picture that opens full
 * screen with zoom. Each converter pairs an input EditText and a disabled output EditText with an
 * input-unit Spinner and an output-unit Spinner. A TextWatcher on the input reparses the whole
 * text on each edit and writes the converted value, chosen by the two selected item strings, into
 * the output. Changing either Spinner empties both fields of that converter. onCreate builds the
 * PhotoView with createPhotoView, places it in fullScreenDialog, then wires an image tap to show
 * the dialog and a PhotoView tap to dismiss it.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.math.BigDecimal;

/**
 * All setup happens once in onCreate. The converter views are locals captured by the anonymous
 * listeners. The dialog and its PhotoView are kept in fields because the click listeners reach
 * them.
 */
public class UnitDetail extends AppCompatActivity {
    //全屏布局对应的dialog
    public Dialog fullScreenDialog;
    //可缩放布局对应的PhotoView
    public PhotoView photoView;

    /**
     * Order matters here: the layout is inflated before any lookup, photoView is built before a
     * click listener is attached to it, and each Spinner's selection is set before its listener is
     * registered. The three converter blocks share one pattern: a watcher on the input plus two
     * Spinner listeners that clear both fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById searches this content view, so every lookup below depends on this call
        // coming first. Without it the lookups return null and the setEnabled calls throw
        // NullPointerException.
        setContentView(R.layout.activity_unit_detail);

        EditText P1_INPUT = findViewById(R.id.P1_OF_PCON);
        Spinner INPUT_P_UNIT = findViewById(R.id.P1TYPE_OF_PCON);
        EditText P2_OUTPUT = findViewById(R.id.P2_OF_PCON);
        // The result field is disabled so the user cannot type into it. Only the pressure watcher
        // and the two pressure Spinner listeners write to it.
        P2_OUTPUT.setEnabled(false);
        Spinner OUTPUT_P_UNIT = findViewById(R.id.P2TYPE_OF_PCON);
        // Both Spinners start on their first item. When those items name the same unit, the
        // watcher takes the identity case and copies the input text as typed.
        INPUT_P_UNIT.setSelection(0);
        OUTPUT_P_UNIT.setSelection(0);
        // Tapping this image opens fullScreenDialog. Its listener is attached further down, after
        // the dialog exists.
        ImageView imageView = findViewById(R.id.duiying);

        // The length converter repeats the pressure layout: input field, disabled output, and two
        // unit Spinners reset to their first item.
        EditText L1_INPUT = findViewById(R.id.L1_OF_LCON);
        Spinner INPUT_L_UNIT = findViewById(R.id.L1TYPE_OF_LCON);
        EditText L2_OUTPUT = findViewById(R.id.L2_OF_LCON);
        L2_OUTPUT.setEnabled(false);
        Spinner OUTPUT_L_UNIT = findViewById(R.id.L2TYPE_OF_LCON);
        INPUT_L_UNIT.setSelection(0);
        OUTPUT_L_UNIT.setSelection(0);

        // These ids use the same L1/L2 naming as the length block but end in TCON. T1_INPUT feeds
        // textWatchertcon, and T2_OUTPUT is written only by that watcher and the two temperature
        // Spinner listeners.
        EditText T1_INPUT = findViewById(R.id.L1_OF_TCON);
        Spinner INPUT_T_UNIT = findViewById(R.id.L1TYPE_OF_TCON);
        EditText T2_OUTPUT = findViewById(R.id.L2_OF_TCON);
        T2_OUTPUT.setEnabled(false);
        Spinner OUTPUT_T_UNIT = findViewById(R.id.L2TYPE_OF_TCON);
        INPUT_T_UNIT.setSelection(0);
        OUTPUT_T_UNIT.setSelection(0);
        //创建对应的dialog
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // getAttributes returns the activity window's LayoutParams object. Width and height are
        // set to MATCH_PARENT on it so the dialog window given these attributes below fills the
        // screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog uses the FullActivity style. It is created once here and reused for every
        // show and dismiss, so the same PhotoView instance appears each time.
        fullScreenDialog = new Dialog(this, R.style.FullActivity);
        // setAttributes needs the Dialog to exist, since getWindow belongs to that dialog. The
        // attributes are applied before the content view is set.
        fullScreenDialog.getWindow().setAttributes(params);
            //创建PotoView即可缩放布局
            photoView = createPhotoView("pressureconvert", "com.example.yikongbaodian");
            // The PhotoView is the dialog's whole content, so it covers the window and receives
            // each tap inside it.
            fullScreenDialog.setContentView(photoView);

        // Opens the prepared dialog without rebuilding anything, so createPhotoView decodes the
        // image only once per onCreate.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenDialog.show();
            }
        });

        // A tap on the picture closes the dialog and returns to the converters. photoView must
        // already exist when this listener is attached, which is why createPhotoView is called
        // above.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenDialog.dismiss();
            }
        });
        /**
         * 当待换算量变化时
         */
        P1_INPUT.addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged does work. The other two callbacks are required by TextWatcher
            // and left empty.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after each edit of P1_INPUT, including the setText("") calls made by both
            // pressure Spinner listeners, so the no-digit branch below also carries out those
            // resets.
            @Override
            public void afterTextChanged(Editable s) {
                // Only text with no digit (empty, or a lone "-" or ".") is filtered here, and it
                // clears the output. Any other text goes straight to Double.parseDouble.
                if(s.toString().matches(".*\\d.*")) {
                    // The selected item's text picks the branch, so each case label must match a
                    // Spinner entry character for character, including the Chinese text and
                    // parentheses. A selection with no matching case skips every branch and leaves
                    // P2_OUTPUT holding its previous value.
                    switch (INPUT_P_UNIT.getSelectedItem().toString()) {
                        case "bar(巴)":
                            double barp = 0.00, baro;
                            // The value is read back from P1_INPUT rather than from s; both hold
                            // the same text inside afterTextChanged. Parsing happens before the
                            // output unit is checked.
                            barp = Double.parseDouble(P1_INPUT.getText().toString());
                            switch (OUTPUT_P_UNIT.getSelectedItem().toString()) {
                                case "bar(巴)":
                                    // Same unit on both sides: the input text is copied as typed
                                    // rather than parsed and reformatted, so 007 stays 007 instead
                                    // of becoming 7.0.
                                    P2_OUTPUT.setText(P1_INPUT.getText());
                                    break;
                                case "MPa":
                                    // Factors are applied by plain double multiplication. For
                                    // example, 2 bar to MPa gives 2 * 0.1 = 0.2.
                                    baro = barp * 0.1;
                                    // BigDecimal.valueOf takes the double's Double.toString form,
                                    // and String.valueOf prints it back, so 0.2 appears as 0.2.
                                    // Results of 10^7 and above come out in E notation, for
                                    // example 1.0E+7.
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(baro)));
                                    break;
                                case "mmHg":
                                    // 1 bar to mmHg gives 750.0617. Each branch uses its own
                                    // constant rather than going through a common base unit.
                                    baro = barp * 750.0617;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(baro)));
                                    break;
                                case "mmH2O":
                                    baro = barp * 10197.162;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(baro)));
                                    break;
                                case "kgf/cm^2":
                                    baro = barp * 1.0197162;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(baro)));
                                    break;
                                case "atm(标准大气压)":
                                    baro = barp * 0.986923;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(baro)));
                                    break;
                                case "psi(磅力/英寸^2)":
                                    baro = barp * 14.5038;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(baro)));
                                    break;
                            }
                            break;
                        // Each input unit has its own inner switch, so a factor and its reverse
                        // are separate constants. The bar branch multiplies by 0.1 for MPa, while
                        // this branch multiplies by 10 for bar. Editing one conversion means
                        // checking its counterpart in the other branch.
                        case "MPa":
                            double mpap = 0.00, mpao;
                            mpap = Double.parseDouble(P1_INPUT.getText().toString());
                            switch (OUTPUT_P_UNIT.getSelectedItem().toString()) {
                                case "bar(巴)":
                                    // 2 MPa to bar gives 2 * 10 = 20.0, printed as 20.0 because
                                    // the value passes through Double.toString.
                                    mpao = mpap * 10;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mpao)));
                                    break;
                                case "MPa":
                                    P2_OUTPUT.setText(P1_INPUT.getText());
                                    break;
                                case "mmHg":
                                    mpao = mpap * 7500.617;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mpao)));
                                    break;
                                case "mmH2O":
                                    mpao = mpap * 101971.62;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mpao)));
                                    break;
                                case "kgf/cm^2":
                                    mpao = mpap * 10.197162;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mpao)));
                                    break;
                                case "atm(标准大气压)":
                                    mpao = mpap * 9.86923;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mpao)));
                                    break;
                                case "psi(磅力/英寸^2)":
                                    mpao = mpap * 145.038;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mpao)));
                                    break;
                            }
                            break;
                        case "mmHg":
                            double mmhgp = 0.00, mmhgo;
                            mmhgp = Double.parseDouble(P1_INPUT.getText().toString());
                            switch (OUTPUT_P_UNIT.getSelectedItem().toString()) {
                                case "bar(巴)":
                                    mmhgo = mmhgp * 0.001333;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmhgo)));
                                    break;
                                case "MPa":
                                    // Small results stay in plain notation: 1 mmHg gives 1.333E-4
                                    // as a double, which BigDecimal prints as 0.0001333.
                                    mmhgo = mmhgp * 0.0001333;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmhgo)));
                                    break;
                                case "mmHg":
                                    P2_OUTPUT.setText(P1_INPUT.getText());
                                    break;
                                case "mmH2O":
                                    mmhgo = mmhgp * 13.5951;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmhgo)));
                                    break;
                                case "kgf/cm^2":
                                    mmhgo = mmhgp * 0.0013595;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmhgo)));
                                    break;
                                case "atm(标准大气压)":
                                    mmhgo = mmhgp * 0.001316;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmhgo)));
                                    break;
                                case "psi(磅力/英寸^2)":
                                    mmhgo = mmhgp * 0.0193368;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmhgo)));
                                    break;
                            }
                            break;
                        case "mmH2O":
                            double mmH2Op = 0.00, mmH2Oo;
                            mmH2Op = Double.parseDouble(P1_INPUT.getText().toString());
                            switch (OUTPUT_P_UNIT.getSelectedItem().toString()) {
                                case "bar(巴)":
                                    // 1 mmH2O to bar gives 9.81E-5 as a double, shown as
                                    // 0.0000981.
                                    mmH2Oo = mmH2Op * 0.0000981;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmH2Oo)));
                                    break;
                                case "MPa":
                                    mmH2Oo = mmH2Op * 0.00000981;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmH2Oo)));
                                    break;
                                case "mmHg":
                                    mmH2Oo = mmH2Op * 0.07356;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmH2Oo)));
                                    break;
                                case "mmH2O":
                                    P2_OUTPUT.setText(P1_INPUT.getText());
                                    break;
                                case "kgf/cm^2":
                                    mmH2Oo = mmH2Op * 0.0001;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmH2Oo)));
                                    break;
                                case "atm(标准大气压)":
                                    mmH2Oo = mmH2Op * 0.00009678;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmH2Oo)));
                                    break;
                                case "psi(磅力/英寸^2)":
                                    mmH2Oo = mmH2Op * 0.0014223;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(mmH2Oo)));
                                    break;
                            }
                            break;
                        case "kgf/cm^2":
                            double kgficp = 0.00, kgfico;
                            kgficp = Double.parseDouble(P1_INPUT.getText().toString());
                            switch (OUTPUT_P_UNIT.getSelectedItem().toString()) {
                                case "bar(巴)":
                                    kgfico = kgficp * 0.980665;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(kgfico)));
                                    break;
                                case "MPa":
                                    kgfico = kgficp * 0.0980665;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(kgfico)));
                                    break;
                                case "mmHg":
                                    kgfico = kgficp * 735.559;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(kgfico)));
                                    break;
                                case "mmH2O":
                                    // 1 kgf/cm^2 to mmH2O gives 10000.0, while 1000 kgf/cm^2 gives
                                    // 1.0E+7 because the product reaches 10^7.
                                    kgfico = kgficp * 10000;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(kgfico)));
                                    break;
                                case "kgf/cm^2":
                                    P2_OUTPUT.setText(P1_INPUT.getText());
                                    break;
                                case "atm(标准大气压)":
                                    kgfico = kgficp * 0.967841;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(kgfico)));
                                    break;
                                case "psi(磅力/英寸^2)":
                                    kgfico = kgficp * 14.2233;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(kgfico)));
                                    break;
                            }
                            break;
                        case "atm(标准大气压)":
                            double atmip = 0.00, atmio;
                            atmip = Double.parseDouble(P1_INPUT.getText().toString());
                            switch (OUTPUT_P_UNIT.getSelectedItem().toString()) {
                                case "bar(巴)":
                                    atmio = atmip * 1.01325;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(atmio)));
                                    break;
                                case "MPa":
                                    atmio = atmip * 0.101325;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(atmio)));
                                    break;
                                case "mmHg":
                                    // 1 atm to mmHg gives 760.0. The int literal is widened to
                                    // double before multiplying.
                                    atmio = atmip * 760;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(atmio)));
                                    break;
                                case "mmH2O":
                                    atmio = atmip * 10332.3129;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(atmio)));
                                    break;
                                case "kgf/cm^2":
                                    atmio = atmip * 1.03323;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(atmio)));
                                    break;
                                case "atm(标准大气压)":
                                    P2_OUTPUT.setText(P1_INPUT.getText());
                                    break;
                                case "psi(磅力/英寸^2)":
                                    atmio = atmip * 14.69595;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(atmio)));
                                    break;
                            }
                            break;
                        case "psi(磅力/英寸^2)":
                            double psip = 0.00, psio;
                            // As in every input case, parsing comes before the output switch. A
                            // NumberFormatException from parseDouble therefore propagates out of
                            // afterTextChanged before any output is written.
                            psip = Double.parseDouble(P1_INPUT.getText().toString());
                            switch (OUTPUT_P_UNIT.getSelectedItem().toString()) {
                                case "bar(巴)":
                                    psio = psip * 0.0689476;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(psio)));
                                    break;
                                case "MPa":
                                    psio = psip * 0.00689476;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(psio)));
                                    break;
                                case "mmHg":
                                    psio = psip * 51.7151;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(psio)));
                                    break;
                                case "mmH2O":
                                    psio = psip * 703.072;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(psio)));
                                    break;
                                case "kgf/cm^2":
                                    psio = psip * 0.0703072;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(psio)));
                                    break;
                                case "atm(标准大气压)":
                                    psio = psip * 0.0680462;
                                    P2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(psio)));
                                    break;
                                case "psi(磅力/英寸^2)":
                                    // Identity case for psi: the input text is copied unchanged,
                                    // as in the other same-unit branches.
                                    P2_OUTPUT.setText(P1_INPUT.getText());
                                    break;
                            }
                            break;
                    }
                }else
                    P2_OUTPUT.setText("");
            }
        });
        /**
         * 当待换算量单位变化时
         */
        INPUT_P_UNIT.
                setOnItemSelectedListener
                        (new AdapterView.OnItemSelectedListener() {
                            // Changing the input unit clears the value instead of recomputing it,
                            // because the watcher runs only on text edits and would otherwise
                            // leave a result beside a unit pair it was not computed for.
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Setting empty text fires the pressure watcher, whose no-digit
                                // branch empties P2_OUTPUT.
                                P1_INPUT.setText("");
                                // P2_OUTPUT is also cleared directly, so it is empty after this
                                // listener returns.
                                P2_OUTPUT.setText("");
                            }

                            // There is nothing to clear when the selection disappears, so this
                            // callback is empty.
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
        /**
         * 当换算后单位变化时
         */
        OUTPUT_P_UNIT.
                setOnItemSelectedListener
                        (new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Same reset for the output unit: both fields are emptied, so the
                                // user retypes the value under the new pair.
                                P1_INPUT.setText("");
                                P2_OUTPUT.setText("");
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

        /**
         * 当待换算量变化时
         */
        L1_INPUT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after each edit of L1_INPUT, including the empty text set by the two length
            // Spinner listeners.
            @Override
            public void afterTextChanged(Editable s) {
                // The length converter follows the same empty-text rule as the pressure converter:
                // input with no digit clears the output instead of being parsed.
                if(s.toString().matches(".*\\d.*")) {
                    // Length branches mirror the pressure ones, keyed by the same exact-string
                    // rule and writing to L2_OUTPUT. An unmatched item string leaves L2_OUTPUT
                    // unchanged.
                    switch (INPUT_L_UNIT.getSelectedItem().toString()) {
                        case "m(米)":
                            double metres = 0.00, fromMetres;
                            metres = Double.parseDouble(L1_INPUT.getText().toString());
                            switch (OUTPUT_L_UNIT.getSelectedItem().toString()) {
                                case "m(米)":
                                    // Identity case: metres to metres copies the typed text
                                    // instead of a reformatted number.
                                    L2_OUTPUT.setText(L1_INPUT.getText());
                                    break;
                                case "ft(英尺)":
                                    fromMetres = metres * 3.2808;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMetres)));
                                    break;
                                case "mm(毫米)":
                                    // 3 m to mm gives 3 * 1000 = 3000.0.
                                    fromMetres = metres * 1000;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMetres)));
                                    break;
                                case "mi(英里)":
                                    fromMetres = metres * 0.0006214;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMetres)));
                                    break;
                                case "in(英寸)":
                                    fromMetres = metres * 39.37;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMetres)));
                                    break;
                            }
                            break;
                        case "ft(英尺)":
                            double feet = 0.00, fromFeet;
                            feet = Double.parseDouble(L1_INPUT.getText().toString());
                            switch (OUTPUT_L_UNIT.getSelectedItem().toString()) {
                                case "m(米)":
                                    fromFeet = feet * 0.3048;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromFeet)));
                                    break;
                                case "ft(英尺)":
                                    L2_OUTPUT.setText(L1_INPUT.getText());
                                    break;
                                case "mm(毫米)":
                                    fromFeet = feet * 304.8;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromFeet)));
                                    break;
                                case "mi(英里)":
                                    fromFeet = feet * 0.0001894;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromFeet)));
                                    break;
                                case "in(英寸)":
                                    // 2 ft to in gives 2 * 12 = 24.0.
                                    fromFeet = feet * 12;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromFeet)));
                                    break;
                            }
                            break;
                        case "mm(毫米)":
                            double millimetres = 0.00, fromMillimetres;
                            millimetres = Double.parseDouble(L1_INPUT.getText().toString());
                            switch (OUTPUT_L_UNIT.getSelectedItem().toString()) {
                                case "m(米)":
                                    fromMillimetres = millimetres * 0.001;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMillimetres)));
                                    break;
                                case "ft(英尺)":
                                    fromMillimetres = millimetres * 0.0032808;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMillimetres)));
                                    break;
                                case "mm(毫米)":
                                    L2_OUTPUT.setText(L1_INPUT.getText());
                                    break;
                                case "mi(英里)":
                                    // 1 mm to mi gives 6.214E-7 as a double. BigDecimal keeps E
                                    // notation here, shown as 6.214E-7, because the exponent is
                                    // below -6.
                                    fromMillimetres = millimetres * 0.0000006214;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMillimetres)));
                                    break;
                                case "in(英寸)":
                                    fromMillimetres = millimetres * 0.03937;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMillimetres)));
                                    break;
                            }
                            break;
                        case "mi(英里)":
                            double miles = 0.00, fromMiles;
                            miles = Double.parseDouble(L1_INPUT.getText().toString());
                            switch (OUTPUT_L_UNIT.getSelectedItem().toString()) {
                                case "m(米)":
                                    fromMiles = miles * 1609.35;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMiles)));
                                    break;
                                case "ft(英尺)":
                                    fromMiles = miles * 5280;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMiles)));
                                    break;
                                case "mm(毫米)":
                                    // 1 mi to mm gives 1609350.0, but 10 mi gives 16093500.0,
                                    // which reaches 10^7 and is shown as 1.60935E+7.
                                    fromMiles = miles * 1609350;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMiles)));
                                    break;
                                case "mi(英里)":
                                    L2_OUTPUT.setText(L1_INPUT.getText());
                                    break;
                                case "in(英寸)":
                                    // 1 mi to in gives 63360.0, which equals 5280 ft times the 12
                                    // in per foot used in the feet branch.
                                    fromMiles = miles * 63360;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromMiles)));
                                    break;
                            }
                            break;
                        case "in(英寸)":
                            double inches = 0.00, fromInches;
                            inches = Double.parseDouble(L1_INPUT.getText().toString());
                            switch (OUTPUT_L_UNIT.getSelectedItem().toString()) {
                                case "m(米)":
                                    fromInches = inches * 0.0254;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromInches)));
                                    break;
                                case "ft(英尺)":
                                    fromInches = inches * 0.0833;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromInches)));
                                    break;
                                case "mm(毫米)":
                                    fromInches = inches * 25.4;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromInches)));
                                    break;
                                case "mi(英里)":
                                    fromInches = inches * 0.00001578;
                                    L2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(fromInches)));
                                    break;
                                case "in(英寸)":
                                    L2_OUTPUT.setText(L1_INPUT.getText());
                                    break;
                            }
                            break;
                    }
                }else
                    L2_OUTPUT.setText("");
            }
        });
        /**
         * 当待换算量单位变化时
         */
        INPUT_L_UNIT.
                setOnItemSelectedListener
                        (new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // This reset mirrors the pressure converter. Emptying L1_INPUT
                                // triggers the watcher's clearing branch, and L2_OUTPUT is emptied
                                // directly too.
                                L1_INPUT.setText("");
                                L2_OUTPUT.setText("");
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
        /**
         * 当换算后单位变化时
         */
        OUTPUT_L_UNIT.
                setOnItemSelectedListener
                        (new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // An output-unit change empties both length fields the same way,
                                // so no stale result stays under the new unit.
                                L1_INPUT.setText("");
                                L2_OUTPUT.setText("");
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

        // Unlike the other two converters, this watcher is kept in a local variable before being
        // attached to T1_INPUT. Only afterTextChanged does work.
        TextWatcher textWatchertcon = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each edit of T1_INPUT, including the empty text set by both temperature
            // Spinner listeners.
            @Override
            public void afterTextChanged(Editable s) {
                // The temperature converter follows the same empty-text rule: input with no digit
                // clears T2_OUTPUT instead of being parsed.
                if(s.toString().matches(".*\\d.*")) {
                    // Temperature conversions shift by an offset as well as scale, so each branch
                    // is a formula rather than a single factor. Cases follow the same exact-string
                    // matching.
                    switch (INPUT_T_UNIT.getSelectedItem().toString()) {
                        case "K(开尔文)":
                            double KT;
                            KT = Double.parseDouble(T1_INPUT.getText().toString());
                            switch (OUTPUT_T_UNIT.getSelectedItem().toString()) {
                                case "K(开尔文)":
                                    T2_OUTPUT.setText(T1_INPUT.getText());
                                    break;
                                case "℃(摄氏度)":
                                    // Subtracts in place on the parsed value, so KT holds the
                                    // converted result when printed: 273.15 K gives 0.0 ℃.
                                    KT -= 273.15;
                                    T2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(KT)));
                                    break;
                                case "℉(华氏度)":
                                    // Goes through Celsius first: 273.15 K gives 0.0 * 1.8 + 32 =
                                    // 32.0 ℉.
                                    KT = (KT - 273.15) * 1.8 + 32;
                                    T2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(KT)));
                                    break;
                            }
                            break;
                        case "℉(华氏度)":
                            double FT;
                            FT = Double.parseDouble(T1_INPUT.getText().toString());
                            switch (OUTPUT_T_UNIT.getSelectedItem().toString()) {
                                case "K(开尔文)":
                                    // Converts Fahrenheit to Celsius, then adds the Kelvin offset:
                                    // 32 ℉ gives 0 / 1.8 + 273.15 = 273.15.
                                    FT = (FT - 32) / 1.8 + 273.15;
                                    T2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(FT)));
                                    break;
                                case "℃(摄氏度)":
                                    // 32 ℉ gives (32 - 32) / 1.8 = 0.0 ℃.
                                    FT = (FT - 32) / 1.8;
                                    T2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(FT)));
                                    break;
                                case "℉(华氏度)":
                                    T2_OUTPUT.setText(T1_INPUT.getText());
                                    break;
                            }
                            break;
                        case "℃(摄氏度)":
                            double CT;
                            CT = Double.parseDouble(T1_INPUT.getText().toString());
                            switch (OUTPUT_T_UNIT.getSelectedItem().toString()) {
                                case "K(开尔文)":
                                    // Adds the offset in place: 0 ℃ gives 273.15 K.
                                    CT += 273.15;
                                    T2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(CT)));
                                    break;
                                case "℃(摄氏度)":
                                    T2_OUTPUT.setText(T1_INPUT.getText());
                                    break;
                                case "℉(华氏度)":
                                    // 0 ℃ gives 0 * 1.8 + 32 = 32.0 ℉.
                                    CT = CT * 1.8 + 32;
                                    T2_OUTPUT.setText(String.valueOf(BigDecimal.valueOf(CT)));
                                    break;
                            }
                            break;
                    }
                }else
                    T2_OUTPUT.setText("");
            }
        };
        /**
         * 当待换算量变化时
         */
        T1_INPUT.addTextChangedListener(textWatchertcon);
        /**
         * 当待换算量单位变化时
         */
        INPUT_T_UNIT.
                setOnItemSelectedListener
                        (new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Input-unit change resets the temperature fields like the other
                                // converters. Clearing T1_INPUT runs textWatchertcon, whose
                                // no-digit branch empties T2_OUTPUT.
                                T1_INPUT.setText("");
                                T2_OUTPUT.setText("");
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
        /**
         * 当换算后单位变化时
         */
        OUTPUT_T_UNIT.
                setOnItemSelectedListener
                        (new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Output-unit change also empties both temperature fields, so no
                                // result stays on screen under a new unit.
                                T1_INPUT.setText("");
                                T2_OUTPUT.setText("");
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
    }

    /**
     * This method builds a zoomable view sized to fill its parent, showing a drawable looked up by
     * name. drawableName is the drawable's resource name, and packageName is the package it is
     * resolved in.
     */
    public final PhotoView createPhotoView(String drawableName, String packageName) {
        //PotoView即可缩放布局的使用
        PhotoView photoView = new PhotoView(this);
        // Requests MATCH_PARENT in both directions so the picture can fill the dialog it is placed
        // in.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        photoView.setLayoutParams(layoutParams);
        // enable() switches on the PhotoView's zoom gestures before any image is set.
        photoView.enable();
        //加载对应的图片
        int id = getResources().getIdentifier(drawableName, "drawable", packageName);
        // getIdentifier resolves the name at runtime and returns 0 when no drawable of that name
        // exists in packageName. openRawResource then throws Resources.NotFoundException, which is
        // unchecked and not handled by the IOException catch. try-with-resources closes the stream
        // after decoding.
        try (java.io.InputStream in = getResources().openRawResource(id)) {
            // The stream is decoded into a Drawable. The second argument is the optional source
            // name, passed as null.
            photoView.setImageDrawable(BitmapDrawable.createFromStream(in, null));
        } catch (java.io.IOException ignored) {
            // Only close() throws here, after the drawable is set.
        }
        // onCreate makes this view the dialog's content and attaches the dismiss listener to it.
        return photoView;
    }
}
