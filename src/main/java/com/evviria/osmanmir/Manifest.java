/*
 * Exposes one permission name string as a constant in a nested static class.
 */
package com.evviria.osmanmir;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE="com.evviria.osmanmir.permission.C2D_MESSAGE";
    }

}
