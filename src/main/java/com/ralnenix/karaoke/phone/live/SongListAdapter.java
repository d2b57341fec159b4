/*
 * Feeds a list of strings into song-list rows, loading each string as the row's circular icon with
 * a fallback drawable. Each row's progress button is set to a fixed 50 of 100 with rounded
 * corners, and tapping the progress area shows a toast of a resource string followed by the row
 * position. Rows are recycled through a holder stored in the view's tag.
 */
package com.ralnenix.karaoke.phone.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.UIProgressButton;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

public class SongListAdapter extends BaseAdapter {
    private ArrayList<String> songs;
    private Context context;

    public SongListAdapter(Context context, ArrayList<String> list) {

        this.songs = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return songs == null ? 0 : songs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the string itself; unlike getCount, a null list throws here.
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        SongViewHolder holder;
        View convertView = view;
        if (convertView == null) {
            holder = new SongViewHolder();
            convertView = ScreenAdapter.inflateView(R.layout.order_song_list_item, null);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.song_icon_iv);
            holder.progressButton = (UIProgressButton) convertView.findViewById(R.id.progress_btn);
            holder.progressContainer = (RelativeLayout) convertView.findViewById(R.id.progress_container);
            holder.textView = (TextView) convertView.findViewById(R.id.text_tv);
            convertView.setTag(holder);
        } else {
            holder = (SongViewHolder) convertView.getTag();
        }
        // Each string is the icon's image source; R.drawable.icon is passed alongside it.
        holder.icon.loadImage(songs.get(position), R.drawable.icon);
        // These progress values are constants for every row, not derived from the song.
        holder.progressButton.setTotal(100);
        holder.progressButton.setProgress(50);
        holder.progressButton.setRoundAngle(30);
        holder.progressButton.setProgressColor(0xffc0eafe);
        // The listener is replaced on every bind, so a recycled row reports its current position.
        holder.progressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasts.showToast(context, ResourceUtil.getString(R.string.emojis_text_xz) + position);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    class SongViewHolder {
        RelativeLayout progressContainer;
        CircleImageView icon;
        UIProgressButton progressButton;
        TextView textView;
    }
}
