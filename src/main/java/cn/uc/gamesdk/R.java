package cn.uc.gamesdk;

public final class R {

    public static final class drawable {
        public static final int bg_loading_view = 2130837505;
        public static final int sdk_init_loading = 2130837528;
    }

    public static final class id {
        public static final int iv_icon = 2131361806;
        public static final int ll_content = 2131361805;
        public static final int tv_text = 2131361807;
    }

    public static final class layout {
        public static final int loading_view = 2130903044;
    }

    public static final class string {
        public static final int app_name = 2131099734;
    }

    public static final class xml {
        public static final int sdk_file_paths = 2131034116;
    }
}
