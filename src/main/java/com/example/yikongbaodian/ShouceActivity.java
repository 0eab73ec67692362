/*
 * Shows a catalogue of downloadable files in eight collapsible categories plus a keyword-search
 * list, and sells and downloads a file when a row is long-pressed. On create, a background
 * database query returns one "#"-separated string of "category/name" entries, and a main-thread
 * Handler turns it into numbered, clickable TextViews. A tap opens FucaiActivity with the name; a
 * long tap opens a payment choice. Payment goes either through an Alipay order fetched from a
 * server and passed to PayTask, or through AboutActivity while a thread polls
 * RootActivity.payInfo. A "9000" status starts a DownloadManager job, a blocking progress dialog
 * and a one-second poller, with threads and handlers sharing state only through this activity's
 * fields and Message tags.
 */
package com.example.yikongbaodian;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import unnamed.PayResult;
import unnamed.RemoteDatabase;
import okhttp3.Request;
import okhttp3.Response;

public class ShouceActivity extends AppCompatActivity {
    /**
     * categoryHandler fills each category array at indexes 0..count-1, and the count restarts at 0
     * on every load; with a fixed length of 100, a single category must not deliver more than 100
     * entries.
     */
    public TextView[] pressureItems = new TextView[100];
    public TextView[] levelItems = new TextView[100];
    public TextView[] flowItems = new TextView[100];
    public TextView[] analyseItems = new TextView[100];
    public TextView[] mechanismItems = new TextView[100];
    public TextView[] valveItems = new TextView[100];
    public TextView[] systemItems = new TextView[100];
    public TextView[] smartItems = new TextView[100];
    /**
     * Search rows get 200 slots and are rewritten from index 0 on every search, while the search
     * button empties searchLayout first so old rows leave the screen.
     */
    public TextView[] searchItems = new TextView[200];
    /**
     * categoryHandler adds rows to the eight category containers, and the arrow images wired in
     * onCreate toggle their visibility; a search hides commonLayout and shows searchLayout.
     */
    public LinearLayout pressureLayout;
    public LinearLayout levelLayout;
    public LinearLayout flowLayout;
    public LinearLayout analyseLayout;
    public LinearLayout mechanismLayout;
    public LinearLayout valveLayout;
    public LinearLayout controlLayout;
    public LinearLayout zhinengLayout;
    public LinearLayout commonLayout;
    public LinearLayout searchLayout;
    /**
     * Rebuilt each time loadingHandler runs, and dismissed only by code: by downloadHandler on
     * success, or by the poller when the job fails or disappears.
     */
    public androidx.appcompat.app.AlertDialog.Builder loadingBuilder = null;
    public androidx.appcompat.app.AlertDialog loadingDialog = null;
    /**
     * Rebuilt on every long press by showPayChoice; its listeners read it back through
     * getPayDialog when they run.
     */
    public androidx.appcompat.app.AlertDialog.Builder payBuilder = null;
    public androidx.appcompat.app.AlertDialog payDialog = null;
    /**
     * purchaseInfo and payInfo both hold a queryIdsAndPrices result with two fields separated by
     * "/#/": the first becomes the goods name after "sc", the second the price. purchaseInfo feeds
     * the image_wechat path and payInfo the Alipay order request.
     */
    public String purchaseInfo = "";
    /**
     * Name of the file to sell and download, set by the long-press listeners and again by
     * prepareOrder; startDownload removes every "+" before using it.
     */
    public String fileName;
    /**
     * Set by startDownload and read by every poller tick to find the job; they must be assigned
     * before polling begins.
     */
    public DownloadManager downloadManager;
    public long downloadId;
    public String payInfo;
    /**
     * Hand-off slot between the order-request thread and waitAndPay: empty means no order yet, and
     * payRunnable empties it again after payV2 returns so the next purchase waits for a fresh
     * order.
     */
    public String orderString = "";
    /**
     * Set to true by every poller tick; downloadHandler calls scheduler.shutdown only when it
     * reads true.
     */
    public Boolean downloading = false;
    /**
     * Created fresh by each pollDownloadStatus call, so a second download replaces the reference;
     * onDestroy stops whichever one is current.
     */
    public ScheduledExecutorService scheduler;
    public Toast toast;
    /**
     * Written by the loadContent and searchContent worker threads and read on the main thread
     * after their delayed message arrives; searchHandler treats null as no results.
     */
    public String queryResult;
    /**
     * showMessage and showAlert both end in showAlertWithListener, so every message routed through
     * them is a modal dialog rather than a toast.
     */
    public static void showMessage(Context context, String msg)
    {
        showAlert(context, msg);
    }
    public static void showAlert(Context context, String message){
        showAlertWithListener(context, message, null);
    }
    /**
     * The positive button has no listener, so pressing it only dismisses the dialog, and a null
     * dismiss listener means nothing runs afterwards; every caller in this activity passes
     * ShouceActivity.this as the context.
     */
    public static void showAlertWithListener(Context context, String message, DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).setOnDismissListener(onDismissListener).show();
    }
    @SuppressLint("HandlerLeak")
    public Handler payResultHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        displayToast(ShouceActivity.this,"支付成功");
                        // Only a "9000" status reaches startDownload; every other status shows the
                        // failure alert and nothing is downloaded.
                        startDownload();
                    } else {
                        showMessage(ShouceActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Static accessors that read or write a field of the given activity; they hold no logic, so
     * handlers and inner classes get the same result as direct field access.
     */
    public static LinearLayout getCommonLayout(ShouceActivity activity){
        return activity.commonLayout;
    }
    public static LinearLayout getSearchLayout(ShouceActivity activity){
        return activity.searchLayout;
    }
    public static LinearLayout getZhinengLayout(ShouceActivity activity){
        return activity.zhinengLayout;
    }
    public static LinearLayout getPressureLayout(ShouceActivity activity){
        return activity.pressureLayout;
    }
    public static LinearLayout getLevelLayout(ShouceActivity activity){
        return activity.levelLayout;
    }
    public static LinearLayout getFlowLayout(ShouceActivity activity){
        return activity.flowLayout;
    }
    public static LinearLayout getAnalyseLayout(ShouceActivity activity){
        return activity.analyseLayout;
    }
    public static LinearLayout getMechanismLayout(ShouceActivity activity){
        return activity.mechanismLayout;
    }
    public static LinearLayout getValveLayout(ShouceActivity activity){
        return activity.valveLayout;
    }
    public static LinearLayout getControlLayout(ShouceActivity activity){
        return activity.controlLayout;
    }
    public static TextView[] getPressureItems(ShouceActivity activity)
    {
        return activity.pressureItems;
    }
    public static TextView[] getLevelItems(ShouceActivity activity)
    {
        return activity.levelItems;
    }
    public static TextView[] getFlowItems(ShouceActivity activity)
    {
        return activity.flowItems;
    }
    public static TextView[] getAnalyseItems(ShouceActivity activity)
    {
        return activity.analyseItems;
    }
    public static TextView[] getMechanismItems(ShouceActivity activity)
    {
        return activity.mechanismItems;
    }
    public static TextView[] getValveItems(ShouceActivity activity)
    {
        return activity.valveItems;
    }
    public static TextView[] getSystemItems(ShouceActivity activity)
    {
        return activity.systemItems;
    }
    public static TextView[] getSmartItems(ShouceActivity activity)
    {
        return activity.smartItems;
    }
    public static TextView[] getSearchItems(ShouceActivity activity)
    {
        return activity.searchItems;
    }
    public static long getDownloadId(ShouceActivity activity)
    {
        return activity.downloadId;
    }
    public static DownloadManager getDownloadManager(ShouceActivity activity)
    {
        return activity.downloadManager;
    }
    /**
     * Starts the paid download: the URL is a fixed base plus the file name with "+" removed, and
     * the file is saved under that same name in the public Documents folder. For example, fileName
     * "A+B.pdf" becomes "AB.pdf" in both the URL and the destination path.
     */
    public void startDownload(){
        Uri uri = Uri.parse("https://app.example/docs/shouce/"+fileName.replace("+",""));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS,
        fileName.replace("+",""));
        // downloadId must be stored before pollDownloadStatus starts, because every poll tick
        // filters its query by it.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadId =downloadManager.enqueue(request);
        // Posting arg1 369 moves dialog creation onto the main thread through loadingHandler; this
        // matters when waitForPayResult calls startDownload from a worker thread.
        Message loadingMessage = new Message();
        loadingMessage.arg1 = 369;
        loadingHandler.sendMessage(loadingMessage);
        // The show message is queued before polling starts, so on the main looper the dialog
        // exists before any completion message from downloadHandler can arrive.
        pollDownloadStatus();
    }
    @SuppressLint("HandlerLeak")
    public Handler loadingHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.arg1 == 369)
            {
                View view = getLayoutInflater().inflate(R.layout.dialog_pb,
                        findViewById(R.id.dialog_pb));
                TextView progressTV = new TextView(ShouceActivity.this);
                // Replaced on every call, so getLoadingDialog only reaches the newest dialog when
                // it is time to dismiss.
                loadingDialog = null;
                loadingBuilder = new androidx.appcompat.app.AlertDialog.Builder(ShouceActivity.this);
                loadingDialog = loadingBuilder.setCustomTitle(progressTV).setCancelable(false)
                        .setView(view).create();
                // A ColorDrawable of 0 is fully transparent, so only the dialog_pb content is
                // visible; getWindow may return null, hence the check.
                Window window = loadingDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                loadingDialog.show();
            }
        }
    };
    /**
     * On arg1 123, which is posted only from the poller's success branch, stops polling, closes
     * the loading dialog and tells the user which folder holds the file.
     */
    public final Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 123)
            {
                // The tick that posted this message had just set downloading to true, so shutdown
                // runs and no further ticks are scheduled; a task that is already running still
                // finishes.
                if (getDownloading(ShouceActivity.this)) {
                    scheduler.shutdown();
                }
                getLoadingDialog(ShouceActivity.this).dismiss();
                showMessage(ShouceActivity.this,("下载完成，请到根目录下'documents'中查找"));
    }
        }
    };
    /**
     * Runs the file-list query off the main thread, stores the whole result string, then posts
     * arg1 123 to categoryHandler with a 10 ms delay so the rows are built on the main thread. If
     * the query throws ClassNotFoundException or SQLException, the trace is printed and no message
     * is sent, so every category stays empty.
     */
    public void loadContent(String fileType)
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setQueryResult(ShouceActivity.this, RemoteDatabase.queryFileList(fileType));
                    Message queryResultMessage = new Message();
                    queryResultMessage.arg1 = 123;
                    categoryHandler.sendMessageDelayed(queryResultMessage,10);
                }catch (ClassNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (SQLException e1) {
                        e1.printStackTrace();
                }
            }
        });
        thread.start();
    }
    /**
     * Follows the same pattern as loadContent, but calls searchFiles with the keyword and posts
     * arg1 223 to searchHandler; a failed query sends nothing, so the already-cleared search
     * layout stays empty.
     */
    public void searchContent(String keyword,String fileType)
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setQueryResult(ShouceActivity.this, RemoteDatabase.searchFiles(keyword,fileType));
                    Message searchResultMessage = new Message();
                    searchResultMessage.arg1 = 223;
                    searchHandler.sendMessageDelayed(searchResultMessage,10);
                }catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        });
        thread.start();
    }
    /**
     * On arg1 223, which prepareOrder posts once payInfo is set, turns payInfo into an order
     * request and then starts waitAndPay. Every "null" substring is removed from the first "/#/"
     * field before "sc" is prefixed. For example, "12/#/9.9" posts goodsname "sc12" and price
     * "9.9", and "null/#/5" posts "sc" and "5".
     */
    public final Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 223)
            {
                String [] forTestArray = getPayInfo(ShouceActivity.this).split("/#/");
                FormBody formBody = new FormBody.Builder()
                        .add("goodsname", "sc"+forTestArray[0].replace("null",""))
                        .add("price",forTestArray[1]).build();
                Request request = new Request.Builder()
                        .url("https://app.example/alipay/aop/test/AopClienttestone.php")
                        .post(formBody).build();
                // Android rejects network calls on the main thread, so the blocking OkHttp execute
                // runs on its own thread; an IOException is printed and leaves orderString empty.
                Thread runnable = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Response response = new OkHttpClient().newCall(request).execute();
                            String payOrder = response.body().string();
                            // The response body text becomes the order string that payRunnable
                            // later hands to payV2.
                            setOrderString(ShouceActivity.this, payOrder);
                            response.body().close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                runnable.start();
                // waitAndPay starts at once without waiting for the response, because it polls
                // orderString and picks the order up whenever this thread stores it.
                waitAndPay();
            }
        }
    };
    /**
     * On arg1 223, rebuilds the search list from queryResult, numbering only entries that contain
     * "/" and showing the text after the first "/". The category before the "/" is ignored, so
     * matches from every category share one list, and a null result shows the no-content alert
     * instead.
     */
    public final Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 223){
             if(getQueryResult(ShouceActivity.this)!=null) {
                 String[] array = getQueryResult(ShouceActivity.this).split("#");
                 // i walks every "#" entry while z counts only the rows made, so skipped entries
                 // leave no gap in numbering or array slots. For "x/a.pdf#junk#y/b.pdf", the rows
                 // become "1.a.pdf" at index 0 and "2.b.pdf" at index 1.
                 for (int i = 0, z = 0; i < array.length; i++) {
                     if (array[i].contains("/")) {
                         searchItems[z] = new TextView(ShouceActivity.this);
                         // addView must come before getLayoutParams: the parent assigns
                         // LinearLayout.LayoutParams while adding the view, and before that the
                         // view has none, so the cast below would yield null.
                         getSearchLayout(ShouceActivity.this).addView(searchItems[z], z);
                         searchItems[z].setId(z);
                         searchItems[z].setTextSize(14);
                         searchItems[z].setTextColor(Color.BLACK);
                         LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchItems[z].getLayoutParams();
                         params.setMargins(5, 5, 5, 5);
                         final int f = z;
                         // The z++ in the array index is evaluated before the argument, so the row
                         // at index z shows the incremented number: index 0 gets "1." and index 1
                         // gets "2.". f keeps the index for the listeners, which run later after z
                         // has moved on.
                         searchItems[z++].append((z) + "." + array[i].substring(array[i].indexOf("/") + 1, array[i].length()));
                         searchItems[f].setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 Intent intent = new Intent(ShouceActivity.this, FucaiActivity.class);
                                 // The text after the first "." strips the number prefix but keeps
                                 // any dots inside the name, so "3.valve.pdf" yields "valve.pdf";
                                 // finish() then closes this activity.
                                 intent.putExtra("shoucefilename", searchItems[f].getText().toString().substring(searchItems[f].getText().toString().indexOf(".") + 1, searchItems[f].getText().toString().length()));
                                 startActivity(intent);
                                 finish();
                             }
                         });
                         searchItems[f].
                                 setOnLongClickListener(new View.OnLongClickListener() {
                                     @Override
                                     public boolean onLongClick(View v) {
                                         // When RootActivity.isSiyunAccount is true, the long
                                         // press does nothing beyond being consumed; otherwise the
                                         // row's name becomes fileName before the payment dialog
                                         // opens.
                                         if (!RootActivity.isSiyunAccount) {
                                             setFileName(ShouceActivity.this, searchItems[f].
                                                     getText().toString().substring(searchItems[f].
                                                     getText().toString().indexOf(".") + 1, searchItems[f].
                                                     getText().toString().length()));
                                             showPayChoice();
                                         }
                                         // Returning true consumes the long press, so the tap
                                         // listener does not also fire.
                                         return true;
                                     }
                                 });
                     }
                 }
             }else{
                 showMessage(ShouceActivity.this,"无相关内容");
             }
            }
        }
    };
    /**
     * On arg1 123, splits queryResult on "#" and routes each entry that contains "/" by the text
     * before the first "/"; each of the eight known category names has its own counter, array and
     * layout. Every branch repeats the search-row steps: add at the counter position, style,
     * number, then attach tap and long-tap listeners.
     */
    public final Handler categoryHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 123)
            {
                String[] array = getQueryResult(ShouceActivity.this).split("#");
                // Each counter is both the array index and the insertion position in its layout,
                // so rows keep the order their entries had in queryResult, and numbering restarts
                // at 1 in every category.
                int pressureCount=0,levelCount=0,flowCount=0,analyseCount=0,mechanismCount=0,valveCount=0,systemCount=0,smartCount=0;
                for(int i=0;i<array.length;i++)
                {
                    if ((array[i].contains("/"))) {
                        String category = array[i].substring(0, array[i].indexOf("/"));
                        switch (category) {
                            case "压力":
                                // For example, a first pressure entry "压力/PT.pdf" becomes
                                // pressureItems[0] with text "1.PT.pdf", inserted at position 0 of
                                // pressureLayout.
                                pressureItems[pressureCount] = new TextView(ShouceActivity.this);
                                getPressureLayout(ShouceActivity.this).addView(pressureItems[pressureCount],pressureCount);
                                // Ids equal the per-category index, so the same id value appears
                                // once in each layout that has that many rows.
                                pressureItems[pressureCount].setId(pressureCount);
                                pressureItems[pressureCount].setTextSize(14);
                                pressureItems[pressureCount].setTextColor(Color.BLACK);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pressureItems[pressureCount].getLayoutParams();
                                params.setMargins(5, 5, 5, 5);
                                final int finalIndexPressure = pressureCount;
                                pressureItems[pressureCount++].append((pressureCount)+"."+array[i].substring(array[i].indexOf("/")+1,array[i].length()));
                                pressureItems[finalIndexPressure].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShouceActivity.this, FucaiActivity.class);
                                        intent.putExtra("shoucefilename",pressureItems[finalIndexPressure].getText().toString().substring(pressureItems[finalIndexPressure].getText().toString().indexOf(".")+1,pressureItems[finalIndexPressure].getText().toString().length()));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                pressureItems[finalIndexPressure].
                                        setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                // Long presses in every category reach the same
                                                // showPayChoice as the search rows, so fileName
                                                // always holds the name of the last row that was
                                                // long-pressed.
                                                if(!RootActivity.isSiyunAccount) {
                                                    setFileName(ShouceActivity.this, pressureItems[finalIndexPressure].
                                                            getText().toString().substring(pressureItems[finalIndexPressure].
                                                            getText().toString().indexOf(".") + 1, pressureItems[finalIndexPressure].
                                                            getText().toString().length()));
                                                    showPayChoice();
                                                }
                                                return true;
                                            }
                                        });
                                break;
                            // Rows for "液位" use the level counter, so their numbering is
                            // independent of the pressure rows.
                            case "液位":
                                levelItems[levelCount] = new TextView(ShouceActivity.this);
                                getLevelLayout(ShouceActivity.this).addView(levelItems[levelCount],levelCount);
                                levelItems[levelCount].setId(levelCount);
                                levelItems[levelCount].setTextSize(14);
                                levelItems[levelCount].setTextColor(Color.BLACK);
                                LinearLayout.LayoutParams paramLevel = (LinearLayout.LayoutParams) levelItems[levelCount].getLayoutParams();
                                paramLevel.setMargins(5, 5, 5, 5);
                                final int finalIndexLevel = levelCount;
                                levelItems[levelCount++].append((levelCount)+"."+array[i].substring(array[i].indexOf("/")+1,array[i].length()));
                                levelItems[finalIndexLevel].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShouceActivity.this, FucaiActivity.class);
                                        intent.putExtra("shoucefilename",levelItems[finalIndexLevel].getText().toString().substring(levelItems[finalIndexLevel].getText().toString().indexOf(".")+1,levelItems[finalIndexLevel].getText().toString().length()));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                levelItems[finalIndexLevel].
                                        setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                if(!RootActivity.isSiyunAccount) {
                                                    setFileName(ShouceActivity.this, levelItems[finalIndexLevel].
                                                            getText().toString().substring(levelItems[finalIndexLevel].
                                                            getText().toString().indexOf(".") + 1, levelItems[finalIndexLevel].
                                                            getText().toString().length()));
                                                    showPayChoice();
                                                }
                                                return true;
                                            }
                                        });
                                break;

                            case "流量":
                                flowItems[flowCount] = new TextView(ShouceActivity.this);
                                getFlowLayout(ShouceActivity.this).addView(flowItems[flowCount],flowCount);
                                flowItems[flowCount].setId(flowCount);
                                flowItems[flowCount].setTextSize(14);
                                flowItems[flowCount].setTextColor(Color.BLACK);
                                LinearLayout.LayoutParams paramsFlow = (LinearLayout.LayoutParams) flowItems[flowCount].getLayoutParams();
                                paramsFlow.setMargins(5, 5, 5, 5);
                                final int finalIndexFlow = flowCount;
                                flowItems[flowCount++].append((flowCount)+"."+array[i].substring(array[i].indexOf("/")+1,array[i].length()));
                                flowItems[finalIndexFlow].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShouceActivity.this, FucaiActivity.class);
                                        intent.putExtra("shoucefilename",flowItems[finalIndexFlow].getText().toString().substring(flowItems[finalIndexFlow].getText().toString().indexOf(".")+1,flowItems[finalIndexFlow].getText().toString().length()));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                flowItems[finalIndexFlow].
                                        setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                if(!RootActivity.isSiyunAccount) {
                                                    setFileName(ShouceActivity.this, flowItems[finalIndexFlow].
                                                            getText().toString().substring(flowItems[finalIndexFlow].
                                                            getText().toString().indexOf(".") + 1, flowItems[finalIndexFlow].
                                                            getText().toString().length()));
                                                    showPayChoice();
                                                }
                                                return true;
                                            }
                                        });
                                break;
                            case "分析":
                                analyseItems[analyseCount] = new TextView(ShouceActivity.this);
                                getAnalyseLayout(ShouceActivity.this).addView(analyseItems[analyseCount],analyseCount);
                                analyseItems[analyseCount].setId(analyseCount);
                                analyseItems[analyseCount].setTextSize(14);
                                analyseItems[analyseCount].setTextColor(Color.BLACK);
                                LinearLayout.LayoutParams paramsAnalyse = (LinearLayout.LayoutParams) analyseItems[analyseCount].getLayoutParams();
                                paramsAnalyse.setMargins(5, 5, 5, 5);
                                final int finalIndexAnalyse = analyseCount;
                                analyseItems[analyseCount++].append((analyseCount)+"."+array[i].substring(array[i].indexOf("/")+1,array[i].length()));
                                analyseItems[finalIndexAnalyse].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShouceActivity.this, FucaiActivity.class);
                                        intent.putExtra("shoucefilename",analyseItems[finalIndexAnalyse].getText().toString().substring(analyseItems[finalIndexAnalyse].getText().toString().indexOf(".")+1,analyseItems[finalIndexAnalyse].getText().toString().length()));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                analyseItems[finalIndexAnalyse].
                                        setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                if(!RootActivity.isSiyunAccount) {
                                                    setFileName(ShouceActivity.this, analyseItems[finalIndexAnalyse].
                                                            getText().toString().substring(analyseItems[finalIndexAnalyse].
                                                            getText().toString().indexOf(".") + 1, analyseItems[finalIndexAnalyse].
                                                            getText().toString().length()));
                                                    showPayChoice();
                                                }
                                                return true;
                                            }
                                        });
                                break;
                            case "机械":
                                mechanismItems[mechanismCount] = new TextView(ShouceActivity.this);
                                getMechanismLayout(ShouceActivity.this).addView(mechanismItems[mechanismCount],mechanismCount);
                                mechanismItems[mechanismCount].setId(mechanismCount);
                                mechanismItems[mechanismCount].setTextSize(14);
                                mechanismItems[mechanismCount].setTextColor(Color.BLACK);
                                LinearLayout.LayoutParams paramsMechanism = (LinearLayout.LayoutParams) mechanismItems[mechanismCount].getLayoutParams();
                                paramsMechanism.setMargins(5, 5, 5, 5);
                                final int finalIndexMechanism = mechanismCount;
                                mechanismItems[mechanismCount++].append((mechanismCount)+"."+array[i].substring(array[i].indexOf("/")+1,array[i].length()));
                                mechanismItems[finalIndexMechanism].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShouceActivity.this, FucaiActivity.class);
                                        intent.putExtra("shoucefilename",mechanismItems[finalIndexMechanism].getText().toString().substring(mechanismItems[finalIndexMechanism].getText().toString().indexOf(".")+1,mechanismItems[finalIndexMechanism].getText().toString().length()));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                mechanismItems[finalIndexMechanism].
                                        setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                if(!RootActivity.isSiyunAccount) {
                                                    setFileName(ShouceActivity.this, mechanismItems[finalIndexMechanism].
                                                            getText().toString().substring(mechanismItems[finalIndexMechanism].
                                                            getText().toString().indexOf(".") + 1, mechanismItems[finalIndexMechanism].
                                                            getText().toString().length()));
                                                    showPayChoice();
                                                }
                                                return true;
                                            }
                                        });
                                break;
                            case "自调阀":
                                valveItems[valveCount] = new TextView(ShouceActivity.this);
                                getValveLayout(ShouceActivity.this).addView(valveItems[valveCount],valveCount);
                                valveItems[valveCount].setId(valveCount);
                                valveItems[valveCount].setTextSize(14);
                                valveItems[valveCount].setTextColor(Color.BLACK);
                                LinearLayout.LayoutParams paramsValve = (LinearLayout.LayoutParams) valveItems[valveCount].getLayoutParams();
                                paramsValve.setMargins(5, 5, 5, 5);
                                final int finalIndexValve = valveCount;
                                valveItems[valveCount++].append((valveCount)+"."+array[i].substring(array[i].indexOf("/")+1,array[i].length()));
                                valveItems[finalIndexValve].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShouceActivity.this, FucaiActivity.class);
                                        intent.putExtra("shoucefilename",valveItems[finalIndexValve].getText().toString().substring(valveItems[finalIndexValve].getText().toString().indexOf(".")+1,valveItems[finalIndexValve].getText().toString().length()));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                valveItems[finalIndexValve].
                                        setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                if(!RootActivity.isSiyunAccount) {
                                                    setFileName(ShouceActivity.this, valveItems[finalIndexValve].
                                                            getText().toString().substring(valveItems[finalIndexValve].
                                                            getText().toString().indexOf(".") + 1, valveItems[finalIndexValve].
                                                            getText().toString().length()));
                                                    showPayChoice();
                                                }
                                                return true;
                                            }
                                        });
                                break;
                            // Entries in "系统" are stored in systemItems but placed in
                            // controlLayout, the layout that imageControl toggles.
                            case "系统":
                                systemItems[systemCount] = new TextView(ShouceActivity.this);
                                getControlLayout(ShouceActivity.this).addView(systemItems[systemCount],systemCount);
                                systemItems[systemCount].setId(systemCount);
                                systemItems[systemCount].setTextSize(14);
                                systemItems[systemCount].setTextColor(Color.BLACK);
                                LinearLayout.LayoutParams paramsSystem = (LinearLayout.LayoutParams) systemItems[systemCount].getLayoutParams();
                                paramsSystem.setMargins(5, 5, 5, 5);
                                final int finalIndexSystem = systemCount;
                                systemItems[systemCount++].append((systemCount)+"."+array[i].substring(array[i].indexOf("/")+1,array[i].length()));
                                systemItems[finalIndexSystem].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShouceActivity.this, FucaiActivity.class);
                                        intent.putExtra("shoucefilename",systemItems[finalIndexSystem].getText().toString().substring(systemItems[finalIndexSystem].getText().toString().indexOf(".")+1,systemItems[finalIndexSystem].getText().toString().length()));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                systemItems[finalIndexSystem].
                                        setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                if(!RootActivity.isSiyunAccount) {
                                                    setFileName(ShouceActivity.this, systemItems[finalIndexSystem].
                                                            getText().toString().substring(systemItems[finalIndexSystem].
                                                            getText().toString().indexOf(".") + 1, systemItems[finalIndexSystem].
                                                            getText().toString().length()));
                                                    showPayChoice();
                                                }
                                                return true;
                                            }
                                        });
                                break;
                            // Entries in "智能" are stored in smartItems and placed in
                            // zhinengLayout.
                            case "智能":
                                smartItems[smartCount] = new TextView(ShouceActivity.this);
                                getZhinengLayout(ShouceActivity.this).addView(smartItems[smartCount],smartCount);
                                smartItems[smartCount].setId(smartCount);
                                smartItems[smartCount].setTextSize(14);
                                smartItems[smartCount].setTextColor(Color.BLACK);
                                LinearLayout.LayoutParams paramsSmart = (LinearLayout.LayoutParams) smartItems[smartCount].getLayoutParams();
                                paramsSmart.setMargins(5, 5, 5, 5);
                                final int finalIndexSmart = smartCount;
                                smartItems[smartCount++].append((smartCount)+"."+array[i].substring(array[i].indexOf("/")+1,array[i].length()));
                                smartItems[finalIndexSmart].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShouceActivity.this, FucaiActivity.class);
                                        intent.putExtra("shoucefilename",smartItems[finalIndexSmart].getText().toString().substring(smartItems[finalIndexSmart].getText().toString().indexOf(".")+1,smartItems[finalIndexSmart].getText().toString().length()));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                smartItems[finalIndexSmart].
                                        setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                if(!RootActivity.isSiyunAccount) {
                                                    setFileName(ShouceActivity.this, smartItems[finalIndexSmart].
                                                            getText().toString().substring(smartItems[finalIndexSmart].
                                                            getText().toString().indexOf(".") + 1, smartItems[finalIndexSmart].
                                                            getText().toString().length()));
                                                    showPayChoice();
                                                }
                                                return true;
                                            }
                                        });
                                break;
                            // Entries whose category matches no case are skipped without advancing
                            // any counter.
                            default:
                                break;
                        }
                    }
                }
            }
        }
    };
    /**
     * orderString is written by the order-request thread and by payRunnable, and read by the
     * waitAndPay loop, so these accessors are called from several threads.
     */
    public static String getOrderString(ShouceActivity activity){return activity.orderString;}
    public static String setOrderString(ShouceActivity activity,String orderString){
        return activity.orderString = orderString;
    }
    /**
     * Polls the DownloadManager job every 1000 ms on a new single-thread scheduler, starting at
     * once. On success, a short-lived thread posts arg1 123 to downloadHandler, which stops the
     * scheduler; if the job has no row or has failed, the task stops the scheduler itself and
     * dismisses the loading dialog.
     */
    public void pollDownloadStatus() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                downloading = true;
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(getDownloadId(ShouceActivity.this));
                Cursor cursor = getDownloadManager(ShouceActivity.this).query(query);
                // moveToFirst returns false when the query finds no row, and the success branch is
                // then skipped.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message completeMessage = new Message();
                                completeMessage.arg1 = 123;
                                // The Handler was created on the main thread, so handleMessage
                                // runs there even though this throwaway thread sends the message
                                // after a 50 ms delay.
                                downloadHandler.sendMessageDelayed(completeMessage, 50);
                            }
                        });
                        thread.start();
                    }
                }
                // The || short-circuits on getCount() == 0, so the status is read only when a row
                // exists, from the row moveToFirst positioned; a pending or running job triggers
                // neither branch and the next tick checks again.
                if (cursor.getCount() == 0 || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                    scheduler.shutdown(); // 下载失败或被移除，停止轮询
                    // Dialogs must be touched on the main thread, so the dismissal is posted from
                    // this scheduler thread with runOnUiThread.
                    runOnUiThread(() -> getLoadingDialog(ShouceActivity.this).dismiss());
                }
                // Each tick opens a new cursor, so it is closed after both checks on every run.
                cursor.close();
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }
    @Override
    public void onDestroy() {
        // scheduler is null when no download was started; otherwise shutdownNow cancels pending
        // ticks and interrupts a running one, so polling stops once the activity is gone.
        if (scheduler != null) scheduler.shutdownNow();
        super.onDestroy();
    }
    /**
     * A thread checks orderString every 10 ms; once it is non-empty, it starts payRunnable on
     * another thread and exits. If nothing ever fills orderString, for example after the order
     * request threw, the loop keeps running, and an interrupt only prints its trace.
     */
    public void waitAndPay() {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (getOrderString(ShouceActivity.this).length() != 0) {
                        Thread subRunnable = new Thread(payRunnable);
                        subRunnable.start();
                        break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }
    /**
     * payV2 blocks until the payment flow returns, so this runnable must stay off the main thread.
     * orderString is cleared right afterwards so a later waitAndPay waits for a new order, and the
     * result map goes to payResultHandler with what = 1.
     */
    public final Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(ShouceActivity.this);
            Map<String, String> result = alipay.payV2(getOrderString(ShouceActivity.this), true);
            setOrderString(ShouceActivity.this, "");
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            getPayHandler(ShouceActivity.this).sendMessage(msg);
        }
    };
    public static Boolean getDownloading(ShouceActivity activity) {
        return activity.downloading;
    }
    public static ScheduledExecutorService getScheduler(ShouceActivity activity) {
        return activity.scheduler;
    }
    public static String getPayInfo(ShouceActivity activity)
    {
        return activity.payInfo;
    }
    public static Handler getPayHandler(ShouceActivity activity)
    {
        return activity.payResultHandler;
    }
    public static androidx.appcompat.app.AlertDialog getLoadingDialog(ShouceActivity activity)
    {return activity.loadingDialog;}
    public static androidx.appcompat.app.AlertDialog setLoadingDialog(ShouceActivity activity, androidx.appcompat.app.AlertDialog loadingDialog){
        return activity.loadingDialog = loadingDialog;
    }
    public static androidx.appcompat.app.AlertDialog getPayDialog(ShouceActivity activity)
    {
        return activity.payDialog;
    }
    public static androidx.appcompat.app.AlertDialog.Builder getLoadingBuilder(ShouceActivity activity)
    {return activity.loadingBuilder;}
    public static androidx.appcompat.app.AlertDialog.Builder setLoadingBuilder(ShouceActivity activity, androidx.appcompat.app.AlertDialog.Builder loadingBuilder){
        return activity.loadingBuilder = loadingBuilder;
    }
    public static String getQueryResult(ShouceActivity activity)
    {return activity.queryResult;}
    public static String setQueryResult(ShouceActivity activity,String queryResult){
        return activity.queryResult = queryResult;
    }
    public static Boolean setDownloading(ShouceActivity activity,Boolean downloading){
        return activity.downloading = downloading;
    }
    public static String setPayInfo(ShouceActivity activity,String payInfo){
        return activity.payInfo = payInfo;
    }
    public static String setFileName(ShouceActivity activity,String fileName)
    {
        return activity.fileName = fileName;
    }
    public static String getFileName(ShouceActivity activity)
    {
        return activity.fileName;
    }
    /**
     * Delegates to showToast on the given activity, so static callers share that activity's single
     * Toast.
     */
    public static void displayToast(ShouceActivity activity,String msg)
    {
        activity.showToast(msg);
    }
    public static String getPurchaseInfo(ShouceActivity activity)
    {
        return activity.purchaseInfo;
    }
    public static String setPurchaseInfo(ShouceActivity activity,String purchaseInfo)
    {
        return activity.purchaseInfo = purchaseInfo;
    }
    /**
     * Reuses one Toast: the first call creates it with LENGTH_LONG and later calls only replace
     * its text, so a new message takes over the visible toast instead of queuing a second one.
     */
    public final void showToast(String msg){
        if (toast==null) {
            toast=Toast.makeText(ShouceActivity.this,msg,Toast.LENGTH_LONG);
        }else {
            toast.setText(msg);
        }
        toast.show();
    }
    /**
     * Builds and shows a non-cancellable dialog with the dialog_zhifu layout, a blue centred title
     * and a cancel button, then attaches listeners to its two payment images. Both payment paths
     * act on fileName, which the long-press listener set just before calling this.
     */
    public void showPayChoice()
    {
        String detailContent="请选择合适的支付方式";
        View view = getLayoutInflater().inflate(R.layout.dialog_zhifu,
                findViewById(R.id.dialog_zhifu));
        ImageView wechat,alipay;
        TextView detail = new TextView(ShouceActivity.this);
        detail.setText(detailContent);
        detail.setPadding(0,25,0,0);
        detail.setGravity(Gravity.CENTER);
        detail.setTextSize(18);
        detail.setTextColor(Color.BLUE);
        // payDialog is replaced on every call, and each listener fetches it through getPayDialog
        // when it runs, so they dismiss the newest dialog.
        payDialog = null;
        payBuilder = new androidx.appcompat.app.AlertDialog.Builder(ShouceActivity.this);
        payDialog = payBuilder.setCustomTitle(detail).setCancelable(false).setView(view).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPayDialog(ShouceActivity.this).dismiss();
                    }
                }).create();
        payDialog.show();
        try {
            // Reach the dialog's custom view through its internal controller
            Field field = androidx.appcompat.app.AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            // This reads private fields of androidx AlertDialog and its controller; if either name
            // is absent, NoSuchFieldException is caught below and the images get no listeners,
            // leaving only the cancel button working.
            Object alertController = field.get(payDialog);
            Field mView = alertController.getClass().getDeclaredField("mView");
            mView.setAccessible(true);
            // The cast assumes the root of dialog_zhifu is a LinearLayout that contains
            // image_wechat and image_alipay.
            LinearLayout linearLayout = (LinearLayout) mView.get(alertController);
            wechat = linearLayout.findViewById(R.id.image_wechat);
            alipay = linearLayout.findViewById(R.id.image_alipay);
            // Sets RootActivity.payType to "goumai", fetches the price info for fileName, and
            // opens AboutActivity with description "sc" plus the first field and total equal to
            // the price times 100. For example, "7/#/12.5" gives description "sc7" and total
            // "1250.0", the string form of a Double. waitForPayResult then watches
            // RootActivity.payInfo.
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPayDialog(ShouceActivity.this).dismiss();
                    RootActivity.payType = "goumai";
                    Thread runnable = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setPurchaseInfo(ShouceActivity.this,RemoteDatabase.queryIdsAndPrices("shouce",getFileName(ShouceActivity.this)));
                            }catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    LocalDateTime.now();
                    runnable.start();
                    // join blocks the main thread until the query thread ends, so purchaseInfo is
                    // set before the split below; if the query threw, purchaseInfo keeps its
                    // previous value, which starts as "".
                    try {
                        runnable.join();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    String [] data = getPurchaseInfo(ShouceActivity.this).split("/#/");
                    // Double.parseDouble needs a numeric second field; multiplying by 100 turns
                    // 12.5 into 1250.0.
                    Double dollor = Double.parseDouble(data[1])*100;
                    Intent intent3 = new Intent(ShouceActivity.this, AboutActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("description","sc"+data[0].replace("null",""));
                    bundle.putString("total",String.valueOf(dollor));
                    intent3.putExtras(bundle);
                    startActivity(intent3);
                    waitForPayResult();
                }
            });
            // Checks with NavigateActivity.isAppInstalled whether the Alipay app package is
            // present: if it is missing, an alert is shown; otherwise prepareOrder starts the
            // server-order path. The dialog is dismissed in both cases.
            alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean installed = NavigateActivity.isAppInstalled(ShouceActivity.this, "com.eg.android.AlipayGphone");
                    if (!installed) {
                        showMessage(ShouceActivity.this,"未安装支付宝");
                    } else {
                        prepareOrder(getFileName(ShouceActivity.this));
                    }
                    getPayDialog(ShouceActivity.this).dismiss();
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the price info on a worker thread into payInfo, stores fileName again, and posts
     * arg1 223 to orderHandler after 10 ms so the order request is built on the main thread. On a
     * ClassNotFoundException or SQLException nothing is posted, and the purchase goes no further.
     */
    public void prepareOrder(String fileName){
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setPayInfo(ShouceActivity.this,RemoteDatabase.queryIdsAndPrices("shouce",fileName
                    ));
                    setFileName(ShouceActivity.this,fileName);
                    Message orderMessage = new Message();
                    orderMessage.arg1 = 223;
                    orderHandler.sendMessageDelayed(orderMessage, 10);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        runnable.start();
    }
    /**
     * Polls the static RootActivity.payInfo every 10 ms, and the first non-empty value ends the
     * loop. Only "9000" is cleared and starts the download, which here runs on this worker thread.
     * Any other value is left in place, so a later call to this method would end on it at once.
     */
    public void waitForPayResult() {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // length() is called directly, so RootActivity.payInfo must never be null
                    // while this loop runs.
                    if (RootActivity.payInfo.length() != 0) {
                        String resultStatus = RootActivity.payInfo;
                        if (TextUtils.equals(resultStatus, "9000")) {
                            RootActivity.payInfo = "";
                            startDownload();
                        }
                        break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }
    /**
     * Binds the layouts and controls, starts loadContent at once, warns with a toast when
     * getLocalIp returns null, then wires the search button and the eight expand toggles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouce);
        pressureLayout = findViewById(R.id.pressure);
        levelLayout = findViewById(R.id.level);
        flowLayout = findViewById(R.id.flow);
        analyseLayout = findViewById(R.id.analyse);
        mechanismLayout = findViewById(R.id.mechanism);
        valveLayout = findViewById(R.id.valve);
        controlLayout = findViewById(R.id.control);
        zhinengLayout = findViewById(R.id.zhineng);
        commonLayout = findViewById(R.id.changguilayout);
        searchLayout = findViewById(R.id.lookforlayout);
        EditText input = findViewById(R.id.filename);
        Button button = findViewById(R.id.find);
        ImageView imagePressure = findViewById(R.id.pressure_image);
        ImageView imageFlow = findViewById(R.id.flow_image);
        ImageView imageLevel = findViewById(R.id.level_image);
        ImageView imageAnalyse = findViewById(R.id.analyse_image);
        ImageView imageMechanism = findViewById(R.id.mechanism_image);
        ImageView imageValve = findViewById(R.id.valve_image);
        ImageView imageControl = findViewById(R.id.control_image);
        ImageView imageZhineng = findViewById(R.id.zhineng_image);
        // The list load starts before the network check, so it runs even when the warning toast
        // appears.
        loadContent("shouce");
        if(ShuangActivity.getLocalIp(ShouceActivity.this)==null)
        {
            showToast("网络未连接");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query only shows a toast; otherwise the category view is hidden, and
                // the search view is shown and emptied so rows from an earlier search do not
                // remain before the new search runs.
                if(input.getText().toString().length()==0)
                {
                    displayToast(ShouceActivity.this,"无查询内容");
                }else{
                    getCommonLayout(ShouceActivity.this).setVisibility(View.GONE);
                    getSearchLayout(ShouceActivity.this).setVisibility(View.VISIBLE);
                    getSearchLayout(ShouceActivity.this).removeAllViews();
                    searchContent(input.getText().toString(), "shouce");
                }
            }
        });
        // Each arrow toggles its layout between GONE and VISIBLE and swaps the arrow image; any
        // state other than GONE, including INVISIBLE, counts as open and collapses on tap.
        imagePressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPressureLayout(ShouceActivity.this).getVisibility() == View.GONE) {
                    getPressureLayout(ShouceActivity.this).setVisibility(View.VISIBLE);
                    imagePressure.setImageResource(R.drawable.img_arrow_down);
                } else {
                    getPressureLayout(ShouceActivity.this).setVisibility(View.GONE);
                    imagePressure.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        imageFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFlowLayout(ShouceActivity.this).getVisibility() == View.GONE) {
                    getFlowLayout(ShouceActivity.this).setVisibility(View.VISIBLE);
                    imageFlow.setImageResource(R.drawable.img_arrow_down);
                } else {
                    getFlowLayout(ShouceActivity.this).setVisibility(View.GONE);
                    imageFlow.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        imageLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLevelLayout(ShouceActivity.this).getVisibility() == View.GONE) {
                    getLevelLayout(ShouceActivity.this).setVisibility(View.VISIBLE);
                    imageLevel.setImageResource(R.drawable.img_arrow_down);
                } else {
                    getLevelLayout(ShouceActivity.this).setVisibility(View.GONE);
                    imageLevel.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        imageAnalyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAnalyseLayout(ShouceActivity.this).getVisibility() == View.GONE) {
                    getAnalyseLayout(ShouceActivity.this).setVisibility(View.VISIBLE);
                    imageAnalyse.setImageResource(R.drawable.img_arrow_down);
                } else {
                    getAnalyseLayout(ShouceActivity.this).setVisibility(View.GONE);
                    imageAnalyse.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        imageMechanism.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMechanismLayout(ShouceActivity.this).getVisibility() == View.GONE) {
                    getMechanismLayout(ShouceActivity.this).setVisibility(View.VISIBLE);
                    imageMechanism.setImageResource(R.drawable.img_arrow_down);
                } else {
                    getMechanismLayout(ShouceActivity.this).setVisibility(View.GONE);
                    imageMechanism.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        imageValve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getValveLayout(ShouceActivity.this).getVisibility() == View.GONE) {
                    getValveLayout(ShouceActivity.this).setVisibility(View.VISIBLE);
                    imageValve.setImageResource(R.drawable.img_arrow_down);
                } else {
                    getValveLayout(ShouceActivity.this).setVisibility(View.GONE);
                    imageValve.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        // imageControl toggles controlLayout, which holds the "系统" rows built from systemItems.
        imageControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getControlLayout(ShouceActivity.this).getVisibility() == View.GONE) {
                    getControlLayout(ShouceActivity.this).setVisibility(View.VISIBLE);
                    imageControl.setImageResource(R.drawable.img_arrow_down);
                } else {
                    getControlLayout(ShouceActivity.this).setVisibility(View.GONE);
                    imageControl.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        // imageZhineng toggles zhinengLayout, which holds the "智能" rows built from smartItems.
        imageZhineng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getZhinengLayout(ShouceActivity.this).getVisibility() == View.GONE) {
                    getZhinengLayout(ShouceActivity.this).setVisibility(View.VISIBLE);
                    imageZhineng.setImageResource(R.drawable.img_arrow_down);
                } else {
                    getZhinengLayout(ShouceActivity.this).setVisibility(View.GONE);
                    imageZhineng.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
    }
}
