package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

import com.zendetix.sunmusic.data.PlaylistLinkParser;

public class PlaylistActivity$ImportConfirmListener$0$debug {
	public static final void onClick(PlaylistActivity.ImportConfirmListener thiz, View x) {
		ADRTThread thread = ADRT.onMethodEnter(219L);
		try {
			thread.onThisAvailable(thiz);
			thread.onObjectVariableDeclare("x", 1);
			thread.onVariableWrite(1, x);
			thread.onStatementStart(257);
			thread.onObjectVariableDeclare("raw", 3);
			// Trimming first means a pasted link with surrounding spaces or a trailing newline is
			// parsed as the bare link.
			String raw = thiz.input.getText().toString().trim();
			thread.onVariableWrite(3, raw);
			thread.onStatementStart(258);
			thread.onObjectVariableDeclare("r", 4);
			PlaylistLinkParser.Result r = PlaylistLinkParser.parse(raw);
			thread.onVariableWrite(4, r);
			thread.onStatementStart(259);
			// On a parse failure, the parser's own error text goes into tip and the method returns
			// without touching the dialog.
			if (!r.ok)
				{
					thread.onStatementStart(259);
					thiz.tip.setText(r.error);
					thread.onStatementStart(259);
					thread.onMethodExit();
					return;
				}
			else
				{
					thread.onStatementStart(260);
					// Only results that need no resolving are imported here. Otherwise tip
					// explains that short links are not supported yet and asks for a full playlist
					// link or playlist ID.
					if (!r.needResolve)
						{
							thread.onStatementStart(261);
							thiz.dlg.dismiss();
							thread.onStatementStart(262);
							thiz.activity.doImport(r.playlistId);
							thread.onStatementStart(263);
							thread.onMethodExit();
							return;
						}
					else
						{
							thread.onStatementStart(260);
							thiz.tip.setText("暂不支持短链，请粘贴完整歌单链接或歌单 ID");
							thread.onStatementStart(260);
							thread.onMethodExit();
							return;
						}
				}
		} catch (Throwable e) {
			thread.onMethodExit();
			throw e;
		}
	}
}
