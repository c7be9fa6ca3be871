/*
 * Holds traced counterparts of Assert's checks, which Assert calls when its adrt$enabled flag is
 * set. Each method opens an ADRTThread and records every parameter with a declare-then-write pair.
 * It marks statements, then applies the same test and builds the same Failure text as Assert.
 * Unlike SwipeMathDebug, these close the trace in a finally block, so onMethodExit runs once
 * whether the method returns or throws. The class must stay in the selfcheck package because the
 * Failure constructor is package-private.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

/**
 * Method signatures mirror Assert's, except throwsOn$, which takes a raw Class.
 */
public class AssertDebug {
    public static final void isTrue$(boolean cond, String msg) {
        // The key is the same one Assert passes to ADRT.onClassLoad; the finally below closes this
        // thread.
        ADRTThread adrtThread_isTrue = ADRT.onMethodEnter(123l);
        {
            // cond takes slot 0 and msg slot 1, and each slot is declared and then written with
            // its value; these calls come before the try.
            adrtThread_isTrue.onBoolVariableDeclare("cond", 0);
            adrtThread_isTrue.onVariableWrite(0, cond);
            adrtThread_isTrue.onObjectVariableDeclare("msg", 1);
            adrtThread_isTrue.onVariableWrite(1, msg);
            try
            {
                adrtThread_isTrue.onStatementStart(37);
                // A false cond throws Failure carrying msg unchanged, and the finally still calls
                // onMethodExit before the exception leaves.
                if (!cond)
                {
                    adrtThread_isTrue.onStatementStart(37);
                    throw new Assert.Failure(msg);
                }

                adrtThread_isTrue.onStatementStart(38);
                // The explicit return also passes through finally, so the passing path is closed
                // as well.
                return;
            }
            finally
            {
                adrtThread_isTrue.onMethodExit();
            }
        }
    }

    public static final void isFalse$(boolean cond, String msg) {
        ADRTThread adrtThread_isFalse = ADRT.onMethodEnter(123l);
        {
            adrtThread_isFalse.onBoolVariableDeclare("cond", 0);
            adrtThread_isFalse.onVariableWrite(0, cond);
            adrtThread_isFalse.onObjectVariableDeclare("msg", 1);
            adrtThread_isFalse.onVariableWrite(1, msg);
            try
            {
                adrtThread_isFalse.onStatementStart(41);
                // This is the inverse of isTrue$: a true cond throws Failure with msg as given.
                if (cond)
                {
                    adrtThread_isFalse.onStatementStart(41);
                    throw new Assert.Failure(msg);
                }

                adrtThread_isFalse.onStatementStart(42);
                return;
            }
            finally
            {
                adrtThread_isFalse.onMethodExit();
            }
        }
    }

    public static final void equals$(Object expected, Object actual, String msg) {
        ADRTThread adrtThread_equals = ADRT.onMethodEnter(123l);
        {
            adrtThread_equals.onObjectVariableDeclare("expected", 0);
            adrtThread_equals.onVariableWrite(0, expected);
            adrtThread_equals.onObjectVariableDeclare("actual", 1);
            adrtThread_equals.onVariableWrite(1, actual);
            adrtThread_equals.onObjectVariableDeclare("msg", 2);
            adrtThread_equals.onVariableWrite(2, msg);
            try
            {
                adrtThread_equals.onStatementStart(46);
                // This is the same null rule as Assert.equals, written the other way round. A
                // non-null expected uses equals, and a null expected passes only for a null
                // actual. For example, expected "a" with actual null gives false with no
                // NullPointerException.
                boolean same = expected != null
                    ? expected.equals(actual)
                    : actual == null;
                // same is recorded as a local in slot 4, so the trace shows the outcome before any
                // throw.
                adrtThread_equals.onBoolVariableDeclare("same", 4);
                adrtThread_equals.onVariableWrite(4, same);
                adrtThread_equals.onStatementStart(47);
                if (!same)
                {
                    adrtThread_equals.onStatementStart(47);
                    // The message layout matches Assert.equals, so traced and untraced runs report
                    // the same text: msg, then the expected value and the actual value.
                    throw new Assert.Failure(msg + " | 期望=" + expected
                                        + " 实际=" + actual);
                }

                adrtThread_equals.onStatementStart(48);
                return;
            }
            finally
            {
                adrtThread_equals.onMethodExit();
            }
        }
    }

