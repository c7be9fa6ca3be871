/*
 * Self-check cases for SelectionController, run without any UI. build creates a fresh controller
 * over a KeyListHost holding ["a", "", "c"], where the empty middle key marks an item that cannot
 * be selected. register adds six Case objects, and each one calls build inside run, so no two
 * cases share selection state. The cases cover the initial state, enter/exit, single toggles,
 * empty-key and out-of-range indices, toggleAll and the selectedKeys snapshot. Every class checks
 * its own adrt$enabled flag and, when it is set, hands the work to a matching $0$debug class that
 * reports each step to ADRT.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.ui.SelectionController;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选控制器（{@link com.zendetix.sunmusic.ui.SelectionController}）的 builtin 用例集合。
 *
 * <p>验证 enter/exit 切换、toggle、只读快照、不可选项与 toggleAll 等边界与不变量。
 *
 * <p>设计要点（无 UI）：
 * <ul>
 *   <li>使用内部 {@code Host} 实现提供 3 项 key：{@code ["a", "", "c"]}——中间为空字符串
 *       作为不可选占位（SelectionController 以"空键 = 不可选"判定），</li>
 *   <li>用例覆盖：初始非管理态/零选中；enter/exit 切换与清空；toggle 增删与 isSelected 一致；
 *       空键与越界不计入；toggleAll 全选/取消全选；selectedKeys 只读快照与原数组隔离。</li>
 * </ul>
 */
public final class CasesSelection {
    /**
     * Tracing switch for this class; when it is set, the constructor, build and register take
     * their traced paths.
     */
    private static boolean adrt$enabled;

    static {
        // Registers the class with ADRT as it loads, under the same id that every onMethodEnter
        // call in these files passes.
        ADRT.onClassLoad(136L, "com.zendetix.sunmusic.selfcheck.CasesSelection");
    }

    /**
     * Package-private constructor. With tracing on, it only reports entry, the instance and exit;
     * with tracing off, it does nothing.
     */
    CasesSelection() {
        if (adrt$enabled) {
            ADRTThread adrtThread = ADRT.onMethodEnter(136L);
            try {
                adrtThread.onStatementStart(20);
                adrtThread.onThisAvailable(this);
                adrtThread.onStatementStart(21);
                adrtThread.onMethodExit();
            } catch (Throwable e) {
                adrtThread.onMethodExit();
                throw e;
            }
        }
    }

    /** 构造一个基于 3 个假项的控制器（索引 1 为不可选项）。 */
    static SelectionController build() {
        // The traced build returns its own controller, and the code below is skipped.
        if (adrt$enabled) {
            return CasesSelection$0$debug.build$();
        }
        // A new list and controller are made on each call, so toggles in one case cannot show up
        // in another. Index 1 holds "", and KeyListHost.keyAt returns it unchanged, which the
        // unselectable checks rely on.
        List<String> keys = new ArrayList<>();
        keys.add("a");
        keys.add(""); // 不可选项
        keys.add("c");
        return new SelectionController(new KeyListHost(keys));
    }

    /**
     * Adds the six cases to out in a fixed order. Calling it twice adds each case twice, because
     * out is never checked for existing entries.
     */
    public static void register(List<Case> out) {
        if (adrt$enabled) {
            CasesSelection$0$debug.register$(out);
            return;
        }
        out.add(new InitialStateCase("Selection：初始非管理态、零选中"));
        out.add(new EnterExitCase("Selection：enter/exit 切换管理态并清空选择"));
        out.add(new ToggleSelectionCase("Selection：toggle 增删 + isSelected 一致"));
        out.add(new UnselectableBoundsCase("Selection：不可选项（空键）与越界不得计入"));
        out.add(new ToggleAllCase("Selection：toggleAll 全选 / 取消全选（跳过不可选项）"));
        out.add(new SelectedKeysSnapshotCase("Selection：selectedKeys 返回快照，改副本不影响内部"));
    }

    /**
     * 初始状态：默认未进入管理态，零选中。
     */
    static class InitialStateCase extends Case {
        private static boolean adrt$enabled;

