/*
 * Declares the app's notification-message permission name as a string constant.
 */
package com.brirovik.psrmanager.resources;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brirovik.psrmanager.permission.C2D_MESSAGE";
    }
}
