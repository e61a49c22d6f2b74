/*
 * Holds constant names for the push-related custom permissions declared under the app's package.
 */
package com.mimerio.wzk;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.mimerio.wzk.permission.JPUSH_MESSAGE";

    public static final String PROCESS_PUSH_MSG = "com.mimerio.wzk.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.mimerio.wzk.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.mimerio.wzk.permission.PUSH_WRITE_PROVIDER";
  }
}
