/*
 * Defines the base for a self-check case: a subclass passes a name to the constructor and
 * overrides run, which signals failure by throwing.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

/**
 * 单个测试用例。<p>
 * run() 内用断言工具表达预期，失败抛异常即可，无需返回值。
 */
public abstract class Case {

    /**
     * When set, the constructor reports name and this to ADRT around the assignment.
     */
    private static boolean adrt$enabled;

    /** 用例描述（用于报告定位）。 */
    public final String name;

    static {
        ADRT.onClassLoad(124L, "com.zendetix.sunmusic.selfcheck.Case");
    }

    /**
     * name is final, so each branch assigns it exactly once; in the traced branch, a tracking call
     * that throws before the assignment is rethrown, and no Case is built.
     */
    protected Case(String name) {
        if (!adrt$enabled) {
            this.name = name;
        } else {
            ADRTThread adrtThread = ADRT.onMethodEnter(124L);
            try {
                adrtThread.onObjectVariableDeclare("name", 1);
                adrtThread.onVariableWrite(1, name);
                adrtThread.onStatementStart(15);
                adrtThread.onThisAvailable(this);
                adrtThread.onStatementStart(16);
                this.name = name;
                adrtThread.onStatementStart(17);
                adrtThread.onMethodExit();
            } catch (Throwable e) {
                adrtThread.onMethodExit();
                throw e;
            }
        }
    }

    /**
     * 执行用例主体；抛异常即视为 fail。
     *
     * @throws Exception 任意异常
     */
    public abstract void run() throws Exception;
}
