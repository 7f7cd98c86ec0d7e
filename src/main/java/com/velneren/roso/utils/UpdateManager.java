/*
 * Offers a newer release of the app. checkAppUpdate fetches and parses the release on a worker
 * thread, then posts onRelease to the main looper. onRelease compares the release with the
 * installed versionCode, honours a skipped version and shows a dialog. Choosing update runs
 * download, which saves the APK on a second worker thread and then, back on the main thread, hands
 * the file to the system installer.
 */
package com.velneren.roso.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velneren.roso.baidumap.service.BHttpService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 版本检测更新：比较服务端发布的版本与已安装版本，提示更新、忽略此版本或以后再说
 */
public class UpdateManager {

	private static final String SKIP_KEY = "skipVersionCode";
	/**
	 * Created lazily by the synchronized getter, so concurrent first calls still share one
	 * instance.
	 */
	private static UpdateManager updateManager;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 服务端发布信息 */
	static class Release {
		int versionCode;
		String versionName;
		String description;
		String url;
	}

	public static synchronized UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * @param showFeedback 为true时也提示已是最新版本或检测失败，并再次提示已忽略的版本
	 */
	public void checkAppUpdate(final Context context, final boolean showFeedback, final String appCode) {
		new Thread() {
			@Override
			public void run() {
				// A failed fetch or unparsable JSON leaves release null, which onRelease treats as
				// a failed check.
				final Release release = JsonHelper.fromJson(BHttpService.findRelease(context, appCode), Release.class);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRelease(context, showFeedback, release);
					}
				});
			}
		}.start();
	}

	private void onRelease(final Context context, boolean showFeedback, final Release release) {
		if (release == null) {
			if (showFeedback) {
				ToastUtil.showShort(context, "检测更新失败，请稍后再试");
			}
			return;
		}
		int current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package info cannot be read, it counts as version 0, so any release
			// above 0 is offered.
			current = 0;
		}
		final SharedPerferenceUtils spu = new SharedPerferenceUtils(context);
		if (release.versionCode <= current) {
			if (showFeedback) {
				ToastUtil.showShort(context, "当前已是最新版本");
			}
			return;
		}
		// Only automatic checks honour the skip. With 5 installed and 7 stored as skipped, release
		// 7 stays silent unless showFeedback is true, while release 8 is shown because it differs.
		if (!showFeedback && spu.getSkipVersionCode(SKIP_KEY) == release.versionCode) {
			return;
		}
		new AlertDialog.Builder(context).setTitle("发现新版本 " + release.versionName)
				.setMessage(release.description)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(context, release);
					}
				}).setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						spu.setSkipVersionCode(SKIP_KEY, release.versionCode);
					}
				}).setNegativeButton("以后再说", null).create().show();
	}

	/**
	 * 下载安装包到SD卡目录后交给系统安装程序
	 */
	private void download(final Context context, final Release release) {
		ToastUtil.showShort(context, "正在下载新版本...");
		new Thread() {
			@Override
			public void run() {
				final String name = "roso_" + release.versionName + ".apk";
				final File file = new File(SDCardUtils.S_FILEPATH + name);
				// Success is judged later only by whether this file exists, so an older copy is
				// removed first to keep it from passing as a new download.
				file.delete();
				try {
					InputStream input = new URL(release.url).openStream();
					FileUtils.writeToSDFromInput(name, input);
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!file.exists()) {
							ToastUtil.showShort(context, "下载失败");
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						// The context may not be an Activity, and starting an activity from a
						// non-activity context needs FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}.start();
	}
}
