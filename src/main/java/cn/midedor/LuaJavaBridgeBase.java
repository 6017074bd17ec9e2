/*
 * Static entry points called from Lua; switching account posts an SDK logout onto the running
 * AppActivity's UI thread.
 */
package cn.midedor;

import cn.midedor.core.utils.MLog;

import com.yyh.sdk.YYHSDKAPI;

import org.cocos2dx.lua.AppActivity;

/**
 * Lua调java的公共方法
 */
public class LuaJavaBridgeBase {

	/**
	 * 切换账号：退出当前账号，SDK的退出回调再通知游戏重启
	 */
	public static void SwitchAccout(String string) {
		MLog.e("SwitchAccout 切换账号");
		// The SDK logout runs on the UI thread, and the string argument is not used.
		AppActivity.app.runOnUiThread(new Runnable() {@Override public void run() {
			YYHSDKAPI.logout(AppActivity.app);
		}});
	}
}
