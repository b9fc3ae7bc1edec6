package com.fenletix.action;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }
        public static final int tm = 2131034457;
    }

    public static final class string {
        private string() {
        }
        public static final int identifier_hiad_str_2 = 2131755180;
        public static final int identifier_hiad_str_3 = 2131755181;
    }
}
