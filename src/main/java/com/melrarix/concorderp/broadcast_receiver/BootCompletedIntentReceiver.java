/*
 * Receives broadcasts and compares the intent's action with the boot-completed, quick-boot
 * power-on and quick-boot power-off action strings, keeping each match only in a local flag.
 */
package com.melrarix.concorderp.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedIntentReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		
		boolean action_boot_completed = "android.intent.action.BOOT_COMPLETED".equals(intent.getAction());
		boolean action_quickboot_poweron = "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction());
		boolean actionQuickBootPowerOff = "android.intent.action.QUICKBOOT_POWEROFF".equals(intent.getAction());
		
	}

}
