/*
 * Runs the app's home screen. onCreate centres the tile grid and reads small private files
 * ("setup", "use", "login", "server") to restore consent, cached activation, account and server
 * settings. It also copies the bundled database from assets, then wires every tile so that it
 * opens its screen only while isActivated is true. Accepting the consent dialog, or having
 * accepted it on an earlier launch, derives three device identifiers and calls startPeriodicCheck.
 * That method polls RemoteDatabase every 60 seconds, rewrites the "use" file, and hands notice,
 * version and greeting updates to infoHandler and updateHandler, which run on the main thread. An
 * update runs as a chain: updateHandler shows the prompt, a download thread fetches the file, and
 * installHandler offers the install. The static fields such as username, isSiyunAccount and the DB
 * settings outlive this instance, and connectionStatus becomes "true" only after a poll completes.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.AlipayLauncher;
import unnamed.DeviceIdProvider;
import unnamed.MusicPlayer;
import unnamed.RemoteDatabase;

/**
 * Holds both the home screen's widgets and the values the polling thread writes. Most fields are
 * public and are read and written from the UI thread, the scheduler thread and short helper
 * threads without any locking.
 */
public class RootActivity extends AppCompatActivity {
    /**
     * Raw text of the "login" file with its lines separated by "\r\n". It is kept after onCreate
     * has parsed it.
     */
    public String loginFileContent;
    public TextView userNameView;
    /**
     * Set to true in onCreate when the first line of the "server" file is "bangding". Nothing in
     * this class sets it back to false.
     */
    public static Boolean isBound = false;
    /**
     * Gates every tile click. Its first value comes from the fixed-date check in onCreate. The
     * cached "use" file can then replace it, and every successful poll overwrites it again.
     */
    public boolean isActivated=false;
    /**
     * Compared with "yikong" and "luntan" to choose the privacy-policy link. Only "yikong" lets
     * updateHandler show the update prompt.
     */
    public static String channel="huawei";
    public static Boolean isSiyunAccount=false;
    /**
     * Filled from the "login" file. While username stays empty, the "server" file cannot override
     * the server and DB settings, and the poll sends an empty name.
     */
    public static String username="",password="",displayName="";
    /**
     * These stay null until onCreate derives them, either on the consent-accepted path or when the
     * "setup" file already records consent.
     */
    public static String androidId,hardwareId,deviceUuid;
    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press always only
     * shows the hint.
     */
    public long lastBackPressTime;
    /**
     * Last raw reply from RemoteDatabase.registerDevice. It is a dash-separated string that
     * startPeriodicCheck splits into six fields.
     */
    public String serverResponse;
    /**
     * Set to "dashang" just before the donate flow opens AboutActivity.
     */
    public static String payType="";
    public static String payInfo="";
    public Toast toast;
    /**
     * Starts as "em", becomes "true" after a completed poll and "false" after a failed one. The
     * tile handlers treat any value other than "true" as not yet connected.
     */
    public String connectionStatus = "em";

    // === 替换为您的远程MySQL数据库信息 ===
    public static String DRIVER = "com.mysql.jdbc.Driver"; // 兼容旧版
    /**
     * Defaults for the server and database settings. onCreate replaces all four from the "server"
     * file when a user is logged in, and puts these literals back if any DB field ends up empty.
     */
    public static String SERVER_URL="https://toolbox.example";
    public static String DB_URL = "jdbc:mysql://db.example:3306/DB_NAME";
    public static String DB_USER = "DB_USER";
    public static String DB_PASSWORD = "DB_PASSWORD";
    // ===================================

    public ScheduledExecutorService scheduler;
    /**
     * Computed in onCreate so the fixed-width tile grid sits centred. It is static, so the last
     * computed value stays visible to any code that reads it.
     */
    public static int leftPadding;
    public static int topPadding;
    /**
     * Installed versionCode from PackageInfo. Each poll compares it with the latest code the
     * server reports.
     */
    public static int versionCode;
    /**
     * Pixels per dp from the display metrics, used to turn dp sizes into pixel paddings.
     */
    public static float density;
    public static int paddingItem;

    // 公告相关变量
    public boolean isEnabled = false;
    /**
     * noticeContent and noticeColor come from reply fields 2 and 3. noticeLink is extracted from
     * the href inside noticeContent by infoHandler, and stays null until that handler has run.
     */
    public String noticeContent = null,noticeLink= null,noticeColor= null;
    public TextView latestVersionView;
    public MarqueTextView slideTextView;
    /**
     * latestVersionName feeds the "最新版本" label and the update prompt. latestVersionCode decides
     * whether a prompt is due.
     */
    public String latestVersionName;
    public int latestVersionCode;
    public Dialog splashDialog;
    public AlertDialog privacyDialog = null,contactDialog = null;
    public AlertDialog donateAmountDialog = null;
    public AlertDialog paymentDialog = null;

