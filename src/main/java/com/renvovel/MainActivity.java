/*
 * Shows a registration status on one screen. onCreate registers a PortMessageReceiver with
 * LocalBroadcastManager for register, call and presence status actions, and hands the receiver
 * this activity as its listener. It also writes fixed account and server settings into the default
 * SharedPreferences. Each onResume asks for storage, camera and microphone permissions if any is
 * missing. Register-status broadcasts become text in tvStatus, and onDestroy unregisters the
 * receiver.
 */
package com.renvovel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.testsip.R;

import receiver.PortMessageReceiver;

import util.CallManager;

public class MainActivity extends AppCompatActivity implements PortMessageReceiver.BroadcastListener {

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    public PortMessageReceiver receiver = null;
    private TextView tvOnline;
    private TextView tvOffline;
    private TextView tvStatus;
    private SharedPreferences mPreferences;
    private static final String TAG = "MainActivity";
    private final int REQ_DANGERS_PERMISSION = 2; // 请求危险权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvOnline = findViewById(R.id.tvOnline);
        tvOffline = findViewById(R.id.tvOffline);
        tvStatus = findViewById(R.id.tvStatus);
        //注册广播
        receiver = new PortMessageReceiver();
        //创建存储对象
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        //执行注册广播，获取组件传过来的信息
        IntentFilter mFilter = new IntentFilter();
        // These action strings must match those used by the senders and by onBroadcastReceiver,
        // character for character.
        mFilter.addAction("RegisterStatusChagnge");
        mFilter.addAction("CallStatusChagnge");
        //页面状态广播
        mFilter.addAction("PRESENCEStatusChagnge");
        // Local registration means only broadcasts sent through LocalBroadcastManager within this
        // process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, mFilter);
        receiver.broadcastReceiver = this;
        // 保存注册所需的账号信息
        SaveUserInfo();
        tvOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tvOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    /**
     * From Android O on, a service started from the background must go through
     * startForegroundService and then call startForeground promptly; older versions use
     * startService.
     */
    private void startSipService(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the request repeats each time the user returns while any of
        // the three permissions is still missing.
        requestPermissions(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Without it, LocalBroadcastManager would keep the
        // receiver, and through its listener field this activity, reachable after destruction.
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(receiver);
    }

    /**
     * Overwrites the stored account settings with fixed values on every onCreate. The server host
     * comes from the sip.server system property when that is set, and commit() writes
     * synchronously on the UI thread.
     */
    private void SaveUserInfo() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("user name","1001");//   user name
        editor.putString("user pwd", "PASSWORD_PLACEHOLDER");//   user pwd
        editor.putString("svr host", System.getProperty("sip.server", "127.0.0.1"));//   svr host
        editor.putString("svr port", "5060");//    svr port
        editor.putString("user dispalay", "demo user");//   user dispalay
        editor.putString("user domain", "sip.example");//   user domain
        editor.putString("user authname","");//   user authname
        editor.putString("stun host", "");//   stun host
        editor.putString("stun port", "5060");//   stun port
        editor.commit();
    }

    public void requestPermissions(Activity context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // 请求所有的权限
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA
                    , Manifest.permission.RECORD_AUDIO};
            // Asks for all three permissions even when only one is missing, using
            // REQ_DANGERS_PERMISSION as the request code.
            ActivityCompat.requestPermissions(context, permissions, REQ_DANGERS_PERMISSION);
        }
    }

    @Override
    public void onBroadcastReceiver(Intent intent) {
        // A null intent becomes an empty action, which matches no branch and is only logged.
        String action = intent == null ? "" : intent.getAction();
        Log.e(TAG, "action--->" + action);
        if ("RegisterStatusChagnge".equals(action)) {
            // Null when the extra is absent; setOnlineStatus then falls back to the online or
            // offline text.
            String registerState = intent.getStringExtra("RegisterStatus");
            Log.e(TAG, "tips--->" + registerState);
            setOnlineStatus(registerState);
        } else if ("CallStatusChagnge".equals(action)) {

        }
    }
    /**
     * A non-empty tip is shown as it is; otherwise the text is chosen by
     * CallManager.Instance().regist. For example, an empty tip with regist true shows
     * R.string.online, while the tip "Registered" shows that text whatever regist is.
     */
    private void setOnlineStatus(String tip) {
        if (CallManager.Instance().regist) {
            tvStatus.setText(TextUtils.isEmpty(tip) ? getString(R.string.online) : tip);
        } else {
            tvStatus.setText(TextUtils.isEmpty(tip) ? getString(R.string.offline) : tip);
        }
    }
}
