/*
 * Rotates the Settings refresh button through inputTexts, one text every 1.5 s, sliding each in
 * over one second and reposting itself while the button exists.
 */
package com.pelrolix.pakistan_free;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class TextSwitchRunnable implements Runnable {
    final Settings settings;

    TextSwitchRunnable(Settings settings)
    {
        this.settings = settings;
    }

    public void run()
    {
        if(settings.refreshButton != null)
        {
            settings.refreshButton.setText(settings.inputTexts[settings.selectedItem++]);
            // The index wraps after the last text, so with three texts it shows 0, 1, 2 and then
            // resets to 0.
            if(settings.selectedItem == settings.inputTexts.length)
                settings.selectedItem = 0;
            Animation animation = AnimationUtils.loadAnimation(settings, R.anim.slide_in_up);
            animation.setDuration(1000L);
            settings.refreshButton.setAnimation(animation);
            animation.start();
            settings.handler.postDelayed(this, 1500L);
        }
    }
}
