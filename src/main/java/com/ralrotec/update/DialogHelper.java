/*
 * Shows a modal one-button message dialog and runs chmod on a file for the update installer.
 */
package com.ralrotec.update;

import android.app.Activity;

import com.ralrotec.R;
import com.ralrotec.widget.MessageDialog;

import java.io.IOException;

public class DialogHelper {
	public static void showMessageDialog(Activity activity, String title, String message, int barHeight) {
		final MessageDialog messageDialog = new MessageDialog(activity, R.style.fullHeightDialog, 0);
		messageDialog.setTitle(title);
		messageDialog.setMessage(message);
		// The back key cannot close the dialog, so the 确定 button's DismissListener is its only
		// exit.
		messageDialog.setCancelable(false);
		messageDialog.setPositiveButton("确定", new DismissListener(messageDialog));
		messageDialog.show();
	}

	public static void emptyAction(String title, String message) {
	}

	public static void chmodFile(String permission, String dirPath) {
		try {
			String[] command = { "chmod", permission, dirPath };
			Runtime runtime = java.lang.Runtime.getRuntime();
			// exec does not wait, and chmod's exit code is never read.
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
