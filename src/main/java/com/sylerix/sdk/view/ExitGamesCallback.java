/*
 * Receives which button of the GamesSDK exit confirmation was tapped.
 */
package com.sylerix.sdk.view;

/**
 * 退出游戏确认框的回调
 */
public interface ExitGamesCallback {
	void onAffirm();

	void onCancel();
}