    public static final void notNull$(Object o, String msg) {
        ADRTThread adrtThread_notNull = ADRT.onMethodEnter(123l);
        {
            adrtThread_notNull.onObjectVariableDeclare("o", 0);
            adrtThread_notNull.onVariableWrite(0, o);
            adrtThread_notNull.onObjectVariableDeclare("msg", 1);
            adrtThread_notNull.onVariableWrite(1, msg);
            try
            {
                adrtThread_notNull.onStatementStart(51);
                // Only null fails; any non-null object passes whatever it contains.
                if (o == null)
                {
                    adrtThread_notNull.onStatementStart(51);
                    throw new Assert.Failure(msg + " | 期望非 null");
                }

                adrtThread_notNull.onStatementStart(52);
                return;
            }
            finally
            {
                adrtThread_notNull.onMethodExit();
            }
        }
    }

    public static final void inRange$(int v, int lo, int hi, String msg) {
        ADRTThread adrtThread_inRange = ADRT.onMethodEnter(123l);
        {
            // v, lo and hi are recorded as int slots 0 to 2, and msg as object slot 3.
            adrtThread_inRange.onIntVariableDeclare("v", 0);
            adrtThread_inRange.onVariableWrite(0, v);
            adrtThread_inRange.onIntVariableDeclare("lo", 1);
            adrtThread_inRange.onVariableWrite(1, lo);
            adrtThread_inRange.onIntVariableDeclare("hi", 2);
            adrtThread_inRange.onVariableWrite(2, hi);
            adrtThread_inRange.onObjectVariableDeclare("msg", 3);
            adrtThread_inRange.onVariableWrite(3, msg);
            try
            {
                adrtThread_inRange.onStatementStart(55);
                // Bounds are inclusive, so with lo=0 and hi=9, both 0 and 9 pass while -1 and 10
                // fail.
                if (v < lo || v > hi)
                {
                    adrtThread_inRange.onStatementStart(56);
                    throw new Assert.Failure(msg + " | 越界=" + v
                                + " 允许范围[" + lo + "," + hi + "]");
                }

                adrtThread_inRange.onStatementStart(58);
                return;
            }
            finally
            {
                adrtThread_inRange.onMethodExit();
            }
        }
    }

    public static final void contains$(String haystack, String needle, String msg) {
        ADRTThread adrtThread_contains = ADRT.onMethodEnter(123l);
        {
            adrtThread_contains.onObjectVariableDeclare("haystack", 0);
            adrtThread_contains.onVariableWrite(0, haystack);
            adrtThread_contains.onObjectVariableDeclare("needle", 1);
            adrtThread_contains.onVariableWrite(1, needle);
            adrtThread_contains.onObjectVariableDeclare("msg", 2);
            adrtThread_contains.onVariableWrite(2, msg);
            try
            {
                adrtThread_contains.onStatementStart(62);
                // The order of the short-circuit matters: the null test runs first, so indexOf is
                // never called on a null haystack, which counts as failing.
                if (haystack == null || haystack.indexOf(needle) < 0)
                {
                    adrtThread_contains.onStatementStart(63);
                    // The Failure text names the missing needle and prints the whole haystack.
                    throw new Assert.Failure(msg + " | 未包含=" + needle
                                + " 实际=" + haystack);
                }

                adrtThread_contains.onStatementStart(65);
                return;
            }
            finally
            {
                adrtThread_contains.onMethodExit();
            }
        }
    }

    public static final void notContains$(String haystack, String needle, String msg) {
        ADRTThread adrtThread_notContains = ADRT.onMethodEnter(123l);
        {
            adrtThread_notContains.onObjectVariableDeclare("haystack", 0);
            adrtThread_notContains.onVariableWrite(0, haystack);
            adrtThread_notContains.onObjectVariableDeclare("needle", 1);
            adrtThread_notContains.onVariableWrite(1, needle);
            adrtThread_notContains.onObjectVariableDeclare("msg", 2);
            adrtThread_notContains.onVariableWrite(2, msg);
            try
            {
                adrtThread_notContains.onStatementStart(68);
                // A null haystack passes here, the opposite of contains$, and a match at any
                // index, including 0, fails.
                if (haystack != null && haystack.indexOf(needle) >= 0)
                {
                    adrtThread_notContains.onStatementStart(69);
                    throw new Assert.Failure(msg + " | 不应包含=" + needle
                                + " 实际=" + haystack);
                }

                adrtThread_notContains.onStatementStart(71);
                return;
            }
            finally
            {
                adrtThread_notContains.onMethodExit();
            }
        }
    }

