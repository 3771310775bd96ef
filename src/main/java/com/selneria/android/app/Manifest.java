/*
 * Holds a custom permission name as a string constant.
 */
package com.selneria.android.app;

public final class Manifest {

    public Manifest() {

    }
    public static final class permission {
        public static final String PLAY_RECORD="android.permission.kidsmind.PLAY_RECORD";

    }
}
