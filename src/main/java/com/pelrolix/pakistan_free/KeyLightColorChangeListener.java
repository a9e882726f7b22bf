/*
 * Handles the colour picker opened by KeyLightColorPickerClickListener: on OK the picked ARGB int
 * becomes the float array in Settings.lightRgb and is saved under "keylightrgb"; cancel changes
 * nothing.
 */
package com.pelrolix.pakistan_free;

import android.content.SharedPreferences;

class KeyLightColorChangeListener
    implements yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener
{

    KeyLightColorChangeListener(KeyLightColorPickerClickListener picker)
    {
        this.picker = picker;
    }

    public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog)
    {
    }

    public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int i)
    {
        Settings.lightRgb = Settings.argbToFloats(i);
        SharedPreferences.Editor editor = picker.settings.findPreference("keylightrgb").getEditor();
        editor.putInt("keylightrgb", i);
        // commit writes synchronously, so the saved value is on disk before onOk returns.
        editor.commit();
    }

    final KeyLightColorPickerClickListener picker;
}
