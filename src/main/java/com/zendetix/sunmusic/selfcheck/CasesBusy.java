/*
 * Self-check cases that drive the shared static Busy counters directly and assert how per-scope
 * counts, busy flags, renderability, Supervisor edge callbacks, forceClear, listener notification
 * and null scopes behave. register appends nine Case objects to a caller-supplied list, and each
 * run begins with Busy.resetAll so earlier cases leave no counts behind. Busy state is global, so
 * the cases that install a Supervisor or add a Listener undo it in finally, keeping a failed
 * assertion from leaking the hook into later cases. Exact-count assertions assume no other code
 * enters or exits the same scopes while a case runs.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.core.Busy;

import java.util.List;

/**
 * Busy 并发忙闲用例。
 *
 * <p>检查「按作用域计数」是否避免了旧布尔忙标志的缺陷：
 * <ul>
 *   <li>并发任一完成即抹掉其余在途（嵌套先完成者提前 false）</li>
 *   <li>多余的 exit 把计数拉成负数</li>
 *   <li>misc 类后台杂项（预取/封面/落盘）参与转圈</li>
 * </ul>
 * 同时核对 {@link com.zendetix.sunmusic.core.Busy} 的 Supervisor 跃迁通知、forceClear 强制归零、
 * Listener 异常隔离、null/未知作用域安全。</p>
 *
 * <p>直接驱动 {@code Busy} 计数器；{@code Supervisor} 以测试用实现记录跃迁，{@code finally} 还原原有实现。</p>
 */
public final class CasesBusy {

    /**
     * Package-private no-arg constructor; every member is static or a nested class, so an instance
     * carries no state.
     */
    CasesBusy() {
    }

    /** 注册本类全部用例。 */
    public static void register(List<Case> out) {
        // Cases are appended in this order after whatever out already holds; the list is not
        // cleared first.
        out.add(new BusyEnterExitBalance("Busy：enter/exit 对称归零"));
        out.add(new BusyExtraExitClamp("Busy：重复 exit 不得为负（下限 0）"));
        out.add(new BusyNestedConcurrency("Busy：并发多任务不互相抵消（计数而非布尔）"));
        out.add(new BusyScopeIsolation("Busy：作用域隔离 play / list 互不影响"));
        out.add(new BusyMiscNotRenderable("Busy：misc 不参与渲染"));
        out.add(new BusySupervisorEdge("Busy：Supervisor 仅在 0↔1 边界各触发一次"));
        out.add(new BusyForceClear("Busy：forceClear 修状态并返回丢弃数"));
        out.add(new BusyListenerNotify("Busy：Listener 变化即通知，异常不外溢"));
        out.add(new BusyNullScope("Busy：null / 未知作用域安全"));
    }

    /** 单次 enter→exit 后计数恒零、非忙。 */
    static final class BusyEnterExitBalance extends Case {
        BusyEnterExitBalance(String name) { super(name); }
        @Override
        public void run() {
            // Resetting first makes the expected numbers absolute: enter from 0 must read 1, and
            // the matching exit must read 0.
            Busy.resetAll();
            Busy.enter("play");
            Assert.equals(Integer.valueOf(1), Integer.valueOf(Busy.count("play")),
                    "enter 后应为 1");
            Assert.isTrue(Busy.isBusy("play"), "enter 后应 busy");
            Busy.exit("play");
            Assert.equals(Integer.valueOf(0), Integer.valueOf(Busy.count("play")),
                    "exit 后应为 0");
            Assert.isFalse(Busy.isBusy("play"), "exit 后不应 busy");
        }
    }

    /**
     * 多余的 exit（计数已零再 exit）不得把计数拉成负数。
     */
    static final class BusyExtraExitClamp extends Case {
        BusyExtraExitClamp(String name) { super(name); }
        @Override
        public void run() {
            Busy.resetAll();
            Busy.enter("play");
            Busy.exit("play");
            // Starting from 0, these two surplus exits would reach -2 under plain decrementing;
            // the assertion requires the count to stay at 0.
            Busy.exit("play"); // 多余
            Busy.exit("play"); // 再多余
            Assert.equals(Integer.valueOf(0), Integer.valueOf(Busy.count("play")),
                    "多次 exit 后仍为 0");
        }
    }

