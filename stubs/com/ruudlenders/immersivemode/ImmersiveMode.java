// Stand-in for the immersive-mode library, which no registry serves: hides the status and navigation
// bars (immersive sticky) and hides them again whenever they come back.
package com.ruudlenders.immersivemode;

import android.app.Activity;
import android.view.View;

public class ImmersiveMode {
    private static final int FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    public static void add(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(FLAGS);
        decor.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decor.setSystemUiVisibility(FLAGS);
            }
        });
    }
}
