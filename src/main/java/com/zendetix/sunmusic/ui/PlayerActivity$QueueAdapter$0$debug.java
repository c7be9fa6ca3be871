/*
 * Static helpers back the list adapter that shows the player queue, each taking the adapter
 * instance as _this. Every method reads the queue from the PlayerController singleton on each call
 * instead of caching it, so counts, items and rows follow the controller's current list. getView
 * builds or reuses a row, labels it with a track title and marks the row at the controller's queue
 * index. Each method reports entry to ADRT and calls onMethodExit both before returning and before
 * rethrowing a Throwable, so every enter is paired with an exit.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayerController;

import java.util.List;

public class PlayerActivity$QueueAdapter$0$debug {
    public static final int getCount(final PlayerActivity.QueueAdapter _this) {
        ADRTThread thisThread = ADRT.onMethodEnter(211L);
        try {
            thisThread.onThisAvailable(_this);
            thisThread.onStatementStart(520);
            // The count is the controller's queue size at call time, so refreshing the adapter
            // after the queue changes picks up the new length.
            final int returnValue = PlayerController.get().getQueue().size();
            thisThread.onMethodExit();
            return returnValue;
        } catch (Throwable e) {
            thisThread.onMethodExit();
            throw e;
        }
    }

    public static final Object getItem(final PlayerActivity.QueueAdapter _this, final int position) {
        ADRTThread thisThread = ADRT.onMethodEnter(211L);
        try {
            thisThread.onThisAvailable(_this);
            thisThread.onIntVariableDeclare("position", 1);
            thisThread.onVariableWrite(1, position);
            thisThread.onStatementStart(523);
            // Returns the Track at position from the live queue; position must lie in 0..size-1,
            // since List.get throws IndexOutOfBoundsException outside that range.
            final Object returnValue = PlayerController.get().getQueue().get(position);
            thisThread.onMethodExit();
            return returnValue;
        } catch (Throwable e) {
            thisThread.onMethodExit();
            throw e;
        }
    }

    public static final long getItemId(final PlayerActivity.QueueAdapter _this, final int position) {
        ADRTThread thisThread = ADRT.onMethodEnter(211L);
        try {
            thisThread.onThisAvailable(_this);
            thisThread.onIntVariableDeclare("position", 1);
            thisThread.onVariableWrite(1, position);
            thisThread.onStatementStart(525);
            // The row id is simply the position, so an id keeps pointing at the same track only
            // while the queue order is unchanged.
            final long returnValue = position;
            thisThread.onMethodExit();
            return returnValue;
        } catch (Throwable e) {
            thisThread.onMethodExit();
            throw e;
        }
    }

    public static final View getView(final PlayerActivity.QueueAdapter _this, final int position, final View convertView, final ViewGroup parent) {
        ADRTThread thisThread = ADRT.onMethodEnter(211L);
        try {
            thisThread.onThisAvailable(_this);
            thisThread.onIntVariableDeclare("position", 1);
            thisThread.onVariableWrite(1, position);
            thisThread.onObjectVariableDeclare("convertView", 2);
            thisThread.onVariableWrite(2, convertView);
            thisThread.onObjectVariableDeclare("parent", 3);
            thisThread.onVariableWrite(3, parent);
            thisThread.onStatementStart(528);
            View row;
            // A recycled convertView is reused as is; only a null one inflates item_queue, with
            // attachToRoot false so the list attaches the row itself.
            if ((convertView == null)) {
                thisThread.onStatementStart(529);
                final LayoutInflater inflater = LayoutInflater.from(PlayerActivity.QueueAdapter.outer(_this));
                row = inflater.inflate(R.layout.item_queue, parent, false);
                thisThread.onVariableWrite(2, row);
            } else {
                row = convertView;
            }
            thisThread.onStatementStart(532);
            thisThread.onObjectVariableDeclare("pc", 5);
            final PlayerController pc = PlayerController.get();
            thisThread.onVariableWrite(5, pc);
            thisThread.onStatementStart(533);
            thisThread.onObjectVariableDeclare("q", 6);
            final List<Track> q = pc.getQueue();
            thisThread.onVariableWrite(6, q);
            thisThread.onStatementStart(534);
            thisThread.onObjectVariableDeclare("t", 7);
            // Unlike getItem, a position past the end yields null instead of throwing: with queue
            // size 3 and position 5, t is null and the placeholder title is shown below.
            final Track t = (position >= q.size()) ? null : q.get(position);
            thisThread.onVariableWrite(7, t);
            thisThread.onStatementStart(535);
            thisThread.onObjectVariableDeclare("tv", 8);
            final TextView tv = (TextView) row.findViewById(R.id.pg_q_title);
            thisThread.onVariableWrite(8, tv);
            thisThread.onStatementStart(536);
            thisThread.onBoolVariableDeclare("cur", 9);
            // A row is current when its position equals the controller's queue index; with index
            // 1, only row 1 gets the marker.
            final boolean cur = position == pc.getQueueIndex();
            thisThread.onVariableWrite(9, cur);
            thisThread.onStatementStart(537);
            String s;
            // Non-current rows show the bare title, while the current row gets a "▶ " prefix; in
            // both cases a null track falls back to the fixed placeholder text.
            if ((!cur)) {
                s = ((t != null) ? t.title : "未知歌曲");
            } else {
                s = ("▶ " + ((t != null) ? t.title : "未知歌曲"));
            }
            tv.setText(s);
            thisThread.onStatementStart(538);
            // The color is picked from two fixed ARGB values by cur and set on every bind, so a
            // reused row never keeps the color of the row it showed before.
            tv.setTextColor((cur ? -1719976 : -1513240));
            thisThread.onStatementStart(539);
            thisThread.onMethodExit();
            return row;
        } catch (Throwable e) {
            thisThread.onMethodExit();
            throw e;
        }
    }
}
