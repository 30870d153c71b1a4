/*
 * Declares the app's JPush message permission name as a constant.
 */
package com.alvirix.cloud.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.alvirix.cloud.app.permission.JPUSH_MESSAGE";
  }
}
