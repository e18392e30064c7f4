/*
 * Receives messages for an UpdateChecker on the looper of the thread that built it; code 2 must
 * carry the package file path as a String in obj.
 */
package com.ralrotec.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpdateChecker checker;

	UpdateHandler(UpdateChecker checker) {
		this.checker = checker;
	}

	public void handleMessage(Message paramMessage) {
		try {
			switch (paramMessage.what) {
			case 2:
				this.checker.dismissProgressDialog();
				String localObject = (String) paramMessage.obj;
				this.checker.showUpdateDialog(checker.context, localObject);
			}
			super.handleMessage(paramMessage);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
