/*
 * Asserts the shape of the PlayerController API through CasesSession.hasMethod: three setter names
 * must be absent and open must be present. No controller is created, so there is nothing to
 * release, and a failed check propagates out after the trace records method exit.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

/**
 * <pre>
 * 【面向对象说明】NoSetterApiCase 的执行单元（由 ADRT 生成的插桩骨架）。
 * </pre>
 */
public class NoSetterApiCaseRunner {

    /**
     * <pre>
     * 在 ADRT 调试跟踪下执行 NoSetterApiCase 的断言。
     * </pre>
     */
    public static final void run(CasesSession.NoSetterApiCase cutClass) {
        ADRTThread adrtThread = ADRT.onMethodEnter(129L);
        try {
            adrtThread.onThisAvailable(cutClass);
            adrtThread.onStatementStart(538);
            Assert.isTrue(!CasesSession.hasMethod("setQueue"), "PlayerController 不得再提供 setQueue（只换队列不动索引 = G3 撕裂根源）");
            adrtThread.onStatementStart(540);
            Assert.isTrue(!CasesSession.hasMethod("setQueueIndex"), "PlayerController 不得再提供 setQueueIndex");
            adrtThread.onStatementStart(542);
            Assert.isTrue(!CasesSession.hasMethod("setSource"), "PlayerController 不得再提供 setSource");
            adrtThread.onStatementStart(544);
            // Checked last, after the three absence checks, and the first failing assertion ends
            // the run.
            Assert.isTrue(CasesSession.hasMethod("open"), "PlayerController 必须提供 open(OpenRequest) 作为唯一建立入口");
            adrtThread.onStatementStart(546);
            
            adrtThread.onMethodExit();
        } catch (Throwable $cutEx) {
            
            adrtThread.onMethodExit();
            throw $cutEx;
        }
    }
}
