package com.pelrolix.pakistan_free;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MusicListAdapter extends BaseAdapter
{

    /**
     * Lists the rows of the SetMusic cursor, one TextView per track.
     */
    public MusicListAdapter(SetMusic settings, Context context)
    {
        this.settings = settings;
        this.context = context;
    }

    public int getCount()
    {
        // The row count comes from settings.musicCount, not from the cursor itself.
        return settings.musicCount;
    }

    public Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        System.gc();
        TextView textView = null;
        // Only a new view gets its text size and padding; a recycled view keeps the ones it
        // already has.
        if(view == null)
        {
            textView = new TextView(context.getApplicationContext());
            textView.setTextSize(20F);
            textView.setPadding(10, 20, 10, 20);
        } else
        {
            textView = (TextView)view;
        }
        int j = settings.cursor.getColumnIndexOrThrow("_display_name");
        int k = settings.cursor.getColumnIndexOrThrow("duration");
        // The cursor is shared, so move it to row i before reading either column.
        settings.cursor.moveToPosition(i);
        String s = settings.cursor.getString(j);
        long l = settings.cursor.getLong(k);
        // Duration is in ms: 185000 gives i1 = 3 and j1 = 185 - 180 = 5, shown as "3:05".
        int i1 = (int)(l / 60000L);
        int j1 = (int)((l / 1000L) - (long)(i1 * 60));
        textView.setText((new StringBuilder()).append(s).append(" - ").append(String.format("%d:%02d", new Object[] {
                Integer.valueOf(i1), Integer.valueOf(j1)
            })).toString());
        return textView;
    }

    private Context context;
    final SetMusic settings;
}
