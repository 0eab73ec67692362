/*
 * Shows a grid of logo images with captions, where tapping a logo opens a web page and a long
 * press can open a WeChat mini program. onCreate binds six built-in logo and caption pairs from
 * the layout. It then either shows them at once or calls loadData, which queries a remote database
 * on a worker thread and sends handler a message with arg1 123 on both success and failure.
 * handler hides the built-ins and builds one logo and caption per record in serverData, or shows
 * the built-ins when serverData is null. Each logo image is fetched by downloadBitmap on its own
 * thread and applied by posting back to that view.
 */
package com.example.yikongbaodian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;

import unnamed.RemoteDatabase;

public class ChangshangActivity extends AppCompatActivity {

    /**
     * Raw result of the remote query. It is null until loadData stores it, and it stays null when
     * the query throws, which is what steers handler to the built-in display.
     */
    public String serverData;

    public GridLayout gridLayout;

    /**
     * Logos created from server records, indexed by n from 0 in record order. With a fixed length
     * of 100, the number of records after the first '#' must not exceed 100.
     */
    public ImageView[] logoViews = new ImageView[100];
    /**
     * The six built-in logos bound in onCreate; handler hides or shows them together with their
     * captions.
     */
    public ImageView emersonLogo;
    public ImageView eandhLogo;
    public ImageView supconLogo;
    public ImageView hollysysLogo;
    public ImageView yokogawaLogo;
    public ImageView pfLogo;

    /**
     * One caption per server record, sharing index n with logoViews.
     */
    public TextView[] labelViews = new TextView[100];
    public TextView emersonText;
    public TextView eandhText;
    public TextView supconText;
    public TextView hollysysText;
    public TextView yokogawaText;
    public TextView pfText;

