/*
 * Hosts the Unity player and connects it to Umeng analytics, the JY SDK and Ads. It forwards each
 * lifecycle event to the SDK and to Ads, and maps showAd type 3 to an interstitial request for the
 * given placement.
 */
package com.dorrovik.craft;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.jygame.sdk.JYSDK;
import com.ruudlenders.immersivemode.ImmersiveMode;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MainActivity extends UnityPlayerActivityNew {

        public void showAd(int type, String place) {
        // Only type 3 is handled; every other type is ignored, as are hideAd and onExit.
        if (type == 3) {
            Ads.showInterstitial(place);
        }
    }

    public void hideAd(int type) {

    }

    public void onExit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics starts first; Ads.init must come before JYSDK.onActivityCreate, so the context
        // used by the SDK callbacks is set.
        ImmersiveMode.add(this);
        initUmeng();
        Ads.init(this);
        JYSDK.onActivityCreate(this);
    }

    private void initUmeng() {
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public  void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        JYSDK.onPause(this);
        Ads.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        JYSDK.onResume(this);
        Ads.onResume();
    }

    @Override
    public void onDestroy() {
        // Ads and the SDK are torn down before the activity itself, the reverse of creation.
        Ads.onDestroy();
        JYSDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back runs the SDK exit flow and the exit native ad; returning true keeps the default
        // handler from finishing the activity.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // 显示退出确认框
                JYSDK.exitGame(this);
                Ads.exitGame();
                return true;

        }
        // Home is swallowed.
        if(keyCode==KeyEvent.KEYCODE_HOME){
            return  true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
