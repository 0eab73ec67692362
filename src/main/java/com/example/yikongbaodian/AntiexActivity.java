/*
 * Shows an explosion-protection reference screen: four spinners translate rating digits and
 * letters into descriptive texts, and a search box looks up gas properties in an encrypted
 * SQLCipher database. onCreate opens the database once into the db field, then wires each spinner
 * to its own result TextView. The query button reads that shared db handle, clears the result
 * layout and adds one TextView per matching row. The single Toast field is shared by every message
 * so that repeated empty searches reuse one popup.
 */
package com.example.yikongbaodian;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.TestDatabaseHelper;

/**
 *
 * 自定义的Activity
 * 防爆页面
 */
public class AntiexActivity extends AppCompatActivity {

    /**
     * Opened once in onCreate and read by every click of the query button.
     */
    private SQLiteDatabase db;
    /**
     * Created lazily on the first message and reused after that; showToast is the only writer.
     */
    private Toast toast;

    //防止创建多个Toast
    private void showToast(String msg) {
        // On the first call a Toast is built with the text; later calls only replace its text, so
        // a new message takes over the visible popup instead of queuing another one.
        if (toast == null)
            toast = Toast.makeText(this,
                    msg, Toast.LENGTH_LONG);
        else
            toast.setText(msg);
        toast.show();
    }

