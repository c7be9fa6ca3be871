/*
 * Static bodies for the download list adapter, each taking the adapter as self: one inflates
 * item_download into a VH holder, one binds a row, and one counts rows from self.items. Binding
 * reads the holder's live adapter position and looks up the item. It then checks whether that
 * row's file is the player's prepared current track, and chooses manage-mode check marks or normal
 * play/pause display with matching listeners. The files, tracks, selection and pc objects are
 * reached through the context returned by DownloadActivity.DownloadAdapter._access$0(self), and
 * each is indexed by that same position. Every body sits in try/catch so the tracer's onMethodExit
 * runs on both normal return and a thrown error, which is then rethrown.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.Track;

public class DownloadAdapterMethods
{
    /**
     * Inflates with attachToRoot false, so parent supplies only layout parameters and the
     * RecyclerView adds the view itself; the holder is built as an inner VH of self.
     */
    static public final DownloadActivity.DownloadAdapter.VH onCreateViewHolder(DownloadActivity.DownloadAdapter self, ViewGroup parent, int viewType)
  {
    ADRTThread _adrt_thread = ADRT.onMethodEnter(203);
    try
    {
      _adrt_thread.onThisAvailable(self);
      _adrt_thread.onObjectVariableDeclare("parent", 1);
      _adrt_thread.onVariableWrite(1, parent);
      _adrt_thread.onIntVariableDeclare("viewType", 2);
      _adrt_thread.onVariableWrite(2, viewType);
      _adrt_thread.onStatementStart(472);
      _adrt_thread.onObjectVariableDeclare("v", 4);
      View v = LayoutInflater.from(DownloadActivity.DownloadAdapter._access$0(self)).inflate(R.layout.item_download, parent, false);
      _adrt_thread.onVariableWrite(4, v);
      _adrt_thread.onStatementStart(474);
      final DownloadActivity.DownloadAdapter.VH holder = self.new VH(v);
      _adrt_thread.onMethodExit();
      return holder;
    }
    catch (Throwable e)
    {
      _adrt_thread.onMethodExit();
      throw e;
    }
  }

  /**
   * Binds from h.getAdapterPosition() rather than position, which is only recorded for tracing, so
   * the index reflects the holder's current place in the adapter.
   */
  static public final void onBindViewHolder(DownloadActivity.DownloadAdapter self, final DownloadActivity.DownloadAdapter.VH h, int position)
  {
    ADRTThread _adrt_thread = ADRT.onMethodEnter(203);
    try
    {
      _adrt_thread.onThisAvailable(self);
      _adrt_thread.onObjectVariableDeclare("h", 1);
      _adrt_thread.onVariableWrite(1, h);
      _adrt_thread.onIntVariableDeclare("position", 2);
      _adrt_thread.onVariableWrite(2, position);
      _adrt_thread.onStatementStart(479);
      _adrt_thread.onIntVariableDeclare("pos", 4);
      int pos = h.getAdapterPosition();
      _adrt_thread.onVariableWrite(4, pos);
      _adrt_thread.onStatementStart(480);
      // A holder with no bound position yields -1, and an index past items leaves the row showing
      // whatever it was bound to before.
      if (pos < 0 || pos >= self.items.size())
      {
        _adrt_thread.onStatementStart(480);
        _adrt_thread.onMethodExit();
        return;
      }
      _adrt_thread.onStatementStart(481);
      _adrt_thread.onObjectVariableDeclare("it", 5);
      com.zendetix.sunmusic.ui.DownloadActivity.Item it = self.items.get(pos);
      _adrt_thread.onVariableWrite(5, it);
      _adrt_thread.onStatementStart(482);
      h.title.setText(it.title);
      _adrt_thread.onStatementStart(483);
      h.sub.setText(it.sub);

      _adrt_thread.onStatementStart(486);
      _adrt_thread.onObjectVariableDeclare("cur", 6);
      final Track cur = DownloadActivity.DownloadAdapter._access$0(self).pc.getCurrentTrack();
      _adrt_thread.onVariableWrite(6, cur);

      _adrt_thread.onStatementStart(487);
      _adrt_thread.onBoolVariableDeclare("active", 7);
      // All five conditions must hold, and the files bounds check runs before files.get, so with 5
      // files, pos 5 is simply not active instead of throwing; the match compares the file's
      // absolute path to cur.mid.
      final boolean active = DownloadActivity.DownloadAdapter._access$0(self).isLocalSource()
                && DownloadActivity.DownloadAdapter._access$0(self).pc.isPrepared()
                && cur != null
                && pos < DownloadActivity.DownloadAdapter._access$0(self).files.size()
                && DownloadActivity.DownloadAdapter._access$0(self).files.get(pos).getAbsolutePath().equals(cur.mid);
      _adrt_thread.onVariableWrite(7, active);

      _adrt_thread.onStatementStart(490);
      _adrt_thread.onBoolVariableDeclare("playing", 8);
      // Only the active row can be playing, so only that row gets the pause icon.
      final boolean playing = active && DownloadActivity.DownloadAdapter._access$0(self).pc.isPlaying();
      _adrt_thread.onVariableWrite(8, playing);

      _adrt_thread.onStatementStart(494);
      // Holders are reused, so each branch sets the icon, background and all three listeners; this
      // branch clears the long-click listener that a normal bind may have left on the row.
      if (DownloadActivity.DownloadAdapter._access$0(self).selection.isManaging())
      {
        _adrt_thread.onStatementStart(495);
        _adrt_thread.onBoolVariableDeclare("sel", 9);
        final boolean sel = DownloadActivity.DownloadAdapter._access$0(self).selection.isSelected(pos);
        _adrt_thread.onVariableWrite(9, sel);
        _adrt_thread.onStatementStart(496);
        h.play.setImageResource(sel ? R.drawable.ic_check_on : R.drawable.ic_check_off);
        _adrt_thread.onStatementStart(497);
        h.itemView.setBackgroundResource(sel ? R.drawable.bg_item_active : R.drawable.bg_card);

        _adrt_thread.onStatementStart(498);
        _adrt_thread.onObjectVariableDeclare("barView", 10);
        final View barView = h.itemView.findViewById(R.id.dl_playing);
        _adrt_thread.onVariableWrite(10, barView);
        _adrt_thread.onStatementStart(499);
        // findViewById returns null when the row has no view with this id; otherwise the playing
        // indicator is hidden in manage mode.
        if (barView != null)
        {
          _adrt_thread.onStatementStart(499);
          barView.setVisibility(View.GONE);
        }

        _adrt_thread.onStatementStart(500);
        h.play.setOnClickListener(self.new ManageToggleClickListener(h));
        _adrt_thread.onStatementStart(506);
        h.itemView.setOnClickListener(self.new ManageRowClickListener(h));
        _adrt_thread.onStatementStart(512);
        h.itemView.setOnLongClickListener(null);
        _adrt_thread.onStatementStart(513);
        _adrt_thread.onMethodExit();
        return;
      }
      _adrt_thread.onStatementStart(517);
      h.play.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
      _adrt_thread.onStatementStart(518);
      h.itemView.setBackgroundResource(R.drawable.bg_card);

      _adrt_thread.onStatementStart(523);
      // Unlike files, tracks is read with no bounds check, so it needs an entry at every valid
      // items index.
      TrackRowBinder.bindPlaying(h.itemView, R.id.dl_playing, DownloadActivity.DownloadAdapter._access$0(self).tracks.get(pos));

      _adrt_thread.onStatementStart(525);
      // The play button and the row tap both call playLocal with the clicked position; long press
      // enters manage mode.
      h.play.setOnClickListener(self.new PlayButtonClickListener(h));
      _adrt_thread.onStatementStart(531);
      h.itemView.setOnClickListener(self.new RowClickListener(h));
      _adrt_thread.onStatementStart(538);
      h.itemView.setOnLongClickListener(self.new RowLongClickListener(h));
      _adrt_thread.onStatementStart(549);
      _adrt_thread.onMethodExit();
    }
    catch (Throwable e)
    {
      _adrt_thread.onMethodExit();
      throw e;
    }
  }

  static public final int getItemCount(DownloadActivity.DownloadAdapter self)
  {
    ADRTThread _adrt_thread = ADRT.onMethodEnter(203);
    try
    {
      _adrt_thread.onThisAvailable(self);
      _adrt_thread.onStatementStart(552);
      // This count sets the range that the bind check tests pos against.
      final int count = self.items.size();
      _adrt_thread.onMethodExit();
      return count;
    }
    catch (Throwable e)
    {
      _adrt_thread.onMethodExit();
      throw e;
    }
  }

}
