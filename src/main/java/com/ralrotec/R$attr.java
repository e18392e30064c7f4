package com.ralrotec;

/**
 * Attribute IDs share the 0x7f01 prefix and must stay unique. Fields are sorted by name, not by
 * ID.
 */
public final class R$attr {
    public static final int activeColor = 0x7f010011;
    public static final int activeRadius = 0x7f010019;
    public static final int activeType = 0x7f010017;
    /**
     * animationDuration has the lowest entry, 0x7f010000. The last entry is activeRadius at
     * 0x7f010019, giving 26 IDs from 0x00 to 0x19.
     */
    public static final int animationDuration = 0x7f010000;
    public static final int centered = 0x7f010014;
    public static final int circleSeparation = 0x7f010018;
    public static final int closedHandle = 0x7f010008;
    public static final int content = 0x7f010004;
    public static final int decreaseButton = 0x7f01000e;
    public static final int fadeOut = 0x7f010015;
    public static final int handle = 0x7f010002;
    /**
     * handle2 is its own attribute with its own ID, 0x7f010003. It is not an alias of handle.
     */
    public static final int handle2 = 0x7f010003;
    public static final int idleTimeout = 0x7f01000d;
    public static final int inactiveColor = 0x7f010012;
    public static final int inactiveType = 0x7f010016;
    public static final int increaseButton = 0x7f01000f;
    public static final int linearFlying = 0x7f010005;
    public static final int openedHandle = 0x7f010007;
    public static final int position = 0x7f010001;
    public static final int radius = 0x7f010013;
    public static final int sidebuffer = 0x7f010010;
    public static final int transitionDrawable = 0x7f010009;
    public static final int transitionDrawableLength = 0x7f01000a;
    public static final int transitionTextColorDown = 0x7f01000c;
    public static final int transitionTextColorUp = 0x7f01000b;
    public static final int weight = 0x7f010006;
}
