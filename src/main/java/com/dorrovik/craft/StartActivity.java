/*
 * Runs the launch flow: privacy consent, then a permission check at most once per SDK-defined
 * interval, then a splash ad, and finally MainActivity. Each step calls the next from a callback.
 * Denied permissions still lead to the splash and the game.
 */
package com.dorrovik.craft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.game.wdshsj.R;
import com.jygame.sdk.JYAds;
import com.jygame.sdk.JYSDK;
import com.jygame.sdk.PrivacyListener;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启动全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        setContentView(R.layout.activity_start);

        JYSDK.showPrivacyView(this, new PrivacyListener() {
            @Override
            public void onAccept(int state) {
                // Only state 0 moves on; any other state leaves the user on the start screen.
                if (state == 0) {
                    goNext();
                }
            }
        });
    }

    private void goNext() {
        // Runtime permissions are checked only above API 22.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            if (isPermissionsTimeExpire()) {
                checkAndRequestPermission();
            } else {
                showSplashAd();
            }
        } else {
            showSplashAd();
        }
    }

    private void showSplashAd() {
        JYAds.showSplash(this, () -> startGame());
    }

    private void startGame() {
        // 进入游戏逻辑
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps Back from returning to the launch screen.
        finish();
    }

    /**
     * Returns true when the stored time is older than the SDK interval, and records now. For
     * example, with a 48 h interval and a check 10 h ago it returns false; on the first run the
     * stored 0 makes it true.
     */
    private boolean isPermissionsTimeExpire() {
        SharedPreferences sp = this.getSharedPreferences(Constants.PERSISTENCE_NAME, MODE_PRIVATE);
        long ms = sp.getLong("permissionTime", 0);
        long permissionTimeInterval = JYSDK.getPermissionTimeInterval();
        if ((System.currentTimeMillis() - ms) < permissionTimeInterval) {
            return false;
        }
        sp.edit().putLong("permissionTime", System.currentTimeMillis()).apply();
        sp.edit().commit();
        return true;
    }

    /**
     * APP激活界面显示的生命周期用
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * APP激活界面隐藏的生命周期用
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are consumed, so the user can't back out during consent or the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPermissionDialog() {
        // Not cancelable, so the only way out is Confirm, which asks for the permissions.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("游戏需要获取必需权限，如不同意则游戏可能无法正常运行。")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        permissionRequest();
                    }
                })
                .create()
                .show();
    }

    /**
     * 请求应用所需要的权限
     */
    private String[] permissions;
    private void permissionRequest() {
        // Uses the array filled in by checkAndRequestPermission; onRequestPermissionsResult
        // matches code 1024.
        requestPermissions(permissions, 1024);
    }

    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Collects only the SDK permissions not yet granted; if all are granted, the splash runs
        // at once.
        for (String permission : JYSDK.getPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(permission);
            }
        }
        if (lackedPermission.size() == 0) {
            showSplashAd();
        } else {
            permissions = new String[lackedPermission.size()];
            lackedPermission.toArray(permissions);
            showPermissionDialog();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches show the splash; a denial only adds a toast.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            showSplashAd();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请在应用设置里打开所需要的的权限！", Toast.LENGTH_SHORT).show();
            showSplashAd();
        }
    }
}
