/*
 * Shows the play history as a list, lets the user clear it, and plays a tapped row. onCreate wires
 * the views and a mini player bar. onResume registers a listener with the shared PagePlayer and
 * calls reload, which loads the list from HistoryStore into the adapter and switches between the
 * content and empty views. Row taps go through playAt, which checks login first and then either
 * toggles the current track or starts the list at that row. Each player update runs refreshUi to
 * redraw the rows and the bar, and onDestroy stops the bar and clears the player's UI hook.
 */
package com.zendetix.sunmusic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.HistoryStore;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.data.UserStore;
import com.zendetix.sunmusic.play.PageBarBinder;
import com.zendetix.sunmusic.play.PagePlayer;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    HisAdapter adapter;
    View content, empty;
    TextView header;
    RecyclerView lv;
    /**
     * The player is a shared instance taken when the activity is constructed, so playback state
     * outlives this screen.
     */
    PagePlayer pp = PagePlayer.get();
    PageBarBinder barBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setTitle("\u6700\u8fd1\u64ad\u653e");

        content = findViewById(R.id.his_content);
        empty = findViewById(R.id.his_empty);
        header = (TextView)findViewById(R.id.his_header);
        lv = (RecyclerView)findViewById(R.id.lv_his);
        lv.setLayoutManager(new LinearLayoutManager(this));

        initMini();
        findViewById(R.id.his_clear).setOnClickListener(new ClearHistoryListener());
    }

    void initMini() {
        barBinder = new PageBarBinder(this);
        barBinder.bind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (barBinder != null)
            barBinder.start();
        // A new listener is registered on each resume so player updates reach this screen;
        // onDestroy removes it with clearUi.
        pp.setUi(new PlayerRefreshListener());
        // Reloading on every resume picks up tracks played elsewhere while this screen was hidden.
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (barBinder != null)
            barBinder.stop();
        pp.clearUi();
    }

    class ClearHistoryListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            HistoryStore.clear(HistoryActivity.this);
            // Reloading after the clear re-reads the store, so the empty view and the header count
            // follow whatever it now holds.
            reload();
        }
    }

    void reload() {
        List<Track> list = HistoryStore.get(this);
        // The adapter is created on the first reload only, which is why refreshUi and playAt check
        // for null; later calls swap in the new list and notify.
        if (adapter == null) {
            adapter = new HisAdapter();
            adapter.list = list;
            lv.setAdapter(adapter);
        } else {
            adapter.list = list;
            adapter.notifyDataSetChanged();
        }
        // For example, three stored tracks show the content view, hide the empty view and put 3 in
        // the header.
        boolean has = list.size() > 0;
        content.setVisibility(has ? View.VISIBLE : View.GONE);
        empty.setVisibility(has ? View.GONE : View.VISIBLE);
        header.setText("\u6700\u8fd1\u64ad\u653e \u00b7 " + list.size() + " \u9996");
        updateMini();
    }

    class PlayerRefreshListener implements PagePlayer.OnUpdate {
        @Override
        public void onUpdate() {
            refreshUi();
        }
    }

    class PlayStateListener implements PagePlayer.OnUpdate {
        @Override
        public void onUpdate() {
            refreshUi();
        }
    }

    class LoginRedirectListener implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(android.content.DialogInterface d, int w) {
            startActivity(new Intent(HistoryActivity.this,
                    com.zendetix.sunmusic.ui.MainActivity.class));
            finish();
        }
    }

    void refreshUi() {
        if (adapter != null) adapter.notifyDataSetChanged();
        updateMini();
    }

    void playAt(int pos) {
        // Online playback requires a login; offer to go to the login screen first
        if (!UserStore.isLoggedIn(this)) {
            new AlertDialog.Builder(this)
                    .setTitle("\u9700\u8981\u767b\u5f55")
                    .setMessage("\u767b\u5f55\u540e\u624d\u80fd\u5728\u7ebf\u64ad\u653e\u97f3\u4e50\uff0c\u662f\u5426\u73b0\u5728\u53bb\u767b\u5f55\uff1f")
                    .setPositiveButton("\u53bb\u767b\u5f55", new LoginRedirectListener())
                    .setNegativeButton("\u53d6\u6d88", null)
                    .show();
            return;
        }
        // A position captured at bind time can be out of range after a reload shrinks the list;
        // with two tracks, pos 2 is ignored here.
        if (adapter == null || pos < 0 || pos >= adapter.list.size()) return;
        // If the player reports this position and list as current, the tap calls toggle instead of
        // restarting; otherwise playback starts at pos over the whole history list.
        if (pp.isThis(pos, adapter.list)) {
            pp.toggle();
        } else {
            pp.play(this, adapter.list, pos, new PlayStateListener());
        }
        // Refreshing right away updates the rows and bar without waiting for a player callback.
        refreshUi();
    }

    void updateMini() {
        if (barBinder != null) barBinder.refresh();
    }

    class HisAdapter extends RecyclerView.Adapter<HisVH> {

        List<Track> list = new ArrayList<Track>();

        @NonNull
        @Override
        public HisVH onCreateViewHolder(ViewGroup p, int t) {
            View v = LayoutInflater.from(HistoryActivity.this).inflate(R.layout.item_history, p, false);
            return new HisVH(v);
        }

        @Override
        public void onBindViewHolder(HisVH h, final int pos) {
            Track t = list.get(pos);
            h.title.setText(t.title);
            // A null or empty artist falls back to fixed placeholder text.
            h.sub.setText(t.artist == null || t.artist.length() == 0 ? "\u672a\u77e5\u6b4c\u624b" : t.artist);
            TrackRowBinder.bindPlaying(h.itemView, R.id.his_playing, t);
            // The listener keeps the bound position; notifyDataSetChanged rebinds rows, so
            // positions are renewed after each reload.
            h.itemView.setOnClickListener(new ItemClickListener(pos));
        }

        @Override
        public int getItemCount() { return list.size(); }

        class ItemClickListener implements View.OnClickListener {
            final int pos;
            ItemClickListener(int p) { pos = p; }
            @Override
            public void onClick(View v) { playAt(pos); }
        }
    }

    static class HisVH extends RecyclerView.ViewHolder {
        final TextView title, sub;
        HisVH(View v) {
            super(v);
            title = (TextView)v.findViewById(R.id.his_title);
            sub = (TextView)v.findViewById(R.id.his_sub);
        }
    }

}
