/*
 * Makes the new-flag button blink by switching its text between full and quarter opacity every 500
 * ms, reposting itself on the activity's handler.
 */
package com.pelrolix.pakistan_free;

class FlagBlinkRunnable implements Runnable {
    final Flag3D activity;

    FlagBlinkRunnable(Flag3D activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        // Setting newFlagButton to null ends the loop, because the runnable then stops reposting.
        if(activity.newFlagButton != null)
        {
            if(activity.blinkDim)
                activity.newFlagButton.setTextColor(0x40ffffff);
            else
                activity.newFlagButton.setTextColor(0xffffffff);
            activity.blinkDim = !activity.blinkDim;
            activity.handler.postDelayed(this, 500L);
        }
    }
}
