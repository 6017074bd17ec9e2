/*
 * Lets Lua game scripts call into the platform SDK for login, payment, avatar edits, H5 pages,
 * loading dialogs, app updates, exit confirmation and player statistics. Every method is static,
 * so Lua calls it by name with plain values and integer Lua function handles. SDK work that
 * touches the UI is posted to the Android UI thread with runOnUiThread. Results go back to Lua on
 * the GL thread through Cocos2dxGLSurfaceView.queueEvent. Each handle is released after its single
 * use, except restartFunc, which is registered once by RegisterReStartGameFunc and later called
 * each time the account changes during login.
 */
package sylerix.zjh.luaj;

import android.util.Log;

import cn.midedor.LuaJavaBridgeBase;
import cn.midedor.Tools;
import cn.midedor.analysis.XTAnalysisCenter;
import cn.midedor.checkupdate.CheckUpdateConter;
import cn.midedor.checkupdate.CheckUpdateOption;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.SystemUtil;
import cn.midedor.core.view.ToastUtils;
import cn.midedor.sdk.v20.AvatarCenter;
import cn.midedor.sdk.v20.BaseSdkManage;
import cn.midedor.sdk.v20.HCenter;
import cn.midedor.sdk.v20.SdkManage;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import com.alibaba.fastjson.JSONObject;
import com.sylerix.sdk.GamesSDK;
import com.sylerix.sdk.view.ExitGamesCallback;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

/**
 * Lua调java类
 */
public class LuaJavaBridge extends LuaJavaBridgeBase {

	/**
	 * Lua handle stored by RegisterReStartGameFunc and called on CHANGE_ACCOUNT_SUCCESS. It is
	 * never released, so it can fire on repeated switches, and it holds 0 until it is registered.
	 */
	private static int restartFunc;