    /**
     * Overwritten for each result row inside the query loop, so after a search it refers only to
     * the last row's view.
     */
    TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antiex);

        final Spinner num1 = findViewById(R.id.firstnum);
        final TextView devicePro = findViewById(R.id.device_protect);
        final TextView peoplePro = findViewById(R.id.people_protect);
        final Spinner num2 = findViewById(R.id.secondnum);
        final TextView waterPro = findViewById(R.id.water_protect);
        final Spinner addition = findViewById(R.id.additionlett);
        final TextView addPro = findViewById(R.id.danger_protect);
        final Spinner extra = findViewById(R.id.extralett);
        final TextView extraPro = findViewById(R.id.extra_protect);
        final EditText gasname = findViewById(R.id.gasname);
        Button query = findViewById(R.id.query);
        final LinearLayout resultLayout = findViewById(R.id.result);

        // SQLCipher's native libraries have to be loaded before any encrypted database is opened,
        // so this call must stay ahead of the helper.
        SQLiteDatabase.loadLibs(AntiexActivity.this);
        TestDatabaseHelper dbHelper = new TestDatabaseHelper(this,"newtest",null,1);
        // The passphrase unlocks the encrypted "newtest" database; getting the readable handle
        // fails if it does not match.
        db = dbHelper.getReadableDatabase("DB_PASSWORD_PLACEHOLDER");

        // Maps the first rating digit onto two texts, one for the device and one for people;
        // Android also calls this for the spinner's initial item, so both views are filled as soon
        // as the screen loads.
        num1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String str = num1.getSelectedItem().toString();
                switch (str){
                    case "0":
                        devicePro.setText("无防护");
                        peoplePro.setText("无防护");
                        break;
                    case "1":
                        devicePro.setText("≥直径50mm");
                        peoplePro.setText("手背");
                        break;
                    case "2":
                        devicePro.setText("≥直径12.5mm");
                        peoplePro.setText("手指");
                        break;
                    case "3":
                        devicePro.setText("≥直径2.5mm");
                        peoplePro.setText("工具");
                        break;
                    case "4":
                        devicePro.setText("≥直径1.0mm");
                        peoplePro.setText("金属线");
                        break;
                    case "5":
                        devicePro.setText("防尘");
                        peoplePro.setText("金属线");
                        break;
                    case "6":
                        devicePro.setText("尘密");
                        peoplePro.setText("金属线");
                        break;
                    // An item outside "0" to "6" leaves both texts as they were.
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Maps the second digit, "0" to "9", onto one water-protection text; any other item keeps
        // the previous text.
        num2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String str = num2.getSelectedItem().toString();
                switch (str){
                    case "0":
                        waterPro.setText("无防护");
                        break;
                    case "1":
                        waterPro.setText("垂直滴水");
                        break;
                    case "2":
                        waterPro.setText("15°滴水");
                        break;
                    case "3":
                        waterPro.setText("淋水");
                        break;
                    case "4":
                        waterPro.setText("溅水");
                        break;
                    case "5":
                        waterPro.setText("喷水");
                        break;
                    case "6":
                        waterPro.setText("猛烈喷水");
                        break;
                    case "7":
                        waterPro.setText("短时间浸水");
                        break;
                    case "8":
                        waterPro.setText("连续浸水");
                        break;
                    case "9":
                        waterPro.setText("高温/高压喷水");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The letters "A" to "D" each map to one text; any other item changes nothing.
        addition.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String str = addition.getSelectedItem().toString();
                switch (str){
                    case "A":
                        addPro.setText("手背");
                        break;
                    case "B":
                        addPro.setText("手指");
                        break;
                    case "C":
                        addPro.setText("工具");
                        break;
                    case "D":
                        addPro.setText("金属线");
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The letters "H", "M", "S" and "W" each map to one text; any other item changes nothing.
        extra.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String str = extra.getSelectedItem().toString();
                switch (str){
                    case "H":
                        extraPro.setText("高压设备");
                        break;
                    case "M":
                        extraPro.setText("做防水试验时试样运行");
                        break;
                    case "S":
                        extraPro.setText("做防水试验时试样静止");
                        break;
                    case "W":
                        extraPro.setText("气候条件");
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous search first, so rows from an earlier query never stay on
                // screen.
                resultLayout.removeAllViews();
                // Wraps the input in % for a substring match and sorts by 序号. For example, typing
                // 甲 gives the pattern %甲%. An empty box gives %%, which matches every non-null
                // name.
                Cursor cursor = db.query("gasantiex", null, "物质名称 like ?", new String[]{"%" +
                        gasname.getText().toString() + "%"}, null, null, "序号 asc");
                // With no matching rows only the toast shows, and the layout stays empty after the
                // clear above.
                if (cursor.getCount() == 0){
                    showToast("无查询结果");
                } else {
                    // Row counter used both as the insertion position in the layout and as the
                    // view id.
                    int i = 0;
                    while (cursor.moveToNext()) {
                        textView = new TextView(AntiexActivity.this);
                        // The view must be added before its layout params are read, because
                        // addView is what gives it the LinearLayout params cast below.
                        resultLayout.addView(textView, i);
                        textView.setId(i);

                        textView.setTextSize(15);
                        // This cast depends on resultLayout being a LinearLayout, which is what
                        // the addView above supplies.
                        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)
                                textView.getLayoutParams();
                        lp1.setMargins(15, 15, 15, 15);

                        // Reads columns 1 to 10 and skips column 0. Columns 1 to 9 get a label in
                        // front, while column 10 falls to default and is appended with no label.
                        // Each value ends with a newline, so one TextView holds every field of one
                        // row.
                        for (int j = 1; j < 11; j++) {
                            switch (j){
                                case 1:
                                    textView.append("物质名称:");
                                    break;
                                case 2:
                                    textView.append("分子式:");
                                    break;
                                case 3:
                                    textView.append("级别:");
                                    break;
                                case 4:
                                    textView.append("引燃温度组别:");
                                    break;
                                case 5:
                                    textView.append("引燃温度(℃):");
                                    break;
                                case 6:
                                    textView.append("闪点(℃):");
                                    break;
                                case 7:
                                    textView.append("爆炸下限(V%):");
                                    break;
                                case 8:
                                    textView.append("爆炸上限(V%):");
                                    break;
                                case 9:
                                    textView.append("相对密度:");
                                    break;
                                default:
                                    break;
                            }
                            textView.append(cursor.getString(j) + "\n");
                        }
                        i++;
                    }
                }
                // Closed after both the empty and the filled branch, once every row has been read.
                cursor.close();

            }
        });


    }

}
