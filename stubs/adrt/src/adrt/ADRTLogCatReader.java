package adrt;

import android.content.Context;

/** Stand-in for AIDE's log-cat reader: no debugger attaches here, so it reads nothing. */
public final class ADRTLogCatReader {
  private ADRTLogCatReader() {}

  public static void onContext(Context context, String packageName) {}
}
