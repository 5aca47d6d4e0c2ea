// Stand-in for Cocos2d-x's Cocos2dxLuaJavaBridge, in place of the Lua side: it keeps what each Lua
// function id was called with and its retain count (1 when Lua hands the function over), so a run
// can read what Lua was given.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
	private static final HashMap<Integer, List<String>> calls = new HashMap<Integer, List<String>>();
	private static final HashMap<Integer, Integer> retains = new HashMap<Integer, Integer>();

	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		if (!calls.containsKey(luaFunctionId)) {
			calls.put(luaFunctionId, new ArrayList<String>());
		}
		calls.get(luaFunctionId).add(value);
		return 0;
	}

	public static synchronized int retainLuaFunction(int luaFunctionId) {
		retains.put(luaFunctionId, retainCount(luaFunctionId) + 1);
		return retainCount(luaFunctionId);
	}

	public static synchronized int releaseLuaFunction(int luaFunctionId) {
		retains.put(luaFunctionId, retainCount(luaFunctionId) - 1);
		return retainCount(luaFunctionId);
	}

	/** What the Lua function was called with, oldest first. */
	public static synchronized List<String> calledWith(int luaFunctionId) {
		List<String> values = calls.get(luaFunctionId);
		return values == null ? new ArrayList<String>() : new ArrayList<String>(values);
	}

	public static synchronized int retainCount(int luaFunctionId) {
		Integer count = retains.get(luaFunctionId);
		return count == null ? 1 : count;
	}
}
