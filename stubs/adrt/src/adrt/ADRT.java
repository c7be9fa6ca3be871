package adrt;

import android.content.Context;

/**
 * Stand-in for AIDE's debugger runtime (not available here). No debugger attaches in this
 * build: every call records nothing, and nothing sets the classes' {@code adrt$enabled} flag.
 */
public final class ADRT {
  private static final ADRTThread NONE = new ADRTThread();

  private ADRT() {}

  public static void onClassLoad(long id, String className) {}

  public static void onContext(Context context, String packageName) {}

  public static ADRTThread onMethodEnter(long id) {
    return NONE;
  }
}
