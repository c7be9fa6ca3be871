/*
 * Plays the tapped queue row. It fetches the controller from PlayerController.get(), checks the
 * row position against the queue size, requests playback at that index and refreshes the enclosing
 * activity.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;
import android.widget.AdapterView;

import com.zendetix.sunmusic.play.PlayerController;

public class PlayerActivity$QueueItemClickListener$0$debug {
    public static final void onItemClick(final PlayerActivity.QueueItemClickListener QueueItemClickListener, AdapterView<?> parent, View view, int position, long id) {
        ADRTThread _adrt_enclosing = ADRT.onMethodEnter(211L);
        try {
            _adrt_enclosing.onThisAvailable(QueueItemClickListener);
            _adrt_enclosing.onObjectVariableDeclare("parent", 1);
            _adrt_enclosing.onVariableWrite(1, parent);
            _adrt_enclosing.onObjectVariableDeclare("view", 2);
            _adrt_enclosing.onVariableWrite(2, view);
            _adrt_enclosing.onIntVariableDeclare("position", 3);
            _adrt_enclosing.onVariableWrite(3, position);
            _adrt_enclosing.onLongVariableDeclare("id", 4);
            _adrt_enclosing.onVariableWrite(4, id);
            _adrt_enclosing.onStatementStart(268);
            _adrt_enclosing.onObjectVariableDeclare("pc2", 7);
            // get() is called on each tap rather than using a stored field, so the bounds check
            // sees the queue as it is at tap time.
            PlayerController pc2 = PlayerController.get();
            _adrt_enclosing.onVariableWrite(7, pc2);
            _adrt_enclosing.onStatementStart(269);
            // Positions outside 0 to size-1 are dropped without playing or refreshing. With 5
            // items, position 5 or -1 just returns, and an empty queue rejects every position.
            if (position < 0 || position >= pc2.getQueue().size()) {
                _adrt_enclosing.onStatementStart(269);
                _adrt_enclosing.onMethodExit();
            } else {
                _adrt_enclosing.onStatementStart(270);
                // position is passed unchanged as the queue index. refresh follows so the activity
                // reflects the new selection.
                pc2.requestPlayIndex(position);
                _adrt_enclosing.onStatementStart(271);
                PlayerActivity.QueueItemClickListener.outer(QueueItemClickListener).refresh();
                _adrt_enclosing.onStatementStart(272);
                _adrt_enclosing.onMethodExit();
            }
            return;
        }
        catch (Throwable e)
        {
            _adrt_enclosing.onMethodExit();
            throw e;
        }
    }
}
