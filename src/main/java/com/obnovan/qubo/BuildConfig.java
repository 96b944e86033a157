package com.obnovan.qubo;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
