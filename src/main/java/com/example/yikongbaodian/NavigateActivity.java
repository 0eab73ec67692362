/*
 * Lets the user pick a saved place and start driving navigation in one of two external map apps.
 * onCreate reads every row of the place table once into the parallel arrays, then closes the
 * cursor and helper and fills the spinner from names. The radio group sets amapSelected. The query
 * button uses the spinner position to index the arrays and calls navigateAmap or navigateBaidu,
 * which first check with isAppInstalled that the target package is present and otherwise show a
 * toast.
 */
package com.example.yikongbaodian;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ViewRecordHelper;

public class NavigateActivity extends AppCompatActivity {
    /**
     * Row count of the place table. The arrays are allocated only when it is above zero, so with
     * no rows they stay null.
     */
    public int count;
    /**
     * names, tableNames, latitudes and longitudes are parallel: index i in each comes from the
     * same row.
     */
    public String names[];
    public String tableNames[];
    public double latitudes[];
    public double longitudes[];
    /**
     * true selects the Amap package and false the Baidu one; onCreate starts it at true.
     */
    public boolean amapSelected;
    public Cursor cursor = null;
    //进行数据库操作
    public ViewRecordHelper dbHelper;
    //百度地图导航
    public static void navigateBaidu(Context context, double latitude, double longitude, String name) {
        String packName = "com.baidu.BaiduMap";
        if (isAppInstalled(context, packName)) {
            try {
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" +  //终点
                        latitude + "," + longitude + "|name:"+
                        name +        //终点名称
                        "&mode=driving&" +          //导航路线方式
                        "region=" +
                        "&src=#Intent;" +
                        "scheme=bdapp;" +
                        "package=com.baidu.BaiduMap;" +
                        "end");
                context.startActivity(intent);

            } catch (URISyntaxException e) {
                e.getMessage();
            }
        } else {//未安装
            Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_SHORT).show();
        }
    }
    //高德地图导航的方法
    public static void navigateAmap(Context context, double latitude, double longitude, String name) {
        String packName = "com.autonavi.minimap";
        if (isAppInstalled(context,packName)){
            try {
                Intent intent =Intent.getIntent("androidamap://navi?sourceApplication="+
                        ""+"&poiname="+name+"&lat="+latitude+"&lon="+longitude+ "&dev=0");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.getMessage();
            }
        }else{
            Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_SHORT).show();
        }
    }
    // 检查手机上是否安装了指定的软件
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = new ArrayList<>();
        pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equals(packagename)) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigate);
        Spinner spinnerdemo=findViewById(R.id.sg);
        RadioGroup group=findViewById(R.id.RadioGroup);
        Button query=findViewById(R.id.query);
        // Default map choice until the user changes the radio group.
        amapSelected=true;
        dbHelper = new ViewRecordHelper(NavigateActivity.this, "viewrecord",null, 1);
        try{
            // Columns are read by index: 1 is the name, 2 the table name, and 3 and 4 the longitude
            // and latitude stored as text, in the order AddPlace writes them. Column 0 is not read.
            cursor=dbHelper.getReadableDatabase().query("place",null,null,null,null,null,null);
            // The count is read before the loop, so the array sizes match the rows moveToNext will
            // visit.
            count=cursor.getCount();
            if (count>0){
                names=new String[cursor.getCount()];
                tableNames=new String[cursor.getCount()];
                latitudes=new double[cursor.getCount()];
                longitudes=new double[cursor.getCount()];
                int i = 0;
                while(cursor.moveToNext()){
                    names[i]=cursor.getString(1);
                    tableNames[i]=cursor.getString(2);
                    longitudes[i]=Double.parseDouble(cursor.getString(3));
                    latitudes[i]=Double.parseDouble(cursor.getString(4));
                    i++;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Both are closed here because all rows are already copied into the arrays; the query
        // button never touches the database.
        if(cursor!=null) cursor.close();
        dbHelper.close();
        //新建列表适配器ArrayAdapter
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(NavigateActivity.this,android.R.layout.simple_spinner_dropdown_item,names==null?new String[0]:names);
        //设置Spinner的适配器
        spinnerdemo.setAdapter(arrayAdapter);
        //设置选择监听
        spinnerdemo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Selection needs no handling here, because the query button reads the current
            // position when clicked.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);

                String c=radioButton.getText().toString();
                // Only the exact label 高德地图 selects Amap; every other button selects Baidu.
                if(c.equals("高德地图")){
                    setAmapSelected(true);
                }else{
                    setAmapSelected(false);
                }
            }
        });
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner position indexes the parallel arrays, because the adapter was built
                // from names in the same order. With no places there is nothing to hand over.
                if(spinnerdemo.getSelectedItemPosition()==AdapterView.INVALID_POSITION) return;
                if(isAmapSelected())
                {
                    // Latitude is passed before longitude, the order both navigate methods take.
                    navigateAmap(NavigateActivity.this,getLatitudes()[spinnerdemo.getSelectedItemPosition()],getLongitudes()[spinnerdemo.getSelectedItemPosition()],getNames()[spinnerdemo.getSelectedItemPosition()]);
                }else{
                    navigateBaidu(NavigateActivity.this,getLatitudes()[spinnerdemo.getSelectedItemPosition()],getLongitudes()[spinnerdemo.getSelectedItemPosition()],getNames()[spinnerdemo.getSelectedItemPosition()]);
                }
            }
        });
    }

    public boolean isAmapSelected() {
        return amapSelected;
    }

    /**
     * Returns the value just stored; the radio listener ignores it.
     */
    public boolean setAmapSelected(boolean amapSelected) {
        this.amapSelected = amapSelected;
        return amapSelected;
    }

    /**
     * The getters return the arrays themselves, not copies, so a caller's writes change this
     * activity's data.
     */
    public double[] getLongitudes() {
        return longitudes;
    }

    public double[] getLatitudes() {
        return latitudes;
    }

    public String[] getNames() {
        return names;
    }
}
