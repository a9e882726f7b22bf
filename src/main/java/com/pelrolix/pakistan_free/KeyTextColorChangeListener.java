package com.pelrolix.pakistan_free;

import android.content.SharedPreferences;

class KeyTextColorChangeListener
    implements yuku.ambilwarna.h
{

    KeyTextColorChangeListener(KeyTextColorPickerClickListener keytextcolorpickerclicklistener)
    {
        super();
        picker = keytextcolorpickerclicklistener;
    }

    public void a(yuku.ambilwarna.AmbilWarnaDialog dialog)
    {
    }

    /**
     * The in-memory floats are set first, then the same int is saved under the preference's own
     * key; commit writes synchronously.
     */
    public void a(yuku.ambilwarna.AmbilWarnaDialog dialog, int i)
    {
        Settings.textColor = Settings.argbToFloats(i);
        SharedPreferences.Editor editor = picker.settings.findPreference("keytextcolor").getEditor();
        editor.putInt("keytextcolor", i);
        editor.commit();
    }

    final KeyTextColorPickerClickListener picker;
}
