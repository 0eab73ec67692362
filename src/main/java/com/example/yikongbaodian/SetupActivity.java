/*
 * Drives a settings screen whose icons open dialogs for the cloud-server binding, the account
 * login, a text statement, an external privacy page and an About screen. Binding values and login
 * state are saved in two private text files, "server" and "login", whose fields are separated by
 * CRLF; the first line is a state marker and the later lines hold the values. Session state is
 * shared with the rest of the app through static fields of RootActivity. Remote calls run on
 * background threads, store their reply in the response field, and then post a message to one of
 * three Handlers. Each Handler reads that reply on the UI thread and updates the files,
 * RootActivity and the login dialog's controls.
 */
package com.example.yikongbaodian;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.SQLException;

import unnamed.RemoteDatabase;

/**
 * All dialogs and their listeners are built inside onCreate. The static accessors at the end of
 * the class read and write this activity's fields through an explicit instance argument, so the
 * anonymous listeners and Handlers share one set of state.
 */
public class SetupActivity extends AppCompatActivity {
  /**
   * Each dialog is rebuilt on every icon click and stored here, so that its own button listeners
   * can dismiss it and the reflection code after show() can reach its internals.
   */
  public AlertDialog
    cloudDialog = null,loginDialog = null,statementDialog = null;
 /**
  * The builders are created once in onCreate and reused for every click. Each click sets the
  * title, view and buttons again before create(), so no settings carry over from an earlier
  * dialog.
  */
 public AlertDialog.Builder cloudDialogBuilder = null,loginDialogBuilder = null;
 public AlertDialog.Builder statementDialogBuilder = null;
 /**
  * A single Toast is kept so that a new message replaces the text of the one on screen instead of
  * queueing behind it; see showToast.
  */
 public Toast toast;
 /**
  * positiveButton and neutralButton belong to the cloud dialog and are read out of its controller
  * by reflection. The other buttons are found in the login dialog's layout and are reassigned each
  * time that dialog opens.
  */
 public Button loginButton,logoutButton,changeButton,cancelAccountButton,positiveButton,neutralButton;
 /**
  * Assigned each time the login dialog opens. The Handlers also write to it, to show the new
  * password after a successful change.
  */
 public EditText passwordField;
    /**
     * Track whether the current and new password fields show plain text. They are fields rather
     * than locals so the eye-icon listeners can flip them, and they keep their values between
     * openings of the dialog.
     */
    public Boolean passwordVisible = false,newPasswordVisible = false;
    public LinearLayout changeLayout;
   @Override
   public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout .activity_setup);
   cloudDialog = null;
     // These builders use this activity as their context, so every dialog created from them
     // belongs to this screen.
     cloudDialogBuilder = new AlertDialog.Builder(this);
     loginDialogBuilder = new AlertDialog.Builder(this);
     statementDialogBuilder = new AlertDialog.Builder(this);
       GridLayout gridLayout = findViewById(R.id.grid);
       // The left and top padding come from static values in RootActivity, which lets this grid
       // line up with the other screens that use them. The right and bottom padding stay at zero.
       gridLayout. setPadding(RootActivity.leftPadding, RootActivity.topPadding, 0, 0);
       ImageView cloudimg = findViewById(R.id.cloud);
       ImageView loginimg = findViewById(R.id.loginimg);
       ImageView shengmingimg = findViewById(R.id.shengming);
       ImageView yinsiimg = findViewById(R.id.yinsi);
       ImageView aboutimg = findViewById(R.id.about);
       TextView yinsitextview = findViewById(R.id. yinsitextview);
       // The privacy icon and its label are made visible only for these exact channel strings; for
       // any other channel they keep the visibility set in the layout. The comparison is
       // case-sensitive, so "Xiaomi" would not match.
       if (  RootActivity.channel.equals("xiaomi")|| RootActivity.channel.equals("oppo") || RootActivity.channel.equals("vivo")||RootActivity.channel.equals("vohm")||RootActivity.channel.equals("viop")||RootActivity.channel.equals("yingyb"))
            {yinsitextview.setVisibility(View.VISIBLE);yinsiimg.setVisibility(View.VISIBLE);
            }
       // Opens the binding dialog. Positive saves a new binding, neutral releases the current one,
       // and only one of the two is visible at a time, depending on RootActivity.isBound.
       cloudimg.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       LayoutInflater in = SetupActivity.this.getLayoutInflater();
                       // The inflated view holds the four inputs domain, url, user and pwd. The
                       // positive listener reads them from this view, and after show() the same
                       // inputs are reached again through the controller to prefill them.
                       final View dialogViewnew = in.inflate(R.layout.dialog_edittext, SetupActivity.this.findViewById(R.id.dialog_layout));
                       TextView mTitle = new TextView(SetupActivity.this);
                              mTitle.setText("云服务器设置");
                              mTitle.setPadding(0, 25, 0, 0);
                              mTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                              mTitle.setTextSize(18);
                              mTitle.setTextColor(Color.BLUE);
                            // Because the dialog is not cancelable, back presses and outside
                            // touches do not close it; only its buttons do.
                            cloudDialog = cloudDialogBuilder.setCustomTitle(mTitle).setCancelable(false).setView(dialogViewnew).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                 @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      cloudDialog.dismiss();
                                 }
                             }) .setPositiveButton("确认", new DialogInterface.OnClickListener()  {
                                 @Override
                                 public void onClick(DialogInterface dialogInterface, int i) {

                                     EditText domain = dialogViewnew.findViewById(R.id.domain);
                                     EditText url = dialogViewnew.findViewById(R.id.url);
                                     EditText user = dialogViewnew.findViewById(R.id.user);
                                     EditText pwd = dialogViewnew.findViewById(R.id.pwd);
                                                 // All four inputs are required. If any one is empty,
                                                 // a toast is shown and neither the file nor the
                                                 // global state is touched.
                                                 if (domain.getText().toString().length()==0||
                                                         url.getText().toString().length()==0||
                                                         user.getText().toString().length()==0||
                                                         pwd.getText().toString().length()==0)
                                                 {
                                                     showToast("参数输入不全");
                                                 }
                                                 else
                                                 {
                                                     FileOutputStream out=null;
                                                     // MODE_PRIVATE replaces the file's contents. The
                                                     // layout is marker, domain, url, user and pwd, one
                                                     // per CRLF-separated line. For example, inputs "a",
                                                     // "b", "c" and "d" produce
                                                     // "bangding\r\na\r\nb\r\nc\r\nd", which later splits
                                                     // into five parts, with the values at indexes 1 to
                                                     // 4. Any write failure is only logged, and the state
                                                     // changes below still run.
                                                     try{out =SetupActivity.this.openFileOutput("server", MODE_PRIVATE);
                                                         out.write(("bangding\r\n"+domain.getText().toString()+"\r\n"+
                                                                 url.getText().toString()+"\r\n"+user.getText().toString()+"\r\n"+
                                                                 pwd.getText().toString()).getBytes());
                                                         out.close();
                                                     } catch (FileNotFoundException e) {
                                                         e.printStackTrace();
                                                     } catch (IOException e) {
                                                         e.printStackTrace();
                                                     }
                                                    // A new binding ends any logged-in session, so the
                                                    // user must log in again. The connection fields go
                                                    // back to their defaults here; the bound values are
                                                    // copied into RootActivity only after a successful
                                                    // private login (see loginHandler).
                                                    RootActivity.isBound=true;
                                                     RootActivity.username= "";
                                                    RootActivity.password= "";RootActivity.displayName="";
                                                    RootActivity.isSiyunAccount=false;
                                                     // Swaps the buttons so that once a binding exists,
                                                     // only the release action is offered.
                                                     getPositiveButton(SetupActivity.this).setVisibility(View.GONE);
                                                     getNeutralButton(SetupActivity.this).setVisibility(View. VISIBLE);
                                                     RootActivity.SERVER_URL="https://cloud.example";
                                                     RootActivity.DB_URL="jdbc:mysql://db.example:3306/test235";
                                                     RootActivity.DB_USER="test235";RootActivity.DB_PASSWORD="DB_PASSWORD_PLACEHOLDER";
                                                 }
                                 } })
                                     .setNeutralButton("释放", new DialogInterface.OnClickListener() {
                                                 // Release runs in two stages. First, a private-cloud
                                                 // session, if any, is logged out. Then, if a binding
                                                 // exists, the server file is marked inactive while
                                                 // its four values are kept, so the dialog can still
                                                 // prefill them next time.
                                                 @Override public void onClick(DialogInterface dialog, int which) {
                                                     if (RootActivity.isSiyunAccount)
                                                     {
                                                         FileInputStream input=null;FileOutputStream out=null;

                                                         ByteArrayOutputStream output = null;
                                                         try {
                                                             input = openFileInput("login");
                                                             output = new ByteArrayOutputStream();
                                                                                  int temp = 0;
                                                                                  byte[] b = new byte[1024];
                                                                                  while ((temp = input.read(b)) != -1) {
                                                                                      output.write(b, 0, temp);
                                                                                  }
                                                                                  input.close();
                                                             // The login file is deleted and recreated with the
                                                             // logged-out marker and the public-cloud marker. The
                                                             // username and password are kept, so the login
                                                             // dialog can prefill them.
                                                             File file = new File ("/data/data/com.example.yikongbaodian/files/login");
                                                             if (file.exists()) file.delete();
                                                             out =SetupActivity.this.openFileOutput("login", MODE_PRIVATE);
                                                                                  // The write reads RootActivity.username and
                                                                                  // password, so it has to run before those fields are
                                                                                  // cleared on the next lines.
                                                                                  out.write(("weidenglu\r\ngongyun\r\n"+RootActivity.username+"\r\n"+RootActivity.password).getBytes());
                                                                                  out.close();
                                                                              } catch (FileNotFoundException e) {
                                                                                  e.printStackTrace();

                                                                              } catch (IOException e) {
                                                                                  e.printStackTrace();
                                                                              }
                                                         RootActivity.username= "";
                                                         RootActivity.password= "";RootActivity.displayName="";
                                                     }
                                                     if (RootActivity.isBound)
                                                     { ByteArrayOutputStream output = null;
                                                         FileInputStream input = null;
                                                         FileOutputStream out;
                                                         try {
                                                             input = openFileInput("server");
                                                             output = new ByteArrayOutputStream();
                                                             int temp = 0;
                                                             byte[] b = new byte[1024];
                                                             while ((temp = input.read(b)) != -1) {
                                                                 output.write(b, 0, temp);
                                                             }
                                                             input.close();
                                                             // Splitting "bangding\r\na\r\nb\r\nc\r\nd" on CRLF
                                                             // gives five parts. Parts 1 to 4 are copied
                                                             // unchanged, and only the marker in part 0 becomes
                                                             // "weibangding".
                                                             String delinfo=output.toString();
                                                             String[] delline=delinfo.split("\r\n");
                                                             out =SetupActivity.this.openFileOutput("server", MODE_PRIVATE);
                                                             out.write(("weibangding\r\n"+ delline[1] +"\r\n"+delline[2]+"\r\n"+
                                                             delline[3]+"\r\n"+delline[4]).getBytes());
                                                             out.close();
                                                         } catch (FileNotFoundException e) {
                                                             e.printStackTrace();
                                                         } catch (IOException e) {
                                                             e.printStackTrace();
                                                         }

                                                         // This clears both the binding flag and the
                                                         // private-account flag in one statement. The
                                                         // connection fields go back to the same defaults
                                                         // used after a new binding, and the visible button
                                                         // returns to positive.
                                                         RootActivity.isBound=RootActivity.isSiyunAccount=false;
                                                         RootActivity.SERVER_URL="https://cloud.example";
                                                         RootActivity.DB_URL="jdbc:mysql://db.example:3306/test235";
                                                         RootActivity.DB_USER="test235";RootActivity.DB_PASSWORD="DB_PASSWORD_PLACEHOLDER";
                                                         getPositiveButton(SetupActivity.this).setVisibility(View. VISIBLE);
                                                         getNeutralButton(SetupActivity.this).setVisibility(View.GONE);
                                                     }
                                                 }})
                                     . create();
                     // The dialog has to be shown first, because AlertDialog only creates its
                     // buttons and content view when it is shown. Before that, the controller
                     // fields read below would be null.
                     cloudDialog.show();
                     Field c = null;
                     try {
                         // The dialog's internal controller holds its buttons and content view
                         c = AlertDialog.class.getDeclaredField("mAlert");
                         c.setAccessible(true);
                         Object alertController = c.get(cloudDialog);
                         // The positive and neutral buttons are stored in this activity's fields.
                         // The button listeners above can then hide or show them later while the
                         // dialog stays open.
                         Field mButtonPositive = alertController.getClass().getDeclaredField("mButtonPositive");
                         mButtonPositive.setAccessible(true);
                                      setPositiveButton(SetupActivity.this,(Button) mButtonPositive.get(alertController));
                         Field mButtonN = alertController.getClass().getDeclaredField("mButtonNeutral");
                         mButtonN.setAccessible(true);
                                      setNeutralButton(SetupActivity.this,(Button) mButtonN.get(alertController));
                         // Sets the starting button state: a dialog opened while bound offers only
                         // release, and an unbound one offers only confirm.
                         if (RootActivity.isBound){  getPositiveButton(SetupActivity.this).setVisibility(View.GONE);
                         getNeutralButton(SetupActivity.this).setVisibility(View. VISIBLE);
                         }else{ getPositiveButton(SetupActivity.this).setVisibility(View. VISIBLE);
                             getNeutralButton(SetupActivity.this).setVisibility(View.GONE);
                         }
                         // mView is the custom view passed to setView, so the four inputs can be
                         // found inside it.
                         Field mView = alertController.getClass().getDeclaredField("mView");
                         mView.setAccessible(true);
                         LinearLayout linearLayout = (LinearLayout) mView.get(alertController);
                          EditText editTextd=linearLayout.findViewById(R.id.domain);

                          EditText editTexturl=linearLayout.findViewById(R.id.url);

                          EditText editTextuser=linearLayout.findViewById(R.id.user);
                          EditText editTextpwd=linearLayout.findViewById(R.id.pwd);

                         // Prefills the inputs from the server file, whatever its marker is. If
                         // the file is missing or has fewer than five lines, the exception is
                         // caught and the remaining inputs stay empty.
                         try { FileInputStream input = SetupActivity.this.openFileInput("server");
                         ByteArrayOutputStream output = new ByteArrayOutputStream();
                         int temp = 0;
                         byte[] b = new byte[1024];
                         while ((temp = input.read(b)) != -1) {
                             output.write(b, 0, temp);
                         }
                         String delinfo=output.toString();
                         // Parts 1 to 4 match domain, url, user and pwd in the same order used
                         // when the file is written.
                         String[] delline=delinfo.split("\r\n");editTextd.setText(delline[1]);
                                         editTexturl.setText(delline[2]);editTextuser.setText(delline[3]);
                                         editTextpwd.setText(delline[4]);
                         input.close();
                         }catch (Exception e ){e.printStackTrace();  }
                     } catch (IllegalAccessException e) {
                         e.printStackTrace();
                     } catch (NoSuchFieldException e) {
                         e.printStackTrace();
                                  }
                              }
                          });
                          // Opens the login dialog. Its controls are reached through the
                          // controller after show(), and every button listener is attached again
                          // on each opening.
                          loginimg.setOnClickListener(new View.OnClickListener() {
                              @Override public void onClick(View v) {
                                  LayoutInflater loginInflater = SetupActivity.this.getLayoutInflater();
                                  final View dialogViewlogin = loginInflater.inflate(R.layout.applogin, SetupActivity.this.findViewById(R.id.applogin_layout));
                                  TextView mTitlelogin = new TextView(SetupActivity.this);
                                  // The title reflects whether a server binding is active, which
                                  // decides whether login goes to the public or the private path.
                                  if (RootActivity.isBound) mTitlelogin.setText("专有云登录"); else mTitlelogin.setText("公共云登录");
                                  mTitlelogin.setPadding(0, 25, 0, 0);
                                  mTitlelogin.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                  mTitlelogin.setTextSize(18);
                                  mTitlelogin.setTextColor(Color.BLUE);
                                  // This dialog has only a close button. Log-in, log-out,
                                  // change-password and cancel-account are ordinary buttons inside
                                  // the inflated layout.
                                  loginDialog = loginDialogBuilder.setCustomTitle(mTitlelogin).setCancelable(false).setView(dialogViewlogin).setNegativeButton("关闭",
                                                  new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       loginDialog.dismiss(); }
                               }).create();
                      loginDialog.show();
                      Field c = null;
                     try {final EditText usernameField;
                                        ImageView eye1;
                                        ImageView eye2;final EditText newPasswordField;
                                        // The same reflection pattern as the cloud dialog.
                                        // mAlert's mView is the layout passed to setView, and it
                                        // is only available once show() has run.
                                        c = AlertDialog.class.getDeclaredField("mAlert");
                                        c.setAccessible(true);
                                        Object alertController = c.get(loginDialog);
                                        Field mView = alertController.getClass().getDeclaredField("mView");
                                        mView.setAccessible(true);LinearLayout linearLayout = (LinearLayout) mView.get(alertController);

                                         // These are local finals or activity fields so that the
                                         // listeners below can capture them. Because the fields
                                         // are overwritten on each opening, the Handlers always
                                         // update the most recently opened dialog.
                                         usernameField=linearLayout.findViewById(R.id.user);
                                          passwordField=linearLayout.findViewById(R.id.pwdlogin);
                                        eye1=linearLayout.findViewById(R.id.eye1);
                                         eye2=linearLayout.findViewById(R.id.eye2);
                                        loginButton =linearLayout.findViewById(R.id.login);
                                        logoutButton =linearLayout.findViewById(R.id.logout);
                                        changeLayout =linearLayout.findViewById(R.id.changelayout);
                                        newPasswordField=linearLayout.findViewById(R.id.newpwd);
                                        changeButton = linearLayout.findViewById(R.id.change);
                                        cancelAccountButton = linearLayout.findViewById(R.id.zhuxiao);

                         // A non-empty RootActivity.username means a session is active. The
                         // credentials are shown and the log-out and change controls appear. The
                         // cancel-account button is offered only for public-cloud accounts.
                         if (RootActivity.username.length() != 0) {
                             usernameField.setText(RootActivity.username);
                             getPasswordField(SetupActivity.this).setText(RootActivity.password);
                             loginButton.setVisibility(View.GONE);
                             logoutButton.setVisibility(View.VISIBLE);
                             changeLayout.setVisibility(View.VISIBLE);
                             changeButton.setVisibility(View.VISIBLE);
                             if (!RootActivity.isSiyunAccount) cancelAccountButton.setVisibility(View.VISIBLE);
                         } else {
                             loginButton.setVisibility(View.VISIBLE);
                             logoutButton.setVisibility(View.GONE);
                             changeLayout.setVisibility(View.GONE);
                             changeButton.setVisibility(View.GONE);
                             cancelAccountButton.setVisibility(View.GONE);
                             try {FileInputStream input = SetupActivity.this.openFileInput("login");
                             ByteArrayOutputStream output = new ByteArrayOutputStream();
                             int temp = 0;
                             byte[] b = new byte[1024];
                             while ((temp = input.read(b)) != -1) {output.write(b, 0, temp);}
                             String delinfo = output.toString();
                             String[] delline = delinfo.split("\r\n");
                             // The login file layout is state marker, account-kind marker,
                             // username, password, and an optional display name. For example,
                             // "weidenglu\r\ngongyun\r\nu\r\np\r\n" splits into four parts,
                             // because String.split drops the trailing empty string.
                             usernameField.setText(delline[2]);
                             getPasswordField(SetupActivity.this).setText(delline[3]);
                             input.close();
                             } catch (Exception e) {e.printStackTrace();}
                         }
                         // Both password fields start masked every time the dialog opens, whatever
                         // the visibility flags say.
                         PasswordTransformationMethod pms = PasswordTransformationMethod.getInstance();
                                        getPasswordField(SetupActivity.this).setTransformationMethod(pms);
                                         newPasswordField.setTransformationMethod(pms);
                         // Toggles between plain and masked text and swaps the eye icon to match,
                         // using passwordVisible to remember the current mode.
                         eye1.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (!passwordVisible) {
                                                  HideReturnsTransformationMethod set = HideReturnsTransformationMethod.getInstance();
                                                  getPasswordField(SetupActivity.this).setTransformationMethod(set);
                                                  eye1.setImageResource(R.drawable.zhengyan);
                                                  passwordVisible = true;
                                              } else {
                                                  PasswordTransformationMethod hid = PasswordTransformationMethod.getInstance();
                                                  getPasswordField(SetupActivity.this).setTransformationMethod(hid);
                                                  eye1.setImageResource(R.drawable.biyan);
                                                  passwordVisible = false;
                                              }
                                              // Puts the cursor after the last character. For a
                                              // 6-character password, setSelection(6) places it at
                                              // the end.
                                              int loc = getPasswordField(SetupActivity.this).getText().toString().length();
                                              getPasswordField(SetupActivity.this).setSelection(loc);
                                          }
                                      });
                         // Log-in copies the typed credentials into instance fields first. The
                         // background request and its Handler then read them from there, not from
                         // the views.
                         loginButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Both fields are required. An empty one produces a
                                              // toast, and no request is sent.
                                              if ((usernameField.getText().toString().length()) == 0 ||
                                                      (getPasswordField(SetupActivity.this).getText().toString().length()) == 0) {
                                                  showToast("参数输入不全");
                                              } else {
                                                  setUsername(SetupActivity.this, usernameField.getText().toString());
                                                  setPassword(SetupActivity.this, getPasswordField(SetupActivity.this).getText().toString());
                                                  // With no binding, the request goes to the public
                                                  // path and its reply reaches registerHandler. With a
                                                  // binding, the private connection values are loaded
                                                  // from the server file first.
                                                  if (!RootActivity.isBound) {
                                                      submitPublicLogin(getUsername(SetupActivity.this), getPassword(SetupActivity.this));
                                                  } else {
                                                      String info;
                                                      ByteArrayOutputStream output = null;
                                                      FileInputStream input;
                                                      input = null;
                                                      try {  input = SetupActivity.this.openFileInput("server");
                                                                      output = new ByteArrayOutputStream();
                                                                      int temp = 0;
                                                                      byte[] b = new byte[1024];
                                                                      while ((temp = input.read(b)) != -1) {
                                                                          output.write(b, 0, temp);
                                                                      }
                                                                      info = output.toString();
                                                                      String[] line = info.split("\r\n");
                                                                      setServerUrl(SetupActivity.this,line[1]); setDbUrl(SetupActivity.this,line[2]);
                                                                     setDbUser(SetupActivity.this,line[3]);
                                                                      setDbPassword(SetupActivity.this,line[4]);
                                                                      input.close();
                                                                  } catch (Exception e) {
                                                                      e.printStackTrace();
                                                                  }
                                                              // The private login is sent only if all four binding
                                                              // values are non-empty. Otherwise a toast reports
                                                              // the bad binding settings.
                                                              if (getServerUrl(SetupActivity.this).length() != 0 && getDbUrl(SetupActivity.this).length() != 0 &&
                                                                          getDbUser(SetupActivity.this).length() != 0 && getDbPassword(SetupActivity.this).length() != 0) {
                                                                  // The call passes dbUrl, dbUser and dbPassword from
                                                                  // the pending instance fields. serverUrl is checked
                                                                  // above but is not passed.
                                                                  submitPrivateLogin(getUsername(SetupActivity.this), getPassword(SetupActivity.this), getDbUrl(SetupActivity.this),
                                                                          getDbUser(SetupActivity.this), getDbPassword(SetupActivity.this));
                                                              } else showToast("云绑定参数错误");
                                                          }
                                                          }
                                          } });
                         // Log-out keeps the credentials in the file under the logged-out marker.
                         // It then clears the session, restores the default connection fields, and
                         // shows the log-in button again.
                         logoutButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Deleting first and then opening in MODE_PRIVATE
                                              // leaves the file with exactly one record.
                                              File file = new File("/data/data/com.example.yikongbaodian/files/login");
                                              if (file.exists()) file.delete();
                                              FileOutputStream out = null;
                                                                  try {    out = SetupActivity.this.openFileOutput("login", MODE_PRIVATE);
                                                                      // A private-cloud record keeps the display name as a
                                                                      // fifth line. A public-cloud record ends with CRLF
                                                                      // and has no display name.
                                                                      if (RootActivity.isSiyunAccount)
                                                                          out.write(("weidenglu\r\nsiyun\r\n" + RootActivity.username + "\r\n" + RootActivity.password + "\r\n" + RootActivity.displayName).getBytes());
                                                                      else
                                                                          out.write(("weidenglu\r\ngongyun\r\n" + RootActivity.username + "\r\n" + RootActivity.password + "\r\n").getBytes());
                                                                      out.close();
                                                                  } catch (FileNotFoundException e) {
                                                                      e.printStackTrace();
                                                                  } catch (IOException e) {
                                                                      e.printStackTrace();
                                                                  }
                                              // This has to come after the file write above,
                                              // because the write reads these same RootActivity
                                              // fields.
                                              RootActivity.isSiyunAccount=false;RootActivity.password= "";RootActivity.username= "";RootActivity.displayName="";
                                              RootActivity.SERVER_URL="https://cloud.example";
                                              RootActivity.DB_URL="jdbc:mysql://db.example:3306/test235";
                                              RootActivity.DB_USER="test235";RootActivity.DB_PASSWORD="DB_PASSWORD_PLACEHOLDER";
                                                                  loginButton.setVisibility(View.VISIBLE);
                                                                  logoutButton.setVisibility(View.GONE);
                                                                  changeLayout.setVisibility(View.GONE);changeButton.setVisibility(View.GONE);cancelAccountButton.setVisibility(View.GONE);showToast("已退出登录");
                      }
                  });
                  // Does the same as the first eye icon, for the new-password field, using the
                  // newPasswordVisible flag.
                  eye2.setOnClickListener(new View.OnClickListener() { @Override
                                         public void onClick(View v) {
                                             if (!newPasswordVisible) {
                                                 HideReturnsTransformationMethod set = HideReturnsTransformationMethod.getInstance();
                                                 newPasswordField.setTransformationMethod(set);
                                                 eye2.setImageResource(R.drawable.zhengyan);
                                                 newPasswordVisible = true;
                                             } else {
                                                 PasswordTransformationMethod hid = PasswordTransformationMethod.getInstance();
                                                 newPasswordField.setTransformationMethod(hid);
                                                 eye2.setImageResource(R.drawable.biyan);
                                                 newPasswordVisible = false;
                                             }
                                             int loc = newPasswordField.getText().toString().length();
                                             newPasswordField.setSelection(loc);
                                         }
                                     });
                                    // Sends a password change for the current RootActivity user.
                                    // The reply is handled by passwordChangeHandler.
                                    changeButton.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // An empty new password is rejected with a toast, and
                                             // no request is made.
                                             if (newPasswordField.getText().toString().length() != 0) {
                                                                         String oldpassword;
                                                 // The change is sent only if a login file exists; if
                                                 // not, a toast is shown instead.
                                                 File file = new File("/data/data/com.example.yikongbaodian/files/login");
                                                 if (file.exists()) {
                                                     // The old password is taken from RootActivity before
                                                     // the new one is stored, so the request carries
                                                     // both. For example, old "a1" and new "b2" are sent
                                                     // as ("a1", "b2").
                                                     oldpassword = RootActivity.password;
                                                     setNewPassword(SetupActivity.this, newPasswordField.getText().toString());
                                                 // The isSiyunAccount flag is passed so the remote
                                                 // call knows which kind of account is being changed.
                                                 submitPasswordChange(RootActivity.username, oldpassword, getNewPassword(SetupActivity.this), RootActivity.isSiyunAccount);
                                             } else showToast("无需更改");
                                         } else
                                             showToast("密码不能为空");
                      }
                  });
                      // Cancel-account starts the remote unbind on a background thread and does
                      // not wait for it. The local state is reset right away, whatever the remote
                      // call's outcome.
                      cancelAccountButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              submitCancelAccount();
                                              File file = new File("/data/data/com.example.yikongbaodian/files/login");
                                              if (file.exists()) file.delete();
                                              FileOutputStream out = null;
                                                                  try {    out = SetupActivity.this.openFileOutput("login", MODE_PRIVATE);
                                                                      // The record is always written with the public-cloud
                                                                      // marker, since this button is only made visible for
                                                                      // public-cloud sessions.
                                                                      out.write(("weidenglu\r\ngongyun\r\n" + RootActivity.username + "\r\n" + RootActivity.password + "\r\n").getBytes());
                                                                      out.close();
                                                                  } catch (FileNotFoundException e) {
                                                                      e.printStackTrace();
                                                                  } catch (IOException e) {
                                                                      e.printStackTrace();
                                                                  }RootActivity.isSiyunAccount=false;
                                              // These fields are cleared after the write above,
                                              // for the same ordering reason as in log-out.
                                              RootActivity.password="";RootActivity.username="";RootActivity.displayName="";
                                              RootActivity.SERVER_URL="https://cloud.example";
                                                  RootActivity.DB_URL="jdbc:mysql://db.example:3306/test235";
                                                  RootActivity.DB_USER="test235";RootActivity.DB_PASSWORD="DB_PASSWORD_PLACEHOLDER";
                                                      loginButton.setVisibility(View.VISIBLE);
                                                      logoutButton.setVisibility(View.GONE);
                                                    changeLayout.setVisibility(View.GONE);changeButton.setVisibility(View.GONE);cancelAccountButton.setVisibility(View.GONE);showToast("已注销");
                                          } });
                                  } catch (IllegalAccessException e) {
                                      e.printStackTrace();
                                  } catch (NoSuchFieldException e) {
                                      e.printStackTrace();
                                  }
                              }
                          });shengmingimg.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The statement dialog has no custom view. Its text is set afterwards in the
                  // controller's message TextView.
                  TextView mTitlestate = new TextView(SetupActivity.this);
                  mTitlestate.setText("郑重声明");
                  mTitlestate.setPadding(0, 25, 0, 0);
                  mTitlestate.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                  mTitlestate.setTextSize(16);
                  mTitlestate.setTextColor(Color.BLUE);
                  // The empty message is non-null, so AlertController keeps its message view
                  // visible, and the text can be replaced after show().
                  statementDialog = statementDialogBuilder .setCustomTitle(mTitlestate).setCancelable(false).setMessage("").setPositiveButton("OK",
                                          new DialogInterface.OnClickListener() { @Override
                           public void onClick(DialogInterface dialog, int which) {
                              statementDialog.dismiss(); }  }).create();
                                       statementDialog.show();
                                       Field c = null;
                      try {
                          // As with the other dialogs, the controller is read through reflection
                          // after show(), this time to reach mMessageView.
                          c = AlertDialog.class.getDeclaredField("mAlert");
                          c.setAccessible(true);
                          Object alertController = c.get(statementDialog);
                          Field mMessageView= alertController.getClass().getDeclaredField("mMessageView");
                          mMessageView.setAccessible(true);
                                        TextView tv = (TextView) mMessageView.get(alertController);
                          // The text uses HTML line breaks, so it is shown through Html.fromHtml
                          // and not as a plain string.
                          tv.setTextSize(15);String str=
                "本应用旨在普及仪控知识，给仪控人员提供工作便利，遵纪守法、遵守职业道德是我们的行为准则：<br />" +
                        "1.'规范标准'中的文档来自公共渠道，仅供工作查阅，版权属原作者，不喜告知即删；<br />" +
                        "2.'手册说明'、'常用软件'中的资料来自公共渠道，有疑问请告知；<br />" +
                        "3.所有文档、资料、软件均为公开通用版，无涉密嫌疑。";
                                        // Html.fromHtml turns each br tag into a line break.
                                        // LinkMovementMethod makes any link spans in the text
                                        // respond to taps.
                                        tv.setText(Html.fromHtml(str));
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                      } catch (IllegalAccessException e) {
                          e.printStackTrace();
                      } catch (NoSuchFieldException e) {
                          e.printStackTrace();
                      }
              } });
                       yinsiimg.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                  // The privacy page is opened with ACTION_VIEW, so another app on the device
                  // displays it.
                  Uri uri = Uri.parse("http://cloud.example/privacy.html");
                  Intent intent = new Intent(Intent.ACTION_VIEW, uri);startActivity(intent);
              }
                       });
              // Opens AboutActivity on top of this screen.
              aboutimg.setOnClickListener(new View.OnClickListener() {
                  @Override public void onClick(View v) {
                      Intent intent = new Intent(SetupActivity.this,AboutActivity.class);
                      startActivity(intent);
                  }});}  ///////// End onCreate
    /**
     * Hides the soft keyboard before showing a message, so the toast is not covered by it.
     */
    public final void showToast(String txt){
             // The keyboard is hidden through the decor view's window token, which covers
             // whichever field has focus.
             View view = this.getWindow().peekDecorView();
             InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
             inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
             // The first call creates the toast and later calls only change its text. Two quick
             // messages therefore replace each other on screen instead of queueing.
             if (toast == null) toast = Toast.makeText(this, txt, Toast.LENGTH_LONG);
             else toast.setText(txt);
             toast.show();
   }
       /**
        * Runs the remote password change off the UI thread and stores its reply with setResponse
        * before posting a message. passwordChangeHandler then reads the reply on the UI thread.
        */
       public void submitPasswordChange(String userName,String oldPwd,String newPwd,Boolean siyun)
            {new Thread(new Runnable() {
                              public void run() {
                                  // If the call throws, no message is posted. The user sees
                                  // nothing, and the error is only logged.
                                  try { setResponse(SetupActivity.this,RemoteDatabase.changePassword(userName, oldPwd, newPwd,siyun));
                                      Message mg = new Message();
                                      mg.arg1 = 223;
                                      // The Handler acts only when arg1 matches the value set
                                      // here. Posting with a 10 ms delay hands the work over to
                                      // the UI thread.
                                      passwordChangeHandler.sendMessageDelayed(mg, 10);
                                  } catch (ClassNotFoundException e) {
                                      e.printStackTrace();
                                  } catch (SQLException e) {
                                      e.printStackTrace();
                                  } }
                          }).start();
            }
        /**
         * Sends the public-cloud login using the device's androidId. registerHandler turns the
         * reply into login state.
         */
        public void submitPublicLogin(String userName, String userPwd)
           {new Thread(new Runnable() {
               public void run() {
                   // Any exception is only logged, so a failed public login shows no message.
                   try {  setResponse(SetupActivity.this,RemoteDatabase.checkLogin(userName, userPwd, RootActivity.androidId));
                       Message mg = new Message();
                       mg.arg1 = 223;
                       registerHandler.sendMessageDelayed(mg, 10);
                   } catch (ClassNotFoundException e) {
                       e.printStackTrace();
                   } catch (SQLException e) {
                       e.printStackTrace();
                   } }
           }).start();
       }
       /**
        * Sends a login against the bound database with the given credentials. loginHandler handles
        * the reply.
        */
       public void submitPrivateLogin(String userName,String userPwd,String urlAddress,String dbUserName,String dbPassword)
               {new Thread(new Runnable() {
                                 public void run() {
                                     // Only this request posts with the arg1 value that
                                     // loginHandler checks. The other two requests share the value
                                     // checked by registerHandler and passwordChangeHandler.
                                     try { setResponse(SetupActivity.this,RemoteDatabase.loginUser(userName, userPwd, urlAddress, dbUserName,dbPassword));
                                         Message mg = new Message();
                                         mg.arg1 = 123;
                                         loginHandler.sendMessageDelayed(mg, 10);
                                     } catch (ClassNotFoundException e) {
                                         e.printStackTrace();
                                         // Unlike the other requests, a failure here shows a
                                         // toast. Toasts have to be shown on the UI thread, so
                                         // runOnUiThread is used.
                                         runOnUiThread(new Runnable() { public void run() {
                                         Toast toast = Toast.makeText(SetupActivity.this,
                                                 "登录失败，检查云服务器设置", Toast.LENGTH_LONG);
                                         toast.show();
                                         }});
                                     } catch (SQLException e) {
                                         e.printStackTrace();
                                         runOnUiThread(new Runnable() { public void run() {
                                         Toast toast2 = Toast.makeText(SetupActivity.this,
                                                 "登录失败，检查云服务器设置", Toast.LENGTH_LONG);toast2.setGravity(Gravity.CENTER, 0, 0);
                                         toast2.show();
                                         }});}
                                 }
                             }).start();
       }
       /**
        * Asks the remote database to unbind this device, identified only by androidId. The result
        * is not reported back, and errors are only logged.
        */
       public void submitCancelAccount()
               {new Thread(new Runnable() {
                                 public void run() {
                                     try {
                                       RemoteDatabase.unbindDevice(RootActivity.androidId);
                                     } catch (ClassNotFoundException e) {
                                         e.printStackTrace(); } catch (SQLException e) {
                                         e.printStackTrace();
                                     }
                            }
                             }).start();
       } public final Handler loginHandler = new Handler() {
      // The no-argument Handler constructor binds to the current thread's Looper. Because this
      // field is set while the activity is constructed on the main thread, handleMessage runs on
      // the UI thread.
      public void handleMessage(Message m) {super.handleMessage(m);
          if (m.arg1 == 123) {
            // Reply "N" and reply "S" each show a toast. Any other reply is treated as success and
            // is expected to carry the display name after a "name:" prefix.
            if (getResponse(SetupActivity.this).equals("N")){
                showToast("登录失败，请检查用户名和密码");
            }
            else
               if (getResponse(SetupActivity.this).equals("S"))
              {
            showToast("数据错误，请联系管理员");
              }
              else{
                        // Writes a logged-in private-cloud record. For example, the reply
                        // "name:abc" stores "abc" as the fifth line, after the username and
                        // password.
                        File file = new File("/data/data/com.example.yikongbaodian/files/login");
                        if (file.exists()) file.delete();
                                  FileOutputStream out = null;
                                  try {    out = SetupActivity.this.openFileOutput("login",MODE_PRIVATE);
                                      out.write(("denglu\r\nsiyun\r\n"+getUsername(SetupActivity.this)+"\r\n"+getPassword(SetupActivity.this)+"\r\n"+
                                              getResponse(SetupActivity.this).replace("name:","")).getBytes());out.close();
                                  } catch (FileNotFoundException e) {e.printStackTrace();
                                  } catch (IOException e) {e.printStackTrace(); }
                      // Checking that the file exists after the write confirms it was saved. Only
                      // then is the session applied; otherwise a toast reports that nothing was
                      // saved.
                      if (file.exists()) {
                   RootActivity.username=getUsername(SetupActivity.this);RootActivity.password=getPassword(SetupActivity.this);
                            RootActivity.displayName=getResponse(SetupActivity.this).replace("name:", "");
                          // isSiyunAccount is set to true just before the check on the line after
                          // next. On this path that check is always false, so the cancel-account
                          // button never appears.
                          RootActivity.isSiyunAccount=true;loginButton.setVisibility(View.GONE);logoutButton.setVisibility(View.VISIBLE);
                          changeLayout.setVisibility(View.VISIBLE);changeButton.setVisibility(View.VISIBLE);
                          if (!RootActivity.isSiyunAccount) cancelAccountButton.setVisibility(View.VISIBLE);
                           // The pending binding values from the log-in click become the active
                           // connection settings here. Until this point, RootActivity kept the
                           // defaults.
                           RootActivity.SERVER_URL=getServerUrl(SetupActivity.this);RootActivity.DB_URL=getDbUrl(SetupActivity.this);RootActivity.DB_USER=getDbUser(SetupActivity.this);
                          RootActivity.DB_PASSWORD=getDbPassword(SetupActivity.this);
                          // The pending copies are cleared once they have been applied, so a later
                          // private login has to read the server file again.
                          setServerUrl(SetupActivity.this,"");setDbUrl(SetupActivity.this,"");
                          setDbUser(SetupActivity.this,"");setDbPassword(SetupActivity.this,"");
                          showToast("登录成功");
                      } else showToast("参数未保存"); } }}
  };  public final Handler passwordChangeHandler = new Handler() {
      // Handles the password-change reply stored by submitPasswordChange.
      public void handleMessage(Message m) {super.handleMessage(m);
          if (m.arg1 == 223) {
              // On reply "Y", the new password becomes the session password, is shown in the
              // password field, and is saved to the login file.
              if (getResponse(SetupActivity.this).equals("Y")){
                  RootActivity.password=getNewPassword(SetupActivity.this);getPasswordField(SetupActivity.this).setText(RootActivity.password);
                  File file = new File("/data/data/com.example.yikongbaodian/files/login");
                  if (file.exists()) file.delete();
                  FileOutputStream out = null;
                  try {    out = SetupActivity.this.openFileOutput("login",MODE_PRIVATE);
                      // The file is rewritten in the matching format: private-cloud records keep
                      // the display name as a fifth line, and public-cloud records end with CRLF.
                      if (RootActivity.isSiyunAccount) out.write(("denglu\r\nsiyun\r\n"+RootActivity.username+"\r\n"+RootActivity.password+"\r\n"+RootActivity.displayName).getBytes());
                      else out.write(("denglu\r\ngongyun\r\n"+RootActivity.username+"\r\n"+RootActivity.password+"\r\n").getBytes());
                      out.close();
                  } catch (FileNotFoundException e) {e.printStackTrace();
                  } catch (IOException e) {e.printStackTrace(); }
                  showToast("密码已更改");
              } else
              if (getResponse(SetupActivity.this).equals("N")){
                  showToast("数据错误，请联系管理员");
              }
              else if (getResponse(SetupActivity.this).equals("S")){
                  showToast("更改失败，请联系管理员");
              }
          }}
    };public final Handler registerHandler = new Handler() {
      // Handles the public-login reply stored by submitPublicLogin. "Y" and "S"/"T" both log the
      // user in; they differ only in the message shown.
      public void handleMessage(Message m) {
          super.handleMessage(m);
          if (m.arg1 == 223) {
              // On "Y", a logged-in public-cloud record is written. The session is applied only if
              // the file exists afterwards.
              if (getResponse(SetupActivity.this).equals("Y")){
                  File file = new File("/data/data/com.example.yikongbaodian/files/login");
                  if (file.exists()) file.delete();
                  FileOutputStream out = null;
                  try {    out = SetupActivity.this.openFileOutput("login",MODE_PRIVATE);
                      // This record has no trailing CRLF and no display name. It still splits into
                      // four parts: marker, kind, username and password.
                      out.write(("denglu\r\ngongyun\r\n"+getUsername(SetupActivity.this)+"\r\n"+getPassword(SetupActivity.this)).getBytes());out.close();
                  } catch (FileNotFoundException e) {e.printStackTrace();
                  } catch (IOException e) {e.printStackTrace(); }
                  // The session takes its credentials from the pending instance fields set by the
                  // log-in click. isSiyunAccount is cleared, so the cancel-account button is
                  // shown.
                  if (file.exists())
                  {  RootActivity.username=getUsername(SetupActivity.this);RootActivity.password=getPassword(SetupActivity.this);
                      RootActivity.isSiyunAccount=false;
                      loginButton.setVisibility(View.GONE);logoutButton.setVisibility(View.VISIBLE);
                      changeLayout.setVisibility(View.VISIBLE);changeButton.setVisibility(View.VISIBLE);
                      if (!RootActivity.isSiyunAccount) cancelAccountButton.setVisibility(View.VISIBLE);
                  showToast("注册并登录成功");
              } else showToast("参数未保存"); } else
              if (getResponse(SetupActivity.this).equals("S")||getResponse(SetupActivity.this).equals("T")){
                  File file = new File("/data/data/com.example.yikongbaodian/files/login");
                  if (file.exists()) file.delete();
                  FileOutputStream out = null;
                  try {    out = SetupActivity.this.openFileOutput("login",MODE_PRIVATE);
                      out.write(("denglu\r\ngongyun\r\n"+getUsername(SetupActivity.this)+"\r\n"+getPassword(SetupActivity.this)).getBytes());out.close();
                  } catch (FileNotFoundException e) {e.printStackTrace();
                  } catch (IOException e) {e.printStackTrace(); }
                  if (file.exists())
                  {  RootActivity.username=getUsername(SetupActivity.this);RootActivity.password=getPassword(SetupActivity.this);
                      RootActivity.isSiyunAccount=false;
                      loginButton.setVisibility(View.GONE);logoutButton.setVisibility(View.VISIBLE);
                      changeLayout.setVisibility(View.VISIBLE);changeButton.setVisibility(View.VISIBLE);
                      if (!RootActivity.isSiyunAccount) cancelAccountButton.setVisibility(View.VISIBLE);
                  showToast("登录成功");
              } else showToast("参数未保存"); } else
              if (getResponse(SetupActivity.this).equals("X")){
                  showToast("请更改用户名");
                      } else
              if (getResponse(SetupActivity.this).equals("Z")) {
                      showToast("请联系管理员"); } } }
  }; public String username,password,serverUrl,dbUrl,dbUser,dbPassword,newPassword;
 /**
  * Holds the last remote reply. It is written on a background thread, then read by a Handler after
  * the posted message arrives. The string fields declared just above keep pending credentials and
  * binding values between a click and its reply.
  */
 public String response;
    /**
     * Each static accessor reads or writes one field of the given activity. Every setter returns
     * the value it stored, which lets the listeners pass the activity explicitly.
     */
    public static String setServerUrl(SetupActivity activity,String value){activity.serverUrl =value;return value;}
    public static String setDbUrl(SetupActivity activity,String value){activity.dbUrl =value;return value;} public static String setDbUser(SetupActivity activity,String value){activity.dbUser =value;return value;}
    public static String setDbPassword(SetupActivity activity,String value){activity.dbPassword =value;return value;} public static String getServerUrl(SetupActivity activity){return activity.serverUrl;}
    public static String getDbUrl(SetupActivity activity){return activity.dbUrl;} public static String getDbUser(SetupActivity activity){return activity.dbUser;}
    public static String getDbPassword(SetupActivity activity){return activity.dbPassword;} public static Boolean setPasswordVisible(SetupActivity activity,Boolean value){return activity.passwordVisible = value; }
     /**
      * Returns the cloud dialog's positive button. It is null until that dialog has been shown and
      * read through reflection.
      */
     public static Button getPositiveButton(SetupActivity activity) { return activity.positiveButton; }
    public static EditText getPasswordField(SetupActivity activity)  { return activity.passwordField; }
     public static AlertDialog getCloudDialog(SetupActivity activity) { return activity.cloudDialog; }
     public static AlertDialog.Builder getCloudDialogBuilder(SetupActivity activity) { return activity.cloudDialogBuilder; }
     public static AlertDialog getLoginDialog(SetupActivity activity) { return activity.loginDialog; }
  public static String getUsername(SetupActivity activity){return activity.username;} public static String getPassword(SetupActivity activity){return activity.password;} public static Button getLoginButton(SetupActivity activity){ return activity.loginButton;}
     public static Boolean getPasswordVisible(SetupActivity activity){return activity.passwordVisible;} public static void showMessage(SetupActivity activity,String str){ activity.showToast(str);}
     public static AlertDialog setLoginDialog(SetupActivity activity, AlertDialog value){ activity.loginDialog = value;return value;}
     public static AlertDialog.Builder getLoginDialogBuilder(SetupActivity activity) { return activity.loginDialogBuilder; }
     public static Button getLogoutButton(SetupActivity activity) { return activity.logoutButton; }
     public static LinearLayout getChangeLayout(SetupActivity activity) { return activity.changeLayout; }
     public static Button getChangeButton(SetupActivity activity) { return activity.changeButton; }
     public static Button getCancelAccountButton(SetupActivity activity) { return activity.cancelAccountButton; }
     public static Button setLogoutButton(SetupActivity activity, Button button) { activity.logoutButton = button ;return button; }
     public static LinearLayout setChangeLayout(SetupActivity activity, LinearLayout layout) { activity.changeLayout = layout;return layout; }
     public static Button setChangeButton(SetupActivity activity, Button button) { activity.changeButton = button;return button; }
     public static Button setCancelAccountButton(SetupActivity activity, Button button) { activity.cancelAccountButton = button;return button; }
     public static EditText setPasswordField(SetupActivity activity, EditText value) { activity.passwordField = value; return value;}
     public static Button setLoginButton(SetupActivity activity, Button value) {activity.loginButton = value;return value;}
     /**
      * Stores the username typed in the login dialog. The Handlers later copy it into
      * RootActivity, but only if the reply succeeds and the file was saved.
      */
     public static String setUsername(SetupActivity activity, String value) {activity.username = value;return value;}
     public static String setPassword(SetupActivity activity, String value){activity.password = value;return value;}
     public static AlertDialog setCloudDialog(SetupActivity activity, AlertDialog value) { activity.cloudDialog = value;return value; }
     public static Button setPositiveButton(SetupActivity activity, Button value) { activity.positiveButton = value;return value; }
    public static String getNewPassword(SetupActivity activity){return activity.newPassword;} public static Boolean getNewPasswordVisible(SetupActivity activity){return activity.newPasswordVisible;}
    public static AlertDialog.Builder  getStatementDialogBuilder(SetupActivity activity) { return activity.statementDialogBuilder; }
    public static AlertDialog getStatementDialog(SetupActivity activity) { return activity.statementDialog; }
     public static AlertDialog setStatementDialog(SetupActivity activity, AlertDialog value){ activity.statementDialog = value;return value;}
     public static String setNewPassword(SetupActivity activity, String value){activity.newPassword = value;return value;}
     public static Boolean setNewPasswordVisible(SetupActivity activity, Boolean value){return activity.newPasswordVisible = value;}
     public static Button setNeutralButton(SetupActivity activity, Button value){activity.neutralButton = value;return value;}
     /**
      * Returns the last reply stored by setResponse. It is null before any remote call finishes.
      */
     public static String getResponse(SetupActivity activity){return activity.response;}
     public static String setResponse(SetupActivity activity, String value){activity.response = value;return value;}
     /**
      * Returns the cloud dialog's neutral button. Like the positive button, it is available only
      * after that dialog has been shown.
      */
     public static Button getNeutralButton(SetupActivity activity){return activity.neutralButton;}
}
