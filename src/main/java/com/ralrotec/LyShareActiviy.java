/*
 * Adds image and sharing helpers on top of BasicActivity. They build a fixed-size share image from
 * a bundled drawable, draw a bitmap into a canvas rectangle, save a bitmap as a PNG in the shared
 * storage folder and open the share sheet. initShareSdk, reached through initShareInfo, starts the
 * sharing SDK and switches logTag.
 */
package com.ralrotec;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralrotec.storage.StorageUtil;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LyShareActiviy extends BasicActivity {

	protected Bitmap loadShareBitmap() {

		// 分享图片
		Bitmap bitmap_before = BitmapFactory.decodeResource(getResources(),
				R.drawable.notification_logo);

		// copy makes a mutable ARGB_8888 version, which is then scaled with filtering to 640 by
		// 458 pixels.
		Bitmap bitmap = bitmap_before.copy(Bitmap.Config.ARGB_8888, true);

		Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap, 640, 458, true);
		return resizeBmp;
	}

	protected void drawBitmapRegion(Canvas canvas, Bitmap cacheBitmap,
			int left, int top, int width, int height, int offsetx, int offsety) {

		Rect sourceRect = new Rect();
		Rect destRect = new Rect();

		sourceRect.left = offsetx;
		sourceRect.top = offsety;
		sourceRect.right = offsetx + width;
		sourceRect.bottom = offsety + height;

		destRect.left = left;
		destRect.top = top;
		destRect.right = left + width;
		destRect.bottom = top + height;

		// With a null source rect, the whole bitmap is scaled into destRect, the width-by-height
		// area starting at left, top.
		canvas.drawBitmap(cacheBitmap, null, destRect, null);
	}

	public void saveBitmapToFile(String fileName, Bitmap bm) {
		LogUtil.debug("saveBitmap", "保存图片");
		String appName = appContext.getResources().getString(R.string.lease_sign);
		// Saves under the storage root in a folder named after the app name string, and replaces
		// any existing file with the same name.
		String createPath = StorageUtil.getStorageRoot() + appName + "/";
		File cacheFileHandle = new File(createPath);
		if (!cacheFileHandle.exists()) {
			cacheFileHandle.mkdirs();
		}
		File myCaptureFile = new File(createPath, fileName);

		if (myCaptureFile.exists()) {
			myCaptureFile.delete();
		}

		try {
			FileOutputStream out = new FileOutputStream(myCaptureFile);
			// PNG is lossless, so the quality value 90 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			LogUtil.debug("saveBitmap", "已经保存");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showLongToastThrottled("保存失败！");
			// On failure the method returns after the toast, so no media scan is sent.
			return;
		} catch (IOException e) {
			e.printStackTrace();
			showLongToastThrottled("保存失败！");
			return;
		}

		showLongToastThrottled("保存成功！");
		// The scan broadcast lets the gallery index the new file.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(new File(createPath + fileName));
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

	public void shareContent(String sharedTitle, String sharedContent,
			String url, String imageUrl) {
		OnekeyShare oks = new OnekeyShare();
		// 设置在通知栏提示通知内容
		oks.setNotification(R.drawable.icon, getString(R.string.lease_sign));
		// 分享标题
		oks.setTitle(sharedTitle);
		LogUtil.debug("sendShareContent", "title:" + sharedTitle);
		// 分享文本
		oks.setText(sharedContent);
		LogUtil.debug("sendShareContent", "content:" + sharedContent);
		oks.setImageUrl(imageUrl);
		LogUtil.debug("sendShareContent", "ImageUri:" + imageUrl);
		// 未指定链接时使用默认链接
		if (StringUtils.isEmpty(url)) {
			oks.setUrl("http://wap.ticketapp.example");
			LogUtil.debug("sendShareContent", "linkUrl:http://wap.ticketapp.example");
		} else {
			oks.setUrl(url);
			LogUtil.debug("sendShareContent", "linkUrl:" + url);
		}
		// 关闭静默分享
		oks.setSilent(false);
		// 启动分享GUI
		oks.show(appContext);
	}

	protected void initShareSdk() {
		logTag = "MovieShare";
		ShareSDK.initSDK(this);
	}


	protected void initShareInfo() {
		initShareSdk();
	}
}
