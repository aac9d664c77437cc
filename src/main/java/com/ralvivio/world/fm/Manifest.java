/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.ralvivio.world.fm;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.ralvivio.world.fm.permission.C2D_MESSAGE";
    }
}
