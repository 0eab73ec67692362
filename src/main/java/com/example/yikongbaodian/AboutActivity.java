/*
 * Drives WeChat sharing and payment from one screen. It registers the app with the WeChat SDK,
 * sends a text or a stored PDF to a chat, opens offline pay and builds app-pay requests. Pay
 * parameters arrive over HTTP on background threads and are parked in static and instance fields.
 * payRequestTask reads those fields and then blanks them, so a fetch must finish before the task
 * runs. A download button starts a fetch thread plus a once-a-second poller that watches result;
 * once result equals FileFetcher.END, the poller posts a message that hides the progress bar. When
 * launched with extras, the activity either fetches pay params (description present) or shares the
 * file, then finishes.
 */
package com.example.yikongbaodian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.JumpToOfflinePay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Callback;
import okhttp3.Call;
import unnamed.FileFetcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.WeChatPaySigner;

public class AboutActivity extends AppCompatActivity {
    public  ScheduledExecutorService scheduler;
    public BroadcastReceiver refreshReceiver;
    public ProgressBar progressBar;
    public String orderInfo="";
    public   String nonceStr="";
    public String timeStamp="";
    public String sign="";
    public String outTradeNo="";
    public String payStatus=null;
    public String description="";
    public String total="";
    public LocalDateTime startTime=LocalDateTime.now();
    /**
     * Set true by every poll tick; messageHandler stops the scheduler only when this flag is true.
     */
    public  Boolean resultReady=Boolean.FALSE;
    /**
     * Starts as an empty string, so the poller has a string to compare before the download thread
     * writes its outcome.
     */
    public String result="";
    /**
     * App id, merchant id and prepay id are static, so they are shared by every instance and
     * outlive the activity; fetchPayParams overwrites all three.
     */
    public static  String wxAppId="YOUR_WECHAT_APP_ID";
    public static String partnerId="";
    public static String prepayId="";
    /**
     * Set by initWxApi during onCreate; every share and pay path sends through this handle and
     * assumes it has already been created.
     */
    public static IWXAPI wxApi;
    public Toast toast;

    public  static  IWXAPI getWxApi(){
        return wxApi;
    }

    /**
     * These static accessors take the activity explicitly and return the value written, so the
     * anonymous classes below all read and write fields through the same pattern.
     */
    public static String setOutTradeNo(AboutActivity instance,String s) {
        instance.outTradeNo = s;
        return s;
    }


    public static String getPartnerId() {
        return partnerId;
    }

    public static String setPartnerId(String v) {
        partnerId = v;
        return v;
    }

    public  static void showMessage(AboutActivity instance,String s){
        instance.showToast(s);

    }

    public static Boolean getResultReady(AboutActivity instance) {
        return instance.resultReady;

    }

    public static Boolean setResultReady(AboutActivity instance,Boolean v) {
        instance.resultReady = v;
        return v;
    }

    public static ScheduledExecutorService getScheduler(AboutActivity instance){
        return instance.scheduler;
    }

    public static String getPrepayId() {
        return prepayId;
    }

    public  static String setPrepayId(String v) {
        prepayId = v;
        return v;
    }

    public static  String getWxAppId(){
        return wxAppId;
    }

    public  static String setWxAppId(String s){
        wxAppId=s;
        return s;
    }


    public static void triggerFetchPayParams(AboutActivity activity) {
        activity.fetchPayParams();
    }

    public static String getResult(AboutActivity activity) {
        return activity.result;
    }

    public static String setResult(AboutActivity activity, String v) {
        activity.result = v;
        return v;
    }

    public static ProgressBar getProgressBar(AboutActivity instance) {
        return instance.progressBar;
    }

    public static String getNonceStr(AboutActivity instance) {
        return instance.nonceStr;
    }

    public static String setNonceStr(AboutActivity instance,String s) {
        instance.nonceStr = s;
        return s;
    }

    public static String getTimeStamp(AboutActivity instance) {
        return instance.timeStamp;
    }

    public static String setTimeStamp(AboutActivity instance,String s) {
        instance.timeStamp = s;
        return s;
    }

    public static String getSign(AboutActivity instance) {
        return instance.sign;
    }

