/*
 * Tracks a multi-selection for a SelectionController, as static methods that take the controller
 * as _this and read and write its host, managing flag and selected set directly. Each step is
 * reported to the ADRTThread returned by ADRT.onMethodEnter. Each method registers the receiver
 * and its parameters, marks a statement number before each step, and calls onMethodExit before
 * every return. The catch block also calls onMethodExit and then rethrows, so enter and exit
 * reports stay paired when a host call throws. The controller's methods forward here while
 * adrt$enabled is true.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import java.util.ArrayList;
import java.util.List;

public class SelectionController$0$debug {
    public static final String keyAt(SelectionController _this, int position) {
        // Returns "" for any position outside 0..itemCount()-1 and for a null key from the host,
        // so callers test length() instead of null. For example, with 3 items, positions -1 and 3
        // both give "".
        ADRTThread __thread = ADRT.onMethodEnter(212L);
        try {
            __thread.onThisAvailable(_this);
            __thread.onIntVariableDeclare("position", 1);
            __thread.onVariableWrite(1, position);
            __thread.onStatementStart(129);
            if ((position < 0) || (position >= _this.host.itemCount())) {
                __thread.onStatementStart(129);
                __thread.onMethodExit();
                return "";
            } else {
                __thread.onStatementStart(130);
                String k;
                __thread.onObjectVariableDeclare("k", 3);
                k = _this.host.keyAt(position);
                __thread.onVariableWrite(3, k);
                __thread.onStatementStart(131);
                // A null key becomes "", so a row without a key is treated as not selectable
                // everywhere else.
                String return$ = k != null ? k : "";
                __thread.onMethodExit();
                return return$;
            }
        } catch (Throwable e) {
            // The exit is reported before rethrowing, so the paired exit event is not lost when
            // the host throws.
            __thread.onMethodExit();
            throw e;
        }
    }

    public static final boolean isManaging(SelectionController _this) {
        ADRTThread __thread = ADRT.onMethodEnter(212L);
        try {
            __thread.onThisAvailable(_this);
            __thread.onStatementStart(51);
            // Reads the flag that enter() sets and exit() clears; no other shown method writes it.
            boolean return$ = _this.managing;
            __thread.onMethodExit();
            return return$;
        } catch (Throwable e) {
            __thread.onMethodExit();
            throw e;
        }
    }

    public static final int selectedCount(SelectionController _this) {
        ADRTThread __thread = ADRT.onMethodEnter(212L);
        try {
            __thread.onThisAvailable(_this);
            __thread.onStatementStart(55);
            // The set holds each key at most once, so this counts distinct selected keys, not
            // rows.
            int return$ = _this.selected.size();
            __thread.onMethodExit();
            return return$;
        } catch (Throwable e) {
            __thread.onMethodExit();
            throw e;
        }
    }

    public static final boolean isSelected(SelectionController _this, int position) {
        ADRTThread __thread = ADRT.onMethodEnter(212L);
        try {
            __thread.onThisAvailable(_this);
            __thread.onIntVariableDeclare("position", 1);
            __thread.onVariableWrite(1, position);
            __thread.onStatementStart(60);
            String k;
            __thread.onObjectVariableDeclare("k", 3);
            // Going through keyAt means an out-of-range position yields "" and reads as
            // unselected, without an index error.
            k = _this.keyAt(position);
            __thread.onVariableWrite(3, k);
            __thread.onStatementStart(61);
            // The length test rejects "" before the set lookup, so keyless rows never report as
            // selected.
            boolean return$ = (k.length() > 0) && _this.selected.contains(k);
            __thread.onMethodExit();
            return return$;
        } catch (Throwable e) {
            __thread.onMethodExit();
            throw e;
        }
    }

    public static final boolean isAllSelected(SelectionController _this) {
        ADRTThread __thread = ADRT.onMethodEnter(212L);
        try {
            __thread.onThisAvailable(_this);
            { __thread.onStatementStart(76);
                int n;
                __thread.onIntVariableDeclare("n", 2);
                // The item count is fetched fresh on each call, so the answer follows the host's
                // current list.
                n = _this.host.itemCount();
                __thread.onVariableWrite(2, n);
                __thread.onStatementStart(77);
                // An empty list never counts as fully selected, so toggleAll on it falls into the
                // select-all branch and adds nothing.
                if (n <= 0) {
                    __thread.onStatementStart(77);
                    __thread.onMethodExit();
                    return false;
                }
                __thread.onStatementStart(78);
                int selectable;
                __thread.onIntVariableDeclare("selectable", 3);
                selectable = 0;
                __thread.onVariableWrite(3, selectable);
                __thread.onStatementStart(79);
                {
                    __thread.onStatementStart(79);
                    int i;
                    __thread.onIntVariableDeclare("i", 4);
                    i = 0;
                    __thread.onVariableWrite(4, 0);
                    // Counts only rows with a non-empty key. For example, keys "a", "", "b" give
                    // selectable = 2.
                    for ( ; (i < n); ) {
                        __thread.onStatementStart(80);
                        if (_this.keyAt(i).length() > 0) {
                            __thread.onStatementStart(80);
                            ++selectable;
                            __thread.onVariableWrite(3, selectable);
                        }
                        __thread.onStatementStart(79);
                        ++i;
                        __thread.onVariableWrite(4, i);
                    }
                }
                __thread.onStatementStart(82);
                // Compares sizes only, not membership. With selectable = 2, the set {"a","b"}
                // gives true. The selectable > 0 test makes a list of keyless rows return false.
                boolean return$ = (selectable > 0) && (_this.selected.size() >= selectable);
                __thread.onMethodExit();
                return return$;
            }
        } catch (Throwable e) {
            __thread.onMethodExit();
            throw e;
        }
    }

    public static final List selectedKeys(SelectionController _this) {
        ADRTThread __thread = ADRT.onMethodEnter(212L);
        try {
            __thread.onThisAvailable(_this);
            __thread.onStatementStart(87);
            // Returns a new list, so callers can change it without touching the set. Its order is
            // the HashSet's iteration order, not list order.
            ArrayList return$ = new ArrayList<String>(_this.selected);
            __thread.onMethodExit();
            return return$;
        } catch (Throwable e) {
            __thread.onMethodExit();
            throw e;
        }
    }

    public static final void enter(SelectionController _this) {
        ADRTThread __thread = ADRT.onMethodEnter(212L);
        try {
            __thread.onThisAvailable(_this);
            __thread.onStatementStart(94);
            // Clearing on entry means each managing session starts with nothing selected. The host
            // is notified only after both fields have changed, so it sees the final state.
            _this.managing = true;
            __thread.onStatementStart(95);
            _this.selected.clear();
            __thread.onStatementStart(96);
            _this.host.onSelectionChanged();
            __thread.onStatementStart(97);
            __thread.onMethodExit();
        } catch (Throwable e) {
            __thread.onMethodExit();
            throw e;
        }
    }

    public static final void exit(SelectionController _this) {
        ADRTThread __thread = ADRT.onMethodEnter(212L);
        try {
            __thread.onThisAvailable(_this);
            __thread.onStatementStart(101);
            // Exit also empties the set, so no stale keys remain for the next enter().
            _this.managing = false;
            __thread.onStatementStart(102);
            _this.selected.clear();
            __thread.onStatementStart(103);
            _this.host.onSelectionChanged();
            __thread.onStatementStart(104);
            __thread.onMethodExit();
        } catch (Throwable e) {
            __thread.onMethodExit();
            throw e;
        }
    }

    public static final void toggle(SelectionController _this, int position) {
        ADRTThread __thread = ADRT.onMethodEnter(212L);
        try {
            __thread.onThisAvailable(_this);
            __thread.onIntVariableDeclare("position", 1);
            __thread.onVariableWrite(1, position);
            __thread.onStatementStart(108);
            String k;
            __thread.onObjectVariableDeclare("k", 3);
            // keyAt has already handled the range and null checks, so k is never null here.
            k = _this.keyAt(position);
            __thread.onVariableWrite(3, k);
            __thread.onStatementStart(109);
            // Keyless or out-of-range rows return early, without changing the set or notifying the
            // host.
            if (k.length() == 0) {
                __thread.onStatementStart(109);
                __thread.onMethodExit();
                return;
            }
            __thread.onStatementStart(110);
            // Flips membership: an absent key is added and a present key is removed.
            if (!_this.selected.contains(k)) {
                __thread.onStatementStart(110);
                _this.selected.add(k);
            } else {
                __thread.onStatementStart(110);
                _this.selected.remove(k);
            }
            __thread.onStatementStart(111);
            // The host is notified after every effective toggle, so views can redraw checkmarks
            // and counts.
            _this.host.onSelectionChanged();
            __thread.onStatementStart(112);
            __thread.onMethodExit();
        } catch (Throwable e) {
            __thread.onMethodExit();
            throw e;
        }
    }

    public static final void toggleAll(SelectionController _this) {
        ADRTThread __thread = ADRT.onMethodEnter(212L);
        try {
            __thread.onThisAvailable(_this);
            { __thread.onStatementStart(116);
                boolean allSelected;
                __thread.onBoolVariableDeclare("allSelected", 2);
                // The check must run before the clear below, because after clearing isAllSelected
                // would always be false.
                allSelected = _this.isAllSelected();
                __thread.onVariableWrite(2, allSelected);
                __thread.onStatementStart(117);
                // Clearing in both branches means "all selected" ends empty. Any other state is
                // rebuilt only from keys now in the list, which drops keys of rows that are gone.
                _this.selected.clear();
                __thread.onStatementStart(118);
                if (!allSelected) {
                    __thread.onStatementStart(119);
                    int n;
                    __thread.onIntVariableDeclare("n", 3);
                    n = _this.host.itemCount();
                    __thread.onVariableWrite(3, n);
                    __thread.onStatementStart(120);
                    {
                        __thread.onStatementStart(120);
                        int i;
                        __thread.onIntVariableDeclare("i", 4);
                        i = 0;
                        __thread.onVariableWrite(4, 0);
                        // Trace: keys "a", "", "b" with {"a"} selected are not all selected, so
                        // the set is rebuilt as {"a","b"}, skipping the keyless row.
                        for ( ; (i < n); ) {
                            __thread.onStatementStart(121);
                            String t;
                            __thread.onObjectVariableDeclare("k", 5);
                            t = _this.keyAt(i);
                            __thread.onVariableWrite(5, t);
                            __thread.onStatementStart(122);
                            if (t.length() > 0) {
                                __thread.onStatementStart(122);
                                _this.selected.add(t);
                            }
                            __thread.onStatementStart(120);
                            ++i;
                            __thread.onVariableWrite(4, i);
                        }
                    }
                }
                __thread.onStatementStart(125);
                // The host gets one notification after the whole update, even when the list is
                // empty and nothing changed.
                _this.host.onSelectionChanged();
                __thread.onStatementStart(126);
                __thread.onMethodExit();
            }
        } catch (Throwable e) {
            __thread.onMethodExit();
            throw e;
        }
    }
}
