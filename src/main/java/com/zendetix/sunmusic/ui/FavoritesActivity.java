/*
 * Shows the saved favorite tracks as a list and lets the user play, pause or remove them through
 * the shared PagePlayer. onCreate wires the views and the bottom player bar. onResume registers an
 * update listener with the player and reloads the list from FavoritesStore. onDestroy stops the
 * bar and clears that listener. Taps on a row or its play button go through playOrPause, which
 * asks for a login first and then starts or toggles playback; every player update redraws the rows
 * and the bar.
 */
package com.zendetix.sunmusic.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.data.UserStore;
import com.zendetix.sunmusic.play.PageBarBinder;
import com.zendetix.sunmusic.play.PagePlayer;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends AppCompatActivity {

    View content, empty;
    TextView header;
    RecyclerView lv;
    FavAdapter adapter;
    PageBarBinder barBinder;

    /**
     * One player instance shared with other screens; this activity attaches its listener with
     * setUi and detaches it in onDestroy.
     */
    final PagePlayer pp = PagePlayer.get();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        setTitle("我的收藏");
        content = findViewById(R.id.fav_content);
        empty = findViewById(R.id.fav_empty);
        header = findViewById(R.id.fav_header);
        lv = findViewById(R.id.lv_favs);
        lv.setLayoutManager(new LinearLayoutManager(this));
        initMini();
    }

    final void initMini() {
        barBinder = new PageBarBinder(this);
        barBinder.bind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (barBinder != null) barBinder.start();
        // Re-registered on every resume so player callbacks redraw this screen when the user comes
        // back to it.
        pp.setUi(new FavoritesRefreshListener());
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (barBinder != null) barBinder.stop();
        pp.clearUi();
    }

    /**
     * Rereads the whole favorites list on each call and replaces the adapter's list, so every row
     * is redrawn rather than single items. The adapter is created only on the first call. For
     * example, 3 stored tracks show the content view, hide the empty view and set the header to
     * "我的收藏 · 3 首".
     */
    final void reload() {
        List<Track> fresh = FavoritesStore.get(this);
        if (adapter != null) {
            adapter.list = fresh;
            adapter.notifyDataSetChanged();
        } else {
            adapter = new FavAdapter();
            adapter.list = fresh;
            lv.setAdapter(adapter);
        }
        boolean has = fresh.size() > 0;
        content.setVisibility(has ? View.VISIBLE : View.GONE);
        empty.setVisibility(has ? View.GONE : View.VISIBLE);
        header.setText("我的收藏 · " + fresh.size() + " 首");
        updateMini();
    }

    final void refreshUi() {
        if (adapter != null) adapter.notifyDataSetChanged();
        updateMini();
    }

    final void updateMini() {
        if (barBinder != null) barBinder.refresh();
    }

    /**
     * The login check runs before the bounds check, so a logged-out tap shows the dialog even for
     * a stale row. A position of -1 from a detached holder, or one past the end, is ignored.
     */
    final void playOrPause(int position) {
        if (!UserStore.isLoggedIn(this)) {
            new AlertDialog.Builder(this)
                    .setTitle("需要登录")
                    .setMessage("登录后才能在线播放音乐，是否现在去登录？")
                    .setPositiveButton("去登录", new LoginPromptClickListener())
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        if (adapter == null || position < 0 || position >= adapter.list.size()) return;
        // If the player is not already on this index of this list, playback starts here with its
        // own refresh callback; otherwise the current track is paused or resumed.
        if (!pp.isThis(position, adapter.list)) {
            pp.play(this, adapter.list, position, new PlayStartRefreshListener());
        } else {
            pp.toggle();
        }
        // Redraws at once so the play/pause icons change without waiting for a player callback.
        refreshUi();
    }

    static class FavVH extends RecyclerView.ViewHolder {
        final TextView title, sub;
        final ImageView play, remove;
        FavVH(@NonNull View v) {
            super(v);
            title = v.findViewById(R.id.fav_title);
            sub = v.findViewById(R.id.fav_sub);
            play = v.findViewById(R.id.fav_play);
            remove = v.findViewById(R.id.fav_remove);
        }
    }

    class FavAdapter extends RecyclerView.Adapter<FavVH> {
        List<Track> list = new ArrayList<>();
        @NonNull
        @Override
        public FavVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(FavoritesActivity.this).inflate(R.layout.item_fav, parent, false);
            return new FavVH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull FavVH h, int position) {
            Track t = list.get(position);
            h.title.setText(t.title);
            h.sub.setText(t.artist == null || t.artist.length() == 0 ? "未知歌手" : t.artist);

            // A row shows the pause icon only when it is the player's current track, that track is
            // prepared and the player core is playing; while preparing, the play icon is still
            // shown.
            final boolean controlling = pp.isThis(position, list) && pp.isPrepared();
            h.play.setImageResource(controlling && pp.isCorePlaying() ? R.drawable.ic_pause : R.drawable.ic_play);

            TrackRowBinder.bindPlaying(h.itemView, R.id.fav_playing, t);

            // Each listener holds the holder rather than the bound position and reads the adapter
            // position at click time. This keeps taps correct after removals shift the rows.
            h.play.setOnClickListener(new PlayButtonClickListener(h));

            h.itemView.setOnClickListener(new ItemClickListener(h));

            h.remove.setOnClickListener(new RemoveButtonClickListener(h));
        }

        @Override
        public int getItemCount() { return list.size(); }


        class PlayButtonClickListener implements View.OnClickListener {
            final FavVH holder;

            PlayButtonClickListener(FavVH holder) {
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                playOrPause(holder.getAdapterPosition());
            }
        }

        class ItemClickListener implements View.OnClickListener {
            final FavVH holder;

            ItemClickListener(FavVH holder) {
                this.holder = holder;
            }

            @Override
            public void onClick(View view) {
                playOrPause(holder.getAdapterPosition());
            }
        }

        class RemoveButtonClickListener implements View.OnClickListener {
            final FavVH holder;

            RemoveButtonClickListener(FavVH holder) {
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (p < 0 || p >= list.size()) return;
                // Playback stops before the removal because, once the row is gone, index p refers
                // to the following track.
                if (pp.isThis(p, list)) pp.stop();
                FavoritesStore.remove(FavoritesActivity.this, p);
                // Reloads from the store, which also updates the header count and swaps to the
                // empty view when the last track is removed.
                reload();
            }
        }
    }

    class LoginPromptClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface d, int w) {
            // Opens MainActivity for the login and closes this screen, so returning does not land
            // back on the prompt.
            startActivity(new Intent(FavoritesActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Passed to play() so the rows redraw once the new track's state changes.
     */
    class PlayStartRefreshListener implements PagePlayer.OnUpdate {
        @Override
        public void onUpdate() {
            refreshUi();
        }
    }

    /**
     * Registered as the player's screen listener in onResume and cleared in onDestroy.
     */
    class FavoritesRefreshListener implements PagePlayer.OnUpdate {
        @Override
        public void onUpdate() {
            refreshUi();
        }
    }
}