    public static String setSign(AboutActivity instance,String s) {
        instance.sign = s;
        return s;
    }
    /**
     * Reads the PDF from the app's private files directory and sends it to a WeChat chat session
     * as a file message. readFileBytes returns null when the file is missing or unreadable, and
     * that value goes into fileData unchanged.
     */
    public final void shareFile(){
        String path=getFilesDir()+"/";
        byte[]data=readFileBytes(path+"节流装置计算书.pdf");

        WXFileObject fileObj=new WXFileObject();
        fileObj.fileData=data;

        WXMediaMessage msg= new  WXMediaMessage(fileObj);
        msg.title="节流装置计算书.pdf";

        SendMessageToWX.Req req=new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction tag.
        req.transaction=String.valueOf(System.currentTimeMillis());

        req.message=msg;
        req.scene=SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);
    }
    public static void triggerShareFile(AboutActivity instance) {
        instance.shareFile();
    }

    /**
     * Builds an app-pay request from the fields fetchPayParams just filled, using the fixed
     * package value "Sign=WXPay", and sends it. Afterwards it blanks prepay id, nonce, timestamp
     * and sign, so a second run without a fresh fetch sends empty values instead of reusing the
     * old ones.
     */
    public final Runnable payRequestTask= new Runnable() {
        @Override
        public void run() {
            PayReq req=new PayReq();
            req.appId= getWxAppId();
            req.partnerId= getPartnerId();
            req.prepayId= getPrepayId();
            req.packageValue="Sign=WXPay";
            req.nonceStr= getNonceStr(AboutActivity.this);
            req.timeStamp= getTimeStamp(AboutActivity.this);
            req.sign= getSign(AboutActivity.this);
            wxApi.sendReq(req);

            setPrepayId("");setNonceStr(AboutActivity.this,"");setTimeStamp(AboutActivity.this,"");setSign(AboutActivity.this,"");
        }
    };
    /**
     * Handles the 123 message that the poller posts after the download reports FileFetcher.END. It
     * is created with the no-arg Handler constructor while the activity is built, so it runs on
     * that thread's looper, which is why it may change the progress bar.
     */
    public final Handler messageHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1==123){
                // resultReady is set on every poll tick, so by the time a 123 message arrives it
                // is true and the scheduler is stopped here.
                if(getResultReady(AboutActivity.this)) {
                    getScheduler(AboutActivity.this).shutdown();
                }
                getProgressBar(AboutActivity.this).setVisibility(View.GONE);
                // Clearing result keeps any poll tick that is still running from matching END
                // again and posting another message.
                setResult(AboutActivity.this,"");

            }

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Button txtButton=findViewById(R.id.wenben);
        Button payButton=findViewById(R.id.zhifu);
        Button yzfButton=findViewById(R.id.zaixian);
        Button yzfButton1=findViewById(R.id.diaoqi);
        Button appButton=findViewById(R.id.app);
        Button downloadButton=findViewById(R.id.download);
        Button shareButton=findViewById(R.id.sharefile);
        progressBar=findViewById(R.id.pb);
        // Must run before the extras branch below, because both fetchPayParams and shareFile end
        // up sending through wxApi.
        initWxApi();

        // With extras, the activity acts as a one-shot helper: a description means pay, no
        // description means share. finish() is called right after the work starts, and the fetch
        // thread keeps running on its own.
        Bundle b=this.getIntent().getExtras();
        if(b!=null){
            description=b.getString("description");
            total=b.getString("total");
            if(description!=null) {
                fetchPayParams();

            }else{
                shareFile();
            }
            this.finish();
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerShareFile(AboutActivity.this);
            }
        });
        txtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WXTextObject textObject=new WXTextObject();
                textObject.text="test";
                WXMediaMessage msg=new WXMediaMessage();
                msg.mediaObject=textObject;
                msg.description="description";
                SendMessageToWX.Req req=new SendMessageToWX.Req();
                req.transaction=String.valueOf(System.currentTimeMillis());
                req.message=msg;
                req.scene=SendMessageToWX.Req.WXSceneSession;
                getWxApi().sendReq(req);

            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //调起
                if(getWxApi().getWXAppSupportAPI()>=0x25010500) {
                    JumpToOfflinePay.Req offlinePayReq=new JumpToOfflinePay.Req();
                    getWxApi().sendReq(offlinePayReq);
                }else{
                    Toast.makeText(AboutActivity.this,"not supported",Toast.LENGTH_LONG).show();
                }
            }
        });
        yzfButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String timestamp=null;
                String noncestr=null;
                String signature=null;
                try {

                    // nonce, timestamp and signature, comma separated
                    String[] result=WeChatPaySigner.buildAuthorizationHeader(getPrepayId()).split(",");
                    noncestr=result[0];
                    timestamp=result[1];
                    signature=result[2];
                } catch (IOException e) {
                    e.printStackTrace();
                }

                PayReq req=new PayReq();
                req.appId= getWxAppId();
                req.partnerId= "";
                req.prepayId= getPrepayId();
                req.packageValue="Sign=WXPay";
                req.nonceStr=noncestr;
                req.timeStamp=timestamp;
                req.sign=signature;
                getWxApi().sendReq(req);
            }
        });
        // Created inside onCreate on the main thread. The network callback below posts 123 here so
        // that yzfButton1 is clicked on the UI thread and builds its request from the prepay id
        // the callback just stored.
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.arg1==123){
                    yzfButton1.performClick();
                }
            }
        };
        // Creates an app-pay order directly from the device. It builds the JSON body, signs that
        // body, posts it with the signature in the Authorization header, and on response stores
        // prepay_id and triggers the pay button.
        yzfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject amount=new JSONObject();
                    amount.put("total",10);
                    amount.put("currency","CNY");
                    JSONObject jsonBody =new JSONObject();
                    jsonBody.put("appid",getWxAppId());
                    jsonBody.put("mchid","");
                    jsonBody.put("out_trade_no","ggs_005");
                    jsonBody.put("notify_url","https://www.weixin.qq.com/wxpay/pay.php");
                    jsonBody.put("amount",amount);
                    jsonBody.put("description","ggs_001");

                    // The signature covers String.valueOf(jsonBody), the same text sent as the
                    // request body below; jsonBody is not changed in between, so both
                    // serializations match.
                    String signature=WeChatPaySigner.buildAppPayAuthorization(String.valueOf(jsonBody));
                    String auth="WECHATPAY2-SHA256-RSA2048 "+signature;
                    OkHttpClient client=new OkHttpClient();
                    RequestBody reqbody=RequestBody.create(String.valueOf(jsonBody), MediaType.parse("application/json"));
                    Request request=new Request.Builder()
                            .url("https://api.mch.weixin.qq.com/v3/pay/transactions/app")
                            .addHeader("Accept","application/json")
                            .addHeader("User-Agent","payclient/1.0.0")
                            .addHeader("Authorization",auth)
                            .addHeader("Content-Type","application/json")
                            .post(reqbody)
                            .build();
                    // enqueue runs these callbacks on an OkHttp worker thread, so the UI step is
                    // handed to handler instead of being done here.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            JSONObject jb=null;
                            try {
                                jb=new JSONObject(result);
                                setPrepayId(jb.getString("prepay_id"));

                                // A length over 6 counts as a usable prepay id. getString throws
                                // JSONException when prepay_id is absent, which skips this post
                                // entirely.
                                if(getPrepayId().length()>6){
                                    Message msg=new Message();
                                    msg.arg1=123;
                                    handler.sendMessage(msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }
        });
        appButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerFetchPayParams(AboutActivity.this);


            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download runs on its own thread and only writes its outcome to result; the
                // UI learns of completion through startPolling, not from this thread.
                Thread thread=new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String url="https://service.example/docs/biaozhun/JBT 8803-2015 双金属温度计"+".pdf";
                        FileFetcher fileFetcher=new FileFetcher(AboutActivity.this,url,"demo.ad");
                        setResult(AboutActivity.this,fileFetcher.fetch());


                    }
                });
                thread.start();

                getProgressBar(AboutActivity.this).setVisibility(View.VISIBLE);

                startPolling();



            }
        });




    }

    /**
     * Copies a file into memory one byte at a time and returns the bytes, or null on any
     * exception, including a missing file. Example: a 3-byte file yields an array of length 3, and
     * an empty file yields an empty array, not null.
     */
    public final byte[] readFileBytes(String path){
        try (FileInputStream fis=new FileInputStream(path)) {
            ByteArrayOutputStream bos=new ByteArrayOutputStream();
            int b;
            while((b=fis.read())!=-1)
                bos.write(b);
            byte[] data=bos.toByteArray();
            bos.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Creates the SDK handle for the current wxAppId and registers it, then listens for WeChat's
     * refresh broadcast and re-registers with getWxAppId(), which by then may hold the id
     * fetchPayParams received. The receiver is kept in refreshReceiver so onDestroy can unregister
     * it.
     */
    public final void initWxApi(){
        wxApi=WXAPIFactory.createWXAPI(this,wxAppId,true);
        wxApi.registerApp(wxAppId);
        registerReceiver(refreshReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getWxApi().registerApp(getWxAppId());
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }
    /**
     * Reuses one Toast, so a new message replaces the shown text instead of stacking another
     * toast.
     */
    public final void showToast(String s){
        if (toast==null){
            toast=Toast.makeText(this, s, Toast.LENGTH_LONG);
        }else  toast.setText(s);
        toast.show();
    }
    /**
     * Replaces any previous poller with a fresh single-thread scheduler that checks result every
     * 1000 ms, starting immediately. Shutting the old one down first keeps two pollers from
     * posting duplicate messages.
     */
    public void startPolling(){
        if(scheduler!=null) scheduler.shutdownNow();
        scheduler=Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                setResultReady(AboutActivity.this,Boolean.TRUE);
                System.out.println("result="+ getResult(AboutActivity.this));
                if(getResult(AboutActivity.this).equals(FileFetcher.END)){

                    // The delayed post is made from a short-lived thread, but messageHandler still
                    // runs handleMessage on its own looper 100 ms later.
                    Thread t=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.arg1 = 123;
                            messageHandler.sendMessageDelayed(msg, 100);
                        }
                    });
                    t.start();

                }

            }
        }, 0,1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy(){
        // refreshReceiver is always set here because onCreate always calls initWxApi. The
        // scheduler is stopped too, so no polling continues after destruction.
        unregisterReceiver(refreshReceiver);
        if(scheduler!=null) scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Posts total and description as a form, then on a background thread parses the returned pay
     * parameters into the shared fields. If the prepay id is longer than 6 characters, it starts
     * payRequestTask on another thread; otherwise it calls showMessage. When reached from
     * appButton, both form fields still hold their initial empty strings unless extras set them.
     */
    public final void fetchPayParams(){

        FormBody body=new FormBody.Builder()
                .add("total", total)
                .add("description",description)
                .build();
        Request request=new Request.Builder()
                .url("https://service.example/docs/wechatpay/zhengsh.php")
                .post(body)
                .build();
        Thread thread1=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response=new OkHttpClient().newCall(request).execute();
                    String json=response.body().string();
                    JSONObject jsonObject=null;
                    try {
                        jsonObject=new JSONObject(json);
                        // Key names must match the server's JSON exactly, including the
                        // capitalised OutTradeNo. A missing key throws JSONException, which leaves
                        // every later field unset and skips the pay request.
                        setPrepayId(jsonObject.getString("prepayId"));
                        setNonceStr(AboutActivity.this, jsonObject.getString("nonceStr"));
                        setTimeStamp(AboutActivity.this, jsonObject.getString("timeStamp"));
                        setSign(AboutActivity.this, jsonObject.getString("sign"));
                        setOutTradeNo(AboutActivity.this, jsonObject.getString("OutTradeNo"));
                        // Overwriting the static app id changes what payRequestTask and the
                        // refresh receiver use, although wxApi itself was created with the earlier
                        // id.
                        setWxAppId(jsonObject.getString("appId"));
                        setPartnerId(jsonObject.getString("merchantId"));

                        if(getPrepayId().length()>6){
                            Thread t=new Thread(payRequestTask);
                            t.start();
                        }else showMessage(AboutActivity.this,"返回数据无效");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Closes the response body once parsing is done, whether parsing succeeded or
                    // threw JSONException.
                    response.body().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread1.start();
    }

}