    /**
     * 嵌套并发：两完成者各 enter/exit，旧布尔会在先完成者退出时即 false。
     * 此处验证「两进一出」后计数=1 仍忙、全部退出后才归零。
     */
    static final class BusyNestedConcurrency extends Case {
        BusyNestedConcurrency(String name) { super(name); }
        @Override
        public void run() {
            Busy.resetAll();
            Busy.enter("play");   // 完成者 A（启动一份在途任务）
            Busy.enter("play");   // 完成者 B
            // Trace: 0 → 1 (A) → 2 (B) → 1 (A done), so play must still report busy; a single
            // shared flag would already be off here.
            Busy.exit("play");    // 完成者 A 完成（先完成）
            Assert.equals(Integer.valueOf(1), Integer.valueOf(Busy.count("play")), "两进一出应为 1");
            Assert.isTrue(Busy.isBusy("play"),
                    "先完成者退出后，仍在途的任务必须保持 busy（旧布尔会在此误关）");
            Busy.exit("play");
            Assert.isFalse(Busy.isBusy("play"), "全部退出后不应 busy");
        }
    }

    /** play 作用域的 enter 不污染 list 作用域。 */
    static final class BusyScopeIsolation extends Case {
        BusyScopeIsolation(String name) { super(name); }
        @Override
        public void run() {
            Busy.resetAll();
            Busy.enter("play");
            // Counts are kept per scope name, so entering play leaves list at 0.
            Assert.isFalse(Busy.isBusy("list"), "play 忙不代表 list 忙");
            Busy.enter("list");
            // Exiting play while list is held checks that an exit touches only its own scope.
            Busy.exit("play");
            Assert.isTrue(Busy.isBusy("list"), "play 结束不得清掉 list");
            Busy.exit("list");
        }
    }

    /** misc 作用域忙即便存在也不参与渲染；play 忙则可渲染。 */
    static final class BusyMiscNotRenderable extends Case {
        BusyMiscNotRenderable(String name) { super(name); }
        @Override
        public void run() {
            Busy.resetAll();
            Busy.enter("misc");
            // misc alone has a count of 1, yet isRenderable must stay false; adding play must turn
            // it true.
            Assert.isFalse(Busy.isRenderable(), "后台杂项（预取/封面/落盘）不得点亮转圈");
            Busy.enter("play");
            Assert.isTrue(Busy.isRenderable(), "play 忙必须可渲染");
            Busy.exit("play");
            // Both scopes are exited before the last check, so renderability must fall back to
            // false only once every count is 0.
            Busy.exit("misc");
            Assert.isFalse(Busy.isRenderable(), "全部退出后不应可渲染");
        }
    }

    /**
     * Supervisor 仅在 0↔1 边界各触发一次（1→2/2→1 不触发），finally 还原原有 Supervisor。
     */
    static final class BusySupervisorEdge extends Case {
        BusySupervisorEdge(String name) { super(name); }
        @Override
        public void run() {
            Busy.resetAll();
            // Single-element arrays let the anonymous Supervisor increment values captured from
            // effectively final locals.
            final int[] entered = new int[1];
            final int[] exited = new int[1];
            final int[] lastCountWhenEntered = new int[1];
            // installSupervisor returns the Supervisor it replaced; prev is kept so finally can
            // put it back.
            Busy.Supervisor prev = Busy.installSupervisor(new Busy.Supervisor() {
                @Override
                public void onScopeEntered(String scope) {
                    entered[0]++;
                    // Reading the count inside the callback shows whether Busy had already stored
                    // the new value; the test expects 1, i.e. the callback runs after the 0→1
                    // increment.
                    lastCountWhenEntered[0] = Busy.count(scope);
                }
                @Override
                public void onScopeExited(String scope) {
                    exited[0]++;
                }
            });
            try {
                Busy.enter("play");   // 0→1：应触发一次 enter，此时计数为 1
                Busy.enter("play");   // 1→2：不应再触发
                Assert.equals(Integer.valueOf(1), Integer.valueOf(entered[0]),
                        "两次 enter 只应触发一次布防");
                Assert.equals(Integer.valueOf(1), Integer.valueOf(lastCountWhenEntered[0]),
                        "布防时计数应为 1");
                // Trace 2 → 1: the scope is still held, so exited must remain 0.
                Busy.exit("play");    // 2→1：仍有在途任务，不应撤防
                Assert.equals(Integer.valueOf(0), Integer.valueOf(exited[0]),
                        "仍有在途任务时不得撤防");
                Busy.exit("play");    // 1→0：应触发一次撤防
                Assert.equals(Integer.valueOf(1), Integer.valueOf(exited[0]),
                        "归零时撤防一次");
            } finally {
                // Restoring prev before resetAll means the reset runs under the original
                // Supervisor, not the counting one.
                Busy.installSupervisor(prev);
                Busy.resetAll();
            }
        }
    }

