/*
 * Lets the user define a new place. The click handler builds a CREATE TABLE statement whose
 * columns are the non-empty names typed into eight boxes, and runs it. It then makes sure a shared
 * place table exists and records the place name, the table name and the longitude and latitude
 * passed in the launching intent. The sql field serves as scratch for each statement in turn, so
 * these steps must run in this order. Every exit, including Back, starts MainActivity and finishes
 * this activity.
 */
package com.example.yikongbaodian;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ViewRecordHelper;

public class AddPlace extends AppCompatActivity {
    /**
     * Scratch buffer reused for each statement the click handler runs; it is overwritten before
     * every use.
     */
    public  String sql="";
    public ViewRecordHelper dbHelper;
    public Toast toast;
    public  static String getSql(AddPlace instance){
        return instance.sql;
    }

    public static String setSql(AddPlace instance,String v){
        instance.sql=v;
        return v;
    }

    public static ViewRecordHelper getDbHelper(AddPlace instance){
        return instance.dbHelper;
    }

    public final void showToast(String s){
        if (toast==null){
            toast=Toast.makeText(this, s, Toast.LENGTH_LONG);
        }else  toast.setText(s);
        toast.show();
    }

    public static void showMessage(AddPlace instance,String v){
        instance.showToast(v);
    }
    @Override
    public void onBackPressed() {
        // Starts MainActivity explicitly and finishes, instead of relying on the back stack to
        // return there.
        super.onBackPressed();
        Intent intent = new Intent(AddPlace.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_place);

        final EditText tableNameEdit=findViewById(R.id.placename);
        final EditText placeNameEdit=findViewById(R.id.place);
        final EditText et1=findViewById(R.id.first);
        final EditText et2=findViewById(R.id.second);
        final EditText et3=findViewById(R.id.third);
        final EditText et4=findViewById(R.id.forth);
        final EditText et5=findViewById(R.id.fifth);
        final EditText et6=findViewById(R.id.sixth);
        final EditText et7=findViewById(R.id.seventh);
        final EditText et8=findViewById(R.id.eighth);

        Button btn=findViewById(R.id.button);
        // Opens the viewrecord database at version 1; onDestroy closes it.
        dbHelper =new ViewRecordHelper( this, "viewrecord", null, 1);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=AddPlace.this.getIntent();

                // start from an empty column list on every click
                setSql(AddPlace.this,"");
                // Each non-empty box adds "name nvarchar(30),". Example: with boxes 1 and 3
                // holding a and c, sql becomes "a nvarchar(30),c nvarchar(30)," before trimming.
                if(et1.getText().toString().length()!=0){
                    setSql(AddPlace.this,et1.getText().toString()+" nvarchar(30),");
                }
                if(et2.getText().toString().length()!=0){
                    setSql(AddPlace.this,getSql(AddPlace.this)+et2.getText().toString()+" nvarchar(30),");
                }
                if(et3.getText().toString().length()!=0){
                    setSql(AddPlace.this,getSql(AddPlace.this)+et3.getText().toString()+" nvarchar(30),");
                }
                if(et4.getText().toString().length()!=0){
                    setSql(AddPlace.this,getSql(AddPlace.this)+et4.getText().toString()+" nvarchar(30),");
                }
                if(et5.getText().toString().length()!=0){
                    setSql(AddPlace.this,getSql(AddPlace.this)+et5.getText().toString()+" nvarchar(30),");
                }
                if(et6.getText().toString().length()!=0){
                    setSql(AddPlace.this,getSql(AddPlace.this)+et6.getText().toString()+" nvarchar(30),");
                }
                if(et7.getText().toString().length()!=0){
                    setSql(AddPlace.this,getSql(AddPlace.this)+et7.getText().toString()+" nvarchar(30),");
                }
                if(et8.getText().toString().length()!=0){
                    // Unlike the others, the eighth column adds no trailing comma; when box 8 is
                    // empty, the trim below removes the comma left by the last filled box.
                    setSql(AddPlace.this,getSql(AddPlace.this)+et8.getText().toString()+" nvarchar(30)");
                }

                if(getSql(AddPlace.this).endsWith(",")){
                    setSql(AddPlace.this,getSql(AddPlace.this).substring(0,getSql(AddPlace.this).length()-1));
                }
                // Wraps the columns with an autoincrement key first and remark, time and inspector
                // columns last; the joining comma is added only when at least one user column
                // exists. Example: table t with a and c gives "create table if not exists t(序号
                // integer primary key autoincrement,a nvarchar(30),c nvarchar(30),备注
                // nvarchar(200),...)".
                setSql(AddPlace.this,"create table if not exists "+tableNameEdit.getText().toString()+"(序号 integer primary key autoincrement,"+(getSql(AddPlace.this).length()!=0?getSql(AddPlace.this)+",":"")+"备注 nvarchar(200),时间 datetime,巡检人员 nvarchar(30))");
                try {
                    // A SQLException here, such as one raised for a table name the parser rejects,
                    // shows a message and returns before the place row is written, leaving the
                    // user on this screen.
                    getDbHelper(AddPlace.this).getReadableDatabase().execSQL(getSql(AddPlace.this));
                }catch(SQLException e) {
                    e.printStackTrace();
                    showMessage(AddPlace.this,"岗位代号错误，重新输入");
                    return;
                }
                // Creates the place table on demand so that the insert below works on first use; a
                // failure here is only logged.
                setSql(AddPlace.this,"create table if not exists place(序号 integer primary key autoincrement,name nvarchar(30),tablename varchar(20),longitude varchar(30),latitude varchar(30))");
                try {
                    getDbHelper(AddPlace.this).getReadableDatabase().execSQL(getSql(AddPlace.this));
                }catch (SQLException se){
                    se.printStackTrace();
                }
                try{
                    // The null for the autoincrement key lets SQLite assign it, and the four
                    // values are bound as parameters. Longitude and latitude are null when the
                    // launching intent did not carry them.
                    setSql(AddPlace.this,"insert into place values(null,?,?,?,?)");
                    getDbHelper(AddPlace.this).getReadableDatabase().execSQL(getSql(AddPlace.this),
                            new Object[]{placeNameEdit.getText().toString(),tableNameEdit.getText().toString(),intent.getStringExtra("longitude"),intent.getStringExtra("latitude")});

                }catch (SQLException e){
                    e.printStackTrace();
                }
                Intent intent1=new Intent(AddPlace.this,MainActivity.class);
                startActivity(intent1);
                AddPlace.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dbHelper is assigned in onCreate; the null check covers destruction before that
        // assignment happened.
        if(dbHelper!=null) dbHelper.close();
    }

}
