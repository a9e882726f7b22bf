/*
 * When the picker's OK is pressed, converts the ARGB int to floats for Settings.textColor and
 * persists the int under "keytextcolor"; cancel does nothing.
 */
package com.pelrolix.pakistan_free;

import android.content.SharedPreferences;

class KeyTextColorChangeListener
    implements yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener
{

    KeyTextColorChangeListener(KeyTextColorPickerClickListener picker)
    {
        this.picker = picker;
    }

    public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog)
    {
    }

    public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int i)
    {
        Settings.textColor = Settings.argbToFloats(i);
        // The int, not the float array, is what gets saved.
        SharedPreferences.Editor editor = picker.settings.findPreference("keytextcolor").getEditor();
        editor.putInt("keytextcolor", i);
        editor.commit();
    }

    final KeyTextColorPickerClickListener picker;
}
