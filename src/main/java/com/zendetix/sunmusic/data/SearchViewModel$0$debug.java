/*
 * Carries out SearchViewModel's singleton lookup and its two result updates on the instance passed
 * as this_, reporting each write to an ADRTThread recorder. SearchViewModel calls these when
 * adrt$enabled is true, so get$ runs inside the synchronized get.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import java.util.List;

public class SearchViewModel$0$debug {

    public static final SearchViewModel get$() {
        ADRTThread _adrt_recorder = ADRT.onMethodEnter(173);try{_adrt_recorder.onStatementStart(25); if (SearchViewModel.INSTANCE == null) { _adrt_recorder.onStatementStart(25); SearchViewModel.INSTANCE = new SearchViewModel(); }
        _adrt_recorder.onStatementStart(26); return SearchViewModel.INSTANCE;
    }finally{_adrt_recorder.onMethodExit();}}

    /** 替换搜索结果 */
    public static final void saveResult(SearchViewModel this_, String k, List r, String s) {
        ADRTThread _adrt_recorder = ADRT.onMethodEnter(173);try{ _adrt_recorder.onThisAvailable(this_);_adrt_recorder.onObjectVariableDeclare("keyword", 1); _adrt_recorder.onVariableWrite(1, k);_adrt_recorder.onObjectVariableDeclare("result", 2); _adrt_recorder.onVariableWrite(2, r);_adrt_recorder.onObjectVariableDeclare("status", 3); _adrt_recorder.onVariableWrite(3, s);
        _adrt_recorder.onStatementStart(58); this_.keyword = k;
        _adrt_recorder.onStatementStart(59); this_.status = s;
        // tracks is final, so the list is cleared and refilled in place and any holder of that
        // list sees the new contents; a null r leaves it empty.
        _adrt_recorder.onStatementStart(60); this_.tracks.clear();
        _adrt_recorder.onStatementStart(61); if (r != null) { _adrt_recorder.onStatementStart(62); this_.tracks.addAll(r); }
        // Set even for an empty result, so an empty list after a search reads as no results rather
        // than not yet searched.
        _adrt_recorder.onStatementStart(64); this_.hasSearched = true;
        _adrt_recorder.onStatementStart(65);
    }finally{_adrt_recorder.onMethodExit();}}

    /**
     * 追加搜索结果
     * @param more    新增的 Track 列表
     * @param s       状态文案
     * @return        追加前的起始索引
     */
    public static final int appendResult(SearchViewModel this_, List more, String s) {
        ADRTThread _adrt_recorder = ADRT.onMethodEnter(173);try{ _adrt_recorder.onThisAvailable(this_);_adrt_recorder.onObjectVariableDeclare("more", 1); _adrt_recorder.onVariableWrite(1, more);_adrt_recorder.onObjectVariableDeclare("status", 2); _adrt_recorder.onVariableWrite(2, s);
        _adrt_recorder.onStatementStart(78); this_.status = s;
        // Size is read before adding: with 20 tracks and 20 more, start is 20 and the list grows
        // to 40. With null or empty more, start equals the unchanged size.
        _adrt_recorder.onStatementStart(79); _adrt_recorder.onIntVariableDeclare("start", 4); final int start = this_.tracks.size(); _adrt_recorder.onVariableWrite(4, start);
        _adrt_recorder.onStatementStart(80); if (more != null && more.size() > 0) { _adrt_recorder.onStatementStart(81); this_.tracks.addAll(more); }
        _adrt_recorder.onStatementStart(83); this_.hasSearched = true;
        _adrt_recorder.onStatementStart(84); return start;
    }finally{_adrt_recorder.onMethodExit();}}

}