    public static final void startsWith$(String s, String prefix, String msg) {
        ADRTThread adrtThread_startsWith = ADRT.onMethodEnter(123l);
        {
            adrtThread_startsWith.onObjectVariableDeclare("s", 0);
            adrtThread_startsWith.onVariableWrite(0, s);
            adrtThread_startsWith.onObjectVariableDeclare("prefix", 1);
            adrtThread_startsWith.onVariableWrite(1, prefix);
            adrtThread_startsWith.onObjectVariableDeclare("msg", 2);
            adrtThread_startsWith.onVariableWrite(2, msg);
            try
            {
                adrtThread_startsWith.onStatementStart(74);
                // A null s fails without calling startsWith; otherwise the case-sensitive
                // String.startsWith decides.
                if (s == null || !s.startsWith(prefix))
                {
                    adrtThread_startsWith.onStatementStart(75);
                    throw new Assert.Failure(msg + " | 应以 " + prefix
                                + " 开头，实际=" + s);
                }

                adrtThread_startsWith.onStatementStart(77);
                return;
            }
            finally
            {
                adrtThread_startsWith.onMethodExit();
            }
        }
    }

    /**
     * expected is a raw Class here, but Assert.throwsOn only forwards a Class<? extends
     * Throwable>.
     */
    public static final void throwsOn$(Class expected, Assert.Action action, String msg) {
        ADRTThread adrtThread_throwsOn = ADRT.onMethodEnter(123l);
        {
            adrtThread_throwsOn.onObjectVariableDeclare("expected", 0);
            adrtThread_throwsOn.onVariableWrite(0, expected);
            adrtThread_throwsOn.onObjectVariableDeclare("action", 1);
            adrtThread_throwsOn.onVariableWrite(1, action);
            adrtThread_throwsOn.onObjectVariableDeclare("msg", 2);
            adrtThread_throwsOn.onVariableWrite(2, msg);
            try
            {
                adrtThread_throwsOn.onStatementStart(91);
                // Both configuration checks throw before action runs, so a null argument never
                // reaches action.run.
                if (expected == null)
                {
                    adrtThread_throwsOn.onStatementStart(91);
                    throw new Assert.Failure(msg + " | 断言配置错误：expected 不能为 null");
                }

                adrtThread_throwsOn.onStatementStart(92);
                if (action == null)
                {
                    adrtThread_throwsOn.onStatementStart(92);
                    throw new Assert.Failure(msg + " | 断言配置错误：action 不能为 null");
                }

                adrtThread_throwsOn.onStatementStart(93);
                try
                {
                    adrtThread_throwsOn.onStatementStart(94);
                    // Anything action throws, checked or unchecked, Error or Failure, lands in the
                    // catch below as a Throwable.
                    action.run();
                }
                catch (Throwable t)
                {
                    // The caught throwable is recorded in slot 4 before its type is tested.
                    adrtThread_throwsOn.onObjectVariableDeclare("t", 4);
                    adrtThread_throwsOn.onVariableWrite(4, t);
                    adrtThread_throwsOn.onStatementStart(95);
                    adrtThread_throwsOn.onStatementStart(96);
                    // isInstance matches subclasses too. A mismatch reports both fully qualified
                    // class names, for example a thrown java.lang.IllegalStateException against an
                    // expected java.lang.IllegalArgumentException.
                    if (!expected.isInstance(t))
                    {
                        adrtThread_throwsOn.onStatementStart(97);
                        throw new Assert.Failure(msg + " | 抛出了 "
                                                    + t.getClass().getName()
                                                    + "，期望 " + expected.getName());
                    }

                    adrtThread_throwsOn.onStatementStart(96);
                    // This return inside the catch is the sole passing path, and the finally still
                    // closes the trace.
                    return;
                }

                adrtThread_throwsOn.onStatementStart(100);
                // This is reached only when action returned normally.
                throw new Assert.Failure(msg + " | 未抛出任何异常，期望 " + expected.getName());
            }
            finally
            {
                // Covers each exit of this method, including the two configuration failures, the
                // type mismatch, the pass and the no-throw failure.
                adrtThread_throwsOn.onMethodExit();
            }
        }
    }
}
