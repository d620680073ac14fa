package com.galvadex.zbygpob;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
