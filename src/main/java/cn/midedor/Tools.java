/*
 * Hands decoding of game-server responses to AppUtil.decodeData with the caller's key.
 */
package cn.midedor;

import cn.midedor.core.utils.AppUtil;

public class Tools {

	/**
	 * 解码游戏服务器的返回数据
	 */
	public static String decodeData(String data, int key) {
		return AppUtil.decodeData(data, key);
	}
}
