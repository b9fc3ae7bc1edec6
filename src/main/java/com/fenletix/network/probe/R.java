package com.fenletix.network.probe;

public final class R {

    private R() {
    }

    /**
     * string
     */
    public static final class string {
        public static final int identifier_hiad_str_2 = 2131755180;
        public static final int identifier_hiad_str_3 = 2131755181;

        private string() {
        }
    }

    /**
     * color
     */
    public static final class color {
        public static final int tm = 2131034457;

        private color() {
        }
    }

}