    /**
     * 定义回调（接口），用来获得解析（从数据库）结束的标志
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both the success and failure paths of loadData send arg1 123, so the branch below
            // decides on serverData alone.
            if (msg.arg1 == 123) {
                // 数据正常从数据库中读出，转真
                if (getServerData(ChangshangActivity.this) != null) {

                    // 隐藏内置显示
                    getEmersonLogo(ChangshangActivity.this).setVisibility(View.GONE);
                    getEandhLogo(ChangshangActivity.this).setVisibility(View.GONE);
                    getSupconLogo(ChangshangActivity.this).setVisibility(View.GONE);
                    getHollysysLogo(ChangshangActivity.this).setVisibility(View.GONE);
                    getYokogawaLogo(ChangshangActivity.this).setVisibility(View.GONE);
                    getPfLogo(ChangshangActivity.this).setVisibility(View.GONE);

                    getEmersonText(ChangshangActivity.this).setVisibility(View.GONE);
                    getEandhText(ChangshangActivity.this).setVisibility(View.GONE);
                    getSupconText(ChangshangActivity.this).setVisibility(View.GONE);
                    getHollysysText(ChangshangActivity.this).setVisibility(View.GONE);
                    getYokogawaText(ChangshangActivity.this).setVisibility(View.GONE);
                    getPfText(ChangshangActivity.this).setVisibility(View.GONE);

                    // serverData splits into records on '#', and the loop starts at 1, so text
                    // before the first '#' is ignored. Each record splits on '!' into name, image
                    // URL, link URL, mini program id, row and column. For example, record
                    // "A!img!link!!2!1" puts the logo at row 2, column 1 and a black caption at
                    // row 3, column 1, with no long-click handler.
                    String[] records = getServerData(ChangshangActivity.this).split("#");
                    int n = 0;
                    for (int i = 1; i < records.length; i++) {
                        final String[] fields = records[i].split("!");
                        // n counts the cells built so far. It serves as the array index, the grid
                        // insertion index and the view id for both the logo and its caption.
                        getLogoViews(ChangshangActivity.this)[n] = new ImageView(ChangshangActivity.this);
                        getGridLayout(ChangshangActivity.this).addView(getLogoViews(ChangshangActivity.this)[n], n);
                        getLogoViews(ChangshangActivity.this)[n].setId(n);
                        // n changes on every pass and so cannot be captured by the inner classes
                        // below; they capture this fixed copy instead.
                        final int cell = n;

                        // 下载图片并显示出来
                        Thread downloadBitmapThread = new Thread() {
                            @Override
                            public void run() {
                                // fields[1] is this record's image URL.
                                final Bitmap bitmap = downloadBitmap(fields[1]);

                                getLogoViews(ChangshangActivity.this)[cell].post(new Runnable() {
                                    @SuppressLint("HandlerLeak")
                                    @Override
                                    public void run() {
                                        getLogoViews(ChangshangActivity.this)[cell].setImageBitmap(bitmap);
                                        getLogoViews(ChangshangActivity.this)[cell].setScaleType(ImageView.ScaleType.FIT_CENTER);

                                        // Row and column come from fields 4 and 5; a non-numeric
                                        // value makes parseInt throw inside this runnable.
                                        GridLayout.Spec rowSpec = GridLayout.spec(Integer.parseInt(fields[4]));
                                        GridLayout.Spec columnSpec = GridLayout.spec(Integer.parseInt(fields[5]));
                                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                                        // 高度和宽度的单位是像素
                                        layoutParams.width = (int) (RootActivity.density * 85);
                                        layoutParams.height = (int) (RootActivity.density * 85);
                                        layoutParams.topMargin = RootActivity.paddingItem;
                                        getLogoViews(ChangshangActivity.this)[cell].setLayoutParams(layoutParams);

                                    }
                                });
                            }
                        };
                        downloadBitmapThread.start();

                        // A tap opens fields[2] with ACTION_VIEW, leaving the choice of app to the
                        // system.
                        getLogoViews(ChangshangActivity.this)[n].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 获得Url地址
                                Uri uri = Uri.parse(fields[2]);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        });

                        // 小程序字段有内容就添加长点击监听，否则没有。
                        if (fields[3].length() != 0) {
                            getLogoViews(ChangshangActivity.this)[n].setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // fields[3] is the mini program id passed to
                                    // launchMiniProgram. Returning true consumes the long press,
                                    // so no tap follows it.
                                    launchMiniProgram(fields[3]);
                                    return true;
                                }
                            });
                        }

                        getLabelViews(ChangshangActivity.this)[n] = new TextView(ChangshangActivity.this);
                        getGridLayout(ChangshangActivity.this).addView(getLabelViews(ChangshangActivity.this)[n], n);
                        getLabelViews(ChangshangActivity.this)[n].setId(n);
                        getLabelViews(ChangshangActivity.this)[n].setTextSize(15);
                        // A blue caption marks a logo that has a long-click mini program, using
                        // the same check as above.
                        if (fields[3].length() != 0) {
                            getLabelViews(ChangshangActivity.this)[n].setTextColor(Color.BLUE);
                        } else {
                            getLabelViews(ChangshangActivity.this)[n].setTextColor(Color.BLACK);
                        }
                        getLabelViews(ChangshangActivity.this)[n].setGravity(Gravity.CENTER);
                        // The caption sits one row below its logo in the same column and gets the
                        // same scaled width of 85.
                        GridLayout.Spec rowSpec = GridLayout.spec(Integer.parseInt(fields[4]) + 1);
                        GridLayout.Spec columnSpec = GridLayout.spec(Integer.parseInt(fields[5]));
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                        layoutParams.width = (int) (RootActivity.density * 85);
                        getLabelViews(ChangshangActivity.this)[n].setLayoutParams(layoutParams);

                        // append puts the name into the new, empty TextView.
                        getLabelViews(ChangshangActivity.this)[n].append(fields[0]);

                        n++;
                    }
                }
                // 数据不存在，转真
                else {
                    // 提供内置显示
                    getEmersonLogo(ChangshangActivity.this).setVisibility(View.VISIBLE);
                    getEandhLogo(ChangshangActivity.this).setVisibility(View.VISIBLE);
                    getSupconLogo(ChangshangActivity.this).setVisibility(View.VISIBLE);
                    getHollysysLogo(ChangshangActivity.this).setVisibility(View.VISIBLE);
                    getYokogawaLogo(ChangshangActivity.this).setVisibility(View.VISIBLE);
                    getPfLogo(ChangshangActivity.this).setVisibility(View.VISIBLE);

                    getEmersonText(ChangshangActivity.this).setVisibility(View.VISIBLE);
                    getEandhText(ChangshangActivity.this).setVisibility(View.VISIBLE);
                    getSupconText(ChangshangActivity.this).setVisibility(View.VISIBLE);
                    getHollysysText(ChangshangActivity.this).setVisibility(View.VISIBLE);
                    getYokogawaText(ChangshangActivity.this).setVisibility(View.VISIBLE);
                    getPfText(ChangshangActivity.this).setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * 从网络中获取位图
     */
    public Bitmap downloadBitmap(String picUrl) {
        // Opens the URL, decodes whatever stream it has, then closes it. Exceptions from opening
        // or closing are printed, not thrown, so the caller gets whatever decodeStream returns,
        // including when the stream stayed null.
        InputStream inputStream = null;
        try {
            inputStream = new URL(picUrl).openStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //获取bitmap
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 打开目标小程序(长点击)
     */
    public final void launchMiniProgram(String path) {
        // A new API instance is created on each long press. sendReq asks WeChat to open the mini
        // program whose id is placed in userName.
        IWXAPI api = WXAPIFactory.createWXAPI(ChangshangActivity.this, "WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = path;
        req.miniprogramType = 0; // 可选打开 开发版，体验版和正式版

        api.sendReq(req);
    }

    /**
     * Static pass-through to the given instance's launchMiniProgram.
     */
    public static void startMiniProgram(ChangshangActivity changshangActivity, String s) {
        changshangActivity.launchMiniProgram(s);
    }

    /**
     * These static accessors read or write the instance's fields directly; setServerData returns
     * the value it stored.
     */
    public static String getServerData(ChangshangActivity changshangActivity) {
        return changshangActivity.serverData;
    }

    public static String setServerData(ChangshangActivity changshangActivity, String s) {
        changshangActivity.serverData = s;
        return s;
    }

    public static GridLayout getGridLayout(ChangshangActivity changshangActivity) {
        return changshangActivity.gridLayout;
    }

    public static ImageView[] getLogoViews(ChangshangActivity changshangActivity) {
        return changshangActivity.logoViews;
    }

    public static TextView[] getLabelViews(ChangshangActivity changshangActivity) {
        return changshangActivity.labelViews;
    }

    public static ImageView getEmersonLogo(ChangshangActivity changshangActivity) {
        return changshangActivity.emersonLogo;
    }

    public static TextView getEmersonText(ChangshangActivity changshangActivity) {
        return changshangActivity.emersonText;
    }

    public static ImageView getEandhLogo(ChangshangActivity changshangActivity) {
        return changshangActivity.eandhLogo;
    }

    public static TextView getEandhText(ChangshangActivity changshangActivity) {
        return changshangActivity.eandhText;
    }

    public static ImageView getSupconLogo(ChangshangActivity changshangActivity) {
        return changshangActivity.supconLogo;
    }

    public static TextView getSupconText(ChangshangActivity changshangActivity) {
        return changshangActivity.supconText;
    }

    public static ImageView getHollysysLogo(ChangshangActivity changshangActivity) {
        return changshangActivity.hollysysLogo;
    }

    public static TextView getHollysysText(ChangshangActivity changshangActivity) {
        return changshangActivity.hollysysText;
    }

    public static ImageView getYokogawaLogo(ChangshangActivity changshangActivity) {
        return changshangActivity.yokogawaLogo;
    }

    public static TextView getYokogawaText(ChangshangActivity changshangActivity) {
        return changshangActivity.yokogawaText;
    }

    public static ImageView getPfLogo(ChangshangActivity changshangActivity) {
        return changshangActivity.pfLogo;
    }

    public static TextView getPfText(ChangshangActivity changshangActivity) {
        return changshangActivity.pfText;
    }

    /**
     * 从数据库中获取数据，之后显示
     */
    public void loadData() {

        // The query runs on a worker thread, and its outcome reaches the views only through
        // handler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg;
                try {
                    // serverData is assigned before the message is sent, so handler reads the new
                    // value.
                    setServerData(ChangshangActivity.this, RemoteDatabase.queryVendors());

                    msg = new Message();
                    msg.arg1 = 123; // 数据正常读出
                    // The success message arrives at handler about 10 ms later.
                    handler.sendMessageDelayed(msg, 10); // 10ms后向handler发送消息
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    // obtainMessage(0, 123, 0) sets what to 0 and arg1 to 123, the same flag as
                    // success. serverData was not assigned on this path, so on a first load it
                    // stays null and handler shows the built-ins.
                    handler.sendMessage(handler.obtainMessage(0, 123, 0)); // 无数据，提供内置显示
                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(0, 123, 0)); // 无数据，提供内置显示
                }
            }
        });
        thread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before loadData runs, since handler uses gridLayout and the
        // built-in views.
        setContentView(R.layout.activity_changshang);

