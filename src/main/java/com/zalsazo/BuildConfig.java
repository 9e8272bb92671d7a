package com.zalsazo;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
