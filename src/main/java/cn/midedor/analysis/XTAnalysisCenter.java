/*
 * Lazily created singleton that stores the current player's account as one JSON string in the SDK
 * preferences under a fixed key.
 */
package cn.midedor.analysis;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PreferenceUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 统计中心：记下当前玩家的账号信息，统计数据都归到这个账号下
 */
public class XTAnalysisCenter {

	private static XTAnalysisCenter instance;

	private XTAnalysisCenter() {
	}

	/**
	 * Synchronized so two threads cannot each create their own instance.
	 */
	public static synchronized XTAnalysisCenter getInstance() {
		if (instance == null) {
			instance = new XTAnalysisCenter();
		}
		return instance;
	}

	public void setAccount(String uid, String name, String sex, Integer vipLevel) {
		JSONObject account = new JSONObject();
		account.put("uid", uid);
		account.put("name", name);
		account.put("sex", sex);
		account.put("vipLevel", vipLevel);
		MLog.e("XTAnalysisCenter setAccount:", account.toString());
		// Each call replaces the whole stored record, and needs AppUtil.init to have run.
		PreferenceUtils.setPrefString("analysis_account", account.toString());
	}
}
