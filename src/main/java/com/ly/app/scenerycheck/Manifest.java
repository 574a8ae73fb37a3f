/*
 * Holds the JPush message permission name, scoped to the app's package.
 */
package com.ly.app.scenerycheck;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ly.app.scenerycheck.permission.JPUSH_MESSAGE";
    }
}
