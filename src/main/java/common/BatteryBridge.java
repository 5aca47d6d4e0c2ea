/*
 * Forwards battery changes to the Lua event handler. init registers a receiver for the
 * battery-changed broadcast and keeps the context, and close unregisters it through that context,
 * so close needs init first.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Passes the battery percentage to the Lua handler registered under EVENT_NAME.
 */
public class BatteryBridge {
	public static final String EVENT_NAME = "battery";
	private static Context mContext;

	private static final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Integer percent, e.g. level 30 of scale 200 gives 15; a missing level counts as 0.
			Bridge.executeEventHandler(EVENT_NAME, String.valueOf(level * 100 / scale));
		}
	};

	public static void init(Context context) {
		mContext = context;
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public static void close() {
		mContext.unregisterReceiver(receiver);
	}
}