        static {
            // Each nested class registers with ADRT separately, under its own name string.
            ADRT.onClassLoad(136L, "com.zendetix.sunmusic.selfcheck.CasesSelection$100000001");
        }

        InitialStateCase(String name) {
            super(name);
        }

        @Override
        public void run() {
            // With tracing on, the traced run performs the same checks, and the return keeps them
            // from running a second time.
            if (adrt$enabled) {
                InitialStateCase$0$debug.run(this);
                return;
            }
            // No enter call comes first, so this checks the controller's default state: not
            // managing and zero selected.
            SelectionController sc = build();
            Assert.isFalse(sc.isManaging(), "初始不应处于管理态");
            Assert.equals(Integer.valueOf(0), Integer.valueOf(sc.selectedCount()),
                    "初始选中数应为 0");
        }
    }

    /**
     * enter 进入管理态；exit 退出并清空全部选择。
     */
    static class EnterExitCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(136L, "com.zendetix.sunmusic.selfcheck.CasesSelection$100000002");
        }

        EnterExitCase(String name) {
            super(name);
        }

        @Override
        public void run() {
            if (adrt$enabled) {
                EnterExitCase$0$debug.run(this);
                return;
            }
            // Selection is started before exit, so the last assertion can see a count fall from 1
            // to 0 rather than staying at an initial 0.
            SelectionController sc = build();
            sc.enter();
            Assert.isTrue(sc.isManaging(), "enter 后应为管理态");
            // Index 0 holds "a", a selectable key, so the count after this toggle is expected to
            // be 1.
            sc.toggle(0);
            Assert.equals(Integer.valueOf(1), Integer.valueOf(sc.selectedCount()),
                    "toggle 后应有 1 项");
            sc.exit();
            Assert.isFalse(sc.isManaging(), "exit 后应退出管理态");
            Assert.equals(Integer.valueOf(0), Integer.valueOf(sc.selectedCount()),
                    "exit 必须清空选择");
        }
    }

    /**
     * toggle 单项增删；再次 toggle 同项应反向取消选中。
     */
    static class ToggleSelectionCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(136L, "com.zendetix.sunmusic.selfcheck.CasesSelection$100000003");
        }

        ToggleSelectionCase(String name) {
            super(name);
        }

        @Override
        public void run() {
            if (adrt$enabled) {
                ToggleSelectionCase$0$debug.run(this);
                return;
            }
            // Toggling index 0 twice must bring the count back to 0, so toggle flips the item's
            // state rather than only adding it.
            SelectionController sc = build();
            sc.enter();
            sc.toggle(0);
            Assert.isTrue(sc.isSelected(0), "toggle 后该项应选中");
            // Index 2 holds "c", the other selectable key; this confirms that toggle(0) touched
            // only position 0.
            Assert.isFalse(sc.isSelected(2), "未 toggle 的项不应选中");
            sc.toggle(0);
            Assert.isFalse(sc.isSelected(0), "再次 toggle 应取消选中");
            Assert.equals(Integer.valueOf(0), Integer.valueOf(sc.selectedCount()),
                    "取消后选中数应为 0");
        }
    }

    /**
     * 不可选项（空键）与越界下标不得计入选中数，选择不变量不破坏。
     */
    static class UnselectableBoundsCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(136L, "com.zendetix.sunmusic.selfcheck.CasesSelection$100000004");
        }

        UnselectableBoundsCase(String name) {
            super(name);
        }

        @Override
        public void run() {
            if (adrt$enabled) {
                UnselectableBoundsCase$0$debug.run(this);
                return;
            }
            // Index 1 maps to "". Indices 99 and -1 fall outside 0..2, so keyAt also returns ""
            // for them. All three toggles must leave the count at 0 and must not throw.
            SelectionController sc = build();
            sc.enter();
            sc.toggle(1);   // 不可选项
            sc.toggle(99);  // 越界
            sc.toggle(-1);  // 越界
            Assert.equals(Integer.valueOf(0), Integer.valueOf(sc.selectedCount()),
                    "不可选/越界项不得改变选中数");
            Assert.isFalse(sc.isSelected(1), "不可选项不应被判定为选中");
        }
    }

    /**
     * toggleAll 在管理态下：若已全选则取消全选，否则选中全部可选项。
     */
    static class ToggleAllCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(136L, "com.zendetix.sunmusic.selfcheck.CasesSelection$100000005");
        }

        ToggleAllCase(String name) {
            super(name);
        }

        @Override
        public void run() {
            if (adrt$enabled) {
                ToggleAllCase$0$debug.run(this);
                return;
            }
            SelectionController sc = build();
            sc.enter();
            // Of 3 items, index 1 is skipped, so the first toggleAll selects 2. isAllSelected must
            // then report true even though itemCount is 3.
            sc.toggleAll();
            // 3 项中索引 1 不可选 -> 应选中 2 项（全选）
            Assert.equals(Integer.valueOf(2), Integer.valueOf(sc.selectedCount()),
                    "3 项中 1 项不可选 -> 应选中 2 项");
            Assert.isTrue(sc.isAllSelected(), "全选后 isAllSelected 应为 true");
            // Every selectable item is already selected, so this call is expected to clear them
            // all, leaving a count of 0.
            sc.toggleAll();
            Assert.equals(Integer.valueOf(0), Integer.valueOf(sc.selectedCount()),
                    "再次 toggleAll 应清空");
            Assert.isFalse(sc.isAllSelected(), "清空后 isAllSelected 应为 false");
        }
    }

    /**
     * selectedKeys 返回快照：修改该列表不应影响控制器内部选择。
     */
    static class SelectedKeysSnapshotCase extends Case {
        private static boolean adrt$enabled;

        static {
            ADRT.onClassLoad(136L, "com.zendetix.sunmusic.selfcheck.CasesSelection$100000006");
        }

        SelectedKeysSnapshotCase(String name) {
            super(name);
        }

        @Override
        public void run() {
            if (adrt$enabled) {
                SelectedKeysSnapshotCase$0$debug.run(this);
                return;
            }
            SelectionController sc = build();
            sc.enter();
            sc.toggle(0);
            // After toggle(0), the snapshot holds one key. Clearing it must leave selectedCount at
            // 1, which shows the returned list does not share storage with the controller's state.
            List<String> snap = sc.selectedKeys();
            Assert.equals(Integer.valueOf(1), Integer.valueOf(snap.size()), "快照应含 1 项");
            snap.clear();
            Assert.equals(Integer.valueOf(1), Integer.valueOf(sc.selectedCount()),
                    "修改快照不得影响控制器内部状态");
        }
    }

    /**
     * 以固定 key 列表为数据源的 Host 实现。
     */
    static class KeyListHost implements SelectionController.Host {
        private static boolean adrt$enabled;
        /**
         * Holds the list that was passed in, by reference, so any later change to that list
         * changes what itemCount and keyAt report.
         */
        final List keys;

        static {
            ADRT.onClassLoad(136L, "com.zendetix.sunmusic.selfcheck.CasesSelection$100000000");
        }

        KeyListHost(List keys) {
            this.keys = keys;
        }

        @Override
        public int itemCount() {
            if (adrt$enabled) {
                return KeyListHost$0$debug.itemCount(this);
            }
            // Returns the raw list size, 3 for build's list, which includes the unselectable item.
            return keys.size();
        }

        @Override
        public String keyAt(int position) {
            if (adrt$enabled) {
                return KeyListHost$0$debug.keyAt(this, position);
            }
            // 越界返回空串，语义等同于"空键不可选"
            if (position < 0 || position >= keys.size()) {
                return "";
            }
            // The cast is needed because keys is a raw List; an entry that is not a String would
            // throw ClassCastException here.
            String k = (String) keys.get(position);
            // A null entry is also mapped to "", so keyAt never returns null.
            return k == null ? "" : k;
        }

        @Override
        public void onSelectionChanged() {
            // With tracing on, the call is only reported; there is no UI to refresh in either
            // path.
            if (adrt$enabled) {
                KeyListHost$0$debug.onSelectionChanged(this);
            }
            // 无 UI，模块忽略通知
        }
    }
}
