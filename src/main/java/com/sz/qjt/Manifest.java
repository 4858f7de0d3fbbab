package com.sz.qjt;

public final class Manifest {

    public static final class permission {

        /**
         * Package-scoped permission name for JPush message delivery.
         */
        public static final String JPUSH_MESSAGE = "com.sz.qjt.permission.JPUSH_MESSAGE";
    }
}