    public AlertDialog updateDialog = null,installDialog = null,downloadDialog = null;
    public AlertDialog.Builder privacyBuilder = null; // 用于创建隐私对话框
    public AlertDialog.Builder contactBuilder = null; // 明确为Builder（用于消息提示）
    public AlertDialog.Builder updateBuilder = null; // 明确为Builder（用于消息提示）
    public AlertDialog.Builder installBuilder = null; // 明确为Builder（用于消息提示）
    public AlertDialog.Builder downloadBuilder = null; // 明确为Builder（用于消息提示）
    public AlertDialog.Builder paymentBuilder = null; // 明确为Builder（用于消息提示）
    public AlertDialog.Builder donateBuilder = null; // 明确为Builder（用于消息提示）
    /**
     * True once the "noupdate" file exists or the user taps 暂不更新. While it is true, polls never
     * show the update prompt again.
     */
    public static boolean updateDismissed = false;
    /**
     * True from the moment the update prompt is shown until the user cancels the prompt or the
     * install dialog. It stops each 60-second poll from opening a second prompt.
     */
    public boolean isUpdating=false;
    public AlertDialog deviceInfoDialog = null;
    public AlertDialog.Builder deviceInfoBuilder = null; // 明确为Builder（用于消息提示）
    // 后退退出功能
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app. For example, a press at t=10000 stores the
        // time, and a second press at t=11500 passes because 12000 > 11500. A second press at
        // t=12500 only restarts the window.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();//会自动调用finish()方法关闭当前Activity。
            finish();
            // After the activity finishes, the whole process is ended, which also stops the
            // scheduler thread and any music thread.
            System.exit(0);
        } else {
            Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }


    }

    // 应用启动时注册设备
    public void registerDevice() {
        // Runs RemoteDatabase.incrementOpenCount on a new thread so the database call never blocks
        // the UI. Errors are only printed, so a failed count leaves no visible trace.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteDatabase.incrementOpenCount(androidId,hardwareId,deviceUuid);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }).start();//结束线程
    }

    //播放背景音乐
    public void playBackgroundMusic() {
        // Starts playback on a fresh thread at every onResume. onPause calls MusicPlayer.stop, so
        // playback follows the screen's visibility.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MusicPlayer.play(RootActivity.this, Uri.parse("https://toolbox.example/app/music/index.mp3"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();//结束线程
    }


    /**
     * Maps the 24-hour clock to a period word, with each range closed at the start and open at the
     * end. For example, 14:30 gives hour 14, which falls in 13–16 and returns "下午". infoHandler
     * appends "好" to it for the greeting. The empty string is returned only for an hour outside
     * 0–23.
     */
    public final String getTimeGreeting() {
        Calendar calendar = Calendar.getInstance();
        // 获取当前时间的小时数（24小时制）
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        // 根据小时数返回相应的问候语
        if (hourOfDay >= 0 && hourOfDay < 5) {
            return "凌晨";
        } else if (hourOfDay >= 5 && hourOfDay < 8) {
            return "早上";
        } else if (hourOfDay >= 8 && hourOfDay < 11) {
            return "上午";
        } else if (hourOfDay >= 11 && hourOfDay < 13) {
            return "中午";
        } else if (hourOfDay >= 13 && hourOfDay < 17) {
            return "下午";
        } else if (hourOfDay >= 17 && hourOfDay < 19) {
            return "傍晚";
        } else if (hourOfDay >= 19 && hourOfDay < 24) {
            return "晚上";
        }
        return "";
    }


    /**
     * Reuses a single Toast, so rapid taps replace the shown text instead of queueing one long
     * toast per tap.
     */
    public final void showToast(String s){
        if (toast == null) { // 如果toast实例为空，则创建一个新的
            toast = Toast.makeText(RootActivity.this, s, Toast.LENGTH_LONG);
        } else { // 否则，设置toast的文本
            toast.setText(s);
        }
        toast.show(); // 显示toast
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);

        // Screen width and density come from the display metrics and are used below to centre the
        // grid.
        DisplayMetrics dm = getResources().getDisplayMetrics();//获取系统方法
        int width = dm.widthPixels;//获取屏幕宽度
        density = dm.density;//获取屏幕密度
        GridLayout g = this.findViewById(R.id.grid);
        leftPadding=((int)(width/density)-340)/2*(int) density;
        // Centres a grid that is 340 dp wide. For a 1080 px screen at density 3, (1080 − 340×3)/2
        // = 30 px of left padding. This assignment replaces the value from the line above.
        leftPadding=(int)((width-340*density)/2);//边距
        // 5 dp of top padding converted to pixels, for example 15 px at density 3.
        topPadding=(int)(5*density);
        g.setPadding(leftPadding,topPadding,0,0);

        ImageView setupView = this.findViewById(R.id.setup);
        final TextView versionNowView = this.findViewById(R.id.vernow);
        userNameView = this.findViewById(R.id.user);//用户名
        latestVersionView = this.findViewById(R.id.vernew);

        final ImageView wenduView = this.findViewById(R.id.wendu);//温度测量按钮
        final TextView redianouView = this.findViewById(R.id.redianou);//热电偶按钮
        final ImageView yaliView = this.findViewById(R.id.yali);//压力测量按钮
        final ImageView ioView = this.findViewById(R.id.io);//IO检测按钮
        final ImageView waterView = this.findViewById(R.id.water);//自来水按钮
        final ImageView pressureView = this.findViewById(R.id.pressure);//换算按钮
        final ImageView flowView = this.findViewById(R.id.flow);//流量检测按钮
        final ImageView maintainView=this.findViewById(R.id.maintain);//维护
        final ImageView flowmeterView=this.findViewById(R.id.flowmeter);//流量计
        final ImageView antiExView=this.findViewById(R.id.anti_ex);//防爆
        final ImageView controlvalveView=this.findViewById(R.id.controlvalve);//调节阀
        final ImageView laboratoryView=this.findViewById(R.id.laboratory);//实验
        final ImageView flangeView=this.findViewById(R.id.flange);//法兰
        final ImageView shigongView=this.findViewById(R.id.shigong);//施工
        final ImageView wuweiView=this.findViewById(R.id.wuwei);//无纸化
        final ImageView jizuView=this.findViewById(R.id.jizu);//机组
        final ImageView toolView=this.findViewById(R.id.tool);//工具
        final ImageView controlView=this.findViewById(R.id.control);//调校
        final ImageView analyseView=this.findViewById(R.id.analyse);//分析仪
        final ImageView controlsystemView=this.findViewById(R.id.controlsystem);//调节系统
        final ImageView dianlanView=this.findViewById(R.id.dianlan);//电缆
        final ImageView communicateView=this.findViewById(R.id.communicate);//通信
        final ImageView gongyiView=this.findViewById(R.id.gongyi);//工艺
        final ImageView biaozhunView=this.findViewById(R.id.biaozhun);//标准
        final ImageView shoucView=this.findViewById(R.id.shouce);//手册
        final ImageView jianyiView=this.findViewById(R.id.jianyi);//建议
        final ImageView contactView=this.findViewById(R.id.contact);//联系
        final ImageView dashangView=this.findViewById(R.id.dashang);//打赏
        final ImageView wendangView=this.findViewById(R.id.wendang);//文档
        final ImageView changshangView=this.findViewById(R.id.changshang);//厂商
        final ImageView softwareView=this.findViewById(R.id.software);//软件

        Date currentDate = new Date();//当前日期
        // A fixed cut-off built with the deprecated year-and-month constructor.
        Date conpareDate = new Date(125, 8, 1);//将要比较的日期
        // isActivated starts true only while the cut-off is still later than now. The "use" file
        // read below and every server poll can still change it.
        if(conpareDate.compareTo(currentDate) == 1)//当前日期超前返回1,落后返回-1,等于返回0
        {
            isActivated=true;
        }

        slideTextView = this.findViewById(R.id.slide_text);
        // 设置点击事件监听器
        slideTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!noticeLink.equals("")) {
                    Uri uri = Uri.parse(noticeLink.trim());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        // 对话框初始化
        splashDialog = new Dialog(RootActivity.this, R.style.FullActivity);
        privacyDialog = null;
        privacyBuilder = new AlertDialog.Builder(RootActivity.this);
        // 是否已选择暂不更新
        if(new File("/data/data/com.example.yikongbaodian/files/noupdate").exists())
            updateDismissed=true;
        String setupContent = "";

        // 读取隐私协议同意状态
        try {
            // Reads the whole "setup" file. Content equal to "1" means consent was given earlier.
            // If the file is missing, the exception is printed and setupContent stays empty, so
            // the consent dialog is shown.
            FileInputStream input = openFileInput("setup");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            setupContent = out.toString();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 读取激活状态
        try {
            // The "use" file holds "date:boolean" as written by the poll. A missing or malformed
            // file only prints the exception and keeps the value from the date check above.
            FileInputStream input = openFileInput("use");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            String content = out.toString();
            String[] lines = content.split(":");
            // The cached flag is discarded, and the file deleted, when comparing today with the
            // stored date plus two days returns 1, or comparing it with the stored date returns
            // -1. Example within one month: if the stored date is the 10th, then on the 13th,
            // today compared with the 12th gives 1, so the flag is discarded. On the 9th, today
            // compared with the 10th gives -1, so it is also discarded. On the 11th, neither
            // compare matches and the stored boolean is used.
            if (LocalDate.now().compareTo(LocalDate.parse(lines[0]).plusDays(2)) == 1||
                    LocalDate.now().compareTo(LocalDate.parse(lines[0])) == -1) {
                new File("/data/data/com.example.yikongbaodian/files/use").delete();
                isActivated=false;
            }else {
                isActivated = Boolean.parseBoolean(lines[1]);
            }
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 读取版本信息
        try {
            // Reads the installed versionCode and versionName. On failure versionCode stays 0.
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionCode=pi.versionCode;
            versionNowView.setText("当前版本：" + pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 隐私协议显示逻辑
        if(!setupContent.equals("1")) {
            Html.fromHtml(
                    "感谢您使用仪控宝典,我们致力于为仪控人打造最专业的APP。\n由于功能需要，软件会收集、使用一些必要信息和资源:\n1.软件设备信息。\n2.位置信息，您有权拒绝或取消。\n3.以上信息仅供软件本身使用，不会向第三方提供。\n4.当开启网络时，软件自动联网，会有少许流量消耗。\n<a href='http://toolbox.example/app/index.html'>隐私政策</a>");
            // A custom centred blue title replaces the default title view.
            TextView title = new TextView(this);
            title.setText("温馨提示");
            title.setPadding(0, 25, 0, 0);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(18);
            title.setTextColor(Color.BLUE);
            // The message is set to a non-null empty string so the dialog keeps its message view
            // visible. The reflection block below then fills that view with the HTML text.
            privacyDialog = privacyBuilder
                    .setCustomTitle(title)
                    .setCancelable(false) // 点击空白处不取消
                    .setMessage("")
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 拒绝时退出app
                            RootActivity.this.finish();
                            System.exit(0);
                        }
                    })
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            androidId = android.provider.Settings.System.getString(
                                    getContentResolver(),
                                    android.provider.Settings.Secure.ANDROID_ID);
                            hardwareId = DeviceIdProvider.getDeviceId(RootActivity.this);
                            // uniqueId is "35" followed by 13 digits, one per Build string, each
                            // being that string's length mod 10. For example, a BRAND of length 12
                            // contributes the digit 2. The same device therefore always gives the
                            // same string.
                            String uniqueId = "35" +
                                    (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                                    (Build.USER.length() % 10);
                            String realid = "";
                            // 读取序列号失败时使用"serial"
                            try {
                                // SERIAL is read by reflection. Any failure, including a null
                                // value whose toString throws, falls back to "serial".
                                realid = android.os.Build.class.getField("SERIAL").get(null).toString();
                            } catch (Exception exception) {
                                realid = "serial";
                            }
                            // The two int hashCodes are widened to longs and used as the most and
                            // least significant halves of the UUID. Identical inputs always
                            // produce the same deviceUuid, which is why this derivation must match
                            // the one in the else branch below.
                            deviceUuid = new UUID(uniqueId.hashCode(), realid.hashCode()).toString();
                            // Polling starts only after consent. From here the scheduler sends the
                            // identifiers every 60 seconds.
                            startPeriodicCheck();
                            FileOutputStream output = null;
                            try {
                                // Writing "1" makes the next launch skip this dialog and take the
                                // else branch.
                                output = openFileOutput("setup", MODE_PRIVATE);
                                output.write("1".getBytes());
                                output.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show();//显示
            // Reaches the private mAlert controller of the AppCompat AlertDialog and its
            // mMessageView to set HTML with a clickable link. A renamed field only prints
            // NoSuchFieldException, and the dialog keeps its empty message.
            try {
                Field alertControllerField = AlertDialog.class.getDeclaredField("mAlert");
                alertControllerField.setAccessible(true);
                Object mAlertController = alertControllerField.get(privacyDialog);

                Field messageViewField = mAlertController.getClass().getDeclaredField("mMessageView");
                messageViewField.setAccessible(true);

                TextView mMessageView = (TextView) messageViewField.get(mAlertController);
                mMessageView.setTextSize(15);
                // Channels other than "yikong" and "luntan" get a different privacy-policy page.
                // The rest of the text is identical in both branches.
                if (!channel.equals("yikong")&&!channel.equals("luntan")){
                    mMessageView.setText(Html.fromHtml("感谢您使用仪控宝典,我们致力于为仪控人打造最专业的APP。由于功能需要，软件会收集、使用一些必要信息和资源:<br>" +
                            "1.软件设备信息。<br>" +
                            "2.位置信息，您有权拒绝或取消。<br>" +
                            "3.当您在应用内使用支付宝支付时，会调用支付宝提供的'com.alipay.sdk'用以完成正常交易。<br>" +
                            "4.以上信息仅供软件本身使用，不会向第三方提供。<br>" +
                            "5.当开启网络时，软件自动联网，会有少许流量消耗。<br>详细隐私政策请点击下方链接:<br><a href='http://toolbox.example/app/appprivacy.html'>隐私政策</a>"));//设置超链接方法2
                }
                else {
                    mMessageView.setText(Html.fromHtml("感谢您使用仪控宝典,我们致力于为仪控人打造最专业的APP。由于功能需要，软件会收集、使用一些必要信息和资源:<br>" +
                            "1.软件设备信息。<br>" +
                            "2.位置信息，您有权拒绝或取消。<br>" +
                            "3.当您在应用内使用支付宝支付时，会调用支付宝提供的'com.alipay.sdk'用以完成正常交易。<br>" +
                            "4.以上信息仅供软件本身使用，不会向第三方提供。<br>" +
                            "5.当开启网络时，软件自动联网，会有少许流量消耗。<br>详细隐私政策请点击下方链接:<br><a href='http://toolbox.example/app/index.html'>隐私政策</a>"));
                    //设置超链接方法2
                }
                // Without LinkMovementMethod the anchor from Html.fromHtml would be drawn but taps
                // on it would do nothing.
                mMessageView.setMovementMethod(LinkMovementMethod.getInstance());//支持点击  ◆◆◆
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // 初始化服务
        else {
            // Consent was recorded earlier, so the identifiers are derived at once. Any change to
            // this derivation must also be made in the 同意 handler, or deviceUuid would differ
            // between first and later launches.
            String android_id = android.provider.Settings.System.getString(
                    getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            androidId = android_id;
            hardwareId = DeviceIdProvider.getDeviceId(RootActivity.this);
            String uniqueId = "35" +
                    (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);
            String realid = "";
            // 读取序列号失败时使用"serial"
            try {
                realid = android.os.Build.class.getField("SERIAL").get(null).toString();
            } catch (Exception exception) {
                realid = "serial";
            }
            deviceUuid = new UUID(uniqueId.hashCode(), realid.hashCode()).toString();

            // Polling starts immediately on launches after consent.
            startPeriodicCheck();
        }

        // 读取登录信息
        try {
            // Expected "login" layout, one entry per "\r\n" line: "denglu", then an account type
            // where "siyun" sets isSiyunAccount, then username, password and an optional display
            // name. With fewer lines the array access throws, the exception is printed, and the
            // fields keep whatever had been assigned before the failure.
            FileInputStream input = openFileInput("login");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            loginFileContent = out.toString();
            String[] lines =loginFileContent.split("\r\n");
            if (lines[0].equals("denglu")) {
                if(lines[1].equals("siyun")){
                    isSiyunAccount=true;
                }
                username =lines[2];
                password = lines[3];
                // Exactly five lines are required for the display name. Four lines leave
                // displayName as it was.
                if(lines.length==5){
                    displayName=lines[4];
                }
            }

            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 读取服务器信息
        try {
            FileInputStream input = openFileInput("server");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            String[] lines = out.toString().split("\r\n");
            if(lines[0].equals("bangding")){
                isBound = true;
            }
            if(username.length()!=0){
                SERVER_URL=lines[1];
                DB_URL=lines[2];
                DB_USER=lines[3];
                DB_PASSWORD=lines[4];
            }
            // If any DB field is empty after the override, all four settings go back to their
            // defaults together, so a half-filled file is never used.
            if(DB_URL.length()==0||DB_USER.length()==0||DB_PASSWORD.length()==0){
                SERVER_URL="https://toolbox.example";
                DB_URL = "jdbc:mysql://db.example:3306/DB_NAME";
                DB_USER = "DB_USER";
                DB_PASSWORD = "DB_PASSWORD";
            }
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }




        // 删除临时APK
        File apk = new File("/data/data/com.example.yikongbaodian/files/yikong.apk");
        if(apk.exists()) apk.delete();
        
        // 删除旧数据库
        File old_db_file = new File("/data/data/com.example.yikongbaodian/databases/newtest");
        if (old_db_file.exists())
            old_db_file.delete();
        // 复制数据库到/data/data目录下
        String DB_NAME = "newtest";
        String databaseFilename = "/data/data/com.example.yikongbaodian/databases/"
                + DB_NAME;
        File f = new File(databaseFilename);
        FileOutputStream os = null;
        InputStream is = null;
        if (!f.exists()) {
            File dir = new File("/data/data/com.example.yikongbaodian/databases/");
            // mkdir creates only the last path level and its result is ignored. The copy below
            // then fails inside the try if the directory is still missing.
            if (!dir.exists())
                dir.mkdir();
            try {
                is = getBaseContext().getAssets().open(DB_NAME);
                os = new FileOutputStream(databaseFilename);
                byte[] buffer = new byte[10240];
                int count = 0;
                // Copies the asset in 10 KB chunks until read returns 0 or -1. Any I/O error is
                // printed and the copy stops where it failed.
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 注册设备到云端数据库
        registerDevice();
        //设置项
        setupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,SetupActivity.class);
                startActivity(intent);
            }
        });
        //温度信号
        wenduView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tile follows the same three-way check. An activated app opens the screen.
                // Otherwise, "true" means the server answered and still reported no activation, so
                // the expiry message is shown. Any other status shows the "connect and wait" hint,
                // because a later poll may still set isActivated.
                Intent intent=new Intent(RootActivity.this,WenduActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //压力测量
        yaliView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,YaliActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //IO检测
        ioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,TransDetail.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //自来水
        waterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,WaterDetail.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //压力换算
        pressureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,UnitDetail.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //流量检测
        flowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,GasDetail.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //仪表维护
        maintainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other tiles, this one finishes the home screen after starting
                // MainActivity, so Back from there does not return here.
                Intent intent=new Intent(RootActivity.this,MainActivity.class);
                if(isActivated)
                {
                    startActivity(intent);
                    finish();
                }
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //流量计量
        flowmeterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,FlowmeterActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //防爆仪表
        antiExView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,AntiexActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //调节阀
        controlvalveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,ControlvalveActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //实验设备
        laboratoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,LaboratoryActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //法兰标准
        flangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,FlangeActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //施工规范
        shigongView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,ShigongActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //记录仪无纸化
        wuweiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,WuweiActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //机组辅机
        jizuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,JizuActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //工具
        toolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,AssistActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //Analytical instrument
        analyseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,AnalyseActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        // 调校长按：显示设备标识
        controlView.setOnLongClickListener(new View.OnLongClickListener() {
            // A long press shows androidId, hardwareId and deviceUuid joined by "|". Returning
            // true consumes the gesture, so no click is delivered afterwards.
            @Override
            public boolean onLongClick(View v) {
                new File("/data/data/com.example.yikongbaodian/files/use").exists();
                deviceInfoBuilder = new AlertDialog.Builder(RootActivity.this);
                deviceInfoDialog = deviceInfoBuilder
                        .setMessage(androidId+"|"+hardwareId+"|"+deviceUuid)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();
                deviceInfoDialog.show();
                return true;
            }


        });
        // 调校系统
        controlsystemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,ControlsystemActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //电缆敷设
        dianlanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,DianlanActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //通信接口
        communicateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,CommunicateActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //化工工艺
        gongyiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,GongyiActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //国内标准
        biaozhunView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,BiaozhunActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //电子手册
        shoucView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,ShouceActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //厂商信息
        changshangView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,ChangshangActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //精选文档
        wendangView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,WendangActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //常用工具
        softwareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,SoftwareActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //告警建议
        jianyiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RootActivity.this,JianyiActivity.class);
                if(isActivated)
                    startActivity(intent);
                else if(connectionStatus.equals("true"))
                    showToast("软件试用到期");//程序到期
                else
                    showToast("联网后稍等可激活");
            }
        });
        //联系我们
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // emailDialog and emailBuilder are declared further down. Field initialisers run
                // before onCreate, so they already exist when this handler runs.
                emailDialog = null;//先置空,解决频繁开关第一次打开空指针问题
                emailBuilder = new AlertDialog.Builder(RootActivity.this);
                emailDialog = emailBuilder
                        .setIcon(R.drawable.email1)
                        .setTitle("contact@mail.example")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();
                emailDialog.show();
                // Uses the same private-field reflection as the privacy dialog to enlarge the
                // message view and colour the title blue. A missing field only prints the
                // exception and leaves the default style.
                try {
                    Field alertControllerField = AlertDialog.class.getDeclaredField("mAlert");
                    alertControllerField.setAccessible(true);
                    Object alertController = alertControllerField.get(emailDialog);
                    Field messageTextViewField = alertController.getClass().getDeclaredField("mMessageView");
                    messageTextViewField.setAccessible(true);
                    TextView dialogMessageView = (TextView) messageTextViewField.get(alertController);
                    dialogMessageView.setTextSize(15);


                    Field titleTextViewField = alertController.getClass().getDeclaredField("mTitleView");
                    titleTextViewField.setAccessible(true);
                    TextView dialogTitleView = (TextView) titleTextViewField.get(alertController);
                    dialogTitleView.setTextColor(Color.BLUE);
                    dialogTitleView.setTextSize(18);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }

            }
        });
        //打赏作者
        dashangView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflates the payment-method chooser that holds the two choice images.
                View dialog_zhifu = getLayoutInflater()
                        .inflate(R.layout.dialog_zhifu,
                                (ViewGroup) RootActivity.this
                                        .findViewById(R.id.dialog_zhifu));
                TextView title = new TextView(RootActivity.this);
                title.setText("请选择合适的支付方式");
                title.setPadding(0, 25, 0, 0);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(18);
                title.setTextColor(Color.BLUE);
                paymentDialog = null;//先置空,解决频繁开关第一次打开空指针问题
                paymentBuilder = new AlertDialog.Builder(RootActivity.this);
                // setCancelable(false) means only 取消 or one of the choices closes the chooser.
                paymentDialog = (AlertDialog) paymentBuilder
                        .setCustomTitle(title)
                        .setCancelable(false)
                        .setView(dialog_zhifu)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                paymentDialog.dismiss();
                            }
                        })
                        .create();
                paymentDialog.show();
                // mView is the view passed to setView above. It is cast to LinearLayout, so the
                // chooser layout's root must stay a LinearLayout, otherwise a ClassCastException
                // is thrown outside the caught types.
                try {
                    Class<?> alertDialogClass = AlertDialog.class;
                    Field alertControllerField = alertDialogClass.getDeclaredField("mAlert");
                    alertControllerField.setAccessible(true);
                    Object alertController = alertControllerField.get(paymentDialog);
                    Field viewField = alertController.getClass().getDeclaredField("mView");
                    viewField.setAccessible(true);
                    LinearLayout layout = (LinearLayout) viewField.get(alertController);
                    ImageView wx_ds = (ImageView)layout.findViewById(R.id.image_wechat);
                    ImageView zfb_ds=(ImageView)layout.findViewById(R.id.image_alipay);
                    // The first choice closes the chooser and opens a second dialog where the
                    // amount is typed.
                    wx_ds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //微信打赏
                            paymentDialog.dismiss();
                            View dialog_wxds = getLayoutInflater()
                                    .inflate(R.layout.dialog_wxds,
                                            (ViewGroup) RootActivity.this
                                                    .findViewById(R.id.dialog_wxds));
                            TextView title2 = new TextView(RootActivity.this);
                            title2.setText("微信打赏");
                            title2.setPadding(0, 25, 0, 0);
                            title2.setGravity(Gravity.CENTER);
                            title2.setTextSize(18);
                            title2.setTextColor(Color.BLUE);
                            donateAmountDialog = null;//先置空,解决频繁开关第一次打开空指针问题
                            donateBuilder = new AlertDialog.Builder(RootActivity.this);
                            donateAmountDialog = (AlertDialog) donateBuilder
                                    .setCustomTitle(title2)
                                    .setCancelable(false)
                                    .setView(dialog_wxds)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            donateAmountDialog.dismiss();
                                        }
                                    })
                                    .create();
                            donateAmountDialog.show();
                            try {
                                Field donateControllerField = AlertDialog.class.getDeclaredField("mAlert");
                                donateControllerField.setAccessible(true);
                                Object donateController = donateControllerField.get(donateAmountDialog);
                                Field donateViewField = donateController.getClass().getDeclaredField("mView");
                                donateViewField.setAccessible(true);
                                // The same mView lookup finds the confirm button, the preview
                                // label dazi and the amount field inside the amount layout.
                                LinearLayout donateLayout = (LinearLayout) donateViewField.get(donateController);
                                Button confirm = (Button) donateLayout.findViewById(R.id.confirm);
                                TextView dazi = (TextView) donateLayout.findViewById(R.id.dazi);
                                EditText typein=(EditText) donateLayout.findViewById(R.id.jine);
                                typein.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        String amount=typein.getText().toString();
                                        // 金额最多保留两位小数
                                        if (amount.contains(".")&&amount.substring(amount.indexOf(".")).length()>3) {
                                            typein.setText(amount.substring(0, amount.length()-1));
                                            typein.setSelection(typein.getText().toString().length());
                                        }
                                        else
                                            dazi.setText("\u00a5"+s);
                                    }
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                                });
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        payType="dashang";
                                        // Converts the amount to hundredths. For example, "¥5"
                                        // becomes 5.0 × 100 = 500.0, and String.valueOf then
                                        // passes "500.0" to AboutActivity as "total".
                                        Double money = Double.parseDouble(dazi.getText().toString().replace("\u00a5", "")) * 100;

                                        Intent intent3 = new Intent(RootActivity.this, AboutActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("description", "dashang");
                                        bundle.putString("total", String.valueOf(money));
                                        intent3.putExtras(bundle);
                                        startActivity(intent3);
                                        donateAmountDialog.dismiss();
                                    }
                                });
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    zfb_ds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //支付宝打赏
                            if(!AlipayLauncher.launch(RootActivity.this, "ALIPAY_PAYMENT_CODE")){
                                showToast("未发现支付宝");
                            }
                            paymentDialog.dismiss();
                        }
                    });
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the polling task. shutdownNow also interrupts a poll that is running.
        if (scheduler != null) scheduler.shutdownNow();
        // When ShuangActivity.sessionId is non-empty, the remote table with that name is dropped.
        // This runs on the calling thread before super.onDestroy.
        if (ShuangActivity.sessionId.length() != 0) {
            try {
                RemoteDatabase.dropTable(ShuangActivity.sessionId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with playBackgroundMusic in onResume, so music plays only while this screen is in
        // front.
        MusicPlayer.stop(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        playBackgroundMusic();
    }

    // 启动定期检查服务
    public void startPeriodicCheck() {
        // 每分钟检查一次服务器状态
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first poll runs at once and then every 60 seconds. If run() throws an exception
        // other than the two caught below, the executor suppresses all later runs.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    // 检查设备注册和激活状态
                    serverResponse = RemoteDatabase.registerDevice(androidId,hardwareId,deviceUuid,String.valueOf(versionCode),isSiyunAccount,username);
                    // The expected reply has six dash-separated fields: activation, banner switch,
                    // notice, colour, latest version code and latest version name. A reply with
                    // fewer fields only updates the fields that are present.
                    String[] serverResponses=serverResponse.split("-");
                    if(serverResponses.length>6) {
                        // 公告内容含"-"时拼回，其后依次为颜色、版本号、版本名
                        String[] parts=serverResponses;
                        // A notice that contains "-" is joined back together. For
                        // "true-true-a-b-c-5-12-2.1" there are 8 parts, and the notice becomes
                        // parts 2..4, "a-b-c". The colour is "5", the code "12" and the name
                        // "2.1", always taken as the last three parts.
                        serverResponses=new String[]{parts[0],parts[1],
                                String.join("-",Arrays.copyOfRange(parts,2,parts.length-3)),
                                parts[parts.length-3],parts[parts.length-2],parts[parts.length-1]};
                    }
                    for(int i=0;i<serverResponses.length;i++) {
                        switch (i) {
                            case 0:
                                // The parsed flag is cached with today's date in the "use" file,
                                // which onCreate reads on the next launch.
                                isActivated = Boolean.parseBoolean(serverResponses[i]);
                                try {
                                    FileOutputStream output1 = openFileOutput("use", MODE_PRIVATE);
                                    output1.write((LocalDate.now() + ":" + String.valueOf(isActivated)).getBytes());
                                    output1.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                isEnabled = Boolean.parseBoolean(serverResponses[i]);
                                if (isEnabled) {
                                    // The message goes through infoHandler because only the main
                                    // thread may touch views. The 300 ms delay gives this loop
                                    // time to assign noticeContent and noticeColor in cases 2 and
                                    // 3 before the handler reads them.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message msg = new Message();
                                            msg.arg1 = 123;
                                            infoHandler.sendMessageDelayed(msg, 300);
                                        }
                                    }).start();
                                } else {
                                    // Hides the banner when the server turns the notice off.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message msg = new Message();
                                            msg.arg1 = 223;
                                            infoHandler.sendMessageDelayed(msg, 100);
                                        }
                                    }).start();
                                }
                                break;
                            case 2:
                                noticeContent = serverResponses[i];
                                break;
                            case 3:
                                noticeColor = serverResponses[i];
                                break;
                            case 4:
                                // Parses the latest code. A non-numeric field throws
                                // NumberFormatException, which is not caught here.
                                latestVersionCode=Integer.parseInt(serverResponses[i]);
                                // A prompt is posted only when the server's code is higher, the
                                // user has not dismissed updates, no update flow is open and the
                                // channel is "yikong". Otherwise each poll passes through
                                // silently.
                                if(latestVersionCode>versionCode&&!updateDismissed) {
                                    if(!isUpdating) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (channel.equals("yikong")) {
                                                    Message msg = new Message();
                                                    msg.arg1 = 123;
                                                    updateHandler.sendMessageDelayed(msg, 200);
                                                }
                                            }
                                        }).start();
                                    }
                                }
                                break;
                            case 5:
                                latestVersionName=serverResponses[i];
                                // Refreshes the version label and the greeting through infoHandler
                                // on every poll that includes field 5.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message msg = new Message();
                                        msg.arg1 = 323;
                                        infoHandler.sendMessageDelayed(msg, 100);
                                    }
                                }).start();
                                break;
                        }
                    }
                    // Reached only after every field was handled without a caught exception. From
                    // then on, the tile handlers show the expiry message instead of the connect
                    // hint.
                    connectionStatus = "true";

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    // A failed poll leaves isActivated and the cached file untouched, so the tiles
                    // fall back to the connect-and-wait hint.
                    connectionStatus = "false";

                } catch (SQLException e) {
                    e.printStackTrace();
                    connectionStatus = "false";

                }
            }
        }, 0, 60, TimeUnit.SECONDS);
    }

    // 公告显示
    public final Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 123) {
                // 公告在滚动条上显示
                if(noticeContent.length()!=0) {
                    // The link is the text between "href='" and the first "'>". For "<a
                    // href='abc'>go</a>", the href starts at 3, so 3 + 6 = 9, "'>" is at 12, and
                    // the link is "abc". With no href, −1 + 6 = 5 is compared instead, so a notice
                    // without "'>" after index 5 gets an empty link.
                    if (noticeContent.indexOf("href='") + 6 < noticeContent.indexOf("'>")) {
                        noticeLink = noticeContent.substring(noticeContent.indexOf("href='") + 6, noticeContent.indexOf("'>"));
                    } else {
                        noticeLink = "";
                    }
                    slideTextView.setText(Html.fromHtml(noticeContent));
                    slideTextView.setVisibility(View.VISIBLE);
                    // The server colour is negated into an ARGB int. For example, "16777216"
                    // becomes −16777216, which is 0xFF000000, the value of Color.BLACK. An empty
                    // colour keeps the current text colour.
                    if(!noticeColor.equals(""))
                        slideTextView.setTextColor(-Integer.parseInt(noticeColor));
                }
            }
            if (msg.arg1 == 223) {
                slideTextView.setVisibility(View.GONE);
            }
            if (msg.arg1 == 323) {
                latestVersionView.setText("最新版本："+latestVersionName);
                String showUser="";
                // The greeting prefers displayName, then username. For example, username "abc" at
                // 14:00 shows "abc,下午好". With neither set, the label stays as it is.
                if(displayName.length()!=0)
                    showUser=displayName;
                else
                if(username.length()!=0)
                    showUser=username;
                if(showUser.length()!=0) {
                    userNameView.setText(showUser + "," + getTimeGreeting() + "好");
                }
            }
        }
    };
    public AlertDialog.Builder emailBuilder = null; // 明确为Builder（用于消息提示）
    public AlertDialog emailDialog = null;
    /**
     * Triggered by sendEmptyMessage, so it checks msg.what rather than arg1 like the other two
     * handlers.
     */
    public final Handler installHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 123) {
                installBuilder = new AlertDialog.Builder(RootActivity.this);
                installDialog = installBuilder
                        .setTitle("              下载完成")
                        .setCancelable(false)
                        .setMessage("需要继续安装吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling clears isUpdating, so a later poll can prompt again
                                // as long as updates were not dismissed.
                                isUpdating=false;
                            }
                        })
                        .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same path that onCreate deletes at launch, so a downloaded
                                // package is kept only until the next start.
                                String filePath = "/data/data/com.example.yikongbaodian/files/yikong.apk";
                                File apkFile = null;
                                try {
                                    apkFile = new File(filePath);


                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri;
                                    // From Android N on, a file URI handed to another app raises
                                    // FileUriExposedException. The file is therefore shared
                                    // through FileProvider with a read grant, and the authority
                                    // must match the provider declared for the app.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        uri = FileProvider.getUriForFile(RootActivity.this, "com.example.yikongbaodian.fileProvider", apkFile);
                                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }else{
                                        uri = Uri.fromFile(apkFile);
                                        i.setAction(Intent.ACTION_VIEW);

                                    }
                                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .create();
                installDialog.show();
            }

        }
    };
    public final Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Shows the update prompt posted by the poll. Its actions either save a dismissal or
            // start the download thread.
            if (msg.arg1 == 123) {
                String content="";
                // When the server gives no version name, the prompt falls back to the code. For
                // example, code 12 shows "发现新版本V12.0".
                if (latestVersionName.length() != 0) {
                    content = "发现新版本V"+ latestVersionName;
                } else {
                    content = "发现新版本V"+latestVersionCode + ".0";
                }
                updateBuilder = new AlertDialog.Builder(RootActivity.this);
                updateDialog = updateBuilder
                        .setTitle("              版本更新")
                        .setMessage(content)
                        .setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FileOutputStream output = null;
                                try {
                                    // Persists the dismissal in the "noupdate" file. onCreate
                                    // checks only that the file exists, so updates stay dismissed
                                    // on later launches too.
                                    updateDismissed=true;
                                    output = openFileOutput("noupdate", MODE_PRIVATE);
                                    output.write((LocalDate.now()+":"+String.valueOf(updateDismissed)).getBytes());
                                    output.close();
                                }catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                isUpdating=false;
                            }
                        })
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadBuilder = new AlertDialog.Builder(RootActivity.this);
                                downloadDialog = downloadBuilder
                                        .setTitle("              下载文件")
                                        .setCancelable(false)
                                        .setMessage("请稍等......")
                                        .create();
                                downloadDialog.show();
                                // The download runs off the main thread. downloaded stays false if
                                // either exception is thrown, and the install dialog then never
                                // appears.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean downloaded = true;
                                        try {
                                            downloaded = RemoteDatabase.downloadLatestApk();
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                            downloaded = false;
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                            downloaded = false;
                                        }

                                        downloadDialog.dismiss();
                                        if (downloaded) {
                                            //此时根据已下载的安装包apk，安装应用
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // installHandler belongs to the main thread, so
                                                    // sending it message 123 from here is how the
                                                    // install dialog gets shown.
                                                    installHandler.sendEmptyMessage(123);
                                                }
                                            }).start();
                                        }
                                    }
                                }).start();
                            }
                        })
                        .create();
                // Set before showing the dialog, so polls that arrive while it is open do not post
                // another prompt.
                isUpdating=true;
                updateDialog.show();
            }

        }
    };

}
