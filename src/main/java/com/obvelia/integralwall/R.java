package com.obvelia.integralwall;

public final class R {
    public static final class xml {
        public static final int cooladsdk_file_paths = 0x7f060001;
        public static final int file_provider        = 0x7f060002;
    }

    public static final class layout {
        public static final int valderen_view_floatview = 0x7f040095;

    }

    public static final class id {
        public static final int float_center = 0x7f0f03dc;
        public static final int float_left   = 0x7f0f03db;
    }

    public static final class drawable {
        public static final int cooladsdk_floatview_bg = 0x7f0200c4;
    }
}
