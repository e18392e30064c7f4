package com.ralrotec;

public final class R$styleable
{
  /**
   * Each index constant below is a position in this array, and in the TypedArray that
   * obtainStyledAttributes returns for it. Reordering these ids without updating the indices reads
   * the wrong attribute.
   */
  public static final int[] CircleFlowIndicator = { 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993 };
  public static final int CircleFlowIndicator_activeColor = 0;
  public static final int CircleFlowIndicator_activeRadius = 8;
  public static final int CircleFlowIndicator_activeType = 6;
  public static final int CircleFlowIndicator_centered = 3;
  public static final int CircleFlowIndicator_circleSeparation = 7;
  public static final int CircleFlowIndicator_fadeOut = 4;
  public static final int CircleFlowIndicator_inactiveColor = 1;
  public static final int CircleFlowIndicator_inactiveType = 5;
  public static final int CircleFlowIndicator_radius = 2;
  public static final int[] Gallery = { 16842828 };
  public static final int Gallery_android_galleryItemBackground = 0;
  public static final int[] Panel = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976 };
  public static final int Panel_animationDuration = 0;
  public static final int Panel_closedHandle = 8;
  public static final int Panel_content = 4;
  public static final int Panel_handle = 2;
  public static final int Panel_handle2 = 3;
  public static final int Panel_linearFlying = 5;
  public static final int Panel_openedHandle = 7;
  public static final int Panel_position = 1;
  public static final int Panel_weight = 6;
  public static final int[] SmoothButton = { 2130771977, 2130771978, 2130771979, 2130771980 };
  public static final int SmoothButton_transitionDrawable = 0;
  public static final int SmoothButton_transitionDrawableLength = 1;
  public static final int SmoothButton_transitionTextColorDown = 3;
  public static final int SmoothButton_transitionTextColorUp = 2;
  /**
   * The first id here is also the first id in Panel, so Switcher_animationDuration and
   * Panel_animationDuration read the same attribute.
   */
  public static final int[] Switcher = { 2130771968, 2130771981, 2130771982, 2130771983 };
  public static final int Switcher_animationDuration = 0;
  public static final int Switcher_decreaseButton = 2;
  public static final int Switcher_idleTimeout = 1;
  public static final int Switcher_increaseButton = 3;
  public static final int[] ViewFlow;
  public static final int ViewFlow_sidebuffer = 0;

  static
  {
    // This array has one entry, which is read through ViewFlow_sidebuffer at index 0.
    ViewFlow = new int[1];
    ViewFlow[0] = 2130771984;
  }
}
