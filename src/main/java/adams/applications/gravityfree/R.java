package adams.applications.gravityfree;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int asteroid0=0x7f020001;
        public static final int asteroid1=0x7f020002;
        public static final int asteroid2=0x7f020003;
        public static final int delete_button=0x7f020004;
        public static final int follow_button=0x7f020005;
        public static final int gas_giant0=0x7f020006;
        public static final int gas_giant1=0x7f020007;
        public static final int gravity_sim_icon=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int moon0=0x7f02000a;
        public static final int moon1=0x7f02000b;
        public static final int moon2=0x7f02000c;
        public static final int planet0=0x7f02000d;
        public static final int planet1=0x7f02000e;
        public static final int planet2=0x7f02000f;
        public static final int planet3=0x7f020010;
        public static final int ringed0=0x7f020011;
        public static final int ringed1=0x7f020012;
        public static final int sattelite0=0x7f020013;
        public static final int space_station0=0x7f020014;
        public static final int space_station1=0x7f020015;
        public static final int star0=0x7f020016;
        public static final int star1=0x7f020017;
        public static final int star2=0x7f020018;
        public static final int star3=0x7f020019;
        public static final int swap_button=0x7f02001a;
        public static final int swap_button_down=0x7f02001b;
        public static final int tiny_asteroids=0x7f02001c;
        public static final int ufo=0x7f02001d;
        public static final int zoom_in_button=0x7f02001e;
        public static final int zoom_in_button_down=0x7f02001f;
        public static final int zoom_out_button=0x7f020020;
        public static final int zoom_out_button_down=0x7f020021;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
        public static final int options_title=0x7f030001;
        public static final int clear_text=0x7f030002;
        public static final int mass_label_text=0x7f030003;
        public static final int paths_label_text=0x7f030004;
        public static final int options_button_text=0x7f030005;
        public static final int toggle_button_text=0x7f030006;
        public static final int follow_button_text=0x7f030007;
        public static final int delete_button_text=0x7f030008;
        public static final int zoom_button_text=0x7f030009;
        public static final int time_slider_text=0x7f03000a;
        public static final int joystick_text=0x7f03000b;
        public static final int movable_label_text=0x7f03000c;
        public static final int gravity_text=0x7f03000d;
        public static final int info_text=0x7f03000e;
    }
}
