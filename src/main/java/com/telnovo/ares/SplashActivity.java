/*
 * Shows a one-time consent dialog before the game activity ares starts. A boolean in a private
 * preferences file records whether consent was given. When that boolean is false, onCreate starts
 * ares and finishes at once. Otherwise it builds a non-cancelable dialog from a layout looked up
 * by name, with links that open ProtocolActivity and PrivacyActivity and a checkbox that drives
 * the agree field. The dialog's confirm button proceeds only when agree is true, and its other
 * button ends the process. onResume reapplies the window setup each time the activity returns to
 * the foreground.
 */
package com.telnovo.ares;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 第一次运行弹出隐私协议
 */
public class SplashActivity extends Activity {

    /**
     * The immersive flags are set from API 19, the navigation bar colour from API 21. The
     * first-start check and the privacy dialog run on every version.
     */
    SharedPreferences sharedPreferences;
    /**
     * Mirrors the checkbox and starts false, so the confirm button refuses until the box is
     * ticked.
     */
    private boolean agree=false;

    private View decorView;
    private Resources rs;
    private String packageName;
    /**
     * Kept as a field because the confirm click listener, which runs long after onCreate returns,
     * writes the first-start flag through it.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            int flag =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; //隐藏导航栏

            decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
            }
            getWindow().getDecorView().setBackgroundColor(Color.parseColor("#056be9"));
            decorView.setSystemUiVisibility(flag);
        }

        // A missing key reads as true, so a fresh install or cleared app data shows the dialog.
        SharedPreferences shared = getSharedPreferences("NB_FIRST_STARTNew", MODE_PRIVATE);
        boolean isFirst = shared.getBoolean("FIRST_STARTNew", true);
        editor = shared.edit();

        if (isFirst) {
            rs = getResources();
            // package name of the app
            packageName = getApplication().getPackageName();
            //------------------构建隐私对话框--------------------------------
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Layout and view ids are resolved by name at runtime with the app's package, so the
            // resources must exist under exactly these names; an unknown name resolves to 0.
            View view = LayoutInflater.from(this).inflate(rs.getIdentifier("dialog_privacy_show", "layout", packageName), null);
            builder.setView(view);
            // Non-cancelable, so the back key and outside taps do not close it; only the two
            // buttons lead out.
            builder.setCancelable(false);
            builder.create();
            // The dialog returned by show is the one the confirm button later dismisses, which is
            // why it is captured as final here.
            final AlertDialog dialog = builder.show();
            // Clearing the window background leaves only the inflated layout's own drawing
            // visible.
            dialog.getWindow().getDecorView().setBackground(null);

            TextView YongHu = (TextView)view.findViewById(rs.getIdentifier("YongHu", "id", packageName));
            //给TextView回复下划线
            YongHu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            //消除文字锯齿
            YongHu.getPaint().setAntiAlias(true);
            // Opens ProtocolActivity on top; the dialog and this activity stay, so the user
            // returns to the same dialog state.
            YongHu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SplashActivity.this, ProtocolActivity.class);
                    startActivity(intent);
                }
            });

            TextView YinSi = (TextView)view.findViewById(rs.getIdentifier("YinSi", "id", packageName));
            YinSi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            YinSi.getPaint().setAntiAlias(true);
            YinSi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SplashActivity.this, PrivacyActivity.class);
                    startActivity(intent);
                }
            });

            CheckBox ck_system=(CheckBox)view.findViewById(rs.getIdentifier("ck_system", "id", packageName));
            // Each toggle overwrites agree, so unticking after ticking blocks the confirm button
            // again.
            ck_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    agree=isChecked;
                }
            });

            TextView but_ok=(TextView) view.findViewById(rs.getIdentifier("but_ok", "id", packageName));
            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order: start ares, dismiss, finish, then store false. commit writes
                    // synchronously, so the next launch takes the else branch below.
                    if(agree){
                        Intent ok = new Intent(SplashActivity.this, ares.class);
                        startActivity(ok);
                        dialog.dismiss();
                        finish();
                        editor.putBoolean("FIRST_STARTNew", false);
                        editor.commit();
                    }else {
                        // Without consent the click only shows a long toast and leaves the dialog
                        // open.
                        String desc="请勾选同意按钮！";
                        Toast.makeText(SplashActivity.this, desc, Toast.LENGTH_LONG).show();
                    }
                }
            });
            TextView but_return=(TextView) view.findViewById(rs.getIdentifier("but_return", "id", packageName));
            but_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ends the whole process, and the flag is never written, so the dialog appears
                    // again on the next launch.
                    finish();
                    System.exit(0);
                }
            });
            //------------------------------------------------------
        } else {
            // Returning users get no dialog: ares is started and this activity finished
            // immediately.
            Intent ok = new Intent(this, ares.class);
            startActivity(ok);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 19) {
            // Same flag set as onCreate except SYSTEM_UI_FLAG_FULLSCREEN, which is not applied
            // here.
            int flag =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; //隐藏导航栏

            decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
            }
            getWindow().getDecorView().setBackgroundColor(Color.parseColor("#056be9"));
            decorView.setSystemUiVisibility(flag);
        }
    }

}
