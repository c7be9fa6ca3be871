/*
 * Runs background work on a lazily created pool of four daemon threads and short work on the
 * Android main thread, keeping Busy counts balanced for background tasks. Each io call first
 * installs a WatchdogSupervisor once, then enters the scope on the caller's thread, and
 * BackgroundTask exits it in finally. For the play and list scopes, the supervisor posts a delayed
 * WatchdogTask on the main thread when the scope is entered. A normal exit cancels that task;
 * otherwise it force-clears the scope after its TTL. The WATCHDOGS map, locked on itself, is
 * shared between the supervisor callbacks and the watchdog tasks.
 */
package com.zendetix.sunmusic.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 中央 Job 调度。
 *
 * <p>它同时集中做 Busy 记账 + 卡死看门狗安装，保证 "进入后最终必归还"：</p>
 * <ul>
 *   <li>{@link #io(Runnable)} / {@link #io(String, Runnable)} —— 后台 I/O/解析，
 *       到派发点 {@code Busy.enter(scope)}，任务完成（成功或失败）在 finally 中
 *       {@code Busy.exit(scope)} 归还。</li>
 *   <li>{@link #main(Runnable)} / {@link #main(Runnable, long)} —— 主线程短工作
 *       （UI / 状态合并）。<b>绝不阻塞</b>，也不走 Busy 计数（它就是 UI 线程）。</li>
 *   <li>{@link #cancel(Runnable)} —— 取消未到点的主线程任务。</li>
 * </ul>
 *
 * <p>同时首次调度时安装 {@link WatchdogSupervisor}：对 {@code Busy.SCOPE_LIST}
 * 与 {@code Busy.SCOPE_PLAY} 在进入时起一条延迟看门狗（list 为 60s，play
 * 为 45s），正常 exit 时取消。</p>
 */
public final class Jobs {

    /** 后台 I/O 线程数。线程为守护线程。 */
    private static final int IO_THREADS = 4;
    /**
     * Volatile so the double-checked lazy init in io() publishes a fully built pool to other
     * threads.
     */
    static volatile ExecutorService ioPool;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 看门狗 TTL：超过后仍 Busy 即视为卡死。 */
    private static final long WATCH_LIST_MS = 60_000L;
    private static final long WATCH_PLAY_MS = 45_000L;

    Jobs() {
    }

    /**
     * Holds at most one pending watchdog per scope, so exit can find the exact Runnable instance
     * to remove from MAIN.
     */
    private static final Map<String, Runnable> WATCHDOGS = new HashMap<>();
    static volatile boolean supervisorInstalled;

    /** 后台 I/O 线程池（懒初始化，守护线程）。 */
    static ExecutorService io() {
        // Double-checked locking: the unlocked read is the fast path, and the re-read under the
        // lock stops two threads from each creating a pool.
        ExecutorService p = ioPool;
        if (p == null) {
            synchronized (Jobs.class) {
                p = ioPool;
                if (p == null) {
                    p = Executors.newFixedThreadPool(IO_THREADS, new IoThreadFactory());
                    ioPool = p;
                }
            }
        }
        return p;
    }

    /** 后台 I/O，scope 归为 "misc"。任务会计入 Busy 直到完成。 */
    public static void io(Runnable task) {
        io("misc", task);
    }

    /** 后台 I/O（指定 scope）。scope 进入 Busy 计数，完成（含失败）在 finally 归还。 */
    public static void io(String scope, Runnable task) {
        if (task == null) return;
        // Null and empty scopes fall back to "misc", so enter and exit always use the same
        // non-null key.
        final String sc = (scope == null || scope.length() == 0) ? "misc" : scope;
        // Installed before Busy.enter, so the supervisor is in place before the first scope is
        // entered.
        ensureSupervisor();
        // Entered on the caller's thread before queueing, so the scope counts as busy while the
        // task waits in the pool queue, not only while it runs.
        Busy.enter(sc);
        io().execute(new BackgroundTask(task, sc));
    }

    static class BackgroundTask implements Runnable {
        final Runnable task;
        final String scope;

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable t) {
                // Catches Throwable so a failing task is logged instead of killing a pool thread,
                // and the finally below still returns the scope.
                Logx.e("Jobs", "background task failed: " + t.getClass().getName() + ": " + t.getMessage(), t);
            } finally {
                Busy.exit(scope);
            }
        }

        BackgroundTask(Runnable task, String scope) {
            this.task = task;
            this.scope = scope;
        }
    }

    /** 主线程短工作。绝不阻塞；不进 Busy 计数。 */
    public static void main(Runnable task) {
        if (task == null) return;
        MAIN.post(task);
    }

    /** 主线程延后工作（不进 Busy 计数）。 */
    public static void main(Runnable task, long delayMs) {
        if (task == null) return;
        MAIN.postDelayed(task, delayMs);
    }

    /** 取消一个尚未到点的主线程任务。 */
    public static void cancel(Runnable task) {
        if (task == null) return;
        // Only removes posts made with this same Runnable instance; an equal but different
        // instance is not matched.
        MAIN.removeCallbacks(task);
    }

    // ----- 卡死看门狗 -----

    static long watchTtl(String scope) {
        if (Busy.SCOPE_PLAY.equals(scope)) {
            return WATCH_PLAY_MS;
        }
        if (Busy.SCOPE_LIST.equals(scope)) {
            return WATCH_LIST_MS;
        }
        return 0L;
    }

    static void ensureSupervisor() {
        // Volatile fast path avoids locking on every io call once the supervisor is installed.
        if (supervisorInstalled) return;
        synchronized (Jobs.class) {
            if (supervisorInstalled) return;
            Busy.installSupervisor(new WatchdogSupervisor());
            supervisorInstalled = true;
        }
    }

    static class WatchdogSupervisor implements Busy.Supervisor {

        @Override
        public void onScopeEntered(String scope) {
            long ttl = watchTtl(scope);
            if (ttl <= 0L) return;
            Runnable w = new WatchdogTask(scope, ttl);
            synchronized (WATCHDOGS) {
                WATCHDOGS.put(scope, w);
            }
            // Runs on the main looper, so the timeout fires even if every I/O thread is stuck.
            MAIN.postDelayed(w, ttl);
        }

        /** 到点仍未归还：移除登记并强制清除该 scope 的 Busy。 */
        class WatchdogTask implements Runnable {
            final String scope;
            final long ttl;

            @Override
            public void run() {
                synchronized (WATCHDOGS) {
                    // Unregistered first, so a later onScopeExited finds no stale entry to cancel.
                    WATCHDOGS.remove(scope);
                }
                Busy.forceClear(scope, "watchdog " + ttl + "ms");
            }

            WatchdogTask(String scope, long ttl) {
                this.scope = scope;
                this.ttl = ttl;
            }
        }

        @Override
        public void onScopeExited(String scope) {
            Runnable w;
            synchronized (WATCHDOGS) {
                w = WATCHDOGS.remove(scope);
            }
            // A scope with no watchdog, or one whose watchdog has already fired, has no entry, so
            // nothing is removed.
            if (w != null) MAIN.removeCallbacks(w);
        }
    }

    static class IoThreadFactory implements ThreadFactory {
        private AtomicInteger seq = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 ("suntune-io-1", "-2", ...), and daemon threads do not
            // keep the process alive.
            Thread t = new Thread(r, "suntune-io-" + seq.getAndIncrement());
            t.setDaemon(true);
            return t;
        }
    }

}
