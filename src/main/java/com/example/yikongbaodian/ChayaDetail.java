/*
 * Computes a pressure range in Pa from three groups of text fields, one group per button, and
 * shows it in that button's result text. Each click handler checks that its required fields are
 * filled and reads its optional fields as 0 when empty or unreadable. It then runs range checks
 * that report through showToast and clear a local flag, and only when the flag stays true does it
 * compute the low value, add (rou1 − rou2)·9.8·H to get the high value, round both to one decimal
 * and print them. A text watcher ties the visibility of h2_2 to rou2_2, and a full-screen dialog
 * holding a zoomable picture opens from the rou0_WHAT image.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class ChayaDetail extends AppCompatActivity {

    public Dialog dialog ;//放大图片dialog
    /**
     * Scratch value shared by all three handlers. Each click overwrites it twice, first with the
     * low value and then with the high value, so afterwards it holds the unrounded high value of
     * the last calculation.
     */
    public BigDecimal result;

    public ActionBar actionBar = null;
    public ActionBar.LayoutParams actionBarParams = null;   //  ActionBar.LayoutParams = ViewGroup.MarginLayoutParams
    public PhotoView photoView;

    /**
     * Builds a full-size zoomable view from the drawable named drawableName in packageName.
     */
    public final PhotoView createPhotoView(String drawableName,String packageName){
        // A new view is built on every call and handed to the caller; here it becomes the dialog's
        // content.
        PhotoView photoView = new PhotoView(this);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT
        );

        photoView.setLayoutParams(param);
        photoView.enable();

        // The drawable is looked up by name at run time, so the name passed in must match a
        // drawable resource in the given package exactly.
        int rid = getResources().getIdentifier(drawableName,"drawable",packageName);
        try (InputStream is = getResources().openRawResource(rid)) {
            // The stream is decoded into a drawable and set on the view before try-with-resources
            // closes the stream.
            Drawable dr = BitmapDrawable.createFromStream(is, null);
            photoView.setImageDrawable(dr);
        } catch (IOException e) {
            // Only closing can throw here; the picture is already set.
        }

        return photoView;


    }

    public Toast toast;

    /**
     * One Toast is created on first use and reused after that, so a new message replaces the text
     * of the one on screen instead of queuing behind it. When one click fails several checks, the
     * user sees only the last message.
     */
    public final void showToast(String msg){

        if(toast==null)
            toast = Toast.makeText(this,msg,Toast.LENGTH_LONG);
        else
            toast.setText(msg);
        toast.show();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById calls below need this layout to be set first, because before
        // setContentView they find no views.
        setContentView(R.layout.activity_chaya_detail);
        //工作条件设置
        EditText h1=findViewById(R.id.h1) ;
        EditText h2=findViewById(R.id.h2);
        EditText H=findViewById(R.id.H);
        EditText rou0=findViewById(R.id.rou0);
        ImageView rou0_WHAT = findViewById(R.id.rou0_WHAT);
        EditText rou1=findViewById(R.id.rou1);
        EditText rou2=findViewById(R.id.rou2);
        //工作条件设置结束
        //两相设置
        EditText fqy=findViewById(R.id.fqy);
        EditText h1_2=findViewById(R.id.h1_2) ;
        EditText H_2=findViewById(R.id.H_2);
        EditText rou1_2=findViewById(R.id.rou1_2);
        EditText rou2_2=findViewById(R.id.rou2_2);
        EditText h2_2=findViewById(R.id.h2_2);
        //两相设置结束
        //负压设置
        EditText h1_1=findViewById(R.id.h1_1) ;
        EditText h2_1=findViewById(R.id.h2_1);
        EditText h3_1=findViewById(R.id.h3_1);
        EditText H_1=findViewById(R.id.H_1);
        EditText rou0_1=findViewById(R.id.rou0_1);
        EditText rou1_1=findViewById(R.id.rou1_1);
        EditText rou2_1=findViewById(R.id.rou2_1);
        //负压设置结束
        Button btn = findViewById(R.id.button);
        final   TextView view_result=findViewById(R.id.result);
        Button btn2= findViewById(R.id.button2);
        final   TextView view_result2=findViewById(R.id.result2);
        Button btn3= findViewById(R.id.button1);
        final   TextView view_result3=findViewById(R.id.result1);


        // The dialog's window is given width and height MATCH_PARENT so that the picture fills the
        // screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        //注意这里的style 属性
         dialog = new Dialog(this, R.style.FullActivity);
        dialog.getWindow().setAttributes(params);
        // The enlarged picture comes from the drawable named fillfluid; the same dialog and view
        // are reused for every tap.
        photoView = createPhotoView("fillfluid","com.example.yikongbaodian");
        dialog.setContentView(photoView);
        // Tapping the rou0_WHAT image shows the dialog, and tapping the picture itself (the
        // listener below) dismisses it.
        rou0_WHAT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();

            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only h2, H, rou0 and rou1 are required for this calculation; h1 and rou2 count
                // as 0 when they are left empty.
                boolean flag = true;//结算的标志
                //函数部分开始
                //解析获得各个工作条件参数
                if (h2.getText().toString().length() == 0 || H.getText().toString().length() == 0 || rou0.getText().toString().length() == 0 || rou1.getText().toString().length() == 0) {
                    showToast("参数填写不全");
                    //参数需要填写完整才能进行下一步计算，校验阶段
                }else try {
                    double rou2的取值 = 0;
                    double h1的取值 = 0;

                    if (h1.getText().toString().length() != 0) {
                        // Unreadable text in an optional field is taken silently as 0 rather than
                        // reported.
                        try { h1的取值 = Double.parseDouble(h1.getText().toString()); } catch (NumberFormatException e) { h1的取值 = 0; }
                    }
                    if (rou2.getText().toString().length() != 0) {
                        try { rou2的取值 = Double.parseDouble(rou2.getText().toString()); } catch (NumberFormatException e) { rou2的取值 = 0; }
                        // This rou2 check sits outside the else-if chain below, so a failed rou2
                        // check and a failed height check can both fire in one click; the later
                        // toast text wins.
                        if (rou2的取值 >= Double.parseDouble(rou1.getText().toString())) {
                            showToast("上侧介质密度必须小于下侧介质密度");
                            rou2的取值 = 0;
                            flag = false;
                        }
                    }

                    // These three checks form one chain, so only the first one that fails is
                    // reported, and the calculation below runs only if no check cleared the flag.
                    // Otherwise the result text keeps its previous value. Example: with h2 = 2 and
                    // h1 = 0.5 the first check passes, and H may then be at most 1.5.
                    if (h1的取值 >= Double.parseDouble(h2.getText().toString())) {
                        showToast("最低液位必须小于法兰间距");
                        flag = false;
                    } else if (h1的取值 + Double.parseDouble(H.getText().toString()) > Double.parseDouble(h2.getText().toString())) {
                        showToast("测量范围上限不能大于法兰间距");
                        flag = false;
                    } else if (Double.parseDouble(H.getText().toString()) == 0) {
                        showToast("测量范围不能为0");
                        flag = false;
                    }
                    //计算测量范围
                    if (flag) {

                        //计算测量最低点的值
                        // Lower point = ρ1·g·h1 + ρ2·g·(h2 − h1) − ρ0·g·h2. Example: ρ1 = 1000, ρ2
                        // = 0, h1 = 0, h2 = 2, ρ0 = 1000 gives 0 + 0 − 19600 = −19600 Pa.
                        double 最低点的值 = (Double.parseDouble(rou1.getText().toString())) * 9.8 * h1的取值 + rou2的取值 * 9.8 * (Double.parseDouble(h2.getText().toString()) - h1的取值) - (Double.parseDouble(rou0.getText().toString()) * 9.8 * Double.parseDouble(h2.getText().toString()));
                        //计算测量最高点的值
                        double h最高 = Double.parseDouble(H.getText().toString());
                        // The high value adds the rou1 − rou2 difference over the height H to the
                        // low value. Continuing the example above with H = 2 gives −19600 +
                        // 1000·9.8·2 = 0 Pa.
                        double 最高点的值 = 最低点的值 + (Double.parseDouble(rou1.getText().toString()) - rou2的取值) * 9.8 * h最高;

                        //结果
                        result = new BigDecimal(最低点的值);
                        // new BigDecimal(double) takes the exact binary value of the double, and
                        // HALF_UP then rounds it to one decimal. For example, −19600 becomes
                        // −19600.0.
                        double f1 = result.setScale(1, RoundingMode.HALF_UP).doubleValue();
                        result = new BigDecimal(最高点的值);
                        double f2 = result.setScale(1, RoundingMode.HALF_UP).doubleValue();


                        // String.valueOf on the rounded doubles prints the example as
                        // "-19600.0Pa~0.0Pa". Magnitudes of 10^7 or more print in E notation, for
                        // example 1.23456789E7.
                        view_result.setText("测量范围为：" + String.valueOf(f1) + "Pa~" + String.valueOf(f2) + "Pa");


                    }
                } catch (NumberFormatException e) {
                    showToast("参数填写不全");
                }
            }
        });

        // This watcher keeps h2_2 in step with rou2_2: h2_2 is shown once rou2_2 holds a positive
        // number, and it is hidden and cleared when rou2_2 is emptied.
        rou2_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A value of 0, a negative value or text that is not yet a number (a lone ".")
                // leaves the visibility as it was.
                if (s.toString().length()>0) {
                    try {
                        if (Double.parseDouble(s.toString())>0){
                            h2_2.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                    }
                }
                // Clearing the text as well as hiding the field means that no old h2_2 value is
                // kept after rou2_2 is emptied.
                if (s.toString().length()==0) {
                    h2_2.setText("");
                    h2_2.setVisibility(View.GONE);
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This calculation requires fqy, H_2 and rou1_2; h1_2 and rou2_2 count as 0 when
                // they are empty or unreadable.
                boolean flag = true;//结算的标志
                //函数部分开始
                //解析获得各个工作条件参数
                if (fqy.getText().toString().length()==0||H_2.getText().toString().length()==0||rou1_2.getText().toString().length()==0) {
                    showToast("参数填写不全");
                    //参数需要填写完整才能进行下一步计算，校验阶段
                }else try {

                double rou2的取值=0;
                double h1的取值=0;

                if (h1_2.getText().toString().length()!=0) {
                    try { h1的取值 = Double.parseDouble(h1_2.getText().toString()); } catch (NumberFormatException e) { h1的取值 = 0; }
                }
                if (rou2_2.getText().toString().length()!=0) {
                    try { rou2的取值 = Double.parseDouble(rou2_2.getText().toString()); } catch (NumberFormatException e) { rou2的取值 = 0; }
                }

                // Unlike the first handler, these checks are separate ifs, so several can fail in
                // one click, and the shared toast then shows the last message.
                if (Double.parseDouble(H_2.getText().toString())==0) {
                    showToast("测量范围不能为0");
                    flag=false;
                }
                    // h2_2 is required only when rou2 is nonzero, and then it must be at least H_2
                    // + h1. For example, H_2 = 2 and h1 = 0.5 need h2_2 ≥ 2.5.
                    if(rou2的取值!=0&&h2_2.getText().toString().length()==0) {
                        showToast("ρ2赋值必须给h2赋值");
                        flag=false;
                    }
                    // Unreadable h2_2 text makes this parse throw, and the outer catch then
                    // reports the input as incomplete.
                    if(rou2的取值!=0&&h2_2.getText().toString().length()!=0&&Double.parseDouble(h2_2.getText().toString())<Double.parseDouble(H_2.getText().toString())+h1的取值) {
                        showToast("h2必须大于等于H+h1");
                        flag=false;
                    }
                    if (rou2的取值>=Double.parseDouble(rou1_2.getText().toString())) {
                        showToast("上侧介质密度必须小于下侧介质密度");
                        rou2的取值=0;
                        flag=false;
                    }

                //计算两相的测量范围
                if (flag) {
                    // fqy is subtracted from the low value as it stands, with no factor applied.
                    double 附加液位的压力 = Double.parseDouble(fqy.getText().toString());

                    //计算两相测量最低点的值
                    double 最低点的值 = 0;
                    // When rou2 is 0, the rou2 term drops out and h2_2 is never read. Example:
                    // rou1_2 = 1000, h1 = 0.5 and fqy = 2000 give 4900 − 2000 = 2900; with H_2 = 2
                    // the high value is 2900 + 19600 = 22500, printed as 2900.0Pa~22500.0Pa.
                    if(rou2的取值==0){
                        最低点的值 = (Double.parseDouble(rou1_2.getText().toString())) * 9.8 * h1的取值-附加液位的压力;
                    }else{
                        最低点的值 = (Double.parseDouble(rou1_2.getText().toString())) * 9.8 * h1的取值+ rou2的取值 * 9.8 * (Double.parseDouble(h2_2.getText().toString())-h1的取值)-附加液位的压力;
                    }

                    //计算两相测量最高点的值
                    double h最高 = Double.parseDouble(H_2.getText().toString());
                    double 最高点的值 = 最低点的值+(Double.parseDouble(rou1_2.getText().toString())-rou2的取值)*9.8*h最高;

                    //结果
                    result = new BigDecimal(最低点的值);
                    double f1= result.setScale(1, RoundingMode.HALF_UP).doubleValue();
                    result = new BigDecimal(最高点的值);
                    double f2 = result.setScale(1, RoundingMode.HALF_UP).doubleValue();


                    view_result2.setText("测量范围为："+String.valueOf(f1)+"Pa~"+String.valueOf(f2)+"Pa");


                    }
                } catch (NumberFormatException e) {
                    showToast("参数填写不全");
                }
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This calculation requires h3_1, H_1 and rou1_1; rou0_1, rou2_1, h1_1 and h2_1
                // count as 0 when they are empty or unreadable.
                boolean flag = true;//结算的标志
                //函数部分开始
                //解析获得各个工作条件参数
                if (h3_1.getText().toString().length()==0||H_1.getText().toString().length()==0||rou1_1.getText().toString().length()==0) {
                    showToast("参数填写不全");
                    //参数需要填写完整才能进行下一步计算，校验阶段
                }else try {
                    double rou2的取值=0;
                    double h1的取值=0;
                    double rou0的取值=0;
                    double h2取值=0;

                    if (rou0_1.getText().toString().length()!=0) {
                        try { rou0的取值 = Double.parseDouble(rou0_1.getText().toString()); } catch (NumberFormatException e) { rou0的取值 = 0; }
                    }
                    if (rou2_1.getText().toString().length()!=0) {
                        try { rou2的取值 = Double.parseDouble(rou2_1.getText().toString()); } catch (NumberFormatException e) { rou2的取值 = 0; }
                    }
                    if (h1_1.getText().toString().length()!=0) {
                        try { h1的取值 = Double.parseDouble(h1_1.getText().toString()); } catch (NumberFormatException e) { h1的取值 = 0; }
                    }
                    if (h2_1.getText().toString().length()!=0) {
                        try { h2取值=Double.parseDouble(h2_1.getText().toString()); } catch (NumberFormatException e) { h2取值 = 0; }
                    }
                    // Heights are checked against the limit h3_1 − h2_1: h1 must lie below it, and
                    // h1 + H_1 must not exceed it. Example: h3_1 = 3 and h2_1 = 0.5 give a limit
                    // of 2.5, so h1 = 0 allows H_1 up to 2.5. Only the first failing check in this
                    // chain is reported.
                    if (h1的取值>=Double.parseDouble(h3_1.getText().toString())-h2取值) {
                        showToast("最低液位必须低于负压侧取压口");
                        flag=false;
                    }else if (h1的取值+Double.parseDouble(H_1.getText().toString())>Double.parseDouble(h3_1.getText().toString())-h2取值) {
                        showToast("测量范围上限不能高于负压侧取压口");
                        flag=false;
                    }else if (Double.parseDouble(H_1.getText().toString())==0) {
                        showToast("测量范围不能为0");
                        flag=false;
                    }else if (rou2的取值>=Double.parseDouble(rou1_1.getText().toString())) {
                        showToast("上侧介质密度必须小于下侧介质密度");
                        rou2的取值=0;
                        flag=false;
                    }

                    //计算负压的测量范围
                    if (flag) {

                        //计算负压测量最低点的值

                        double 测量最低点第一项的值 = Double.parseDouble(rou1_1.getText().toString()) * 9.8 * (h1的取值+h2取值);
                        // The rou2 term covers the height left between h1 + h2_1 and h3_1.
                        double 测量最低点正压侧的值 = 测量最低点第一项的值+rou2的取值*9.8*(Double.parseDouble(h3_1.getText().toString())-h2取值-h1的取值);
                        double 测量最低点低压侧的值 = 测量最低点正压侧的值;
                        // When rou0_1 is 0, whether empty or unreadable, the rou2 value is used in
                        // its place in the term subtracted over h3_1.
                        if (rou0的取值==0) {
                            测量最低点低压侧的值 =测量最低点低压侧的值 -rou2的取值*9.8*Double.parseDouble(h3_1.getText().toString());
                        }else {
                            测量最低点低压侧的值 =测量最低点低压侧的值 -rou0的取值*9.8*Double.parseDouble(h3_1.getText().toString());
                        }
                        // Example: rou1_1 = 1000, h1 = 0, h2_1 = 0.5, h3_1 = 3, rou2 = 0 and
                        // rou0_1 = 1000 give 4900 + 0 − 29400 = −24500. With H_1 = 2 the high
                        // value is −24500 + 19600 = −4900.
                        double 最低点的值 = 测量最低点低压侧的值;

                        //计算测量最高点的值
                        double h最高 = Double.parseDouble(H_1.getText().toString());
                        double 最高点的值 = 最低点的值+(Double.parseDouble(rou1_1.getText().toString())-rou2的取值)*9.8*h最高;

                        //结果
                        result = new BigDecimal(最低点的值);
                        double f1= result.setScale(1, RoundingMode.HALF_UP).doubleValue();
                        result = new BigDecimal(最高点的值);
                        double f2 = result.setScale(1, RoundingMode.HALF_UP).doubleValue();


                        view_result3.setText("测量范围为："+String.valueOf(f1)+"Pa~"+String.valueOf(f2)+"Pa");


                    }
                } catch (NumberFormatException e) {
                    showToast("参数填写不全");
                }
            }
        });

    }
}
