/*
 * Runs a flange lookup screen with four collapsible sections, twenty-two thumbnails that open
 * zoomable full-screen pictures, and nine query forms that read dimension strings from a SQLCipher
 * database. onCreate binds the views of activity_flange and builds one full-screen Dialog around
 * one PhotoView per picture. It makes each thumbnail show its dialog and each enlarged picture
 * dismiss it, opens the database, and only then attaches the query listeners. Each query reads a
 * DN field and a pressure field, selects the one column named after the pressure from a fixed
 * table, and writes one labelled TextView per usable row. Empty or failed queries end in a single
 * reused toast, and onDestroy closes the database.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;

import unnamed.TestDatabaseHelper;

/**
 * Keeps every view, dialog, the toast and the database in fields so that the anonymous listeners
 * made in onCreate can still reach them after onCreate returns. All of these fields are assigned
 * in onCreate. The database field is read only inside the query click handlers, and those handlers
 * are attached after the field has been set.
 */
public class FlangeActivity extends AppCompatActivity {
    //联接件专家系统
    LinearLayout lianjie,mifeng,jingu,chanrao;
    /**
     * Arrow images that act as section headers. They show a down arrow while their section is open
     * and a right arrow once it is collapsed.
     */
    ImageView lianjieimage,mifengimage,jinguimage,chanraoimage;

    /**
     * DN and pressure-class inputs for the ameflange1997 query; their text is read only when
     * AMEquery is clicked.
     */
    EditText dn,pressureclass;
    /**
     * dn2 and pressureclass2 feed the eurflange1997 query; dn_class2009 and pressureclass2009 feed
     * the ameflange2009 query.
     */
    EditText dn2, pressureclass2,dn_class2009,pressureclass2009;
    /**
     * DN and pressure pairs for the other 2009 queries. Within each pair the first field is bound
     * as the DN value and the second becomes part of the column name.
     */
    EditText dn_pn2009,pressurepn2009,dn_pn2009mifeng,pressurepn2009mifeng,dn_pn2009rjmifeng,pressurepn2009rjmifeng,
            dn_pn2009rjmifengame,pressurepn2009rjmifengame,dn2009cdeur,pn2009cdeur,dn2009cdame,pn2009cdame;
    /**
     * Query buttons. Each one has its own listener that reads one input pair and fills one result
     * container.
     */
    Button AMEquery, EURquery, AMEquery2009,EURquery2009,EURquery2009mifeng,EURquery2009rjmifeng,AMEquery2009rjmifeng,
            EURquery2009cd,AMEquery2009cd;
    /**
     * Result container for AMEquery. It is emptied at the start of every AMEquery click, so only
     * the latest result stays on screen.
     */
    LinearLayout result;
    /**
     * Result containers for the other queries. Each is emptied only by its own button's listener,
     * so results of different queries stay visible side by side.
     */
    LinearLayout result2, resultclass2009,resultpn2009,resultpn2009mifeng,resultpn2009rjmifeng,resultpn2009rjmifengame,
            resulteur2009cd,resultame2009cd;
    /**
     * The row view most recently created by any query. It is overwritten for every row shown, and
     * it only stays valid inside the loop that builds the row.
     */
    public TextView resultView;
    /**
     * Thumbnails that open dialogs, but not in name order: image_1 dianpian1, image_2 gaskettemp,
     * image_3 dianpian2, image_4 gasketMaterial, image_5 dianpian3, image_6 wholeTable, image_7
     * nuttable2, image_8 nuttable4, image_9 nuttable, image_10 nuttable3, image_11 nuttable5.
     */
    ImageView image_1,image_2, image_3, image_4, image_5, image_6, image_7,image_11,
            image_8,image_9,image_10;
    public PhotoView dianpian1View,gaskettempView,dianpian2View,gasketMaterialView,dianpian3View,wholeTableView,
            nuttable2View,nuttable4View,nuttableView,nuttable3View,nuttable5View;
    /**
     * Full-screen dialogs, each created once in onCreate and then shown and dismissed as often as
     * needed, without being rebuilt.
     */
    public Dialog dianpian1Dialog, gaskettempDialog,dianpian2Dialog,gasketMaterialDialog,dianpian3Dialog,wholeTableDialog,
            nuttable2Dialog,nuttable4Dialog,nuttableDialog,nuttable3Dialog,nuttable5Dialog;

    /**
     * Enlarged pictures for the second thumbnail group. Each one is loaded from the drawable named
     * in its createPhotoView call in onCreate.
     */
    public PhotoView eurrfView,eurmView,eurfmView,eurtView,eurgView,eurrjView,classMifengRfView,classMifengMfView,eurrj2View,
            eur2009abView,ame2009abView;
    public Dialog eurrfDialog,eurmDialog,eurfmDialog,eurtDialog,eurgDialog,eurrjDialog,classMifengRfDialog,classMifengMfDialog,
            eurrj2Dialog,eur2009abDialog,ame2009abDialog;
    /**
     * Thumbnails of the second group. Each opens the dialog with the matching name, for example
     * eurrf opens eurrfDialog and classmifengrf opens classMifengRfDialog.
     */
    ImageView eurrf,eurm,eurfm,eurt,eurg,eurrj,classmifengrf,classmifengmf,eurrj2,eur2009ab,ame2009ab;

    /**
     * The single toast that showToast reuses. It stays null until the first message is shown.
     */
    public Toast toast;
    /**
     * Encrypted database opened in onCreate and shared by all nine query listeners. It is closed
     * in onDestroy.
     */
    public SQLiteDatabase database;

    /**
     * Shows a long toast. A toast created once is only retexted on later calls, so quick repeated
     * messages replace one another instead of queuing up one after another.
     */
    public final void showToast(String message) {
        // The first call creates the toast with this activity as its context.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        } else {
            // Later calls keep the same Toast object and change only its text.
            toast.setText(message);
        }

