package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.Track;

public class PlaylistActivity$SongAdapter$0$debug {
	public static final PlaylistActivity.SongVH onCreateViewHolder(PlaylistActivity.SongAdapter thiz,
			ViewGroup parent, int viewType) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onObjectVariableDeclare("parent", 1);
			thread.onVariableWrite(1, parent);
			thread.onIntVariableDeclare("viewType", 2);
			thread.onVariableWrite(2, viewType);
			{
				thread.onStatementStart(420);
				thread.onObjectVariableDeclare("v", 4);
				// Passing false for attachToRoot applies the parent's layout params without adding
				// the row to the parent. The RecyclerView adds the row itself.
				View v = LayoutInflater.from(thiz.activity).inflate(R.layout.item_history, parent, false);
				thread.onVariableWrite(4, v);
				thread.onStatementStart(422);
				PlaylistActivity.SongVH holder = new PlaylistActivity.SongVH(v);
				thread.onMethodExit();
				return holder;
			}
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}

	public static final void onBindViewHolder(PlaylistActivity.SongAdapter thiz, PlaylistActivity.SongVH h, int position) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onObjectVariableDeclare("h", 1);
			thread.onVariableWrite(1, h);
			thread.onIntVariableDeclare("position", 2);
			thread.onVariableWrite(2, position);
			{
				thread.onStatementStart(427);
				thread.onObjectVariableDeclare("t", 4);
				Track t = thiz.list.get(position);
				thread.onVariableWrite(4, t);
				thread.onStatementStart(430);
				thread.onBoolVariableDeclare("checked", 5);
				// checked can only be true in manage mode, so selected positions show no mark once
				// manage mode is left.
				boolean checked = thiz.activity.selection.isManaging() && thiz.activity.selection.isSelected(position);
				thread.onVariableWrite(5, checked);
				thread.onStatementStart(432);
				if (!thiz.activity.selection.isManaging()) {
					thread.onStatementStart(435);
					h.title.setText(t.title);
				} else {
					thread.onStatementStart(433);
					// In manage mode the title is prefixed with a ballot box. A selected row
					// titled Song shows "☑ Song" (U+2611), and an unselected one shows "☐ Song"
					// (U+2610).
					h.title.setText((!checked ? "\u2610 " : "\u2611 ") + t.title);
				}
				thread.onStatementStart(437);
				h.sub.setText(t.artist);
				thread.onStatementStart(439);
				if (!thiz.activity.selection.isManaging()) {
					thread.onStatementStart(443);
					// Outside manage mode, TrackRowBinder decides from the track how the
					// his_playing indicator looks.
					TrackRowBinder.bindPlaying(h.itemView, R.id.his_playing, t);
				} else {
					thread.onStatementStart(440);
					thread.onObjectVariableDeclare("bar", 6);
					// In manage mode the playing bar is hidden instead. The null check covers a
					// row layout that lacks that view.
					View bar = h.itemView.findViewById(R.id.his_playing);
					thread.onVariableWrite(6, bar);
					thread.onStatementStart(441);
					if (bar != null) {
						thread.onStatementStart(441);
						bar.setVisibility(View.GONE);
					}
				}
				thread.onStatementStart(446);
				// Listeners are rebuilt on every bind and keep the holder, not the position. A
				// recycled row's position can change after binding, so the position is read from
				// the holder only when the listener fires.
				h.itemView.setOnClickListener(thiz.new ItemClickListener(h));
				thread.onStatementStart(453);
				h.itemView.setOnLongClickListener(thiz.new ItemLongClickListener(h));
				thread.onStatementStart(462);
			}
			thread.onMethodExit();
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}

	public static final int getItemCount(PlaylistActivity.SongAdapter thiz) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			{
				thread.onStatementStart(465);
				// The count comes straight from list, which SelectionHost.itemCount and keyAt also
				// read, so adapter positions and selection positions refer to the same entries.
				int size = thiz.list.size();
				thread.onMethodExit();
				return size;
			}
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
