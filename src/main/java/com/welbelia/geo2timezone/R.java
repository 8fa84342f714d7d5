package com.welbelia.geo2timezone;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2132017292;

        private string() {
        }
    }
}
