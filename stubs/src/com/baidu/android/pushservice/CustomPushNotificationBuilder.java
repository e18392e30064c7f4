package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for Baidu Push's notification style (a push service, not served by any registry): it
 * keeps the layout, view ids, flags and icons that the app gives it for {@link PushManager}.
 */
public class CustomPushNotificationBuilder {

	public final int layoutId;
	public final int iconId;
	public final int titleId;
	public final int textId;
	public int notificationFlags;
	public int notificationDefaults;
	public int statusbarIcon;
	public int layoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}
}
