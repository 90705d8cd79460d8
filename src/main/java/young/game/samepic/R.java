package young.game.samepic;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f050002;
        public static final int padding_medium=0x7f050001;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int card_bg=0x7f020000;
        public static final int card_question=0x7f020001;
        public static final int ic_action_search=0x7f020002;
        public static final int ic_launcher=0x7f020003;
    }
    public static final class id {
        public static final int TextView01=0x7f09000a;
        public static final int TextView02=0x7f090008;
        public static final int adLayout=0x7f090021;
        public static final int adamLayout=0x7f090022;
        public static final int b00=0x7f090005;
        public static final int b01=0x7f090007;
        public static final int b02=0x7f090009;
        public static final int b03=0x7f09000b;
        public static final int b10=0x7f09000d;
        public static final int b11=0x7f09000e;
        public static final int b12=0x7f09000f;
        public static final int b13=0x7f090010;
        public static final int b20=0x7f090012;
        public static final int b21=0x7f090013;
        public static final int b22=0x7f090014;
        public static final int b23=0x7f090015;
        public static final int b30=0x7f090017;
        public static final int b31=0x7f090018;
        public static final int b32=0x7f090019;
        public static final int b33=0x7f09001a;
        public static final int b40=0x7f09001c;
        public static final int b41=0x7f09001d;
        public static final int b42=0x7f09001e;
        public static final int b43=0x7f09001f;
        public static final int btnTest=0x7f090025;
        public static final int mainLayout=0x7f090000;
        public static final int menu_settings=0x7f090026;
        public static final int seekBar1=0x7f090024;
        public static final int textView1=0x7f090006;
        public static final int textView4=0x7f090002;
        public static final int tvTime=0x7f090003;
        public static final int tvTitle=0x7f090001;
        public static final int vSpacer0=0x7f090004;
        public static final int vSpacer1=0x7f09000c;
        public static final int vSpacer2=0x7f090011;
        public static final int vSpacer3=0x7f090016;
        public static final int vSpacer4=0x7f09001b;
        public static final int vSpacer5=0x7f090020;
        public static final int volumeControlLayout=0x7f090023;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int volume_control=0x7f030001;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class raw {
        public static final int click=0x7f040000;
        public static final int sigh=0x7f040001;
        public static final int tada=0x7f040002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int menu_settings=0x7f060001;
        public static final int title_activity_main=0x7f060002;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
