package com.pelrolix.pakistan_free;

// Same rule as the background list: a blank (locked) entry offers the paid app.
class BackgroundEffectChangeListener extends BackgroundOptionChangeListener
{

    BackgroundEffectChangeListener(Settings settings1, String s)
    {
        super(settings1, s);
    }
}
