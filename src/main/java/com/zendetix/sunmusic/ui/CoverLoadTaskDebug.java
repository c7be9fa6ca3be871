/*
 * Resolves a cover URL for task.key in three tries: the cache under key, then the cache under mid,
 * then CoverApi.fetchCoverUrl(mid). A fetched URL is cached under key. The result, which may be
 * null or empty, is posted to mainHandler as a CoverApplyTask.
 */
package com.zendetix.sunmusic.ui;

import android.text.TextUtils;

import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.CoverApi;

/** 后台封面加载。 */
// BEGIN-ADRT-INSTRUMENTATION
public class CoverLoadTaskDebug {
    public static final void run(final MainActivity.CoverLoadTask task) {

Long idD = Long.valueOf(208);
adrt.ADRTThread zADRTThreadD = adrt.ADRT.onMethodEnter(idD);
		try {
zADRTThreadD.onThisAvailable(task);
{ zADRTThreadD.onStatementStart(466);
String cv = null;
try {
	zADRTThreadD.onStatementStart(467);
zADRTThreadD.onObjectVariableDeclare("cv", 6);
	cv = StreamCache.getCover(task.key);
zADRTThreadD.onVariableWrite(6, cv);

		zADRTThreadD.onStatementStart(468);
	// The mid entry is tried only when the key lookup gave nothing and a mid exists.
	if (TextUtils.isEmpty(cv) && !TextUtils.isEmpty(task.mid))
		{
		zADRTThreadD.onStatementStart(468);
		cv = StreamCache.getCover(task.mid);
zADRTThreadD.onVariableWrite(6, cv);
	}
		zADRTThreadD.onStatementStart(469);
	// The fetch is the last try and is also skipped without a mid. For example, a key miss and a
	// mid miss followed by a fetched URL leads to that URL being cached under key.
	if (TextUtils.isEmpty(cv) && !TextUtils.isEmpty(task.mid))
		{
			zADRTThreadD.onStatementStart(470);
		cv = CoverApi.fetchCoverUrl(task.mid);
zADRTThreadD.onVariableWrite(6, cv);

			zADRTThreadD.onStatementStart(471);
		if (!TextUtils.isEmpty(cv))
			{
			zADRTThreadD.onStatementStart(471);
			// Only a fetched, non-empty URL is written back, under key, so the next lookup hits on
			// the first try.
			StreamCache.putCover(task.key, cv);
		}
	}

		zADRTThreadD.onStatementStart(473);
final String fcv = cv;
zADRTThreadD.onObjectVariableDeclare("fcv", 7);
		zADRTThreadD.onVariableWrite(7, fcv);
	zADRTThreadD.onStatementStart(474);
	// The post happens even when every try found nothing, so the apply step still runs, with a
	// null cover.
	task.activity.mainHandler.post(task.new CoverApplyTask(task.key, fcv));

	} finally {
		zADRTThreadD.onStatementStart(485);
		// This runs even if a lookup throws, in which case nothing is posted. Either way, key is
		// always removed from COVER_ACTIVE when this method ends.
		MainActivity.COVER_ACTIVE.remove(task.key);
	}
zADRTThreadD.onStatementStart(487);
}
			} finally { zADRTThreadD.onMethodExit(); }
		}
}
// END-ADRT-INSTRUMENTATION