        // show runs on both paths, so a toast created with its first message is also displayed
        // right away.
        toast.show();
    }

    //图片文件多时转换设置复用
    public final PhotoView createPhotoView(String resourceName, String packageName) {
        // Builds a zoomable view that fills its parent and holds the drawable whose name is given
        // in resourceName. Precondition: the name must match a drawable in the given package.
        // getIdentifier returns 0 for an unknown name, and opening resource 0 throws an unchecked
        // exception that this method does not catch.
        PhotoView photoView = new PhotoView(this);
        // Match-parent size in both directions makes the picture fill the full-screen dialog it is
        // later placed in.
        photoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.enable();
        // Try-with-resources closes the raw stream whether or not decoding succeeds. The drawable
        // name is resolved to an id at run time rather than through R.
        try (InputStream in = getResources().openRawResource(getResources().getIdentifier(resourceName, "drawable", packageName))) {
            // Decodes the stream into a Drawable; a null source name is allowed by
            // createFromStream.
            photoView.setImageDrawable(BitmapDrawable.createFromStream(in, null));
        } catch (IOException e) {
            // Only closing can throw here; the picture is already set.
        }

        // The returned view is not yet attached anywhere; the caller places it in a Dialog.
        return photoView;
    }

    /**
     * Order matters here: layout first, then views, then the PhotoViews and dialogs, then the
     * picture listeners, then the database, and last the query listeners, which are the only code
     * that reads the database.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById, which would otherwise return null because no layout
        // is set yet.
        setContentView(R.layout.activity_flange);

        //联接件专家系统
        lianjieimage = findViewById(R.id.lianjie_image);
        // Each section body is paired with the arrow image bound just before it; the toggle
        // listeners below use these pairs.
        lianjie = findViewById(R.id.layoutlianjie);
        mifengimage = findViewById(R.id.mifeng_image);
        mifeng = findViewById(R.id.layoutmifeng);
        jinguimage = findViewById(R.id.jingu_image);
        jingu = findViewById(R.id.layoutjingu);
        chanraoimage = findViewById(R.id.chanrao_image);
        chanrao = findViewById(R.id.layoutchanrao);

        //联接件-AME法兰----------------------
        dn = findViewById(R.id.dn);
        // The pressure class entered here becomes part of the column name in AMEquery's query.
        pressureclass = findViewById(R.id.pressureclass);
        AMEquery = findViewById(R.id.AMEquery);
        // AMEquery appends one TextView per usable row to this container.
        result = findViewById(R.id.result);

        // These two pictures are created ahead of the dialog block because dianpian1Dialog and
        // gaskettempDialog take them as content; the other PhotoViews are created right next to
        // their dialogs.
        gaskettempView = createPhotoView("gaskettemp", "com.example.yikongbaodian");
        dianpian1View = createPhotoView("dianpian1", "com.example.yikongbaodian");

        //联接件-AME法兰2009标准----------------------
        dn_class2009 = findViewById(R.id.dn_class2009);
        pressureclass2009 = findViewById(R.id.pressureclass2009);
        AMEquery2009 = findViewById(R.id.AMEquery2009);
        resultclass2009 = findViewById(R.id.resultclass2009);

        // Created before dianpian2Dialog, which uses it as its content.
        dianpian2View = createPhotoView("dianpian2", "com.example.yikongbaodian");

        // 联接件-欧盟法兰----------------------
        dn2 = findViewById(R.id.dn2);
        // Inputs for the eurflange1997 query; the pressure text is put inside a quoted column name
        // there.
        pressureclass2 = findViewById(R.id.pressureclass2);
        EURquery = findViewById(R.id.EURquery);
        result2 = findViewById(R.id.result2);

        //联接件-欧盟法兰2009标准----------------------
        dn_pn2009 = findViewById(R.id.dn_pn2009);
        // Inputs for the eurflange2009 query, where the column is PN followed by this text,
        // unquoted.
        pressurepn2009 = findViewById(R.id.pressurepn2009);
        EURquery2009 = findViewById(R.id.EURquery2009);
        resultpn2009 = findViewById(R.id.resultpn2009);


        //欧盟法兰2009mifeng----------
        dn_pn2009mifeng = findViewById(R.id.dn_pn2009mifeng);
        // The pressure text here may be rewritten to 40 by the click handler before it is used.
        pressurepn2009mifeng = findViewById(R.id.pressurepn2009mifeng);
        EURquery2009mifeng = findViewById(R.id.EURquery2009mifeng);
        resultpn2009mifeng = findViewById(R.id.resultpn2009mifeng);

        //欧盟法兰2009mifengRj----------
        dn_pn2009rjmifeng = findViewById(R.id.dn_pn2009rjmifeng);
        // Inputs for the eur2009mifengrj query, whose row strings are split on slashes.
        pressurepn2009rjmifeng = findViewById(R.id.pressurepn2009rjmifeng);
        EURquery2009rjmifeng = findViewById(R.id.EURquery2009rjmifeng);
        resultpn2009rjmifeng = findViewById(R.id.resultpn2009rjmifeng);

        //ame法兰2009mifengRj----------
        dn_pn2009rjmifengame = findViewById(R.id.dn_pn2009rjmifengame);
        // Inputs for the ame2009mifengrj query, which names its columns with a class prefix rather
        // than PN.
        pressurepn2009rjmifengame = findViewById(R.id.pressurepn2009rjmifengame);
        AMEquery2009rjmifeng = findViewById(R.id.AMEquery2009rjmifeng);
        resultpn2009rjmifengame = findViewById(R.id.resultpn2009rjmifengame);

        //欧盟法兰缠绕垫片----------
        dn2009cdeur = findViewById(R.id.dn2009cdeur);
        // Inputs for the eur2009cd query; its rows are shown with two fixed thickness lines added.
        pn2009cdeur = findViewById(R.id.pn2009cdeur);
        EURquery2009cd = findViewById(R.id.EURquery2009cd);
        resulteur2009cd = findViewById(R.id.resulteur2009cd);

        // Inputs for the ame2009cd query, which uses the same four labels as eur2009cd but a
        // class-prefixed column.
        dn2009cdame = findViewById(R.id.dn2009cdame);
        pn2009cdame = findViewById(R.id.pn2009cdame);
        AMEquery2009cd = findViewById(R.id.AMEquery2009cd);
        resultame2009cd = findViewById(R.id.resultame2009cd);

        //联接件-法兰图片----------------------
        eurrf = findViewById(R.id.eurrf);
        // Thumbnails of the second group; each one opens the dialog with the matching name.
        eurm = findViewById(R.id.eurm);
        eurfm = findViewById(R.id.eurfm);
        eurt = findViewById(R.id.eurt);
        eurg = findViewById(R.id.eurg);
        eurrj = findViewById(R.id.eurrj);
        classmifengrf = findViewById(R.id.classmifengrf);
        classmifengmf = findViewById(R.id.classmifengmf);
        eurrj2 = findViewById(R.id.eurrj2);

        // Thumbnails for the 2009 pictures eur2009ab and ame2009ab.
        eur2009ab = findViewById(R.id.eur2009ab);
        ame2009ab = findViewById(R.id.ame2009ab);


        //密封图片--------------------
        image_1 = findViewById(R.id.image_1);
        // image_1 through image_11 open the first group of dialogs in the mapping given at the
        // field declaration.
        image_2 = findViewById(R.id.image_2);
        image_3 = findViewById(R.id.image_3);
        image_4 = findViewById(R.id.image_4);
        image_5 = findViewById(R.id.image_5);
        image_6 = findViewById(R.id.image_6);
        image_7 = findViewById(R.id.image_7);
        image_8 = findViewById(R.id.image_8);
        image_9 = findViewById(R.id.image_9);
        image_10 = findViewById(R.id.image_10);
        image_11 = findViewById(R.id.image_11);


        //返回全屏
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // lp is the activity window's own attribute object, changed to match-parent size. The same
        // object is then passed to every dialog window below, so each dialog gets full width and
        // height along with the activity window's other attributes.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Each picture follows the same pattern: a Dialog in the FullActivity style, the full-size
        // attributes from lp, and a PhotoView as its only content.
        dianpian1Dialog = new Dialog(this,R.style.FullActivity);
        // Setting the attributes before setContentView is independent of the content; any picture
        // view can be swapped in without changing the sizing.
        dianpian1Dialog.getWindow().setAttributes(lp);
        dianpian1Dialog.setContentView(dianpian1View);

        gaskettempDialog = new Dialog(this,R.style.FullActivity);
        gaskettempDialog.getWindow().setAttributes(lp);
        gaskettempDialog.setContentView(gaskettempView);

        dianpian2Dialog = new Dialog(this,R.style.FullActivity);
        dianpian2Dialog.getWindow().setAttributes(lp);
        dianpian2Dialog.setContentView(dianpian2View);

        gasketMaterialDialog = new Dialog(this,R.style.FullActivity);
        gasketMaterialDialog.getWindow().setAttributes(lp);
        // From here on each PhotoView is created right before it becomes its dialog's content.
        gasketMaterialView = createPhotoView("gasketmaterial", "com.example.yikongbaodian");
        gasketMaterialDialog.setContentView(gasketMaterialView);

        dianpian3Dialog = new Dialog(this,R.style.FullActivity);
        dianpian3Dialog.getWindow().setAttributes(lp);
        dianpian3View = createPhotoView("dianpian3", "com.example.yikongbaodian");
        dianpian3Dialog.setContentView(dianpian3View);

        wholeTableDialog = new Dialog(this,R.style.FullActivity);
        wholeTableDialog.getWindow().setAttributes(lp);
        // wholetable is the drawable that image_6 opens.
        wholeTableView = createPhotoView("wholetable", "com.example.yikongbaodian");
        wholeTableDialog.setContentView(wholeTableView);

        nuttable2Dialog = new Dialog(this,R.style.FullActivity);
        nuttable2Dialog.getWindow().setAttributes(lp);
        // nuttable2 is opened by image_7; the nuttable family is not mapped to thumbnails in
        // numeric order.
        nuttable2View = createPhotoView("nuttable2", "com.example.yikongbaodian");
        nuttable2Dialog.setContentView(nuttable2View);

        nuttable4Dialog = new Dialog(this,R.style.FullActivity);
        nuttable4Dialog.getWindow().setAttributes(lp);
        nuttable4View = createPhotoView("nuttable4", "com.example.yikongbaodian");
        nuttable4Dialog.setContentView(nuttable4View);

        nuttableDialog = new Dialog(this,R.style.FullActivity);
        nuttableDialog.getWindow().setAttributes(lp);
        nuttableView = createPhotoView("nuttable", "com.example.yikongbaodian");
        nuttableDialog.setContentView(nuttableView);

        nuttable3Dialog = new Dialog(this,R.style.FullActivity);
        nuttable3Dialog.getWindow().setAttributes(lp);
        nuttable3View = createPhotoView("nuttable3", "com.example.yikongbaodian");
        nuttable3Dialog.setContentView(nuttable3View);

        nuttable5Dialog = new Dialog(this,R.style.FullActivity);
        nuttable5Dialog.getWindow().setAttributes(lp);
        nuttable5View = createPhotoView("nuttable5", "com.example.yikongbaodian");
        nuttable5Dialog.setContentView(nuttable5View);

        //欧盟垫片图片
        eurrfDialog = new Dialog(this,R.style.FullActivity);
        eurrfDialog.getWindow().setAttributes(lp);
        // Second group: each drawable name here matches its thumbnail's field name, except eurrj2.
        eurrfView = createPhotoView("eurrf", "com.example.yikongbaodian");
        eurrfDialog.setContentView(eurrfView);

        eurmDialog = new Dialog(this,R.style.FullActivity);
        eurmDialog.getWindow().setAttributes(lp);
        eurmView = createPhotoView("eurm", "com.example.yikongbaodian");
        eurmDialog.setContentView(eurmView);

        eurfmDialog = new Dialog(this,R.style.FullActivity);
        eurfmDialog.getWindow().setAttributes(lp);
        eurfmView = createPhotoView("eurfm", "com.example.yikongbaodian");
        eurfmDialog.setContentView(eurfmView);

        eurtDialog = new Dialog(this,R.style.FullActivity);
        eurtDialog.getWindow().setAttributes(lp);
        eurtView = createPhotoView("eurt", "com.example.yikongbaodian");
        eurtDialog.setContentView(eurtView);

        eurgDialog = new Dialog(this,R.style.FullActivity);
        eurgDialog.getWindow().setAttributes(lp);
        eurgView = createPhotoView("eurg", "com.example.yikongbaodian");
        eurgDialog.setContentView(eurgView);

        eurrjDialog = new Dialog(this,R.style.FullActivity);
        eurrjDialog.getWindow().setAttributes(lp);
        eurrjView = createPhotoView("eurrj", "com.example.yikongbaodian");
        eurrjDialog.setContentView(eurrjView);

        classMifengRfDialog = new Dialog(this,R.style.FullActivity);
        classMifengRfDialog.getWindow().setAttributes(lp);
        classMifengRfView = createPhotoView("classmifengrf", "com.example.yikongbaodian");
        classMifengRfDialog.setContentView(classMifengRfView);

        classMifengMfDialog = new Dialog(this,R.style.FullActivity);
        classMifengMfDialog.getWindow().setAttributes(lp);
        classMifengMfView = createPhotoView("classmifengmf", "com.example.yikongbaodian");
        classMifengMfDialog.setContentView(classMifengMfView);

        eurrj2Dialog = new Dialog(this,R.style.FullActivity);
        eurrj2Dialog.getWindow().setAttributes(lp);
        // eurrj2View loads the same drawable name, eurrj, as eurrjView. So the eurrj2 thumbnail
        // opens a separate dialog showing the same picture.
        eurrj2View = createPhotoView("eurrj", "com.example.yikongbaodian");
        eurrj2Dialog.setContentView(eurrj2View);

        eur2009abDialog = new Dialog(this,R.style.FullActivity);
        eur2009abDialog.getWindow().setAttributes(lp);
        eur2009abView = createPhotoView("eur2009ab", "com.example.yikongbaodian");
        eur2009abDialog.setContentView(eur2009abView);

        ame2009abDialog = new Dialog(this,R.style.FullActivity);
        ame2009abDialog.getWindow().setAttributes(lp);
        ame2009abView = createPhotoView("ame2009ab", "com.example.yikongbaodian");
        ame2009abDialog.setContentView(ame2009abView);


        // 点击展开、收起切换-----------------------
        lianjieimage.setOnClickListener(new View.OnClickListener() {
            // Flips the lianjie section between shown and hidden and swaps the arrow image so that
            // it shows the new state.
            public void onClick(View v) {

                // Only GONE counts as closed. A section that is VISIBLE or INVISIBLE is collapsed
                // to GONE on the next click.
                if (lianjie.getVisibility() == View.GONE) {
                    lianjie.setVisibility(View.VISIBLE);
                    lianjieimage.setImageResource(R.drawable.img_arrow_down);

                } else {
                    lianjie.setVisibility(View.GONE);
                    lianjieimage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });

        // Same toggle for the mifeng section and its arrow.
        mifengimage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (mifeng.getVisibility() == View.GONE) {
                    mifeng.setVisibility(View.VISIBLE);
                    mifengimage.setImageResource(R.drawable.img_arrow_down);

                } else {
                    mifeng.setVisibility(View.GONE);
                    mifengimage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });

        // Same toggle for the jingu section and its arrow.
        jinguimage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (jingu.getVisibility() == View.GONE) {
                    jingu.setVisibility(View.VISIBLE);
                    jinguimage.setImageResource(R.drawable.img_arrow_down);

                } else {
                    jingu.setVisibility(View.GONE);
                    jinguimage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });

        // Same toggle for the chanrao section and its arrow.
        chanraoimage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (chanrao.getVisibility() == View.GONE) {
                    chanrao.setVisibility(View.VISIBLE);
                    chanraoimage.setImageResource(R.drawable.img_arrow_down);

                } else {
                    chanrao.setVisibility(View.GONE);
                    chanraoimage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });

        //点击图片显示与消失
        image_1.setOnClickListener(new View.OnClickListener() {
            // Thumbnail clicks show a dialog built in the block above; showing one that is already
            // shown has no further effect.
            @Override
            public void onClick(View v) {
                dianpian1Dialog.show();
            }
        });

        // A tap on the enlarged picture is the only dismiss path added here, apart from the
        // dialog's own back and outside-touch handling.
        dianpian1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpian1Dialog.dismiss();

            }
        });

        image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaskettempDialog.show();
            }
        });

        gaskettempView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaskettempDialog.dismiss();

            }
        });

        image_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpian2Dialog.show();
            }
        });

        dianpian2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpian2Dialog.dismiss();

            }
        });

        image_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gasketMaterialDialog.show();
            }
        });

        gasketMaterialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gasketMaterialDialog.dismiss();

            }
        });

        image_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpian3Dialog.show();
            }
        });

        dianpian3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpian3Dialog.dismiss();

            }
        });

        image_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // image_6 opens wholeTableDialog, not a dialog named after its number.
                wholeTableDialog.show();
            }
        });

        wholeTableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wholeTableDialog.dismiss();

            }
        });

        image_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // image_7 opens nuttable2Dialog; see the mapping at the field declaration for
                // image_8 to image_11.
                nuttable2Dialog.show();
            }
        });

        nuttable2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable2Dialog.dismiss();

            }
        });

        image_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable4Dialog.show();
            }
        });

        nuttable4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable4Dialog.dismiss();

            }
        });

        image_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // image_9 opens nuttableDialog, the one whose drawable name has no number.
                nuttableDialog.show();
            }
        });

        nuttableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttableDialog.dismiss();

            }
        });

        image_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable3Dialog.show();
            }
        });

        nuttable3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable3Dialog.dismiss();

            }
        });

        image_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable5Dialog.show();
            }
        });

        nuttable5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable5Dialog.dismiss();

            }
        });

        //欧盟图片
        eurrf.setOnClickListener(new View.OnClickListener() {
            // The second group uses the same show-and-dismiss pairing, with each thumbnail opening
            // the dialog that carries its own name.
            @Override
            public void onClick(View v) {
                eurrfDialog.show();
            }
        });

        eurrfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurrfDialog.dismiss();

            }
        });

        eurm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurmDialog.show();
            }
        });

        eurmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurmDialog.dismiss();

            }
        });

        eurfm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurfmDialog.show();
            }
        });

        eurfmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurfmDialog.dismiss();

            }
        });

        eurt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurtDialog.show();
            }
        });

        eurtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurtDialog.dismiss();

            }
        });

        eurg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurgDialog.show();
            }
        });

        eurgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurgDialog.dismiss();

            }
        });

        eurrj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurrjDialog.show();
            }
        });

        eurrjView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurrjDialog.dismiss();

            }
        });

        classmifengrf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classMifengRfDialog.show();
            }
        });

        classMifengRfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classMifengRfDialog.dismiss();

            }
        });

        classmifengmf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classMifengMfDialog.show();
            }
        });

        classMifengMfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classMifengMfDialog.dismiss();

            }
        });

        eurrj2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eurrj2 dialog shows the eurrj drawable; see where eurrj2View is created.
                eurrj2Dialog.show();
            }
        });

        eurrj2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eurrj2Dialog.dismiss();

            }
        });

        eur2009ab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eur2009abDialog.show();
            }
        });

        eur2009abView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eur2009abDialog.dismiss();

            }
        });

        ame2009ab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ame2009abDialog.show();
            }
        });

        ame2009abView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ame2009abDialog.dismiss();

            }
        });

        //获取数据库-----------------------------------
        SQLiteDatabase.loadLibs(this);
        // loadLibs must run before the helper opens anything, because SQLCipher needs its native
        // libraries loaded first. The helper is given the database name newtest and version 1.
        TestDatabaseHelper flangehelper = new TestDatabaseHelper(this, "newtest", null, 1);
        // The readable handle is kept in a field for the whole life of the activity and is closed
        // only in onDestroy.
        database = flangehelper.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");

        //点击查询-----------------------------------
        AMEquery.setOnClickListener(new View.OnClickListener() {
            // Every query handler follows the same steps: clear its container, run a one-column
            // query, then show either labelled rows or a toast. The handlers differ only in table,
            // column prefix, separator and labels.
            @Override
            public void onClick(View v) {

                // Clearing first makes a new search replace the old rows, and it also leaves the
                // container empty when the new search finds nothing.
                result.removeAllViews();
                // Starting at null means that any failure inside the try block is handled below as
                // "no result".
                Cursor cursor = null;
                try{
                    // The column is built from the typed class and the DN is bound as a parameter.
                    // For example, class 300 and DN 100 select column class300 from ameflange1997
                    // for rows whose DN equals "100".
                    cursor = database.query("ameflange1997", new String[]{"class"+pressureclass.getText().toString()},
                            "DN = ?", new String[]{dn.getText().toString()}, null, null, null);
                }catch(Exception e){
                    // A column name that does not exist, such as plain class from an empty field,
                    // makes query throw. The trace is printed and cursor stays null.
                    e.printStackTrace();
                }


                // A null cursor means the query failed; that case gets the same toast as an empty
                // result.
                if (cursor != null) {
                    // Zero matching rows for this DN shows the toast and adds nothing to the
                    // container.
                    if (cursor.getCount() == 0) {
                        showToast("无查询结果");
                    } else {
                        // i counts the rows actually shown, so rows skipped by the length test
                        // below do not leave gaps.
                        int i = 0;
                        // Every matching row is shown, in cursor order, if more than one row has
                        // this DN.
                        while (cursor.moveToNext()) {
                            // Index 0 is the only column requested. Values of five characters or
                            // fewer are treated as empty entries: each such row shows the toast
                            // instead of a view.
                            if (cursor.getString(0).length() > 5) {

                                // The value is read a second time here; it holds the
                                // dash-separated dimensions of one flange.
                                String detail = cursor.getString(0);
                                // A new TextView is created for each usable row, so rows from one
                                // search stack up vertically in the container.
                                resultView = new TextView(FlangeActivity.this);
                                // After the clear at the start, i equals the current child count,
                                // so inserting at index i appends the view in cursor order.
                                result.addView(resultView, i);
                                // Ids restart at 0 on every search and number the shown rows in
                                // order.
                                resultView.setId(i);
                                // The single-argument setTextSize uses scaled pixels.
                                resultView.setTextSize(15);
                                i = i + 1;
                                // Example: a value shaped like 215-168.3-22-M20-8 gives five
                                // parts, shown as outer diameter, bolt circle, bolt hole diameter,
                                // bolt size and bolt count.
                                String[] array = detail.split("-");
                                // The cast holds because addView has already given the child
                                // LinearLayout params; read before addView, this would be null.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultView
                                        .getLayoutParams();
                                // Margins are in pixels, and changing the params after addView
                                // still takes effect on the next layout pass.
                                params.setMargins(15, 15, 15, 15);
                                // num is the position of the current part and decides which label
                                // it gets.
                                int num = 0;
                                // A value with fewer than five parts shows only the first labels.
                                // Parts after the fifth fall through the switch and are dropped.
                                for (String m : array) {
                                    switch (num) {
                                        case 0:
                                            resultView.append("外径：" + m + "\n");
                                            break;
                                        case 1:
                                            resultView.append("螺栓中心距：" + m + "\n");
                                            break;
                                        case 2:
                                            resultView.append("螺栓孔直径：" + m + "\n");
                                            break;
                                        case 3:
                                            resultView.append("螺栓规格：" + m + "\n");
                                            break;
                                        case 4:
                                            // The last label has no trailing newline, so the text
                                            // ends without an empty line.
                                            resultView.append("螺栓个数：" + m);
                                            break;

                                    }
                                    num = num + 1;
                                }
                            } else {
                                // With several rows, each short one shows the same toast again,
                                // but since the Toast object is reused the messages do not pile
                                // up.
                                showToast("无查询结果");
                            }
                        }
                    }
                    // The cursor is closed only on the non-null path; the null path has nothing to
                    // close.
                    cursor.close();
                } else {
                    // Reached when the query threw, for example because of an unknown column.
                    showToast("无查询结果");
                }
            }
        });

        // Same flow as AMEquery, but against ameflange2009 and the 2009 input and result views.
        AMEquery2009.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resultclass2009.removeAllViews();
                Cursor cursor = null;
                try{
                    // The column is class followed by the typed text, and the DN comes from
                    // dn_class2009.
                    cursor = database.query("ameflange2009", new String[]{"class" + pressureclass2009.getText().toString()},
                            "DN = ?", new String[]{dn_class2009.getText().toString()}, null, null, null);
                }catch(Exception e){
                    e.printStackTrace();
                }


                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        showToast("无查询结果");
                    } else {
                        int i = 0;
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0).length() > 5) {

                                String detail = cursor.getString(0);
                                resultView = new TextView(FlangeActivity.this);
                                resultclass2009.addView(resultView, i);
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                i = i + 1;
                                // The 2009 AME rows use the same dash-separated five-field layout
                                // and labels as the 1997 table.
                                String[] array = detail.split("-");
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultView
                                        .getLayoutParams();
                                params.setMargins(15, 15, 15, 15);
                                int num = 0;
                                for (String m : array) {
                                    switch (num) {
                                        case 0:
                                            resultView.append("外径：" + m + "\n");
                                            break;
                                        case 1:
                                            resultView.append("螺栓中心距：" + m + "\n");
                                            break;
                                        case 2:
                                            resultView.append("螺栓孔直径：" + m + "\n");
                                            break;
                                        case 3:
                                            resultView.append("螺栓规格：" + m + "\n");
                                            break;
                                        case 4:
                                            resultView.append("螺栓个数：" + m);
                                            break;

                                    }
                                    num = num + 1;
                                }
                            } else {
                                showToast("无查询结果");
                            }
                        }
                    }
                    cursor.close();
                } else {
                    showToast("无查询结果");
                }
            }
        });


        // Same flow against eurflange1997, except that the column name is quoted.
        EURquery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                result2.removeAllViews();
                Cursor cursor = null;
                try{
                    // The double quotes make PN plus the typed text one quoted identifier, so a
                    // value such as 2.5 names the column PN2.5 as a whole instead of being read as
                    // separate SQL tokens.
                    cursor = database.query("eurflange1997", new String[]{"\"PN" + pressureclass2.getText().toString() + "\""},
                            "DN = ?", new String[]{dn2.getText().toString()}, null, null, null);
                }catch(Exception e){
                    e.printStackTrace();
                }


                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        showToast("无查询结果");
                    } else {
                        int i = 0;
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0).length() > 5) {

                                String detail = cursor.getString(0);
                                resultView = new TextView(FlangeActivity.this);
                                result2.addView(resultView, i);
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                i = i + 1;
                                String[] array = detail.split("-");
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultView
                                        .getLayoutParams();
                                params.setMargins(15, 15, 15, 15);
                                int num = 0;
                                for (String m : array) {
                                    switch (num) {
                                        case 0:
                                            resultView.append("外径：" + m + "\n");
                                            break;
                                        case 1:
                                            resultView.append("螺栓中心距：" + m + "\n");
                                            break;
                                        case 2:
                                            resultView.append("螺栓孔直径：" + m + "\n");
                                            break;
                                        case 3:
                                            resultView.append("螺栓规格：" + m + "\n");
                                            break;
                                        case 4:
                                            resultView.append("螺栓个数：" + m);
                                            break;

                                    }
                                    num = num + 1;
                                }
                            } else {
                                showToast("无查询结果");
                            }
                        }
                    }
                    cursor.close();
                } else {
                    showToast("无查询结果");
                }
            }
        });

        // Same flow against eurflange2009, with an unquoted column name.
        EURquery2009.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resultpn2009.removeAllViews();
                Cursor cursor = null;
                try{
                    // For example, PN 16 and DN 50 select column PN16 for rows whose DN equals
                    // "50".
                    cursor = database.query("eurflange2009", new String[]{"PN" + pressurepn2009.getText().toString()},
                            "DN = ?", new String[]{dn_pn2009.getText().toString()}, null, null, null);
                }catch(Exception e){
                    e.printStackTrace();
                }


                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        showToast("无查询结果");
                    } else {
                        int i = 0;
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0).length() > 5) {

                                String detail = cursor.getString(0);
                                resultView = new TextView(FlangeActivity.this);
                                resultpn2009.addView(resultView, i);
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                i = i + 1;
                                String[] array = detail.split("-");
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultView
                                        .getLayoutParams();
                                params.setMargins(15, 15, 15, 15);
                                int num = 0;
                                for (String m : array) {
                                    switch (num) {
                                        case 0:
                                            resultView.append("外径：" + m + "\n");
                                            break;
                                        case 1:
                                            resultView.append("螺栓中心距：" + m + "\n");
                                            break;
                                        case 2:
                                            resultView.append("螺栓孔直径：" + m + "\n");
                                            break;
                                        case 3:
                                            resultView.append("螺栓规格：" + m + "\n");
                                            break;
                                        case 4:
                                            resultView.append("螺栓个数：" + m);
                                            break;

                                    }
                                    num = num + 1;
                                }
                            } else {
                                showToast("无查询结果");
                            }
                        }
                    }
                    cursor.close();
                } else {
                    showToast("无查询结果");
                }
            }
        });

        // Seal-face lookup. It caps the pressure field at 40 before querying, then splits rows on
        // slashes into eight labelled parts.
        EURquery2009mifeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cap runs before the query, so the query reads the text it may have
                // rewritten.
                try {
                    // For example, 63 is above 40, so the field is set to 40 and column PN40 is
                    // queried, while 40 itself is left unchanged. Empty or non-numeric text throws
                    // here, and that text goes into the column name as typed.
                    if (Double.parseDouble(pressurepn2009mifeng.getText().toString()) > 40) {
                        // This overwrites the visible field as well, so the user sees the value
                        // that was actually queried.
                        pressurepn2009mifeng.setText("40");
                    }
                } catch (NumberFormatException e) {
                    // non-numeric input is queried unchanged
                }

                resultpn2009mifeng.removeAllViews();
                Cursor cursor = null;
                try{
                    // This uses the pressure text as it stands after the cap.
                    cursor = database.query("eur2009mifeng", new String[]{"PN" + pressurepn2009mifeng.getText().toString()},
                            "DN = ?", new String[]{dn_pn2009mifeng.getText().toString()}, null, null, null);
                }catch(Exception e){
                    e.printStackTrace();
                }


                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        showToast("无查询结果");
                    } else {
                        int i = 0;
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0).length() > 5) {

                                String detail = cursor.getString(0);
                                resultView = new TextView(FlangeActivity.this);
                                resultpn2009mifeng.addView(resultView, i);
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                i = i + 1;
                                // Slash is the separator here, so parts may contain dashes.
                                String[] array = detail.split("/");
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultView
                                        .getLayoutParams();
                                params.setMargins(15, 15, 15, 15);
                                int num = 0;
                                for (String m : array) {
                                    switch (num) {
                                        case 0:
                                            // The eight parts get the labels d, f1, f2, f3, W, X,
                                            // Y and Z in order; any extra parts are dropped.
                                            resultView.append("d：" + m + "\n");
                                            break;
                                        case 1:
                                            resultView.append("f1：" + m + "\n");
                                            break;
                                        case 2:
                                            resultView.append("f2：" + m + "\n");
                                            break;
                                        case 3:
                                            resultView.append("f3：" + m + "\n");
                                            break;
                                        case 4:
                                            resultView.append("W：" + m + "\n");
                                            break;
                                        case 5:
                                            resultView.append("X：" + m + "\n");
                                            break;
                                        case 6:
                                            resultView.append("Y：" + m + "\n");
                                            break;
                                        case 7:
                                            // Z is the eighth and last label, and it has no
                                            // trailing newline.
                                            resultView.append("Z：" + m);
                                            break;

                                    }
                                    num = num + 1;
                                }
                            } else {
                                showToast("无查询结果");
                            }
                        }
                    }
                    cursor.close();
                } else {
                    showToast("无查询结果");
                }
            }
        });

        // Ring-joint seal lookup for the EUR table, with slash-separated rows shown under five
        // labels.
        EURquery2009rjmifeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resultpn2009rjmifeng.removeAllViews();
                Cursor cursor = null;
                try{
                    // The column is PN followed by the typed pressure, with no cap and no quoting.
                    cursor = database.query("eur2009mifengrj", new String[]{"PN" + pressurepn2009rjmifeng.getText().toString()},
                            "DN = ?", new String[]{dn_pn2009rjmifeng.getText().toString()}, null, null, null);
                }catch(Exception e){
                    e.printStackTrace();
                }


                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        showToast("无查询结果");
                    } else {
                        int i = 0;
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0).length() > 5) {

                                String detail = cursor.getString(0);
                                resultView = new TextView(FlangeActivity.this);
                                resultpn2009rjmifeng.addView(resultView, i);
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                i = i + 1;
                                // The five parts are shown as d, P, E, F and Rmax in order.
                                String[] array = detail.split("/");
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultView
                                        .getLayoutParams();
                                params.setMargins(15, 15, 15, 15);
                                int num = 0;
                                for (String m : array) {
                                    switch (num) {
                                        case 0:
                                            resultView.append("d：" + m + "\n");
                                            break;
                                        case 1:
                                            resultView.append("P：" + m + "\n");
                                            break;
                                        case 2:
                                            resultView.append("E：" + m + "\n");
                                            break;
                                        case 3:
                                            resultView.append("F：" + m + "\n");
                                            break;
                                        case 4:
                                            // Rmax closes the text; a sixth part would be dropped.
                                            resultView.append("Rmax：" + m);
                                            break;

                                    }
                                    num = num + 1;
                                }
                            } else {
                                showToast("无查询结果");
                            }
                        }
                    }
                    cursor.close();
                } else {
                    showToast("无查询结果");
                }
            }
        });

        // Ring-joint seal lookup for the AME table. It uses a class column and six labels, the
        // first of which is the ring number.
        AMEquery2009rjmifeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resultpn2009rjmifengame.removeAllViews();
                Cursor cursor = null;
                try{
                    // For example, class 600 selects column class600 from ame2009mifengrj for the
                    // DN typed.
                    cursor = database.query("ame2009mifengrj", new String[]{"class" + pressurepn2009rjmifengame.getText().toString()},
                            "DN = ?", new String[]{dn_pn2009rjmifengame.getText().toString()}, null, null, null);
                }catch(Exception e){
                    e.printStackTrace();
                }


                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        showToast("无查询结果");
                    } else {
                        int i = 0;
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0).length() > 5) {

                                String detail = cursor.getString(0);
                                resultView = new TextView(FlangeActivity.this);
                                resultpn2009rjmifengame.addView(resultView, i);
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                i = i + 1;
                                // The six parts are ring number, dmin, P, E, F and Rmax, in that
                                // order.
                                String[] array = detail.split("/");
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultView
                                        .getLayoutParams();
                                params.setMargins(15, 15, 15, 15);
                                int num = 0;
                                for (String m : array) {
                                    switch (num) {
                                        case 0:
                                            // The ring number comes first, so the dimension labels
                                            // are shifted by one compared with the EUR ring-joint
                                            // lookup.
                                            resultView.append("环号：" + m + "\n");
                                            break;
                                        case 1:
                                            resultView.append("dmin：" + m + "\n");
                                            break;
                                        case 2:
                                            resultView.append("P：" + m + "\n");
                                            break;
                                        case 3:
                                            resultView.append("E：" + m + "\n");
                                            break;
                                        case 4:
                                            resultView.append("F：" + m + "\n");
                                            break;
                                        case 5:
                                            resultView.append("Rmax：" + m);
                                            break;

                                    }
                                    num = num + 1;
                                }
                            } else {
                                showToast("无查询结果");
                            }
                        }
                    }
                    cursor.close();
                } else {
                    showToast("无查询结果");
                }
            }
        });

        // Spiral-wound gasket lookup for the EUR table. Rows split on slashes into four diameters,
        // and two fixed thickness lines are added after them.
        EURquery2009cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resulteur2009cd.removeAllViews();
                Cursor cursor = null;
                try{
                    // Column PN plus the typed text, with the DN from dn2009cdeur bound as a
                    // parameter.
                    cursor = database.query("eur2009cd", new String[]{"PN" + pn2009cdeur.getText().toString()},
                            "DN = ?", new String[]{dn2009cdeur.getText().toString()}, null, null, null);
                }catch(Exception e){
                    e.printStackTrace();
                }


                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        showToast("无查询结果");
                    } else {
                        int i = 0;
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0).length() > 5) {

                                String detail = cursor.getString(0);
                                resultView = new TextView(FlangeActivity.this);
                                resulteur2009cd.addView(resultView, i);
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                i = i + 1;
                                // Four parts are expected: inner ring inner diameter, winding
                                // inner diameter, winding outer diameter and outer ring outer
                                // diameter.
                                String[] array = detail.split("/");
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultView
                                        .getLayoutParams();
                                params.setMargins(15, 15, 15, 15);
                                int num = 0;
                                for (String m : array) {
                                    switch (num) {
                                        case 0:
                                            resultView.append("内环内径：" + m + "\n");
                                            break;
                                        case 1:
                                            resultView.append("缠绕部分内径：" + m + "\n");
                                            break;
                                        case 2:
                                            resultView.append("缠绕部分外径：" + m + "\n");
                                            break;
                                        case 3:
                                            // The fixed lines, gasket thickness 4.5 and ring
                                            // thickness 3, are appended only together with a
                                            // fourth part, so a row with fewer parts shows no
                                            // thickness.
                                            resultView.append("外环外径：" + m + "\n" + "垫片厚度：4.5" + "\n"+"内外环厚度：3");
                                            break;

                                    }
                                    num = num + 1;
                                }
                            } else {
                                showToast("无查询结果");
                            }
                        }
                    }
                    cursor.close();
                } else {
                    showToast("无查询结果");
                }
            }
        });

        // Spiral-wound gasket lookup for the AME table, with the same four diameters and fixed
        // thickness lines as the EUR version.
        AMEquery2009cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resultame2009cd.removeAllViews();
                Cursor cursor = null;
                try{
                    // The column uses the class prefix, although the input field is named
                    // pn2009cdame.
                    cursor = database.query("ame2009cd", new String[]{"class" + pn2009cdame.getText().toString()},
                            "DN = ?", new String[]{dn2009cdame.getText().toString()}, null, null, null);
                }catch(Exception e){
                    e.printStackTrace();
                }


                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        showToast("无查询结果");
                    } else {
                        int i = 0;
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0).length() > 5) {

                                String detail = cursor.getString(0);
                                resultView = new TextView(FlangeActivity.this);
                                resultame2009cd.addView(resultView, i);
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                i = i + 1;
                                String[] array = detail.split("/");
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultView
                                        .getLayoutParams();
                                params.setMargins(15, 15, 15, 15);
                                int num = 0;
                                for (String m : array) {
                                    switch (num) {
                                        case 0:
                                            resultView.append("内环内径：" + m + "\n");
                                            break;
                                        case 1:
                                            resultView.append("缠绕部分内径：" + m + "\n");
                                            break;
                                        case 2:
                                            resultView.append("缠绕部分外径：" + m + "\n");
                                            break;
                                        case 3:
                                            // Same fixed lines as the EUR version, with the ring
                                            // thickness written as 3.0.
                                            resultView.append("外环外径：" + m + "\n" + "垫片厚度：4.5" + "\n"+"内外环厚度：3.0");
                                            break;

                                    }
                                    num = num + 1;
                                }
                            } else {
                                showToast("无查询结果");
                            }
                        }
                    }
                    cursor.close();
                } else {
                    showToast("无查询结果");
                }
            }
        });

    }

    /**
     * Closes the shared database when the activity is destroyed. No query can run after that,
     * because the click handlers live only as long as this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips closing when no database was ever assigned.
        if (database != null) database.close();
    }

}
