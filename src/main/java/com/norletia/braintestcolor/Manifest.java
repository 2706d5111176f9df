/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.norletia.braintestcolor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norletia.braintestcolor.permission.C2D_MESSAGE";
    }
}
