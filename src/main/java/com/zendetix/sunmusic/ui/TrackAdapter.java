/*
 * RecyclerView adapter that lists tracks, showing each one's title, artist, a playing indicator
 * and a favorite star. bindSource sets the list, and onBindViewHolder fills each row, reading the
 * favorite state from FavoritesStore and attaching click listeners that keep the row's position
 * from bind time. A star tap toggles the favorite in the store and recolors the icon directly. A
 * row tap passes the track and position to the registered listener.
 */
package com.zendetix.sunmusic.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.Track;

import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.VH> {
    public interface OnItemClickListener { void onItemClick(Track t, int position); }
    List<Track> source;
    OnItemClickListener listener;

    /**
     * Keeps the given list reference and redraws every row, because no per-item change information
     * is given.
     */
    public void bindSource(List<Track> data){ this.source = data; notifyDataSetChanged(); }
    public void setOnItemClickListener(OnItemClickListener l){ this.listener = l; }
    /**
     * Returns null when there is no list or the index is out of range, for example pos 5 with 3
     * items; the star listener relies on this.
     */
    public Track getItem(int pos){ return (source != null && pos >= 0 && pos < source.size()) ? source.get(pos) : null; }

    @NonNull @Override public VH onCreateViewHolder(@NonNull ViewGroup parent, int vt){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track, parent, false);
        return new VH(v);
    }

    @Override public void onBindViewHolder(@NonNull VH h, int pos){
        // Needs a non-null source; getItemCount reports 0 when it is null, so no row is bound
        // then.
        com.zendetix.sunmusic.data.Track t = source.get(pos);
        h.title.setText(t.title);
        h.artist.setText(t.artist);

        // play indicator
        TrackRowBinder.bindPlaying(h.itemView, R.id.tv_playing, t);


        // 星標同步
        boolean fav = FavoritesStore.isFav(h.itemView.getContext(), t);
        h.fav.setColorFilter(fav ? 0xFFFF5A5F :
                ContextCompat.getColor(h.itemView.getContext(), R.color.icon_inactive));
        // The listener keeps the position from bind time and looks the track up again only when
        // tapped.
        h.fav.setOnClickListener(new FavoriteToggleListener(pos));

        h.itemView.setOnClickListener(new ItemClickListener(t, pos));
    }

    class FavoriteToggleListener implements android.view.View.OnClickListener {
        private final int position;
        
        FavoriteToggleListener(int position) {
            this.position = position;
        }
        
        @Override 
        public void onClick(android.view.View v) {
            com.zendetix.sunmusic.data.Track track = getItem(position);
            // A tap after the list shrank past this position finds no track and does nothing.
            if (track == null) return;
            // toggle returns the new state, so the icon is recolored without rebinding the row.
            boolean now = FavoritesStore.toggle(v.getContext(), track);
            ((android.widget.ImageView) v).setColorFilter(
                now ? 0xFFFF5A5F : ContextCompat.getColor(v.getContext(), R.color.icon_inactive)
            );
        }
    }
    
    class ItemClickListener implements android.view.View.OnClickListener {
        private final Track t;
        private final int position;
        
        ItemClickListener(Track t, int position) {
            this.t = t;
            this.position = position;
        }
        
        @Override 
        public void onClick(android.view.View v) { 
            // Row taps before a listener is set are dropped.
            if (listener != null) {
                listener.onItemClick(t, position);
            }
        }
    }
    @Override public int getItemCount(){ return source==null?0:source.size(); }

    /**
     * Looks up each row's views once, when the row is inflated.
     */
    static class VH extends RecyclerView.ViewHolder {
        final TextView title, artist;
        final PlayingBarView playing;
        final ImageView fav;
        VH(View v){
            super(v);
            title  = v.findViewById(R.id.tv_title);
            artist = v.findViewById(R.id.tv_artist);
            playing= v.findViewById(R.id.tv_playing);
            fav    = v.findViewById(R.id.item_fav);
        }
    }
}
