/*
 * On OK in the colour picker, stores the chosen ARGB int as floats in Settings.textBorderColor and
 * saves the int under "keytextbordercolor"; cancelling keeps the old colour.
 */
package com.pelrolix.pakistan_free;

import android.content.SharedPreferences;

class KeyTextBorderColorChangeListener
    implements yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener
{

    KeyTextBorderColorChangeListener(KeyTextBorderColorPickerClickListener picker)
    {
        this.picker = picker;
    }

    public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog)
    {
    }

    public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int i)
    {
        // The static field is set before saving, so it holds the new colour even if the commit
        // fails.
        Settings.textBorderColor = Settings.argbToFloats(i);
        SharedPreferences.Editor editor = picker.settings.findPreference("keytextbordercolor").getEditor();
        editor.putInt("keytextbordercolor", i);
        editor.commit();
    }

    final KeyTextBorderColorPickerClickListener picker;
}
