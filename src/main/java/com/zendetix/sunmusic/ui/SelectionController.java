/*
 * Keeps multi-selection state for a list that a Host describes by item count and per-position
 * string keys. The state is a managing flag plus a set of selected keys, so a selection follows
 * keys rather than positions. enter and exit reset the set, while toggle and toggleAll change it,
 * and each then calls host.onSelectionChanged. When adrt$enabled is true, the public methods and
 * keyAt forward to SelectionController$0$debug.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 与适配器解耦的多选管理：单击切换，「全选」在数据非空时为置位/清空。
 */
public final class SelectionController {
    /**
     * The host may return null from keyAt; the controller treats null the same as "".
     * onSelectionChanged runs after enter, exit, toggleAll, and any toggle on a row with a key.
     */
    public interface Host {
        int itemCount();
        String keyAt(int position);
        void onSelectionChanged();
    }

    // Set by the ADRT debugger runtime; routes calls through the instrumented copies.
    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(212L, "com.zendetix.sunmusic.ui.SelectionController");
    }

    /**
     * These fields are package-private so the debug class can read and write them directly.
     */
    final Host host;
    boolean managing;
    /**
     * Holds keys rather than positions, so a selection survives rows being reordered.
     */
    Set<String> selected = new HashSet<>();

    /**
     * Both branches only assign host, and neither checks it for null.
     */
    public SelectionController(Host host) {
        if (!adrt$enabled) {
            this.host = host;
        } else {
            ADRTThread __thread = ADRT.onMethodEnter(212L);
            try {
                __thread.onObjectVariableDeclare("host", 1);
                __thread.onVariableWrite(1, host);
                __thread.onStatementStart(44);
                __thread.onThisAvailable(this);
                __thread.onStatementStart(45);
                this.host = host;
                __thread.onStatementStart(46);
                __thread.onMethodExit();
            } catch (Throwable e) {
                __thread.onMethodExit();
                throw e;
            }
        }
    }

    public boolean isManaging() {
        if (adrt$enabled) {
            return SelectionController$0$debug.isManaging(this);
        }
        return managing;
    }

    public int selectedCount() {
        if (adrt$enabled) {
            return SelectionController$0$debug.selectedCount(this);
        }
        return selected.size();
    }

    public boolean isSelected(int position) {
        if (adrt$enabled) {
            return SelectionController$0$debug.isSelected(this, position);
        }
        String k = keyAt(position);
        return k.length() > 0 && selected.contains(k);
    }

    /** 可勾选行均已选中才为 true；空列表为 false。*/
    public boolean isAllSelected() {
        if (adrt$enabled) {
            return SelectionController$0$debug.isAllSelected(this);
        }
        int n = host.itemCount();
        if (n <= 0) {
            return false;
        }
        int selectable = 0;
        for (int i = 0; i < n; i++) {
            if (keyAt(i).length() > 0) {
                selectable++;
            }
        }
        // If every row lacks a key, this returns false, and toggleAll then selects nothing.
        if (selectable <= 0) {
            return false;
        }
        // Compares sizes only; for example, 3 keyed rows and 3 selected keys give true.
        return selected.size() >= selectable;
    }

    public List<String> selectedKeys() {
        if (adrt$enabled) {
            return SelectionController$0$debug.selectedKeys(this);
        }
        return new ArrayList<>(selected);
    }

    public void enter() {
        if (adrt$enabled) {
            SelectionController$0$debug.enter(this);
            return;
        }
        managing = true;
        selected.clear();
        host.onSelectionChanged();
    }

    public void exit() {
        if (adrt$enabled) {
            SelectionController$0$debug.exit(this);
            return;
        }
        managing = false;
        selected.clear();
        host.onSelectionChanged();
    }

    public void toggle(int position) {
        if (adrt$enabled) {
            SelectionController$0$debug.toggle(this, position);
            return;
        }
        String k = keyAt(position);
        // An out-of-range position or keyless row does nothing, and the host is not notified.
        if (k.isEmpty()) {
            return;
        }
        if (selected.contains(k)) {
            selected.remove(k);
        } else {
            selected.add(k);
        }
        host.onSelectionChanged();
    }

    /**
     * 全选 / 取消全选：若当前为「全部已选中」则清空；否则为任意未全选状态（含空、部分选）置为全选（清空后写入当前列表所有 key）。
     */
    public void toggleAll() {
        if (adrt$enabled) {
            SelectionController$0$debug.toggleAll(this);
            return;
        }
        // Must be read before the clear, which would otherwise make it always false.
        boolean allSelected = isAllSelected();
        selected.clear();
        if (!allSelected) {
            int n = host.itemCount();
            for (int i = 0; i < n; i++) {
                String t = keyAt(i);
                if (t.length() > 0) {
                    selected.add(t);
                }
            }
        }
        host.onSelectionChanged();
    }

    final String keyAt(int position) {
        if (adrt$enabled) {
            return SelectionController$0$debug.keyAt(this, position);
        }
        // Checking the range here keeps invalid positions from ever reaching host.keyAt.
        if (position < 0 || position >= host.itemCount()) {
            return "";
        }
        String k = host.keyAt(position);
        return k == null ? "" : k;
    }
}
