/*
 * Stand-in for the Cocos2d-x engine's Lua bridge (org.cocos2dx.lib.Cocos2dxLuaJavaBridge); it is not
 * the engine. There is no Lua here: a call to a Lua function prints and records what the function
 * receives, so a run or a test can see it.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

	private static final List<Object[]> calls = new ArrayList<Object[]>();

	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		System.out.println("Lua function " + luaFunctionId + " receives: " + value);
		calls.add(new Object[]{luaFunctionId, value});
		return 0;
	}

	public static synchronized int releaseLuaFunction(int luaFunctionId) {
		// Frees nothing, unlike the engine, which releases the function's Lua reference.
		return 0;
	}

	/** What the Lua function with this id has received so far, oldest first. */
	public static synchronized List<String> received(int luaFunctionId) {
		List<String> values = new ArrayList<String>();
		for (Object[] call : calls) {
			if (call[0].equals(luaFunctionId)) {
				values.add((String) call[1]);
			}
		}
		return values;
	}
}
