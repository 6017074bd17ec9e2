/*
 * Process-wide singleton that holds the game's Activity and builds an AvatarUtil and a
 * LoadingDialog for it. init must run before any other call, since until then the activity, the
 * avatar util and the dialog are null. It also shows one toast at a time and a confirmation dialog
 * whose buttons report to an ExitGamesCallback.
 */
package com.sylerix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.sylerix.sdk.util.AvatarUtil;
import com.sylerix.sdk.view.ExitGamesCallback;
import com.sylerix.sdk.view.LoadingDialog;

/**
 * 游戏公共功能：头像、提示、加载框、退出确认
 */
public class GamesSDK {

	private static GamesSDK instance;
	private Activity activity;
	private AvatarUtil avatarUtil;
	private LoadingDialog loadingDialog;
	private Toast toast;

	private GamesSDK() {
	}

	/**
	 * synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized GamesSDK getInstance() {
		if (instance == null) {
			instance = new GamesSDK();
		}
		return instance;
	}

	public void init(Activity activity) {
		// Calling init again replaces the activity and creates a new AvatarUtil and LoadingDialog
		// in place of the old ones.
		this.activity = activity;
		avatarUtil = new AvatarUtil();
		loadingDialog = new LoadingDialog(activity);
	}

	public AvatarUtil getAvatarUtil() {
		return avatarUtil;
	}

	public LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}

	/**
	 * 只保留一个提示，新的提示替换还在显示的旧提示
	 */
	public void showSingToast(String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void ExitGames(String msg, final ExitGamesCallback callback) {
		// Not cancelable, so the dialog closes only through a button; callback must not be null.
		new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onAffirm();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancel();
					}
				})
				.show();
	}
}
