package com.dormetor.sounds.train;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int alarm=0x7f020000;
        public static final int app1=0x7f020001;
        public static final int app10=0x7f020002;
        public static final int app11=0x7f020003;
        public static final int app12=0x7f020004;
        public static final int app13=0x7f020005;
        public static final int app2=0x7f020006;
        public static final int app3=0x7f020007;
        public static final int app4=0x7f020008;
        public static final int app5=0x7f020009;
        public static final int app6=0x7f02000a;
        public static final int app7=0x7f02000b;
        public static final int app8=0x7f02000c;
        public static final int app9=0x7f02000d;
        public static final int back=0x7f02000e;
        public static final int bg1=0x7f02000f;
        public static final int bg2=0x7f020010;
        public static final int bottom=0x7f020011;
        public static final int btn_default=0x7f020012;
        public static final int btn_focus=0x7f020013;
        public static final int btn_press=0x7f020014;
        public static final int btn_press_bottom=0x7f020015;
        public static final int btn_pressed=0x7f020016;
        public static final int btn_stop=0x7f020017;
        public static final int btn_stop_default=0x7f020018;
        public static final int btn_stop_focus=0x7f020019;
        public static final int btn_stop_pressed=0x7f02001a;
        public static final int btn_top=0x7f02001b;
        public static final int btn_top_default=0x7f02001c;
        public static final int btn_top_focus=0x7f02001d;
        public static final int btn_top_pressed=0x7f02001e;
        public static final int call=0x7f02001f;
        public static final int games=0x7f020020;
        public static final int icon=0x7f020021;
        public static final int mybutton_l=0x7f020022;
        public static final int mybutton_r=0x7f020023;
        public static final int sms=0x7f020024;
    }
    public static final class id {
        public static final int ad2=0x7f060005;
        public static final int ad_banner_view=0x7f060013;
        public static final int ad_bottom=0x7f060014;
        public static final int btn1=0x7f060007;
        public static final int btn10=0x7f060010;
        public static final int btn11=0x7f060011;
        public static final int btn12=0x7f060012;
        public static final int btn2=0x7f060008;
        public static final int btn3=0x7f060009;
        public static final int btn4=0x7f06000a;
        public static final int btn5=0x7f06000b;
        public static final int btn6=0x7f06000c;
        public static final int btn7=0x7f06000d;
        public static final int btn8=0x7f06000e;
        public static final int btn9=0x7f06000f;
        public static final int btn_card1=0x7f060001;
        public static final int btn_card2=0x7f060002;
        public static final int btn_exit=0x7f060017;
        public static final int btn_more=0x7f060003;
        public static final int btn_ringtone=0x7f060004;
        public static final int btn_stop=0x7f060015;
        public static final int img_icon=0x7f060018;
        public static final int linear=0x7f060000;
        public static final int lv=0x7f060016;
        public static final int scrollview3=0x7f060006;
        public static final int tv_name=0x7f060019;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int popup_lv=0x7f030001;
        public static final int popup_lv_app=0x7f030002;
        public static final int popup_lv_item=0x7f030003;
        public static final int popup_lv_item_app=0x7f030004;
    }
    public static final class raw {
        public static final int sf=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
