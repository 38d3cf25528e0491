package uk.telnetor.nomnombeta;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int credits_gray=0x7f040000;
        public static final int sky_blue=0x7f040001;
    }
    public static final class drawable {
        public static final int alert_body_bottom=0x7f020000;
        public static final int alert_body_middle=0x7f020001;
        public static final int alert_body_top=0x7f020002;
        public static final int enter_name=0x7f020003;
        public static final int icon=0x7f020004;
    }
    public static final class id {
        public static final int contentsScrollBox=0x7f070002;
        public static final int contentsScrollView=0x7f070001;
        public static final int contentsTitle=0x7f070000;
        public static final int credits_exit_button=0x7f070003;
    }
    public static final class layout {
        public static final int credits_view=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int credits_name=0x7f060001;
        public static final int credits_text=0x7f060003;
        public static final int credits_title=0x7f060002;
    }
    public static final class style {
        public static final int customDialogStyle=0x7f050000;
        public static final int myAlertStyle=0x7f050001;
    }
}
