/*
 * Shows a page of six collapsible sections, each opened and closed by tapping its arrow image,
 * plus a full-screen zoomable picture and a button that opens ModbuscrcActivity. onCreate finds
 * the views, builds the picture dialog once and wires every click listener. The dialog field is
 * shared by the picture's show and dismiss listeners and by onDestroy. Each section's open state
 * lives only in its layout's visibility, and the arrow icon is swapped to match on each tap.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.io.IOException;
import java.io.InputStream;

public class CommunicateActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and reused for every tap on the picture; onDestroy calls dismiss on
     * it.
     */
    public Dialog dialog;//放大图片dialog
    public PhotoView photoView;

    /**
     * Builds a full-size zoomable view from the drawable named drawableName in packageName.
     */
    public final PhotoView createPhotoView(String drawableName,String packageName){
        // A new view is built on every call; here it becomes the dialog's content.
        PhotoView photoView = new PhotoView(this);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT
        );

        photoView.setLayoutParams(param);
        photoView.enable();

        // The drawable is found by name at run time, so the name passed in must match a drawable
        // resource in that package.
        int rid = getResources().getIdentifier(drawableName,"drawable",packageName);
        try (InputStream is = getResources().openRawResource(rid)) {
            Drawable dr = BitmapDrawable.createFromStream(is, null);
            photoView.setImageDrawable(dr);
        } catch (IOException e) {
            // Only closing can throw here; the picture is already set.
        }

        return photoView;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communicate);
        final ImageView chuankouImage = findViewById(R.id.chuankou_image);
        final LinearLayout chuankouLayout = findViewById(R.id.layoutchuankou);
        final ImageView yitaiImage = findViewById(R.id.yitai_image);
        final LinearLayout yitaiLayout = findViewById(R.id.layoutyitai);
        final ImageView guanglanImage = findViewById(R.id.guanglan_image);
        final LinearLayout guanglanLayout = findViewById(R.id.layoutguanglan);
        final ImageView wuxianImage = findViewById(R.id.wuxian_image);
        final LinearLayout wuxianLayout = findViewById(R.id.layoutwuxian);
        final ImageView hartImage = findViewById(R.id.hart_image);
        final LinearLayout hartLayout = findViewById(R.id.layouthart);
        final ImageView modbusImage = findViewById(R.id.modbus_image);
        final LinearLayout modbusLayout = findViewById(R.id.layoutmodbus);
        final Button crcButton = findViewById(R.id.modbus_crc);
        final ImageView modbusPicture= findViewById(R.id.image_modbus);

        // The dialog window is given width and height MATCH_PARENT so that the picture fills the
        // screen, on top of the FullActivity style set when the dialog is created.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        //注意这里的style 属性
        dialog = new Dialog(this, R.style.FullActivity);
        dialog.getWindow().setAttributes(params);
        // The enlarged picture comes from the drawable named modbus1.
        photoView = createPhotoView("modbus1","com.example.yikongbaodian");
        dialog.setContentView(photoView);

        // Every section toggles the same way. Only GONE counts as closed, so a layout in any other
        // state, including INVISIBLE, is set to GONE on the next tap. A closed section shows
        // img_arrow_right and an open one shows img_arrow_down, and the icon changes only on a
        // tap.
        chuankouImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chuankouLayout.getVisibility() == View.GONE) {

                    chuankouLayout.setVisibility(View.VISIBLE);
                    chuankouImage.setImageResource(R.drawable.img_arrow_down);
                }else {
                    chuankouLayout.setVisibility(View.GONE);
                    chuankouImage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        yitaiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yitaiLayout.getVisibility() == View.GONE) {

                    yitaiLayout.setVisibility(View.VISIBLE);
                    yitaiImage.setImageResource(R.drawable.img_arrow_down);
                }else {
                    yitaiLayout.setVisibility(View.GONE);
                    yitaiImage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        guanglanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guanglanLayout.getVisibility() == View.GONE) {

                    guanglanLayout.setVisibility(View.VISIBLE);
                    guanglanImage.setImageResource(R.drawable.img_arrow_down);
                }else {
                    guanglanLayout.setVisibility(View.GONE);
                    guanglanImage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        wuxianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wuxianLayout.getVisibility() == View.GONE) {

                    wuxianLayout.setVisibility(View.VISIBLE);
                    wuxianImage.setImageResource(R.drawable.img_arrow_down);
                }else {
                    wuxianLayout.setVisibility(View.GONE);
                    wuxianImage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        hartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hartLayout.getVisibility() == View.GONE) {

                    hartLayout.setVisibility(View.VISIBLE);
                    hartImage.setImageResource(R.drawable.img_arrow_down);
                }else {
                    hartLayout.setVisibility(View.GONE);
                    hartImage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        modbusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modbusLayout.getVisibility() == View.GONE) {

                    modbusLayout.setVisibility(View.VISIBLE);
                    modbusImage.setImageResource(R.drawable.img_arrow_down);
                }else {
                    modbusLayout.setVisibility(View.GONE);
                    modbusImage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
// Tapping the small picture shows the dialog, and tapping the enlarged picture dismisses it.
modbusPicture.setOnClickListener(new View.OnClickListener() {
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
        crcButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The CRC button starts ModbuscrcActivity with a plain explicit intent, so this
                // activity stays beneath it on the back stack.
                Intent intent = new Intent(CommunicateActivity.this, ModbuscrcActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps a dialog that is still showing from outliving
        // the activity's window.
        dialog.dismiss();
        super.onDestroy();
    }

}
