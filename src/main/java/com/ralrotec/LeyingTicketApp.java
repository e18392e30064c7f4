/*
 * Holds the process-wide application object. onCreate records the instance, reads package
 * meta-data to switch debug logging, resets start-up globals through AppInitializer and configures
 * the shared image loader. getShareHelper lazily builds one SecurePrefs over the stored instance,
 * so it needs onCreate to have run. showFloatingIcon adds an overlay icon whose tap opens the
 * debug message list, and uncaughtException either hands off to a saved handler or kills the
 * process.
 */
package com.ralrotec;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.baidu.frontia.FrontiaApplication;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.debug.activity.DebugMessageListActivity;
import com.ralrotec.storage.StorageUtil;
import com.ralrotec.util.AppInitializer;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.SecurePrefs;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.lang.Thread.UncaughtExceptionHandler;

public class LeyingTicketApp extends FrontiaApplication 
			implements OnClickListener,UncaughtExceptionHandler {

	private static LeyingTicketApp instance = null;

	public static SecurePrefs shareHelper = null;

	public static LeyingTicketApp getInstance() {
		if (instance == null) {
			instance = new LeyingTicketApp();
		}
		return instance;
	}

	/**
	 * 当你的应用的任一Activity被初次创建时，系统会同时初始化一个Application对象
	 * 通常情况下，你是无需使用一个Application，系统会自动帮你处理好一切
	 * 但是，在某些情况下，我们需要有一个能够贯穿整个应用程序生命周期的对象，
	 * 这个时候，我们就需要实现一个自定义的Application类了
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the helpers below run so the static accessors return this object from here
		// on.
		instance = this;
		LogUtil.verbose("LeyingTicketApp", "LeyingTicketApp");
		
		this.loadBaiduStatConfig();
		initDefaults();

		// 初始化Imageloader显示图片的控件类
		this.initImageLoader();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	// 上下文
	public Context hostContext = null;
	// 悬浮视图管理器
	WindowManager windowManager;
	// 悬浮视图定义
	ImageView floatingIcon;
	// 设置线程的UncaughtException监听器
	private UncaughtExceptionHandler defaultExceptionHandler;

	/**
	 * 未捕获异常处理：有默认处理器时交给它处理，否则等待2秒后结束进程
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (defaultExceptionHandler != null) {
			LogUtil.verbose("Mapdemo",
					"mDefaultHandler.uncaughtException(thread,ex)");
			defaultExceptionHandler.uncaughtException(thread, ex);

		} else {
			// Without a saved handler it waits 2000 ms, then kills the process and exits with
			// status 10; an interrupted sleep just ends the wait early.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException es) {
			}
			// 结束此进程及其所有线程
			android.os.Process.killProcess(android.os.Process.myPid());
			// 以非零状态码表示异常退出
			System.exit(10);
		}
	}

	/**
	 * Order: reset the selected tab, run AppInitializer, then set updateCheckPending.
	 */
	private void initDefaults() {
		CommonUtils.selectedTab = 0;

		AppInitializer.init();

		CommonUtils.updateCheckPending = true;
	}

	private void loadBaiduStatConfig() {
		try {
			ApplicationInfo info = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);

			CommonUtils.packageName = info.packageName;

			// info.metaData is read directly, so the manifest must declare application meta-data
			// or this line throws.
			String leyingStatisticsTag = info.metaData
					.getString("BaiduMobAd_STAT_ID");
			// Either listed value keeps isDebugBuild true. Any other value clears isDebugBuild and the
			// log switches of LogUtils.
			if (leyingStatisticsTag != null
					&& leyingStatisticsTag.equals("YOUR_BAIDU_STAT_ID_1") || leyingStatisticsTag != null
							&& leyingStatisticsTag.equals("YOUR_BAIDU_STAT_ID_2")) {
				CommonUtils.isDebugBuild = true;
			} else {
				LogUtils.allowD = false;
				LogUtils.allowE = false;
				LogUtils.allowI = false;
				LogUtils.allowV = false;
				LogUtils.allowW = false;
				LogUtils.allowWtf = false;
				CommonUtils.isDebugBuild = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initImageLoader() {
		// RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory; images are
		// cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration configuration = null;
		// 使用SDCard缓存
		if (StorageUtil.isExternalStorageMounted()) {

			// With external storage mounted, images go to an unlimited disk cache in the img
			// subfolder of the hidden app folder; otherwise the loader keeps its default disk
			// cache.
			String cacheDirectory = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.MOVIETICKETAPP/img";

			File storeDirectory = new File(cacheDirectory);

			configuration = new ImageLoaderConfiguration.Builder(
					getApplicationContext())
					.defaultDisplayImageOptions(options)
					.diskCache(
							new UnlimitedDiskCache(
									storeDirectory)).build();
		} else {
			configuration = new ImageLoaderConfiguration.Builder(
					getApplicationContext())
					.defaultDisplayImageOptions(options).build();
		}

		// The ImageLoader singleton must be initialised before any display call, and onCreate runs
		// before any activity starts.
		ImageLoader.getInstance().init(configuration);
	}

	/**
	 * 显示悬浮图标
	 */
	public void showFloatingIcon(Context context) {
		// Stores the caller on the singleton so onClick can start the debug list from that
		// context.
		LeyingTicketApp.getInstance().hostContext = context;

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		LayoutParams wmParams = new LayoutParams();
		// TYPE_PHONE draws above other apps and needs the overlay permission; the flags below let
		// touches outside the icon reach the windows behind it.
		wmParams.type = LayoutParams.TYPE_PHONE; // 设置window type
		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// 调整悬浮窗显示的停靠位置为右侧垂直居中
		wmParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		// 设置悬窗的起始位置x=0 y=0
		wmParams.x = 0;
		wmParams.y = 0;

		// 设置悬浮窗口长宽数据
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;

		// 如果悬浮图标存在则先将其移除
		if (floatingIcon != null) {
			// Removing the previous icon first keeps repeated calls from stacking several
			// overlays.
			windowManager.removeView(floatingIcon);
		}

		// 建立悬浮图标视图，设置悬浮图标属性
		floatingIcon = new ImageView(context);
		floatingIcon.setImageResource(R.drawable.icon); // 载入悬浮图标
		windowManager.addView(floatingIcon, wmParams);
		floatingIcon.setOnClickListener(this);

		floatingIcon.setOnLongClickListener(new DebugLongClickListener(this));
		// A new DebugHandler replaces the public handler on every call.
		handler = new DebugHandler(this);

	}

	boolean debugEnabled = true;

	public Handler handler;

	@Override
	public void onClick(View view) {
		if (debugEnabled) {
			// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
			// application rather than on an activity.
			Intent intent = new Intent(getInstance().hostContext,
					DebugMessageListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		debugEnabled = true;
	}
	
	
	/**
	 * 获取shareHelper文件
	 */
	public static SecurePrefs getShareHelper() {
		// Created lazily over the stored instance, so a call before onCreate would pass a null
		// context.
		if (LeyingTicketApp.shareHelper == null) {
			LeyingTicketApp.shareHelper = new SecurePrefs(LeyingTicketApp.instance, "SHARE_LOGIN_TAG");
		}
		return shareHelper;
	}


	/**
	 * Alias for getShareHelper that returns the same object.
	 */
	public static SecurePrefs getPrefs() {
		return getShareHelper();
	}

	public void savePreference(String name, String value) {
		getShareHelper().putSecureString(name, value);
	}
}