        gridLayout = findViewById(R.id.grid);
        // Left and top padding come from RootActivity; right and bottom padding are zero.
        gridLayout.setPadding(RootActivity.leftPadding, RootActivity.topPadding, 0, 0);

        emersonLogo = findViewById(R.id.emerson);
        eandhLogo = findViewById(R.id.eandh);
        supconLogo = findViewById(R.id.supcon);
        hollysysLogo = findViewById(R.id.hollysys);
        yokogawaLogo = findViewById(R.id.yokogawa);
        pfLogo = findViewById(R.id.pf);

        emersonText = findViewById(R.id.emersont);
        eandhText = findViewById(R.id.eandht);
        supconText = findViewById(R.id.supcont);
        hollysysText = findViewById(R.id.hollysyst);
        yokogawaText = findViewById(R.id.yokogawat);
        pfText = findViewById(R.id.pft);

        // 局域网存在
        if (ShuangActivity.getLocalIp(ChangshangActivity.this) != null) {
            loadData();
        }
        // 无服务器提供内置
        else {
            // 提供内置显示
            emersonLogo.setVisibility(View.VISIBLE);
            eandhLogo.setVisibility(View.VISIBLE);
            supconLogo.setVisibility(View.VISIBLE);
            hollysysLogo.setVisibility(View.VISIBLE);
            yokogawaLogo.setVisibility(View.VISIBLE);
            pfLogo.setVisibility(View.VISIBLE);

            emersonText.setVisibility(View.VISIBLE);
            eandhText.setVisibility(View.VISIBLE);
            supconText.setVisibility(View.VISIBLE);
            hollysysText.setVisibility(View.VISIBLE);
            yokogawaText.setVisibility(View.VISIBLE);
            pfText.setVisibility(View.VISIBLE);
        }

        /*
        emerson
         */
        emersonLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获得Url地址
                Uri uri = Uri.parse("https://www.emerson.cn/zh-cn");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Only the first two built-in logos get a long-click mini program handler; the other four
        // respond to taps only.
        emersonLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                launchMiniProgram("gh_51a2558cb9f9");
                return true;
            }
        });
        /*
        endress hauser
         */
        eandhLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获得Url地址
                Uri uri = Uri.parse("https://www.endress.com.cn/zh");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        eandhLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                launchMiniProgram("gh_d24773adf78f");
                return true;
            }
        });
        /*
        supcon
         */
        supconLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获得Url地址
                Uri uri = Uri.parse("http://www.supcontech.com/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        /*
        hollysys
         */
        hollysysLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获得Url地址
                Uri uri = Uri.parse("https://www.hollysys.com/cn/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        /*
        yokogawa
         */
        yokogawaLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获得Url地址
                Uri uri = Uri.parse("https://www.cys.com.cn/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        /*
        pf 倍加福
         */
        pfLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获得Url地址
                Uri uri = Uri.parse("https://www.pepperl-fuchs.com/china/zh/index.htm");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }
}
