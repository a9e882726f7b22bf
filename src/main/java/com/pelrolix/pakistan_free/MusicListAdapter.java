/*
 * Lists audio tracks from the shared cursor of SetMusic, with one TextView row per track showing
 * its name and its duration in minutes and seconds. The row count comes from the activity, and
 * each getView call positions the cursor itself, so rows can be drawn in any order.
 */
package com.pelrolix.pakistan_free;

import android.content.Context;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MusicListAdapter extends BaseAdapter
{

    public MusicListAdapter(SetMusic activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    public int getCount()
    {
        // The row count comes from activity.musicCount, not from the cursor itself.
        return activity.musicCount;
    }

    /**
     * Item and id are both just the position, because the track data lives only in the cursor.
     */
    public Object getItem(int i)
    {
        return i;
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        System.gc();
        TextView textView = null;
        // A new TextView is styled only once; recycled rows keep the size and padding they were
        // made with.
        if(view == null)
        {
            textView = new TextView(context.getApplicationContext());
            textView.setTextSize(20F);
            textView.setPadding(10, 20, 10, 20);
        } else
        {
            textView = (TextView)view;
        }
        // getColumnIndexOrThrow throws if the cursor lacks either column.
        int nameColumn = activity.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        int durationColumn = activity.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
        // The cursor is shared, so move it to the row before reading either column.
        activity.cursor.moveToPosition(position);
        String name = activity.cursor.getString(nameColumn);
        long duration = activity.cursor.getLong(durationColumn);
        // Duration is in ms: 185000 gives 3 minutes and 185 - 180 = 5 seconds, shown as "3:05".
        int minutes = (int)(duration / 60000L);
        int seconds = (int)((duration / 1000L) - minutes * 60);
        textView.setText(name + " - " + String.format("%d:%02d", minutes, seconds));
        return textView;
    }

    private Context context;
    final SetMusic activity;
}
