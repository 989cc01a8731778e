/*
 * Shows a full-screen splash image over the activity, and after 2200 ms hides it and runs the
 * optional task on the main thread.
 */
package com.dorrovik.craft;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.game.wdshsj.R;

public class LoadingViewUtils {
    public static void addLoadingView(Activity activity, Runnable errorTask) {

        // With Ads.isGoogle() true, no image is added and the task runs at once on the caller's
        // thread.
        if (Ads.isGoogle()) {
            if (errorTask != null) {
                errorTask.run();
            }
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.unity_static_splash));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // addContentView layers the image above the existing content rather than replacing it.
        activity.addContentView(imageView, layoutParams);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            // The image is only made GONE, not removed, so it stays in the view hierarchy.
            imageView.setVisibility(View.GONE);
            if (errorTask != null) {
                errorTask.run();
            }
        }, 2200);
    }
}
