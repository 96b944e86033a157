package com.obnovan.qubo;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Custom permission that guards MiPush message delivery to this package.
     */
    public static final String MIPUSH_RECEIVE="com.obnovan.qubo.permission.MIPUSH_RECEIVE";
  }
}
