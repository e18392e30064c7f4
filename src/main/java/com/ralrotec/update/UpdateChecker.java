/*
 * Checks for the package com.eg.android.AlipayGphone at version code 37 or higher and shows an
 * install prompt for a downloaded package file. On message code 2, UpdateHandler calls
 * dismissProgressDialog and then showUpdateDialog with the path from the message, and the prompt's
 * buttons reach InstallClickListener or CancelClickListener.
 */
package com.ralrotec.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.ralrotec.R;

import java.util.List;

public class UpdateChecker {
	private ProgressDialog progressDialog = null;
	Context context = null;
	/**
	 * The Handler binds to the constructing thread's Looper, so the checker must be created on a
	 * thread that has one.
	 */
	private Handler handler = new UpdateHandler(this);

	public UpdateChecker(Context context) {
		this.context = context;
	}

	public int getAlipayVersionCode(Context context) {
		// Stays -1 when the package is not installed.
		int versioncode = -1;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versioncode = context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return versioncode;
	}

	void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Clearing the field makes repeated calls no-ops.
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showUpdateDialog(Context context, final String dirPath) {

		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);

		localBuilder.setIcon(R.drawable.ic_launcher);
		localBuilder.setTitle(context.getResources().getString(R.string.alipay_version_update));
		localBuilder.setMessage(context.getResources().getString(R.string.alipay_update_message));
		localBuilder.setPositiveButton(R.string.install, new InstallClickListener(this, dirPath, context));
		localBuilder.setNegativeButton(context.getResources().getString(R.string.cancel), new CancelClickListener(this));
		localBuilder.show();
	}

	public boolean isAlipayAvailable(Activity activity) {
		boolean result = false;
		List<PackageInfo> localList = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < localList.size(); i++) {
			if ((((PackageInfo) localList.get(i)).packageName.equalsIgnoreCase("com.eg.android.AlipayGphone"))
					&& (getAlipayVersionCode(activity) >= 37)) {
				result = true;
				break;
			}
		}
		return result;
	}
}
