/*
 * Shows a grid of downloadable goods fetched from a remote database, and lets the user read
 * details, pay, and then download the chosen file. onCreate starts loadGoodsList on a worker
 * thread, which stores the raw text in goodsData and signals goodsHandler to build one image and
 * one name label per goods on the main thread. A long press opens a payment dialog: one option
 * hands off to AboutActivity and polls RootActivity.payInfo, the other fetches an order string
 * over HTTP and runs PayTask. Either success path calls startDownload, which enqueues a
 * DownloadManager request and polls its status once a second until completeHandler reports
 * completion.
 */
package com.example.yikongbaodian;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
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

public class SoftwareActivity extends AppCompatActivity
{
    /**
     * Set to true only in onCreate, once a local IP address is found.
     */
    private Boolean online = false ;
    private GridLayout    gridLayout;
    /**
     * Sized 30 here, but goodsHandler replaces both arrays with ones sized to the parsed goods
     * count.
     */
    private ImageView[] goodsImages = new ImageView[30] ;
    private TextView[] goodsNames = new TextView[30] ;
    private long downloadId ;
    private DownloadManager downloadManager ;
    /**
     * downloadUrl is set by the last long-pressed goods and read later by downloadHandler, so it
     * always refers to the most recently opened payment dialog.
     */
    private String downloadUrl, orderInfo ;
    private ProgressBar progressBar;
    private AlertDialog introDialog = null ;
    private AlertDialog payDialog = null ;
    private Toast toast;
    private AlertDialog.Builder introbuilder = null , paybuilder = null ;
    private String goodsData ;
    /**
     * Becomes true on the first polling tick; completeHandler shuts the scheduler down only when
     * it is true.
     */
    private Boolean                 querying = false;
    private ScheduledExecutorService scheduler;
    /**
     * Filled by the order request thread and reset to "" after PayTask returns; waitForOrderAndPay
     * treats any non-empty value as a ready order.
     */
    private String payOrder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software );

        progressBar = findViewById(R.id.pb );
        gridLayout = findViewById(R.id.grid);
        // Offsets the grid by RootActivity's shared padding values so this screen lines up with
        // the others.
        gridLayout.setPadding(RootActivity.leftPadding,RootActivity.topPadding , 0,0);

        // Without a local IP the goods list is never requested, so the grid stays empty.
        if( ShuangActivity.getLocalIp(this) != null )
        {
            online = true ;
            loadGoodsList();
        }
    }

    /**
     * Created on the main thread during construction, so its messages run on the main looper; arg1
     * 223 is the tag the Alipay click sends.
     */
    private final Handler orderHandler = new Handler(  )
    {
        @Override
        public void handleMessage(@NonNull Message msg )
        {
            super.handleMessage(msg);
            if( msg.arg1 == 223 )
            {
                // orderInfo is built as "description/#/price", so for "Tool/#/9.9" s[0] is "Tool"
                // and s[1] is "9.9".
                String[] s = orderInfo.split("/#/");
                // Any "null" text inside the name is removed before it is sent, for example
                // "nullTool" becomes "Tool".
                FormBody formBody=new FormBody.Builder()//创建表单请求体
                        .add("goodsname",s[0].replace("null",""))
                        .add("price",s[1])
                        .build();

                final Request request = new Request.Builder().url( "https://shop.example/app/alipay/aop/test/AopClienttestone.php" ).post(formBody).build();

                // The HTTP call is blocking, so it runs on its own thread and passes the response
                // back only through the payOrder field.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            OkHttpClient client = new OkHttpClient();
                            final Response response = client.newCall(request).execute();
                            String realResponse = response.body().string();

                            payOrder = realResponse ;
                            response.body().close();
                        }
                        catch( IOException e )
                        {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Started right after the request thread, it spins until payOrder is filled and
                // then launches payRunnable.
                waitForOrderAndPay();
            }
        }
    };

    /**
     * Shows a plain message with a single confirm button; that button has no click listener, so it
     * only dismisses the dialog and then fires the dismiss listener if one was given.
     */
    public static void showMessageWithListener( Context context , String message , DialogInterface.OnDismissListener onDismissListener )
    {
        new android.app.AlertDialog.Builder( context )
                .setMessage( message )
                .setPositiveButton( "确定" , null )
                .setOnDismissListener( onDismissListener )
                .show();
    }

    /**
     * Same as showMessage, with no dismiss listener.
     */
    public static void displayMessage( Context context , String message )
    {
        showMessage( context , message );
    }

    public static void showMessage( Context context , String message )
    {
        showMessageWithListener( context , message , null );
    }

    /**
     * Turns goodsData into grid views on the main thread; arg1 123 is the tag loadGoodsList sends.
     */
    private final Handler goodsHandler = new Handler(  )
    {
        @Override
        public void handleMessage(@NonNull Message msg )
        {
            super.handleMessage(msg);
            if( msg.arg1 == 123 )
            {
                // Nothing is built when the database query failed or returned null.
                if( goodsData == null )
                {
                    return ;
                }
                // Records are split on "#" and the first piece is skipped, so "head#A!...#B!..."
                // yields two goods. Each record is split on "!" as name, image URL, intro HTML,
                // download URL, description, row, column, price and download count.
                String[] goods = goodsData.split("#");
                // Arrays get goods.length slots, which is one more than the number of records
                // since index 0 is skipped.
                goodsImages = new ImageView[goods.length];
                goodsNames = new TextView[goods.length];
                int k = 0 ;
                // t walks the records from 1 while k is the zero-based view index, so record t is
                // stored at slot t-1.
                for( int t = 1 ; t < goods.length ; t ++ )
                {
                    final String[] fields = goods[t].split("!");
                    goodsImages[k] = new ImageView(SoftwareActivity.this);
                    gridLayout.addView( goodsImages[k] , k );
                    goodsImages[k].setId( k );
                    // A final copy of k is needed because the anonymous classes below capture it
                    // after k has moved on.
                    final int i = k ;
                    // Each image is fetched on its own thread because network reads are not
                    // allowed on the main thread.
                    new Thread()
                    {
                        public void run()
                        {
                            final Bitmap bitmap = loadBitmap( fields[1] );
                            // post() runs the bitmap and layout update back on the UI thread. The
                            // image's grid cell is set only here, after the download finishes.
                            goodsImages[i].post(new Runnable() {
                                @SuppressLint("HandlerLeak")
                                @Override
                                public void run() {
                                    goodsImages[i].setImageBitmap(bitmap);
                                    goodsImages[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    // Row and column come from fields 5 and 6; a record with "2"
                                    // and "1" puts the image at row 2, column 1. Its name label
                                    // goes one row below, at row 3.
                                    GridLayout.Spec rowSpec = GridLayout.spec(Integer.parseInt(fields[5]));
                                    GridLayout.Spec columnSpec = GridLayout.spec(Integer.parseInt(fields[6]));
                                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                                    // 85 dp converted to pixels with the shared density, so with a
                                    // density of 2.0 the cell is 170 px square.
                                    layoutParams.width = (int)(85 * RootActivity.density );
                                    layoutParams.height = (int)(85 * RootActivity.density );
                                    layoutParams.topMargin= RootActivity.paddingItem ;
                                    goodsImages[i].setLayoutParams(layoutParams);
                                }} ); ;
                        }
                    }.start();
                    // A short click opens a read-only details dialog for this goods.
                    goodsImages[i].setOnClickListener(new View.OnClickListener()
                    {
                        @SuppressLint("HandlerLeak")
                        @Override
                        public void onClick( View view )
                        {
                            // The layout is inflated here, but the text views in it are filled
                            // only after show(), through the dialog's internal content view.
                            View root = getLayoutInflater().inflate(R.layout.dialog_software , findViewById(R.id.dialog_software));
                            TextView textView = new TextView(SoftwareActivity.this);
                            textView.setText( fields[0] + "介绍" );
                            textView.setPadding( 0 , 25 , 0 , 0 );
                            textView.setGravity( Gravity.CENTER );
                            textView.setTextSize(16);
                            textView.setTextColor(Color.BLUE);
                            // A fresh builder and dialog are made on every click, so the button
                            // listener always dismisses the dialog that is on screen.
                            introDialog = null ;
                            introbuilder = new AlertDialog.Builder(SoftwareActivity.this);
                            introDialog = introbuilder.setCustomTitle(textView).setCancelable(false).setView(root).setNegativeButton("OK",  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    introDialog.dismiss();
                                }
                            }).create();

                            // Must run before the reflection below, because the dialog's content
                            // view exists only once the dialog has been shown.
                            introDialog.show();

                            Field field = null;
                            try
                            {
                                // reach the dialog's content layout through its controller
                                field = AlertDialog.class.getDeclaredField("mAlert");
                                field.setAccessible( true );
                                Object obj = field.get( introDialog );
                                field = obj.getClass().getDeclaredField( "mView" );
                                field.setAccessible( true );
                                // Casting the content view to LinearLayout lets the intro, price
                                // and download-count views be looked up by id.
                                LinearLayout linearLayout = (LinearLayout)field.get( obj );

                                final TextView intro = linearLayout.findViewById( R.id.intro );
                                // The intro field is HTML and is rendered as styled text.
                                intro.setText(Html.fromHtml(fields[2]));

                                final TextView priceView = linearLayout.findViewById( R.id.price );
                                // Price is shown as stored, with a yuan sign in front, for example
                                // "¥9.9".
                                priceView.setText("¥" + fields[7]);

                                final TextView downloadtimesView = linearLayout.findViewById( R.id.downloadtimes );
                                downloadtimesView.setText(" 下载:" + fields[8]);
                            }
                            catch( IllegalAccessException e )
                            {
                                e.printStackTrace();
                            }
                            catch( NoSuchFieldException e )
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    // A long press opens the payment choice dialog, and returns true so the short
                    // click does not fire as well.
                    goodsImages[i].setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick( View view )
                        {
                            // Remembered now so the download can start once payment succeeds.
                            downloadUrl = fields[3];

                            View root = getLayoutInflater().inflate(R.layout.dialog_zhifu, (ViewGroup)findViewById(R.id.dialog_zhifu));
                            TextView textView = new TextView(SoftwareActivity.this);
                            textView.setText("请选择合适的支付方式");
                            textView.setPadding(0, 25 , 0, 0);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextSize(18);
                            textView.setTextColor(Color.BLUE);
                            payDialog = null ;
                            paybuilder = new AlertDialog.Builder(SoftwareActivity.this);
                            payDialog = paybuilder.setCustomTitle(textView).setCancelable(false).setView(root).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    payDialog.dismiss();
                                }
                            }).create();
                            // As with the details dialog, the two payment images are found only
                            // after show(), through the dialog's internal view.
                            payDialog.show();
                            Field field = null;
                            try
                            {
                                // reach the dialog's content layout through its controller
                                field = AlertDialog.class.getDeclaredField("mAlert");
                                field.setAccessible(true);
                                Object obj = field.get(payDialog);
                                field = obj.getClass().getDeclaredField("mView");
                                field.setAccessible(true);
                                LinearLayout linearLayout = (LinearLayout)field.get(obj);

                                final ImageView  imageView1 = (ImageView)linearLayout.findViewById( R.id.image_wechat );
                                final ImageView  imageView2 = (ImageView)linearLayout.findViewById( R.id.image_alipay );
                                imageView1.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick( View v )
                                    {
                                        // Shared flag read by AboutActivity to tell which kind of
                                        // payment it is handling.
                                        RootActivity.payType = "goumai" ;
                                        // Price in yuan becomes hundredths, so "9.9" gives 990.0
                                        // and is passed on as the string "990.0".
                                        Double total = Double.parseDouble( fields[7] )*100 ;
                                        Intent intent = new Intent( SoftwareActivity.this , AboutActivity.class );
                                        Bundle bundle = new Bundle();

                                        bundle.putString( "description" , fields[4] );
                                        bundle.putString( "total" , String.valueOf( total ) );
                                        intent.putExtras( bundle );
                                        startActivity( intent );
                                        payDialog.dismiss();
                                        // Starts a background wait that ends only once
                                        // RootActivity.payInfo becomes non-empty.
                                        waitForPayResult();
                                    }
                                });
                                imageView2.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick( View v )
                                    {
                                        // Checks for the Alipay app's package before trying to
                                        // create an order, and shows a message if it is absent.
                                        if( !NavigateActivity.isAppInstalled( SoftwareActivity.this , "com.eg.android.AlipayGphone" ) )
                                        {
                                            displayMessage( SoftwareActivity.this , "未安装支付宝" );
                                        }
                                        else
                                        {
                                            final Message msg = new Message();
                                            msg.arg1 = 223 ;
                                            // Description and price joined with "/#/", which
                                            // orderHandler splits apart again.
                                            orderInfo = fields[4] + "/#/" + fields[7];
                                            // Posting with a 1 ms delay queues the order work
                                            // behind the current click, which runs on the main
                                            // thread.
                                            orderHandler.sendMessageDelayed(msg , 1 );
                                            payDialog.dismiss();
                                        }
                                    }
                                });
                            }
                            catch( IllegalAccessException e )
                            {
                                e.printStackTrace();
                            }
                            catch( NoSuchFieldException e )
                            {
                                e.printStackTrace();
                            }
                            // Consumes the long press so no click event follows it.
                            return true ;
                        }
                    });

                    // The label is added to the grid at once, while its image is still loading.
                    goodsNames[k] = new TextView(SoftwareActivity.this);
                    gridLayout.addView( goodsNames[k] , k );
                    goodsNames[k].setId( k );

                    goodsNames[k].setTextSize( 15 );
                    goodsNames[k].setTextColor(Color.BLACK);

                    goodsNames[k].setGravity( Gravity.CENTER );
                    // The label sits one row below its image, at the same column.
                    GridLayout.Spec rowSpec = GridLayout.spec(Integer.parseInt(fields[5]) + 1 );
                    GridLayout.Spec columnSpec = GridLayout.spec(Integer.parseInt(fields[6] ) );
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec,columnSpec);
                    layoutParams.width = (int)(85 * RootActivity.density );
                    goodsNames[k].setLayoutParams( layoutParams );
                    goodsNames[k].append(fields[0]);
                    k++;
                }
            }
        }
    } ;

    /**
     * Routes the download start through downloadHandler so it always runs on the main thread, even
     * when called from a polling thread.
     */
    private void startDownload()
    {
        final Message message = new Message();
        message.arg1 = 667 ;
        downloadHandler.sendMessage(message);
    }

    /**
     * arg1 667 is the tag startDownload sends.
     */
    private final Handler downloadHandler = new Handler(  )
    {
        @Override
        public void handleMessage(@NonNull Message msg )
        {
            super.handleMessage(msg);
            if( msg.arg1 == 667 )
            {
                // Increments the download count for this URL on a separate thread; the download
                // goes ahead even if that update fails.
                saveDownloadRecord( downloadUrl );
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

                // The file name is everything after the last "/", so "a/b/tool.apk" is saved as
                // "tool.apk" in the public Documents folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, downloadUrl.substring( downloadUrl.lastIndexOf( "/" ) + 1 ));
                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // Keeps the id so the polling task can query this one download.
                downloadId = downloadManager.enqueue( request );
                progressBar.setVisibility( View.VISIBLE );
                startProgressPolling();
            }
        }
    } ;


    /**
     * Reuses a single Toast, so a new message replaces the shown text instead of queueing another
     * toast.
     */
    private void showToast(String mess)
    {
        if ( toast == null )
        {
            toast = Toast.makeText(this, mess, Toast.LENGTH_LONG);
        }
        else
        {
            toast.setText(mess);
        }
        toast.show();
    }

    /**
     * payV2 blocks until the payment screen returns, so this runnable is always started on its own
     * thread.
     */
    private final Runnable payRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            PayTask alipay = new PayTask( SoftwareActivity.this );
            Map<String, String> result = alipay.payV2(payOrder, true);
            // Cleared so a later waitForOrderAndPay waits for a new order instead of reusing this
            // one.
            payOrder  = "" ;
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            payHandler.sendMessage(msg);
        }
    };

    /**
     * Receives the PayTask result map under what == 1; other message types are ignored.
     */
    @SuppressLint("HandlerLeak")
    private  Handler payHandler = new Handler()
    {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // Only the status code "9000" counts as success and starts the download; any
                    // other status shows a failure message.
                    if( TextUtils.equals(resultStatus, "9000") )
                    {
                        showToast("支付成功");
                        startDownload();
                    }
                    else
                    {
                        displayMessage( SoftwareActivity.this , "支付失败" );
                    }
                    break ;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Polls the shared RootActivity.payInfo every 10 ms on a background thread, then checks it
     * once.
     */
    public void waitForPayResult()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while( true )
                {
                    if( RootActivity.payInfo.length() != 0 )
                    {
                        break;
                    }
                    try
                    {
                        Thread.sleep( 10 );
                    }
                    catch( InterruptedException e )
                    {
                        e.printStackTrace();
                    }
                }

                // Any non-empty value other than "9000" ends the wait without downloading and
                // leaves payInfo as it is.
                if( RootActivity.payInfo.equals( "9000" ) )
                {
                    // Cleared before downloading so the next purchase waits for a fresh result.
                    RootActivity.payInfo = "" ;
                    startDownload();
                }
            }
        }).start();
    }

    /**
     * Waits on a background thread until the order request has stored a response in payOrder.
     */
    public void waitForOrderAndPay()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while( true )
                {
                    if( payOrder.length() != 0 )
                    {
                        break;
                    }
                    try
                    {
                        Thread.sleep( 10 );
                    }
                    catch( InterruptedException e )
                    {
                        e.printStackTrace();
                    }
                }
                // PayTask is started on another thread once an order string is present.
                new Thread( payRunnable).start();
            }
        }).start();
    }

    /**
     * Polls the current download's status once a second, starting at once, on a single background
     * thread.
     */
    public void startProgressPolling()
    {
        // Any previous poll is stopped first so only one task queries the latest downloadId.
        if( scheduler != null ) scheduler.shutdownNow();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable()
        {
            @Override
            public void run()
            {
                // Tells completeHandler that a scheduler exists and has started, so it can be shut
                // down there.
                querying = true ;
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById( downloadId );
                Cursor cursor = downloadManager.query(query);
                // On success the poll does not stop itself; it posts a 50 ms delayed message to
                // completeHandler, which hides the bar and shuts the scheduler down.
                if( cursor.moveToFirst() )
                {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if( status == DownloadManager.STATUS_SUCCESSFUL )
                    {
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run() {
                                final Message message = new Message();
                                message.arg1 = 123 ;
                                completeHandler.sendMessageDelayed(message , 50 );
                            }
                        }).start();
                    }
                }
                // A failed download, or one whose row is gone from the query, stops polling. The
                // progress bar is hidden through runOnUiThread because this code runs on the
                // executor thread.
                if( cursor.getCount() == 0 || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED )
                {
                    scheduler.shutdown(); // 下载失败或被移除，停止轮询
                    runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                }
                cursor.close();
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops any running poll so the executor thread does not outlive the activity.
     */
    @Override
    protected void onDestroy()
    {
        if( scheduler != null ) scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Runs on the main thread when a download completes; arg1 123 is the tag the polling task
     * sends.
     */
    private final Handler completeHandler = new Handler()
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            if( msg.arg1 == 123 )
            {
                progressBar.setVisibility(View.GONE);
                if( querying )
                {
                    scheduler.shutdown();
                }
                displayMessage( SoftwareActivity.this , "下载完成，请到根目录下'documents'中查找" );
            }
        }
    };

    /**
     * Updates the remote download count off the main thread; database errors are only printed.
     */
    public void saveDownloadRecord( String url )
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    RemoteDatabase.incrementSoftwareDownloads(url);
                }
                catch( ClassNotFoundException e )
                {
                    e.printStackTrace();
                }
                catch( SQLException e )
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Opens the URL stream and decodes it into a bitmap; this blocks, so it is called only from
     * worker threads.
     */
    public Bitmap loadBitmap(String url)
    {
        InputStream is = null;
        try
        {
            is = new URL( url ).openStream();
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
        // If opening the stream failed, is is still null when it is passed to the decoder.
        return BitmapFactory.decodeStream(is);
    }

    /**
     * Fetches the goods text on a worker thread and hands it to goodsHandler through the goodsData
     * field.
     */
    public void loadGoodsList()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    goodsData = RemoteDatabase.querySoftware();
                    final Message message = new Message();
                    message.arg1 = 123;
                    // The message is sent only after goodsData is assigned, so the handler reads
                    // the fresh value on the main thread.
                    goodsHandler.sendMessageDelayed(message, 10 );
                }
                catch( ClassNotFoundException e )
                {
                    e.printStackTrace();
                }
                catch( SQLException e )
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
