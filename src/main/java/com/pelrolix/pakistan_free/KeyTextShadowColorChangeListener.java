/*
 * Applies a colour chosen in the picker to Settings.textShadowColor as floats and saves the raw
 * int under "keytextshadowcolor"; cancelling leaves both the field and the stored value alone.
 */
package com.pelrolix.pakistan_free;

import android.content.SharedPreferences;

class KeyTextShadowColorChangeListener
    implements yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener
{

    KeyTextShadowColorChangeListener(KeyTextShadowColorPickerClickListener picker)
    {
        this.picker = picker;
    }

    public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog)
    {
    }

    public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int i)
    {
        Settings.textShadowColor = Settings.argbToFloats(i);
        SharedPreferences.Editor editor = picker.settings.findPreference("keytextshadowcolor").getEditor();
        editor.putInt("keytextshadowcolor", i);
        // commit blocks until the value is written.
        editor.commit();
    }

    final KeyTextShadowColorPickerClickListener picker;
}
