/*
 * Lazily created singleton whose check accepts only strictly positive amounts; zero or a negative
 * cost returns false.
 */
package cn.midedor.qipai.auth;

/**
 * 作用: 支付金额检查
 */
public class AuthSdk {
	private static AuthSdk instance;

	public static synchronized AuthSdk getInstance() {
		if (instance == null) {
			instance = new AuthSdk();
		}
		return instance;
	}

	/**
	 * 支付金额必须大于 0。
	 */
	public boolean checkMoneyLimit(int costs) {
		return costs > 0;
	}
}
