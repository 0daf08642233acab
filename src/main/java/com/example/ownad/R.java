package com.example.ownad;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ad_flag = 2131165298;
        public static final int native_bg = 2131165403;
        public static final int native_btn_bg = 2131165404;
    }

    public static final class id {
        private id() {}

        public static final int body_view = 2131230821;
        public static final int call_to_action = 2131230846;
        public static final int headline_view = 2131230957;
        public static final int icon_view = 2131230966;
        public static final int layout_info = 2131230989;
        public static final int media_view = 2131231029;
    }

    public static final class layout {
        private layout() {}

        public static final int admob_native = 2131427363;
    }
}