	public static void startH5(String url, int orientation){
		MLog.i("startH5  saveAvaterPath" , url);
		// Only 1 gives portrait; every other value, such as 0 or 2, opens the page in landscape.
		boolean landscape = orientation != 1;
		HCenter.newInstance(AppActivity.app).startH5(url,landscape);
	}
	public static void saveAvaterPath(String filePath){
		MLog.i("luaJavaBridge  saveAvaterPath" , filePath);
		GamesSDK.getInstance().getAvatarUtil().setLocalPhotoPath(filePath);
	}
	public static void requestPay(String host, int payID, String jsonData, String tab, int rmb,int channel, int serverID, int vipLevel) {
		MLog.i("luaJavaBridge  requestPay backEndUrl = " , host);
		// The host's channel id and a fixed "0" are passed along with the Lua values, so any
		// channel value from Lua is forwarded as a separate argument.
		XtPay.requestPay(host, payID, jsonData, tab, rmb, AppUtil.getChannelID(), "0",channel, serverID,vipLevel);
	}
	/**
	 * Both handles are released on every outcome, including cancel, so Lua must pass fresh handles
	 * on each call.
	 */
	public static void editAvater(int filePathFunc, int errorFunc ,String extra, String filePath,int successFunc){
		MLog.i("luaJavaBridge  editAvater", filePath);
		AppActivity.app.runOnUiThread(new Runnable() {@Override public void run() {SdkManage.getInstance().startAvatarChoose(AppActivity.app,filePath, new BaseSdkManage.SdkManageCallBack() {@Override public void onSuccess(SDKResultCode code, String resultInfo) {
				ToastUtils.showToast("修改头像成功！");
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {@Override public void run() {
				// Both functions are released after the single call, so neither must be reused.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(successFunc,resultInfo);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(successFunc);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(errorFunc);
				}});
				}
				@Override public void onFailure(SDKResultCode code, String errInfo) {
					ToastUtils.showToast("修改头像失败！");
					callErrorFunc(errInfo);
				}
				@Override public void onCancel() {
					ToastUtils.showToast("修改头像已取消！");
					// Cancel reaches Lua through errorFunc with an empty string, so Lua can tell
					// it apart from a failure only by the empty message.
					callErrorFunc("");
				}
				private void callErrorFunc(final String errInfo) {
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {@Override public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(errorFunc,errInfo);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(errorFunc);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(successFunc);
					}});
				}                         @Override public void onStart(SDKResultCode code, Object obj) {}
			});}});
	}
	public static void downloadAvatar(int arg, int errFunc, String url, int sucFunc){
		MLog.i("luaJavaBridge  downloadAvatar",url);
		GamesSDK.getInstance().getAvatarUtil().downloadAvatar(url);
		// Success is reported right after the download call returns, on the caller's thread,
		// whatever the result; errFunc is neither called nor released.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sucFunc,"success");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(sucFunc);
	}
	public static void tipsWhithString(final String msg){
		MLog.i("luaJavaBridge  tipsWhithString" , msg);
		AppActivity.app.runOnUiThread(new Runnable() { @Override public void run() {GamesSDK.getInstance().showSingToast(msg);}});
	}
	
	/**
	 * The argument is ignored here and in hidDialog; Lua must pass a string only to match the
	 * signature.
	 */
	public static void showDialog(String str){

		AppActivity.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GamesSDK.getInstance().getLoadingDialog().popLoadingDialog();
			}
		});
	}
	public static void hidDialog(String str){
		AppActivity.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GamesSDK.getInstance().getLoadingDialog().dialogDismiss();
			}
		});
	}
	
	public static void updateGame(final String apkFileUrl,final int isForceUpdate){
		MLog.e(apkFileUrl);
		AppActivity.app.runOnUiThread(new Runnable() {@Override public void run() {
			CheckUpdateOption.Builder builder = new CheckUpdateOption.Builder();
			builder.setAppName(AppUtil.getAppName() + " 更新")
					.setFileName("thdzUpdate.apk")
					.setNewAppUrl(apkFileUrl)
					.setIsForceUpdate(isForceUpdate == 1);
			CheckUpdateConter.show(AppActivity.app, builder.build());
		}
		});
	}
	
	public static void login(final String host , int luaFuncID){
		AppActivity.app.runOnUiThread(new Runnable() {@Override public void run() {
			// Device and app details are packed into one JSON string and sent as the login
			// request's param with a GET to action YYHLogin.
			JSONObject commonJson = new JSONObject();
			try {
				commonJson.put("phonename",SystemUtil.getSystemModel());
				commonJson.put("phonemac", SystemUtil.getMAC());
				commonJson.put("phoneimei", SystemUtil.getIMEI(AppActivity.app));
				commonJson.put("phoneimsi", SystemUtil.getIMSI(AppActivity.app));
				commonJson.put("phonenos", "0");
				commonJson.put("channel_id", AppUtil.getChannelID());
				commonJson.put("subchannel_id", "0");
				commonJson.put("app_version", AppUtil.getVersionName());

				final LoginParams params = new LoginParams.Builder(AppActivity.app).apiUrl(host).action("YYHLogin").param(commonJson.toString()).httpType(HttpType.GET).build();
				SdkManage.getInstance().startLogin(params, new BaseSdkManage.SdkManageCallBack() {
					@Override
					public void onSuccess(final SDKResultCode code, final String resultInfo) {
						switch (code) {
							case LOGIN_SUCCESS:    // 登录成功
								// The decoded form is only logged; Lua gets the raw trimmed
								// resultInfo.
								MLog.e("---> resultInfo:" + Tools.decodeData(resultInfo,AvatarCenter.decodeKey));
								Cocos2dxGLSurfaceView.getInstance().queueEvent (new Runnable() {
									@Override public void run() {
										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID,resultInfo.trim());
										Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
									}
								});
								break;
							// The restart callback is called instead of luaFuncID, so on this
							// branch and the default branch luaFuncID stays held.
							case CHANGE_ACCOUNT_SUCCESS:   // 切换账号成功
								MLog.e("LuaJavaBridge LoginSDK CHANGE_ACCOUNT_SUCCESS");
								Cocos2dxGLSurfaceView.getInstance().queueEvent (new Runnable() {
									@Override public void run() {
										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(restartFunc, "");
									}
								});
								break;
							default:
								break;
						}
					}
					@Override
					public void onFailure(SDKResultCode code, String errInfo) {
						MLog.e("LuaJavaBridge LoginSDK onFailure errCode:" + code+"  errInfo:"+errInfo);
						Cocos2dxGLSurfaceView.getInstance().queueEvent (new Runnable() {
							@Override public void run() {
								// Failure and cancel both send an empty string, the same reply
								// that the cancel path gives.
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, "");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
							}
						});
					}
					@Override
					public void onCancel() {
						MLog.e("LuaJavaBridge LoginSDK onCancel");
						Cocos2dxGLSurfaceView.getInstance().queueEvent (new Runnable() {
							@Override public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, "");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
							}
						});
					}

					@Override
					public void onStart(SDKResultCode code, Object obj) {

					}
				});
			} catch (Exception e) { e.printStackTrace(); }
		}});
	}


	public static void exitGames (String string) {
		AppActivity.app.runOnUiThread(new Runnable() {@Override public void run() {
			GamesSDK.getInstance().ExitGames("确定要退出游戏吗", new ExitGamesCallback() {
				@Override
				public void onAffirm() {
					// Closes the activity, then ends the process, so nothing queued afterwards
					// runs.
					AppActivity.app.finish();
					System.exit(0);
				}
				@Override
				public void onCancel() {
				}
			});
		}});
	}

	public static void RegisterPlayerInfoFunc(int luaFuncID) {
		// The key order sets the field positions that SendPlayerInfoToJAVA reads: uid at 0, name
		// at 1, vlevel at 2 and sex at 5.
		String keys = "{\"key\":[\"uid\", \"name\", \"vlevel\", \"rmb\", \"money\", \"sex\", \"moneyLv\"]}";
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, keys);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
	}


	public static void SendPlayerInfoToJAVA(final String playerInfo,final int type){
		MLog.e("SendPlayerInfoToJAVA 统计玩家信息:", playerInfo);
		MLog.e("SendPlayerInfoToJAVA 查询类函数 type" , type+"");
		// The first and last characters are dropped as brackets, so the input must be at least two
		// characters and hold at least six comma fields. For example, "{1001,Bob,3,0,0,1}" gives
		// uid 1001, name Bob, vipLevel 3 and sex 1. Fewer fields or a non-numeric third field
		// throws.
		String withoutLast = playerInfo.substring(0, playerInfo.length() - 1);
		String values = withoutLast.substring(1, withoutLast.length() );
		String[] fields = values.split(",");

		String uid = fields[0];
		String name = fields[1];
		Integer vipLevel = Integer.valueOf(fields[2]);
		String sex = fields[5];
		// Only types 1 and 2 update the analytics account; other types parse the string and then
		// do nothing.
		if (type == 1 || type == 2) {
			XTAnalysisCenter.getInstance().setAccount(uid, name, sex, vipLevel);
		}
	}


	public static void RegisterReStartGameFunc(int luaFuncID) {
		MLog.e("重启游戏 RegisterReStartGameFunc ");
		restartFunc = luaFuncID;
	}

	/**
	 * Returns 2 when funcName matches one of the four names above and 1 otherwise. For example,
	 * "SwitchAccout" returns 2 and "foo" returns 1 after all four checks.
	 */
	public static int SearchFunction(final String funcName) {
		Log.i("SearchFunction查询类函数 ", funcName);
		String[] funcNames = new String[]{"RegisterPlayerInfoFunc", "SendPlayerInfoToJAVA", "SwitchAccout", "RegisterReStartGameFunc"};

			for (int i = 0; i < funcNames.length; i++) {
				String name = funcNames[i];
				if (funcName != null && funcName != "") {
					Log.i("SearchFunction当前字符串 ", name);
					if (funcName.equals(name)) {
						return 2;
					} else {
						continue;
					}
				} else {
					Log.i("SearchFunction不存在类函数 ", funcName);
				}
				break;
		    }
			return 1;
   }


	/**
	 * The argument is ignored and the result is always 1; isLoginSdk below likewise always returns
	 * 2.
	 */
	public static int getAccountConfig(String string) {
		return 1;
	}

	public static int isLoginSdk(String string) {
		return 2;
	}
}
