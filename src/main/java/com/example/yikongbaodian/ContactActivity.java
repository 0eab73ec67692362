/*
 * Shows the contact layout and builds a full-screen dialog whose content is a zoomable picture
 * loaded by name from the app's drawables. The dialog and its view are kept in public fields, and
 * onCreate builds them but leaves the dialog hidden.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.io.IOException;
import java.io.InputStream;

public class ContactActivity extends AppCompatActivity {

    public Dialog dialog;//放大图片dialog
    public PhotoView photoView;

    /**
     * Builds a full-size zoomable view from the drawable named drawableName in packageName.
     */
    public final PhotoView createPhotoView(String drawableName,String packageName){
        PhotoView photoView = new PhotoView(this);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT
        );

        photoView.setLayoutParams(param);
        photoView.enable();

        // The drawable is looked up by name at run time, so if the resource is renamed, the name
        // passed in from onCreate must be changed to match.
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
        setContentView(R.layout.activity_contact);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        //注意这里的style 属性
        dialog = new Dialog(this, R.style.FullActivity);
        // Width and height MATCH_PARENT make the dialog window fill the screen; the picture it
        // holds comes from the drawable named qqmail.
        dialog.getWindow().setAttributes(params);
        photoView = createPhotoView("qqmail","com.example.yikongbaodian");
        dialog.setContentView(photoView);

    }
}
