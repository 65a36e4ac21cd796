package com.dornevex.guillotine;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name scoped to the com.dornevex.guillotine package.
         */
        public static final String C2D_MESSAGE="com.dornevex.guillotine.permission.C2D_MESSAGE";
    }
}
