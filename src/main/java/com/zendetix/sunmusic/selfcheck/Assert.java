/*
 * Provides self-check assertions that throw Assert.Failure, a RuntimeException, carrying the
 * caller's msg plus a description of what was expected and what was found. Each public method
 * first checks adrt$enabled; when it is set, the method hands the whole call to the AssertDebug
 * method with the same name plus '$' and returns without running its own body. throwsOn runs an
 * Action, and the nested Action interface is the code block it runs, with Failure as the error it
 * reports.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

/**
 * 断言工具。<p>
 * 所有断言失败抛 {@link Failure}（extends RuntimeException）。<br>
 * 不使用 junit，仅给出可读报错信息。
 */
public final class Assert {

    /**
     * When true, each public method delegates to AssertDebug and the constructor reports to ADRT;
     * Failure keeps its own separate flag.
     */
    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(123L, "com.zendetix.sunmusic.selfcheck.Assert");
    }

    Assert(){
        if (adrt$enabled) {
            ADRTThread adrtThread = ADRT.onMethodEnter(123L);
            try {
                adrtThread.onStatementStart(33);
                adrtThread.onThisAvailable(this);
                adrtThread.onStatementStart(34);
                adrtThread.onMethodExit();
            } catch (Throwable e) {
                adrtThread.onMethodExit();
                throw e;
            }
        }
    }

    /** condition 必须为 true。 */
    public static void isTrue(boolean cond, String msg) {
        if (adrt$enabled) { AssertDebug.isTrue$(cond, msg); return; }
        if (!cond) throw new Failure(msg);
    }

    /** condition 必须为 false。 */
    public static void isFalse(boolean cond, String msg) {
        if (adrt$enabled) { AssertDebug.isFalse$(cond, msg); return; }
        if (cond) throw new Failure(msg);
    }

    /** expected.equals(actual) 必须成立；允许 null。 */
    public static void equals(Object expected, Object actual, String msg) {
        if (adrt$enabled) { AssertDebug.equals$(expected, actual, msg); return; }
        // Null-safe equality: two nulls pass, and null against non-null fails. Otherwise
        // expected's equals decides, so Integer 1 against Long 1L fails.
        boolean same = (expected == null) ? (actual == null) : expected.equals(actual);
        if (!same) {
            throw new Failure(msg + " | 期望=" + expected + " 实际=" + actual);
        }
    }

    /** 必须非 null。 */
    public static void notNull(Object o, String msg) {
        if (adrt$enabled) { AssertDebug.notNull$(o, msg); return; }
        if (o == null) throw new Failure(msg + " | 期望非 null");
    }

    /** v 必须在 [lo, hi] 闭区间内。 */
    public static void inRange(int v, int lo, int hi, String msg) {
        if (adrt$enabled) { AssertDebug.inRange$(v, lo, hi, msg); return; }
        // Both ends are inclusive, so inRange(5, 1, 5) passes and 6 fails; when lo > hi, no value
        // passes.
        if (v < lo || v > hi) {
            throw new Failure(msg + " | 越界=" + v + " 允许范围[" + lo + "," + hi + "]");
        }
    }

    /** haystack 必须包含 needle 子串；haystack 允许 null（视为包含失败）。 */
    public static void contains(String haystack, String needle, String msg) {
        if (adrt$enabled) { AssertDebug.contains$(haystack, needle, msg); return; }
        // The null check comes first, so a null haystack fails with Failure instead of reaching
        // indexOf; a null needle makes indexOf throw NullPointerException.
        if (haystack == null || haystack.indexOf(needle) < 0) {
            throw new Failure(msg + " | 未包含=" + needle + " 实际=" + haystack);
        }
    }

    /** haystack 必须不包含 needle 子串；haystack 允许 null（视为通过）。 */
    public static void notContains(String haystack, String needle, String msg) {
        if (adrt$enabled) { AssertDebug.notContains$(haystack, needle, msg); return; }
        if (haystack != null && haystack.indexOf(needle) >= 0) {
            throw new Failure(msg + " | 不应包含=" + needle + " 实际=" + haystack);
        }
    }

    /** s 必须以 prefix 开头；s 允许 null（视为不匹配）。 */
    public static void startsWith(String s, String prefix, String msg) {
        if (adrt$enabled) { AssertDebug.startsWith$(s, prefix, msg); return; }
        // A null s fails before startsWith is called; a null prefix makes String.startsWith throw
        // NullPointerException.
        if (s == null || !s.startsWith(prefix)) {
            throw new Failure(msg + " | 应以 " + prefix + " 开头，实际=" + s);
        }
    }

    /**
     * action 必须抛出异常且异常类型为 expected（或其子类）。<p>
     * 入参 expected/action 为 null 时：抛 Failure（断言配置错误）。<br>
     * action 未抛异常时：抛 Failure。<br>
     * 抛错但类型不匹配时：抛 Failure（报告期望与实际错误类型）。<br>
     * 仅当抛错类型匹配 expected 时通过。
     *
     * @param expected 期望抛出的异常类型；非 null
     * @param action   可抛异常的代码片段；非 null
     * @param msg      失败信息前缀，描述断言语义
     */
    public static void throwsOn(Class<? extends Throwable> expected, Action action, String msg) {
        if (adrt$enabled) { AssertDebug.throwsOn$(expected, action, msg); return; }
        // Both configuration checks run before action, so action is never invoked when either
        // argument is null.
        if (expected == null) {
            throw new Failure(msg + " | 断言配置错误：expected 不能为 null");
        }
        if (action == null) {
            throw new Failure(msg + " | 断言配置错误：action 不能为 null");
        }
        // Throwable is caught, so Errors count, and so does a Failure thrown by an assertion
        // inside action; with expected set to RuntimeException.class, such an inner Failure
        // satisfies the check because Failure extends RuntimeException.
        try {
            action.run();
        } catch (Throwable t) {
            // isInstance also accepts subclasses, so an expected IllegalArgumentException matches
            // a thrown NumberFormatException.
            if (!expected.isInstance(t)) {
                throw new Failure(msg + " | 抛出了 " + t.getClass().getName() + "，期望 " + expected.getName());
            }
            // Returning from inside the catch is the only passing path; falling out of the try
            // means action threw nothing.
            return;
        }
        throw new Failure(msg + " | 未抛出任何异常，期望 " + expected.getName());
    }

    /**
     * 携带失败语义的断言异常。
     */
    public static final class Failure extends RuntimeException {
        /**
         * When set, the constructor reports msg and the new instance to ADRT after super(msg) has
         * stored the message.
         */
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(123L, "com.zendetix.sunmusic.selfcheck.Assert$Failure");
        }

        /**
         * The constructor is package-private, so only selfcheck code such as Assert and
         * AssertDebug can create a Failure.
         */
        Failure(String msg) {
            super(msg);
            if (adrt$enabled) {
                ADRTThread adrtThread = ADRT.onMethodEnter(123L);
                try {
                    adrtThread.onObjectVariableDeclare("msg", 1);
                    adrtThread.onVariableWrite(1, msg);
                    adrtThread.onStatementStart(24);
                    adrtThread.onThisAvailable(this);
                    adrtThread.onStatementStart(25);
                    adrtThread.onMethodExit();
                } catch (Throwable e) {
                    adrtThread.onMethodExit();
                    throw e;
                }
            }
        }
    }

    /** throwsOn 接收的"可抛异常的代码片段"。 */
    public interface Action {
        /**
         * run is declared throws Exception so checked exceptions can be tested with throwsOn
         * without wrapping; it is the single abstract method, so a lambda can supply it.
         */
        void run() throws Exception;
    }

}
