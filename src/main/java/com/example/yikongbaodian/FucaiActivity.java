/*
 * Shows a document fetched from the server inside a WebView that hosts a local PDF viewer page.
 * onCreate builds the WebView, chooses a server path from whichever intent extra is set, starts a
 * thread that runs FileFetcher with the file name demo.ad, and starts a one-second poll. The poll
 * reads the shared result string that the fetch thread writes. On "END" it sends a tagged message
 * so that messageHandler, on the main thread, stops polling, hides the progress bar and opens the
 * viewer on the downloaded file. Back and onDestroy both tear down the WebView and delete demo.ad.
 */
package com.example.yikongbaodian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.FileFetcher;

public class FucaiActivity extends AppCompatActivity {
    public LinearLayout rootLayout;
    public WebView webView;

    public File demoFile;

    /**
     * The fetch thread writes this and the poll thread reads it. It starts empty so the poll's
     * comparisons match nothing until fetch has returned.
     */
    public String result;
    /**
     * Read from the intent in onCreate. A non-null value selects the biaozhun download path.
     */
    public String biaozhunFileName;
    /**
     * Also read from the intent. Whether it is null decides which list activity the back press
     * returns to.
     */
    public String shouceFileName;
    public ProgressBar progressBar;

    /**
     * Set true only by the first poll tick. It guards the scheduler shutdown calls in
     * onBackPressed and messageHandler.
     */
    public Boolean polling;
    public ScheduledExecutorService scheduler;

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        webView.clearCache(true);
        webView.loadUrl(null);
        rootLayout.removeView(webView);
        webView.destroy();
        if(polling)    scheduler.shutdown();
        if(demoFile.exists()) demoFile.delete();
        Intent intent = null;
        if(shouceFileName == null) intent = new Intent(FucaiActivity.this,BiaozhunActivity.class);
        else intent = new Intent(FucaiActivity.this,ShouceActivity.class);
        startActivity(intent);
        finish();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fucai);

        // These defaults are overwritten at once by the extras, which can be null when the intent
        // lacks them.
        result = "";
        biaozhunFileName = "";
        shouceFileName = "";
        polling = false;
        progressBar = findViewById(R.id.pb);

        Intent intent = getIntent();
        biaozhunFileName = intent.getStringExtra("biaozhunfilename");
        shouceFileName = intent.getStringExtra("shoucefilename");
        //生成动态WebView
        rootLayout = findViewById(R.id.rootlayout);
        webView = new WebView(this);
        rootLayout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // Required minimum API 19
            try {
                // Turns on remote debugging of WebView contents through reflection. Any exception,
                // such as a missing method, is swallowed, so failure only leaves debugging off.
                Method m = Class.forName("android.webkit.WebView").getMethod("setWebContentsDebuggingEnabled", Boolean.TYPE);
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(null, true);
                }
            } catch (Exception e) {
            }
        }
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);//支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true); //支持缩放
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true); // 显示放大缩小
        settings.setDisplayZoomControls(true); //显示缩放按钮
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebView.setWebContentsDebuggingEnabled(true);

        settings.setSupportZoom(true); //支持缩放
        settings.setUseWideViewPort(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true); // 设置适应Html5
        settings.setDatabaseEnabled(true); // 开启数据库
        settings.setPluginState(WebSettings.PluginState.ON); // 启用插件
        settings.setDefaultTextEncodingName("utf-8");
        // Skips the cache so every load comes fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.onResume();

        // The same file the viewer URL points at and the teardown paths delete.
        demoFile = new File(this.getFilesDir(), "demo.ad");

        String url;
        // The biaozhun name wins when both extras are set. Any '+' characters are removed from the
        // name before it is appended to the server URL.
        if(biaozhunFileName != null)
            url = RootActivity.SERVER_URL + "/yikong/biaozhun/" + biaozhunFileName.replace("+", "");
        else
            url = RootActivity.SERVER_URL + "/yikong/shouce/" + shouceFileName.replace("+", "");

        // The download runs off the main thread. Its return value becomes result, which the poll
        // watches.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileFetcher fileFetcher = new FileFetcher(FucaiActivity.this, url, "demo.ad");
                result = fileFetcher.fetch();
            }
        }).start();

        // The bar stays visible until the poll sees "END" or FileFetcher.FAILED.
        progressBar.setVisibility(View.VISIBLE);
        startPolling();

        // Replaces the plain client set earlier, so only these overrides are active.
        webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Every certificate error cancels that load. On Lollipop and later, mixed
                    // content is then allowed for later loads.
                    handler.cancel(); // 证书无效时不继续加载

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url == null) return false;

                    try {
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e){
                        return true;
                    }
                    view.loadUrl(url);
                    return true;
                }
            }
        );

        webView.setWebChromeClient(new WebChromeClient(){

        });

    }

    /**
     * Runs every 1000 ms on one scheduler thread, starting at once. The scheduler is stored in a
     * field so the handler, back press and onDestroy can stop it.
     */
    public void startPolling() {
        // 创建一个ScheduledExecutorService对象
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // 定期执行任务
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                polling = true;

                System.out.println("result=" + result);
                // Each tick that sees "END" starts a thread that sends arg1 123 after 100 ms. This
                // repeats until messageHandler resets result to empty.
                if(result.equals("END"))
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.arg1 = 123;
                            messageHandler.sendMessageDelayed(message,100);
                        }
                    }).start();
                else if(result.equals(FileFetcher.FAILED)) {
                    scheduler.shutdown(); // 下载失败，停止轮询
                    // Hides the bar through post because this code runs on the scheduler thread,
                    // not the UI thread.
                    progressBar.post(() -> progressBar.setVisibility(View.GONE));
                }

            }
        }, 0, 1000, TimeUnit.MILLISECONDS); // 每1秒执行一次
    }

    @Override
    public void onDestroy() {
        // Pending 123 messages are removed next, so handleMessage cannot touch a WebView that has
        // been destroyed.
        scheduler.shutdownNow();
        messageHandler.removeCallbacksAndMessages(null);
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
        webView = null;
        if(demoFile.exists())
            demoFile.delete();
        super.onDestroy();
    }

    /**
     * The handler is created on the main thread with no Looper argument, so it binds to the main
     * looper and can update views. It reacts only to arg1 123.
     */
    public final Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if(msg.arg1 == 123){
                if(polling) scheduler.shutdown(); // 停止轮询
                progressBar.setVisibility(View.GONE);
                // Resetting result stops later poll ticks from sending the message again.
                result = "";

                // The file query is an absolute path into the app's files directory, which must
                // match where demoFile points.
                webView.loadUrl("file:///android_asset/pdfjs35141/web/viewer.html?file=/data/data/com.example.yikongbaodian/files/demo.ad");
            }
        }
    };


}
