package com.ralrotec;

/**
 * Animation resource IDs, all under the 0x7f04 prefix. Each is a compile-time constant that gets
 * copied into calling classes, so changing a value means rebuilding every caller.
 */
public final class R$anim {
    public static final int cinema_list_fade_in = 0x7f040000;
    public static final int cinema_list_fade_out = 0x7f040001;
    public static final int flipper_push_in = 0x7f040002;
    public static final int flipper_push_out = 0x7f040003;
    public static final int img_fade_in = 0x7f040004;
    public static final int item_anim = 0x7f040005;
    public static final int slide_in_left = 0x7f040006;
    public static final int slide_in_right = 0x7f040007;
    public static final int slide_out_left = 0x7f040008;
    public static final int slide_out_right = 0x7f040009;
    public static final int welcome_fade_in_scale = 0x7f04000a;
    public static final int welcome_fade_out = 0x7f04000b;
    public static final int zoomin = 0x7f04000c;
    public static final int zoomout = 0x7f04000d;
}
