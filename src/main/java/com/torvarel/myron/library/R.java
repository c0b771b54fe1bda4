package com.torvarel.myron.library;

public final class R {
    private R() {}

    /**
     * string resource class
     *
     */
    public static final class string {
        /**
         * the app name
         */
        public static final int app_name = 0x7f0f001d;

        private string() {}
    }
}
