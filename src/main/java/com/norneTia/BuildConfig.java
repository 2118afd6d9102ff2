package com.norneTia;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
