package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for ShareSDK's one-key share screen (a social sharing service, not served by any
 * registry). It takes the content to share, keeps the last one shown, and offers its title, text
 * and link to the phone's own share chooser (unless silent).
 */
public class OnekeyShare {

	/** The content that show() was last called with. */
	public static OnekeyShare lastShown;

	public int notificationIcon;
	public String notificationTitle;
	public String title;
	public String text;
	public String imageUrl;
	public String url;
	public boolean silent;

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void show(Context context) {
		lastShown = this;
		if (silent) {
			return;
		}
		StringBuilder message = new StringBuilder();
		for (String part : new String[] { text, url }) {
			if (part != null && !part.isEmpty()) {
				message.append(message.length() > 0 ? "\n" : "").append(part);
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, message.toString());
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