    /**
     * forceClear 把卡住的作用域强制归零，并返回被丢弃的在途数。
     */
    static final class BusyForceClear extends Case {
        BusyForceClear(String name) { super(name); }
        @Override
        public void run() {
            Busy.resetAll();
            Busy.enter("play");
            // Two enters with no exits leave play stuck at 2, the value forceClear is expected to
            // report.
            Busy.enter("play"); // 假设上游漏了 2 次 exit，计数被卡到 2
            // The second argument is a free-form reason label; the expected return is the number
            // of dropped holds, here 2.
            int dropped = Busy.forceClear("play", "unit-test");
            Assert.equals(Integer.valueOf(2), Integer.valueOf(dropped), "应报告被丢弃的在途数");
            Assert.equals(Integer.valueOf(0), Integer.valueOf(Busy.count("play")),
                    "兜底必须真的归零（否则视图消失但状态永久 busy）");
            // After the forced clear the play count is 0, so nothing is renderable.
            Assert.isFalse(Busy.isRenderable(), "归零后不应可渲染");
            // 再次 forceClear 应返回 0
            Assert.equals(Integer.valueOf(0), Integer.valueOf(Busy.forceClear("play", "again")),
                    "空作用域归零返回 0");
        }
    }

    /**
     * Listener 在忙闲变化时被通知，且渲染方抛异常不可拖累计数。
     * 故意注入一个抛异常的 listener，验证 enter/exit 不因此抛出。
     */
    static final class BusyListenerNotify extends Case {
        BusyListenerNotify(String name) { super(name); }
        @Override
        public void run() {
            Busy.resetAll();
            final int[] hits = new int[1];
            // The listener counts a hit and then throws, so enter and exit must swallow listener
            // exceptions for this case to pass.
            Busy.Listener boom = new Busy.Listener() {
                @Override
                public void onBusyChanged() { hits[0]++; throw new IllegalStateException("listener boom"); }
            };
            Busy.addListener(boom);
            try {
                Busy.enter("list");   // 触发通知（即便 listener 抛异常也不得扩散）
                // Only a lower bound is asserted, because the number of notifications per change
                // is not pinned down.
                Assert.isTrue(hits[0] >= 1, "enter 应至少通知一次（并发环境不保证精确次数）");
                // Snapshot taken so the exit check can require a strictly higher hit count.
                int afterEnter = hits[0];
                Busy.exit("list");
                Assert.isTrue(hits[0] > afterEnter, "exit 应再通知至少一次");
                Assert.equals(Integer.valueOf(0), Integer.valueOf(Busy.count("list")),
                        "渲染方抛异常不得影响计数一致性");
            } finally {
                // Removing the throwing listener keeps later cases from calling it.
                Busy.removeListener(boom);
                Busy.resetAll();
            }
        }
    }

    /**
     * null / 未知作用域安全：null 作用域计数恒 0；未知作用域 enter 后可查、不参与渲染。
     */
    static final class BusyNullScope extends Case {
        BusyNullScope(String name) { super(name); }
        @Override
        public void run() {
            Busy.resetAll();
            // Both calls must return without throwing; the next assertion also requires
            // count(null) to read 0.
            Busy.enter(null);            // 不应抛
            Busy.exit(null);             // 不应抛
            Assert.equals(Integer.valueOf(0), Integer.valueOf(Busy.count(null)),
                    "null 作用域计数恒 0");
            // Queried before any enter, so an unregistered name must report not busy rather than
            // fail.
            Assert.isFalse(Busy.isBusy("no-such-scope"), "未登记作用域不应 busy");
            // 未知作用域 enter/exit 成对
            Busy.enter("no-such-scope");
            Assert.isTrue(Busy.isBusy("no-such-scope"), "登记后可查");
            // A held scope outside the renderable set, like misc, must not light the indicator.
            Assert.isFalse(Busy.isRenderable(), "未知作用域不参与渲染");
            Busy.exit("no-such-scope");
            Busy.resetAll();
        }
    }
}
