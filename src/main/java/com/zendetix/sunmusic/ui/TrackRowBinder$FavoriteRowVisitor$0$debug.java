/*
 * Tints one row's favorite icon by its favorite state and reports locals and statement starts to
 * ADRT as it goes. FavoriteRowVisitor.visit calls this when its adrt$enabled flag is set and
 * passes itself as v, so v.rv supplies the RecyclerView.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.Track;

public class TrackRowBinder$FavoriteRowVisitor$0$debug {
    public static final void visit(
            TrackRowBinder.FavoriteRowVisitor v, View itemRoot,
            Track t) {
        ADRTThread adrtInfo = ADRT.onMethodEnter(220L);
        try {
            adrtInfo.onThisAvailable(v);
            adrtInfo.onObjectVariableDeclare("itemRoot", 1);
            adrtInfo.onVariableWrite(1, itemRoot);
            adrtInfo.onObjectVariableDeclare("t", 2);
            adrtInfo.onVariableWrite(2, t);
            adrtInfo.onStatementStart(119);
            adrtInfo.onObjectVariableDeclare("icon", 4);
            // The ImageView local is reported under the name icon, and the boolean isFav is
            // reported under the name fav.
            ImageView fav = null;
            adrtInfo.onVariableWrite(4, fav);
            adrtInfo.onStatementStart(120);
            adrtInfo.onObjectVariableDeclare("vh", 5);
            final RecyclerView.ViewHolder vh = v.rv.getChildViewHolder(itemRoot);
            adrtInfo.onVariableWrite(5, vh);
            adrtInfo.onStatementStart(121);
            // The icon is looked up in two steps: first the cached fav field when the holder is a
            // TrackAdapter.VH, then a findViewById search for R.id.item_fav. If both give null,
            // the row is left unchanged.
            if (vh instanceof TrackAdapter.VH) {
                adrtInfo.onStatementStart(121);
                fav = ((TrackAdapter.VH) vh).fav;
                adrtInfo.onVariableWrite(4, fav);
            }
            adrtInfo.onStatementStart(122);
            if (fav == null) {
                adrtInfo.onStatementStart(122);
                fav = itemRoot.findViewById(R.id.item_fav);
                adrtInfo.onVariableWrite(4, fav);
            }
            adrtInfo.onStatementStart(123);
            if (fav == null) {
                adrtInfo.onStatementStart(123);
                adrtInfo.onMethodExit();
                return;
            }
            adrtInfo.onStatementStart(124);
            adrtInfo.onBoolVariableDeclare("fav", 6);
            final boolean isFav = FavoritesStore.isFav(itemRoot.getContext(), t);
            adrtInfo.onVariableWrite(6, isFav);
            adrtInfo.onStatementStart(125);
            // Favorites get the fixed color literal, and all other rows get the icon_inactive
            // color resolved from the row view's context.
            fav.setColorFilter(isFav ? 0xFFFF5A5F
                    : ContextCompat.getColor(itemRoot.getContext(), R.color.icon_inactive));
            adrtInfo.onStatementStart(128);
            adrtInfo.onMethodExit();
        } catch (final Throwable adrtInfo$variable) {
            adrtInfo.onMethodExit();
            throw adrtInfo$variable;
        }
    }
}
