/*
 * Holds the app's custom permission name as a string constant.
 */
package com.galvadex.zbygpob;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.galvadex.zbygpob.permission.JPUSH_MESSAGE";
  }
}
