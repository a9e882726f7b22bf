package com.pelrolix.pakistan_free;

class FlagBlinkRunnable implements Runnable {
    final Flag3D flag;

    FlagBlinkRunnable(Flag3D flag)
    {
        this.flag = flag;
    }

    public void run()
    {
        // Once newFlagButton is null the repost stops, which ends the blinking.
        if(flag.newFlagButton != null)
        {
            // Alternates 25%-alpha and opaque white every 500 ms, one full blink per second.
            if(flag.pendingFlag)
                flag.newFlagButton.setTextColor(0x40ffffff);
            else
                flag.newFlagButton.setTextColor(0xffffffff);
            flag.pendingFlag = !flag.pendingFlag;
            flag.handler.postDelayed(this, 500L);
        }
    }
}
