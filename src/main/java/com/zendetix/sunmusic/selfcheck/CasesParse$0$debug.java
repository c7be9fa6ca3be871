/*
 * Fills the given list with eleven self-check cases for lyric parsing, download file naming and
 * playlist link parsing. It uses the same order and the same descriptions as CasesParse.register.
 * It also reports method entry, each statement start, the list parameter and method exit to an
 * ADRTThread. The cases are only constructed here, and none of their run methods is called.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import java.util.List;

public class CasesParse$0$debug {
    /**
     * The list is raw-typed, so nothing checks that entries are Case instances. The caller owns it
     * and it is not cleared, so calling this twice leaves each case in the list twice.
     */
    public static final void register$(List list) {
        ADRTThread adrtThread = ADRT.onMethodEnter(127L);
        try {
            adrtThread.onObjectVariableDeclare("out", 0);
            adrtThread.onVariableWrite(0, list);
            adrtThread.onStatementStart(26);
            list.add(new CasesParse.LyricMultiTimestampCase("LyricApi：一行多时间戳展开 + 精度 + 忽略元信息行"));
            adrtThread.onStatementStart(50);
            list.add(new CasesParse.LyricIndexBoundsCase("LyricApi：indexAt/lineAt 边界（进度取行不得越界或漏首行）"));
            adrtThread.onStatementStart(71);
            list.add(new CasesParse.LyricEmptyTextCase("LyricApi：空/无效文本清空而非保留旧词"));
            adrtThread.onStatementStart(88);
            list.add(new CasesParse.BaseNameDefaultsCase("Downloads.baseName：空值兜底为「未知歌曲」且不加悬挂分隔符"));
            adrtThread.onStatementStart(98);
            list.add(new CasesParse.BaseNameSanitizeCase("Downloads.baseName：文件系统非法字符全部替换为下划线"));
            adrtThread.onStatementStart(108);
            list.add(new CasesParse.PlaylistRawIdCase("LinkParser：裸数字 ID（>=6 位）识别，短于 6 位明确拒绝"));
            adrtThread.onStatementStart(121);
            list.add(new CasesParse.PlaylistOfficialUrlCase("LinkParser：官方歌单页 /n/ryqq/playlist/{id}"));
            adrtThread.onStatementStart(130);
            list.add(new CasesParse.PlaylistShareUrlCase("LinkParser：n2 分享页与 n3 歌单页（query 取 id）"));
            adrtThread.onStatementStart(145);
            list.add(new CasesParse.PlaylistShortLinkCase("LinkParser：短链交服务端 302（needResolve，本地不猜 ID）"));
            adrtThread.onStatementStart(155);
            list.add(new CasesParse.PlaylistPercentDecodeCase("LinkParser：query 参数 percent-decode（编码 ID 也能取到）"));
            adrtThread.onStatementStart(165);
            list.add(new CasesParse.PlaylistRejectCase("LinkParser：非 QQ 域与非歌单链接明确拒绝，不猜"));
            adrtThread.onStatementStart(174);
            adrtThread.onMethodExit();
        } catch (Throwable th) {
            // Reporting exit before rethrowing keeps the ADRT frame balanced when an add fails,
            // for example on an unmodifiable list that throws UnsupportedOperationException.
            adrtThread.onMethodExit();
            throw th;
        }
    }
}
