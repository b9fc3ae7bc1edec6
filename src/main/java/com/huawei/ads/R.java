package com.huawei.ads;

public final class R {
    private R() {
    }
    public static final class color {
        public static final int tm = 0x7f050159;
        private color() {
        }
    }
    public static final class string {
        public static final int identifier_hiad_str_2 = 0x7f1000ac;
        public static final int identifier_hiad_str_3 = 0x7f1000ad;

        private string() {
        }
    }
}
