/*
 * Computes linear interpolation between two known points, (x1, y1) and (x2, y2), entered as text.
 * Only a change in the x field computes a result. A change in any of the four known fields clears
 * the result, so it is recomputed on the next x edit. The x watcher parses every field into the
 * double fields through the setters and reads them back through the getters to apply the formula.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class NeichaActivity extends AppCompatActivity {
    /**
     * Hold the last parsed inputs and result; only the x-field watcher writes them.
     */
    public double x1,y1,x2,y2,xValue,result;

    public Toast toast;
    /**
     * Creates the Toast on first use, then only updates its text before showing it again.
     */
    public final void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        }else{
            toast.setText(text);
        }
        toast.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neicha);
        EditText zbl1_edit = findViewById(R.id.ZBL1);
        EditText ybl1_edit = findViewById(R.id.YBL1);
        EditText zbl2_edit = findViewById(R.id.ZBL2);
        EditText ybl2_edit = findViewById(R.id.YBL2);
        EditText zblx_edit=findViewById(R.id.ZBLX);
        EditText result_edit=findViewById(R.id.result);
        zblx_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If any known field is empty, each x edit shows a toast and leaves the result as
                // it is.
                if(zbl1_edit.getText().length()==0||ybl1_edit.getText().length()==0||zbl2_edit.getText().length()==0||ybl2_edit.getText().length()==0){
                    showToast("已知条件不足");
                }else{
                    // Clearing x clears the result.
                    if (zblx_edit.getText().length()==0){
                        result_edit.setText("");
                    }else{
                        try {
                            setX1(Double.parseDouble(zbl1_edit.getText().toString()));
                            setY1(Double.parseDouble(ybl1_edit.getText().toString()));
                            setX2(Double.parseDouble(zbl2_edit.getText().toString()));
                            setY2(Double.parseDouble(ybl2_edit.getText().toString()));
                            setXValue(Double.parseDouble(zblx_edit.getText().toString()));
                        } catch (NumberFormatException e) {
                            // A lone "-" or "." is not a number yet: no result, as for an empty x.
                            result_edit.setText("");
                            return;
                        }
                        // x must lie strictly between x1 and x2 with x1 < x2. That also rules out
                        // x1 equal to x2, so the division never has a zero denominator. Example:
                        // (0, 10) and (4, 30) with x = 1 gives 20 / 4 * 1 + 10 = 15.
                        if(getXValue()>getX1()&&getXValue()<getX2()){
                            setResult((getY2()-getY1())/(getX2()-getX1())*(getXValue()-getX1())+getY1());
                            result_edit.setText(String.valueOf(getResult()));
                        }else if(getXValue()<getX1()&&getXValue()>getX2()){
                            setResult((getY1()-getY2())/(getX1()-getX2())*(getXValue()-getX2())+getY2());
                            result_edit.setText(String.valueOf(getResult()));
                        }else{
                            // An x on an endpoint or outside the range gives no result, so nothing
                            // is extrapolated.
                            result_edit.setText("");
                        }
                    }
                }
            }
        });
        zbl1_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing a known value makes the shown result stale; it returns only when x
                // changes again.
                result_edit.setText("");
            }
        });
        zbl2_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same clearing for x2.
                result_edit.setText("");
            }
        });
        ybl1_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same clearing for y1.
                result_edit.setText("");
            }
        });
        ybl2_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same clearing for y2.
                result_edit.setText("");
            }
        });
    }
    /**
     * Plain field access; each setter returns the value it stores, which the watcher does not use.
     */
    public double getX1() {
        return x1;
    }

    public double setX1(double x1) {
        this.x1 = x1;
        return x1;
    }

    public double getY1() {
        return y1;
    }

    public double setY1(double y1) {
        this.y1 = y1;
        return y1;
    }

    public double getX2() {
        return x2;
    }

    public double setX2(double x2) {
        this.x2 = x2;
        return x2;
    }

    public double getY2() {
        return y2;
    }

    public double setY2(double y2) {
        this.y2 = y2;
        return y2;
    }

    public double getXValue() {
        return xValue;
    }

    public double setXValue(double xValue) {
        this.xValue = xValue;
        return xValue;
    }

    public double getResult() {
        return result;
    }

    public double setResult(double result) {
        this.result = result;
        return result;
    }
}
