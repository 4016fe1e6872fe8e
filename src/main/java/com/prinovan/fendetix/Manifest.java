/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.prinovan.fendetix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.prinovan.fendetix.permission.C2D_MESSAGE";
    }
}
