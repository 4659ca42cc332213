/*
 * Takes a launch intent, sets up the DCloud runtime from its extras, then forwards the same intent
 * to one of three activities and finishes itself about 20 ms later. A target class named in the
 * extras wins if it is an exported activity of this package. Otherwise a stream-app flag sends the
 * intent to WebAppActivity, and anything else goes to ExtendWebAppActivity with PandoraEntry
 * recorded as the shortcut class. When this activity is destroyed it starts MyService, so the
 * notification service comes up right after each forward.
 */
package com.telderen.mm.avchat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import io.dcloud.PandoraEntry;
import io.dcloud.WebAppActivity;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.IOUtil;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;

import org.json.JSONObject;

/**
 * 小程序快捷方式跳转智能分发Activity，支持标准基座与自定义App，自动分发。
 */
@SuppressLint("Registered")
public class PlayerService extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Called before any BaseInfo field below is read or set.
        BaseInfo.parseControl();
        // 小程序SDK且指定AppId运行
        if (SDK.isUniMPSdk && intent.hasExtra("appid")) {
            BaseInfo.sRuntimeMode = SDK.IntegratedMode.MINIAPP;
            // The requested app id becomes the boot app, which applyManifestOrientation then uses
            // to locate that app's manifest.
            BaseInfo.sDefaultBootApp = intent.getStringExtra("appid");
        }
        // 同步调试模式下读取manifest.json中的屏幕方向配置
        if (BaseInfo.SyncDebug) {
            applyManifestOrientation(intent);
        }
        // 是否通过智能分发启动
        boolean isStreamApp = false;
        try {
            // If reading the extras throws, the activity closes without forwarding anything.
            isStreamApp = intent.getBooleanExtra("is_stream_app", false);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        String className = intent.getStringExtra("__start_from_to_class__");
        // Removed so the forwarded intent does not carry the routing key on to its target.
        intent.removeExtra("__start_from_to_class__");
        // Only exported activities are accepted, so this extra cannot route the intent into a
        // non-exported activity of this package.
        if (className != null && isExportedActivity(className)) {
            intent.setClassName(getPackageName(), className);
        } else if (isStreamApp) {
            intent.setClass(this, WebAppActivity.class);
            intent.putExtra("is_stream_app", true);
        } else {
            intent.putExtra("short_cut_class_name", PandoraEntry.class.getName());
            intent.setClass(this, ExtendWebAppActivity.class);
        }
        startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 20);
    }

    @Override
     protected void onDestroy() {
        Intent intent = new Intent(this,MyService.class);
        startService(intent);
        System.err.println("tangy start 3333");
        super.onDestroy();
    }


    private boolean isExportedActivity(String className) {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(
                    new ComponentName(getPackageName(), className), 0);
            // An unknown class name returns false through the exception branch below.
            return info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void applyManifestOrientation(Intent intent) {
        try {
            String picturesPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // Swaps the files/Pictures tail of the external files path for the app's manifest
            // path, so a path ending in files/Pictures with boot app X becomes one ending in
            // apps/X/www/manifest.json.
            String manifest = picturesPath.replace("files/Pictures", "apps/" + BaseInfo.sDefaultBootApp + "/www/manifest.json");
            File file = new File(manifest);
            if (!file.exists()) {
                return;
            }
            String json = IOUtil.readStringFile(manifest);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject manifestJson = new JSONObject(json);
            int orientation = PdrUtil.getConfigOrientation(manifestJson);
            // Hands the manifest's orientation to the target activity; a missing file, empty text
            // or any exception leaves the intent unchanged.
            intent.putExtra("__intetn_orientation__", orientation);

        } catch (Exception e) {
        }
    }
}
