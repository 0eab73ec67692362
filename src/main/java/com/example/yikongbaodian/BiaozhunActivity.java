/*
 * Lists standard documents fetched through RemoteDatabase, grouped into five collapsible sections
 * or shown as search results, and sells each one for download. Worker threads do the database and
 * network calls, then hand results to Handlers created on the main thread, tagged by Message.arg1
 * (or what), so all views are built on the UI thread. A tap opens FucaiActivity with the document
 * name. A long press, unless RootActivity.isSiyunAccount is set, stores that name in fileName and
 * opens a payment chooser. Both payment paths end in startDownload, which enqueues a
 * DownloadManager request and polls its status every second until a completion or failure closes
 * the progress dialog.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.PayResult;
import unnamed.RemoteDatabase;

public class BiaozhunActivity extends AppCompatActivity {

    /**
     * Section containers filled by categoryHandler, plus commonLayout that holds them and
     * searchResultLayout for searches; onCreate assigns all of them before any loader runs.
     */
    public LinearLayout temperatureLayout, flowLayout, mechanicalLayout, designLayout, constructionLayout, commonLayout, searchResultLayout;
    /**
     * Single Toast reused by showToast, so a new message replaces the one showing instead of
     * queueing another.
     */
    public Toast toast;
    public DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue; every poll filters its query by it, so only the most
     * recent download is tracked.
     */
    public long downloadId;
    /**
     * listing holds the last '#'-separated result of either loader, with entries 'category/name';
     * goodsInfo and orderDetail hold 'name/#/price' strings; fileName is the document picked by
     * the last long press or loadGoodsInfo and also names the download.
     */
    public String listing, goodsInfo, orderDetail = "", fileName;
    /**
     * Fixed-size slots indexed by each section's running count; the click listeners look their
     * view up here by the captured index.
     */
    public TextView[] temperatureViews = new TextView[100], flowViews = new TextView[100], mechanicalViews = new TextView[100], designViews = new TextView[100], constructionViews = new TextView[100], searchViews = new TextView[200];
    /**
     * Created anew by each scheduleDownloadCheck and shut down on completion, on failure or in
     * onDestroy.
     */
    public ScheduledExecutorService progressExecutor;
    public static Integer sharedZeroCount = 0;
    /**
     * Empty until the order request returns; waitForPaymentOrder spins on its length, and
     * payRunnable resets it to empty after use.
     */
    public String paymentOrder = "";
    /**
     * Set true by the first poll tick; downloadCompleteHandler shuts the poller down only once
     * this is set.
     */
    public Boolean downloadInProgress = false;
    /**
     * dialog is the download progress dialog and payDialog the payment chooser; each is rebuilt
     * every time it is shown.
     */
    public androidx.appcompat.app.AlertDialog dialog = null, payDialog = null;
    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder = null, payDialogBuilder = null;

    /**
     * Built with the no-argument Handler constructor during construction, so it binds to the main
     * looper and runs on the UI thread; payRunnable posts the Alipay result here with what set to
     * 1.
     */
    @SuppressLint("HandlerLeak")
    public Handler payResultHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    // msg.obj is the map returned by PayTask.payV2; PayResult reads the status out
                    // of it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    // Only the status string "9000" leads to the download; any other status shows
                    // the failure dialog and nothing is downloaded.
                    if(TextUtils.equals(payResult.getResultStatus(), "9000")){//支付成功
                        showToast("支付成功");
                        startDownload();
                    }
                    else{//支付失败
                        showDialog(BiaozhunActivity.this, "支付失败");
                    }
                    break;
            }
        }
    };

    /**
     * Shows the progress dialog when startDownload sends arg1 369, so the dialog is built on the
     * UI thread even when startDownload runs on a worker thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler downloadDialogHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.arg1){
                case 369:
                    // dialog_pb is inflated on the UI thread here because waitForPayResult calls
                    // startDownload from a background thread.
                    View view = getLayoutInflater().inflate(R.layout.dialog_pb, findViewById(R.id.dialog_pb));
                    // An empty TextView is passed as the custom title, so no title text appears
                    // above the progress layout.
                    TextView textView = new TextView(BiaozhunActivity.this);
                    dialog = null;
                    dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(BiaozhunActivity.this);
                    dialog = dialogBuilder.setCustomTitle(textView).setCancelable(false).setView(view).create();
                    Window window = dialog.getWindow();
                    if(window != null)
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                    break;
            }
        }
    };

    /**
     * Receives arg1 123 about 50 ms after the poller sees STATUS_SUCCESSFUL; it stops the poller
     * and replaces the progress dialog with a completion note.
     */
    public final Handler downloadCompleteHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 123:
                    // Success is only reported from inside a poll tick, which sets this flag
                    // first, so the shutdown runs whenever this message arrives.
                    if(downloadInProgress)
                        progressExecutor.shutdown();
                    // dialog was created by downloadDialogHandler when the download was enqueued.
                    dialog.dismiss();
                    showDialog(BiaozhunActivity.this, "下载完成，请到根目录下'documents'中查找");
                    break;
            }
        }
    };

    /**
     * Receives arg1 223 from loadGoodsInfo once goodsInfo is loaded, posts the goods name and
     * price to the order endpoint on a new thread, and starts waiting for the order string.
     */
    public final Handler purchaseHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 223:
                    // goodsInfo has the form 'name/#/price'; for example 'null/#/12.5' gives
                    // goodsname 'bz' and price '12.5', since the literal text null is stripped
                    // before the prefix is added.
                    String[] goods = goodsInfo.split("/#/");
                    FormBody formParams = new FormBody.Builder().add("goodsname", "bz" + goods[0].replace("null", "")).add("price", goods[1]).build();
                    Request request = new Request.Builder().url("https://service.example/app/alipay/aop/test/AopClienttestone.php").post(formParams).build();
                    // OkHttp's execute blocks, so the call runs on a fresh thread rather than on
                    // this UI-thread handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpClient client = new OkHttpClient();
                            Response response;
                            try {
                                response = client.newCall(request).execute();
                                // The response body becomes the order string, and once it is
                                // non-empty waitForPaymentOrder moves on; on IOException
                                // paymentOrder is left unchanged.
                                paymentOrder = response.body().string();
                                response.body().close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // Started right after the request thread; it finds out about the order by
                    // polling paymentOrder, not by a signal from the request thread.
                    waitForPaymentOrder();
                    break;
            }
        }
    };

    /**
     * Receives arg1 123 from loadCategories and builds one numbered, clickable TextView per
     * listing entry, in the section named by the text before the first '/'.
     */
    public final Handler categoryHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 123:
                    // Example: 'x#温度/A.pdf#施工/B.pdf' splits into three parts; 'x' has no '/' and
                    // is skipped, A.pdf shows as '1.A.pdf' in the temperature section and B.pdf as
                    // '1.B.pdf' in construction, because each section counts from zero on its own.
                    String[] fileList = listing.split("#");
                    // Per-section counters: each is the next view index, array slot and view id in
                    // its section, and the number shown is the counter plus one.
                    int utemp = 0, uflow = 0, umechanical = 0, udesign = 0, uconstruction = 0;
                    for(int i=0; i < fileList.length; i++) {
                        if (fileList[i].contains("/")) {
                            // Prefixes that match none of the five names fall to default and add
                            // nothing.
                            switch (fileList[i].substring(0, fileList[i].indexOf("/"))) {
                                case "施工":
                                    constructionViews[uconstruction] = new TextView(BiaozhunActivity.this);
                                    // The view is added before its layout params are touched,
                                    // because addView gives it LinearLayout.LayoutParams from the
                                    // parent; the cast below depends on that order.
                                    constructionLayout.addView(constructionViews[uconstruction], uconstruction);
                                    // Ids restart at 0 in every section, so the same id appears in
                                    // several sections and in the search list.
                                    constructionViews[uconstruction].setId(uconstruction);
                                    constructionViews[uconstruction].setTextSize(14);
                                    constructionViews[uconstruction].setTextColor(Color.BLACK);
                                    ((LinearLayout.LayoutParams) constructionViews[uconstruction].getLayoutParams()).setMargins(5, 5, 5, 5);
                                    // Display text is the number, a dot, then everything after the
                                    // first '/', e.g. entry '施工/X.pdf' at index 0 shows '1.X.pdf'.
                                    constructionViews[uconstruction].append(String.valueOf(uconstruction + 1) + "." + fileList[i].substring(fileList[i].indexOf("/") + 1, fileList[i].length()));
                                    // Final copy of the counter for the listeners, since the
                                    // counter itself keeps increasing.
                                    final int iuconstruction = uconstruction;
                                    constructionViews[uconstruction].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(BiaozhunActivity.this, FucaiActivity.class);
                                            // The name is recovered by cutting the view text after
                                            // its first '.', the one right after the number:
                                            // '1.X.pdf' gives 'X.pdf'. This activity finishes once
                                            // FucaiActivity is started.
                                            intent.putExtra("biaozhunfilename", constructionViews[iuconstruction].getText().toString().substring(constructionViews[iuconstruction].getText().toString().indexOf(".") + 1, constructionViews[iuconstruction].getText().toString().length()));
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    constructionViews[uconstruction].setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View view) {
                                            // When RootActivity.isSiyunAccount is true the long
                                            // press is consumed with no action.
                                            if(RootActivity.isSiyunAccount) {
                                            }
                                            else {
                                                // fileName must be set before showPaymentDialog,
                                                // because both payment paths and startDownload read
                                                // it.
                                                fileName = constructionViews[iuconstruction].getText().toString().substring(constructionViews[iuconstruction].getText().toString().indexOf(".") + 1, constructionViews[iuconstruction].getText().toString().length());
                                                showPaymentDialog();
                                            }
                                            // Returning true marks the long press as handled, so
                                            // the click listener does not also fire.
                                            return true;
                                        }
                                    });
                                    uconstruction++;
                                    break;
                                // Same construction as the 施工 branch, for the mechanical section
                                // and its own counter.
                                case "机械":
                                    mechanicalViews[umechanical] = new TextView(BiaozhunActivity.this);
                                    mechanicalLayout.addView(mechanicalViews[umechanical], umechanical);
                                    mechanicalViews[umechanical].setId(umechanical);
                                    mechanicalViews[umechanical].setTextSize(14);
                                    mechanicalViews[umechanical].setTextColor(Color.BLACK);
                                    ((LinearLayout.LayoutParams) mechanicalViews[umechanical].getLayoutParams()).setMargins(5, 5, 5, 5);
                                    mechanicalViews[umechanical].append(String.valueOf(umechanical + 1) + "." + fileList[i].substring(fileList[i].indexOf("/") + 1, fileList[i].length()));
                                    final int iumechanical = umechanical;
                                    mechanicalViews[umechanical].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(BiaozhunActivity.this, FucaiActivity.class);
                                            intent.putExtra("biaozhunfilename", mechanicalViews[iumechanical].getText().toString().substring(mechanicalViews[iumechanical].getText().toString().indexOf(".") + 1, mechanicalViews[iumechanical].getText().toString().length()));
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    mechanicalViews[umechanical].setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View view) {
                                            if(RootActivity.isSiyunAccount) {
                                            }
                                            else {
                                                fileName = mechanicalViews[iumechanical].getText().toString().substring(mechanicalViews[iumechanical].getText().toString().indexOf(".") + 1, mechanicalViews[iumechanical].getText().toString().length());
                                                showPaymentDialog();
                                            }
                                            return true;
                                        }
                                    });
                                    umechanical++;
                                    break;
                                // Same construction for the temperature section.
                                case "温度":
                                    temperatureViews[utemp] = new TextView(BiaozhunActivity.this);
                                    temperatureLayout.addView(temperatureViews[utemp], utemp);
                                    temperatureViews[utemp].setId(utemp);
                                    temperatureViews[utemp].setTextSize(14);
                                    temperatureViews[utemp].setTextColor(Color.BLACK);
                                    ((LinearLayout.LayoutParams) temperatureViews[utemp].getLayoutParams()).setMargins(5, 5, 5, 5);
                                    temperatureViews[utemp].append(String.valueOf(utemp + 1) + "." + fileList[i].substring(fileList[i].indexOf("/") + 1, fileList[i].length()));
                                    final int iutemp = utemp;
                                    temperatureViews[utemp].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(BiaozhunActivity.this, FucaiActivity.class);
                                            intent.putExtra("biaozhunfilename", temperatureViews[iutemp].getText().toString().substring(temperatureViews[iutemp].getText().toString().indexOf(".") + 1, temperatureViews[iutemp].getText().toString().length()));
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    temperatureViews[utemp].setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View view) {
                                            if(RootActivity.isSiyunAccount) {
                                            }
                                            else {
                                                fileName = temperatureViews[iutemp].getText().toString().substring(temperatureViews[iutemp].getText().toString().indexOf(".") + 1, temperatureViews[iutemp].getText().toString().length());
                                                showPaymentDialog();
                                            }
                                            return true;
                                        }
                                    });
                                    utemp++;
                                    break;
                                // Same construction for the flow section.
                                case "流量":
                                    flowViews[uflow] = new TextView(BiaozhunActivity.this);
                                    flowLayout.addView(flowViews[uflow], uflow);
                                    flowViews[uflow].setId(uflow);
                                    flowViews[uflow].setTextSize(14);
                                    flowViews[uflow].setTextColor(Color.BLACK);
                                    ((LinearLayout.LayoutParams) flowViews[uflow].getLayoutParams()).setMargins(5, 5, 5, 5);
                                    flowViews[uflow].append(String.valueOf(uflow + 1) + "." + fileList[i].substring(fileList[i].indexOf("/") + 1, fileList[i].length()));
                                    final int iuflow = uflow;
                                    flowViews[uflow].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(BiaozhunActivity.this, FucaiActivity.class);
                                            intent.putExtra("biaozhunfilename", flowViews[iuflow].getText().toString().substring(flowViews[iuflow].getText().toString().indexOf(".") + 1, flowViews[iuflow].getText().toString().length()));
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    flowViews[uflow].setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View view) {
                                            if(RootActivity.isSiyunAccount) {
                                            }
                                            else {
                                                fileName = flowViews[iuflow].getText().toString().substring(flowViews[iuflow].getText().toString().indexOf(".") + 1, flowViews[iuflow].getText().toString().length());
                                                showPaymentDialog();
                                            }
                                            return true;
                                        }
                                    });
                                    uflow++;
                                    break;
                                // Same construction for the design section.
                                case "设计":
                                    designViews[udesign] = new TextView(BiaozhunActivity.this);
                                    designLayout.addView(designViews[udesign], udesign);
                                    designViews[udesign].setId(udesign);
                                    designViews[udesign].setTextSize(14);
                                    designViews[udesign].setTextColor(Color.BLACK);
                                    ((LinearLayout.LayoutParams) designViews[udesign].getLayoutParams()).setMargins(5, 5, 5, 5);
                                    designViews[udesign].append(String.valueOf(udesign + 1) + "." + fileList[i].substring(fileList[i].indexOf("/") + 1, fileList[i].length()));
                                    final int iudesign = udesign;
                                    designViews[udesign].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(BiaozhunActivity.this, FucaiActivity.class);
                                            intent.putExtra("biaozhunfilename", designViews[iudesign].getText().toString().substring(designViews[iudesign].getText().toString().indexOf(".") + 1, designViews[iudesign].getText().toString().length()));
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    designViews[udesign].setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View view) {
                                            if(RootActivity.isSiyunAccount) {
                                            }
                                            else {
                                                fileName = designViews[iudesign].getText().toString().substring(designViews[iudesign].getText().toString().indexOf(".") + 1, designViews[iudesign].getText().toString().length());
                                                showPaymentDialog();
                                            }
                                            return true;
                                        }
                                    });
                                    udesign++;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Receives arg1 223 from searchItems; matches are numbered in one flat list whatever their
     * category prefix.
     */
    public final Handler searchResultHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 223:
                    // listing is null here only when RemoteDatabase.searchFiles returned null, and
                    // that case shows the no-content dialog.
                    if(listing != null) {
                        String[] filelist = listing.split("#");
                        int count = 0;
                        for (int i = 0; i < filelist.length; i++) {
                            // Entries without '/' are skipped and do not use up a number.
                            if(filelist[i].contains("/")) {
                                searchViews[count] = new TextView(BiaozhunActivity.this);
                                // onCreate's search button empties searchResultLayout before each
                                // search, so index count matches the view's position.
                                searchResultLayout.addView(searchViews[count], count);
                                searchViews[count].setId(count);
                                searchViews[count].setTextSize(14);
                                searchViews[count].setTextColor(Color.BLACK);
                                ((LinearLayout.LayoutParams) searchViews[count].getLayoutParams()).setMargins(5, 5, 5, 5);
                                searchViews[count].append(String.valueOf(count + 1) + "." + filelist[i].substring(filelist[i].indexOf("/") + 1, filelist[i].length()));
                                final int itime = count;
                                searchViews[count].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(BiaozhunActivity.this, FucaiActivity.class);
                                        intent.putExtra("biaozhunfilename", searchViews[itime].getText().toString().substring(searchViews[itime].getText().toString().indexOf(".") + 1, searchViews[itime].getText().toString().length()));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                searchViews[count].setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        if(RootActivity.isSiyunAccount) {
                                        }
                                        else {
                                            fileName = searchViews[itime].getText().toString().substring(searchViews[itime].getText().toString().indexOf(".") + 1, searchViews[itime].getText().toString().length());
                                            showPaymentDialog();
                                        }
                                        return true;
                                    }
                                });
                                count++;
                            }
                        }
                    } else {
                        showDialog(BiaozhunActivity.this, "无相关内容");
                    }
                    break;
            }
        }
    };

    /**
     * Starts the download of fileName into the public Documents directory, shows the progress
     * dialog through a handler and starts status polling.
     */
    public void startDownload() {
        // Plus signs are removed from both the URL path and the saved name, so 'a+b.pdf' is
        // fetched and stored as 'ab.pdf'.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://service.example/app/biaozhun/" + fileName.replace("+", "")));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, fileName.replace("+", ""));
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the transfer continues in the system download service and is
        // tracked by downloadId.
        downloadId = downloadManager.enqueue(request);
        // The dialog is shown through downloadDialogHandler because this method can run on a
        // worker thread.
        Message msg = new Message();
        msg.arg1 = 369;
        downloadDialogHandler.sendMessage(msg);
        // Polling starts only after downloadId is assigned, since every tick filters its query by
        // it.
        scheduleDownloadCheck();
    }

    /**
     * Fetches the document list for category on a new thread and hands it to categoryHandler about
     * 10 ms later. On a database error the trace is printed and no message is sent, so the
     * sections stay empty.
     */
    public void loadCategories(final String category){
        Thread newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Written from the worker thread and read by categoryHandler on the UI thread;
                    // searchItems writes the same field.
                    listing = RemoteDatabase.queryFileList(category);
                    Message msg = new Message();
                    msg.arg1 = 123;
                    categoryHandler.sendMessageDelayed(msg, 10);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        newThread.start();
    }

    /**
     * Same pattern as loadCategories, with RemoteDatabase.searchFiles and searchResultHandler in
     * place of the category query and handler.
     */
    public void searchItems(final String pattern, final String category){
        Thread newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listing = RemoteDatabase.searchFiles(pattern, category);
                    Message msg = new Message();
                    msg.arg1 = 223;
                    searchResultHandler.sendMessageDelayed(msg, 10);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        newThread.start();
    }

    /**
     * Loads the 'name/#/price' record for goodsname, records it as fileName and triggers
     * purchaseHandler, which starts the Alipay order.
     */
    public void loadGoodsInfo(final String goodsname){
        Thread newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    goodsInfo = RemoteDatabase.queryIdsAndPrices("biaozhun", goodsname);
                    // Setting fileName here means the download after payment is the same goods
                    // whose price was just loaded.
                    fileName = goodsname;
                    Message msg = new Message();
                    msg.arg1 = 223;
                    purchaseHandler.sendMessageDelayed(msg, 10);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        newThread.start();
    }

    /**
     * Message dialog with no dismiss listener.
     */
    static public void showDialog(Context context, String msg) {
        showDialog(context, msg, null);
    }

    static public void showDialog(Context context, String msg, DialogInterface.OnDismissListener onDismiss) {
        // The OK button has no listener of its own, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).setOnDismissListener(onDismiss).show();
    }

    /**
     * Shows a long Toast, creating it once and afterwards only changing its text.
     */
    public final void showToast(String msg) {
        if (toast == null)
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        else
            toast.setText(msg);
        toast.show();
    }

    /**
     * Polls DownloadManager for downloadId every 1000 ms, starting at once, on a new single-thread
     * scheduler.
     */
    public void scheduleDownloadCheck() {
        progressExecutor = Executors.newSingleThreadScheduledExecutor();
        progressExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Marks that polling has begun, so downloadCompleteHandler knows there is an
                // executor to stop.
                downloadInProgress = true;
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // An empty cursor means DownloadManager has no row for downloadId; moveToFirst
                // then returns false and only the check below acts.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // Success is reported to downloadCompleteHandler after a 50 ms delay; the
                        // poller keeps ticking until that handler shuts it down.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.arg1 = 123;
                                downloadCompleteHandler.sendMessageDelayed(msg, 50);
                            }
                        }).start();
                    }
                }
                // getCount() == 0 is tested first, so getInt is never called on an empty cursor;
                // otherwise the cursor is still on the first row from moveToFirst.
                if (cursor.getCount() == 0 || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                    progressExecutor.shutdown(); // 下载失败或被移除，停止轮询
                    // dialog belongs to the UI thread, so it is dismissed through runOnUiThread
                    // from this scheduler thread.
                    runOnUiThread(() -> dialog.dismiss());
                }
                // The cursor is closed on every tick, whatever the status.
                cursor.close();
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        // Stops polling when the activity is destroyed; the DownloadManager transfer itself is not
        // cancelled here.
        if (progressExecutor != null) progressExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Polls paymentOrder every 10 ms on a new thread until the order request fills it, then runs
     * payRunnable on yet another thread, because PayTask.payV2 blocks.
     */
    public void waitForPaymentOrder(){
        Thread newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(paymentOrder.length() == 0){
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
        newThread.start();
    }

    /**
     * Polls RootActivity.payInfo every 10 ms after the WeChat path starts AboutActivity; any
     * non-empty value ends the wait, and only "9000" starts the download.
     */
    public void waitForPayResult() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(RootActivity.payInfo.length() == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (RootActivity.payInfo.equals("9000")) {
                    // payInfo is cleared before downloading so the next purchase waits for a fresh
                    // result; other values are left in place.
                    RootActivity.payInfo = "";
                    startDownload();
                }
            }
        }).start();
    }

    /**
     * Runs on a background thread because payV2 blocks until Alipay returns a result map, which is
     * then posted to payResultHandler.
     */
    public final Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            String orderInfo = paymentOrder;
            PayTask alipay = new PayTask(BiaozhunActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            // Cleared after use so a later waitForPaymentOrder waits for a new order instead of
            // reusing this one.
            paymentOrder = "";
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            payResultHandler.sendMessage(msg);
        }
    };

    /**
     * Shows the payment chooser built from dialog_zhifu, with one image for WeChat and one for
     * Alipay.
     */
    public void showPaymentDialog(){
        View vp = getLayoutInflater().inflate(R.layout.dialog_zhifu, (ViewGroup) findViewById(R.id.dialog_zhifu));
        TextView tip = new TextView(BiaozhunActivity.this);
        tip.setText("请选择合适的支付方式");
        tip.setPadding(0, 25, 0, 0);
        tip.setGravity(Gravity.CENTER);
        tip.setTextSize(18);
        tip.setTextColor(Color.BLUE);
        payDialog = null;
        payDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(BiaozhunActivity.this);
        // setCancelable(false) means only the 取消 button or one of the payment images closes the
        // chooser.
        payDialog = payDialogBuilder.setCustomTitle(tip).setCancelable(false).setView(vp).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                payDialog.dismiss();
            }
        }).create();
        payDialog.show();
        // 反射获取对话框内容视图，为支付按钮设置点击事件
        try {
            // The private field mAlert and its controller's mView are read by reflection after
            // show() to reach the images inside dialog_zhifu. If either field is missing, the
            // exception is printed and the images get no listeners.
            Field mAlert = androidx.appcompat.app.AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(payDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mView");
            mMessage.setAccessible(true);
            LinearLayout mMessageView = (LinearLayout) mMessage.get(mAlertController);
            ImageView wechatpay = (ImageView) mMessageView.findViewById(R.id.image_wechat);
            ImageView alipay = (ImageView) mMessageView.findViewById(R.id.image_alipay);
            wechatpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payDialog.dismiss();
                    // The chooser is closed and RootActivity.payType set before the order lookup
                    // starts.
                    RootActivity.payType = "goumai";
                    Thread newThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                orderDetail = RemoteDatabase.queryIdsAndPrices("biaozhun", fileName);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    newThread.start();
                    try {
                        // join blocks the UI thread until the lookup thread finishes, so
                        // orderDetail is filled before it is split below.
                        newThread.join();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    String[] rawinfo = orderDetail.split("/#/");
                    // The price is multiplied by 100 as a Double: '12.5' gives 1250.0, which is
                    // passed on as the string '1250.0'.
                    Double price = Double.parseDouble(rawinfo[1]) * 100;
                    Intent intent = new Intent(BiaozhunActivity.this, AboutActivity.class);
                    Bundle bundle = new Bundle();
                    // Description is 'bz' plus the name part with the text null removed, the same
                    // form the Alipay path sends as goodsname.
                    bundle.putString("description", "bz" + rawinfo[0].replace("null", ""));
                    bundle.putString("total", String.valueOf(price));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Started right after AboutActivity; the download waits on
                    // RootActivity.payInfo rather than on an activity result.
                    waitForPayResult();
                }
            });
            alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Alipay path runs only if the package com.eg.android.AlipayGphone is
                    // installed, as reported by NavigateActivity.isAppInstalled.
                    if (!NavigateActivity.isAppInstalled(BiaozhunActivity.this, "com.eg.android.AlipayGphone")) {
                        showDialog(BiaozhunActivity.this, "未安装支付宝");
                    } else {
                        // loadGoodsInfo looks up fileName's price and sets off the
                        // purchaseHandler, waitForPaymentOrder and payRunnable chain.
                        loadGoodsInfo(fileName);
                    }
                    payDialog.dismiss();
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the layouts, starts loading the category list, and wires the search button and the
     * five section toggles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biaozhun);
        commonLayout = findViewById(R.id.changguilayout);
        searchResultLayout = findViewById(R.id.lookforlayout);
        temperatureLayout = findViewById(R.id.wendu);
        flowLayout = findViewById(R.id.flow);
        mechanicalLayout = findViewById(R.id.jixie);
        designLayout = findViewById(R.id.sheji);
        constructionLayout = findViewById(R.id.shigong);
        final EditText filename = findViewById(R.id.filename);
        Button find = findViewById(R.id.find);
        final ImageView wendu_image = findViewById(R.id.wendu_image);
        final ImageView liuliang_image = findViewById(R.id.liuliang_image);
        final ImageView jixie_image = findViewById(R.id.jixie_image);
        final ImageView sheji_image = findViewById(R.id.sheji_image);
        final ImageView shigong_image = findViewById(R.id.shigong_image);
        // Loading starts before the network check, so it runs even when no local IP is found; the
        // toast only warns.
        loadCategories("biaozhun");
        // ShuangActivity.getLocalIp returning null is taken as no network.
        if(ShuangActivity.getLocalIp(BiaozhunActivity.this) == null){
            showToast("网络未连接");
        }
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty query only shows a toast; otherwise the category sections are hidden,
                // old results are removed and a new search starts.
                if(filename.getText().toString().length() != 0) {
                    commonLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.removeAllViews();
                    searchItems(filename.getText().toString(), "biaozhun");
                }
                else{
                    showToast("无查询内容");
                }
            }
        });
        // Each arrow toggles its section between GONE and VISIBLE and swaps the arrow to match:
        // down when open, right when closed.
        wendu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (temperatureLayout.getVisibility() == View.GONE) {
                    temperatureLayout.setVisibility(View.VISIBLE);
                    wendu_image.setImageResource(R.drawable.img_arrow_down);
                } else {
                    temperatureLayout.setVisibility(View.GONE);
                    wendu_image.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        // Same toggle for the flow section.
        liuliang_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flowLayout.getVisibility() == View.GONE) {
                    flowLayout.setVisibility(View.VISIBLE);
                    liuliang_image.setImageResource(R.drawable.img_arrow_down);
                } else {
                    flowLayout.setVisibility(View.GONE);
                    liuliang_image.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        // Same toggle for the mechanical section.
        jixie_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mechanicalLayout.getVisibility() == View.GONE) {
                    mechanicalLayout.setVisibility(View.VISIBLE);
                    jixie_image.setImageResource(R.drawable.img_arrow_down);
                } else {
                    mechanicalLayout.setVisibility(View.GONE);
                    jixie_image.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        // Same toggle for the design section.
        sheji_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (designLayout.getVisibility() == View.GONE){
                    designLayout.setVisibility(View.VISIBLE);
                    sheji_image.setImageResource(R.drawable.img_arrow_down);
                }
                else {
                    designLayout.setVisibility(View.GONE);
                    sheji_image.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        // Same toggle for the construction section.
        shigong_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (constructionLayout.getVisibility() == View.GONE){
                    constructionLayout.setVisibility(View.VISIBLE);
                    shigong_image.setImageResource(R.drawable.img_arrow_down);
                }
                else {
                    constructionLayout.setVisibility(View.GONE);
                    shigong_image.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
    }
}
