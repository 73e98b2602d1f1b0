package com.brinotia.guess;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission string scoped under this application id, so other packages cannot claim the same
     * name.
     */
    public static final String TT_PANGOLIN = "com.brinotia.guess.openadsdk.permission.TT_PANGOLIN";
  }
}
