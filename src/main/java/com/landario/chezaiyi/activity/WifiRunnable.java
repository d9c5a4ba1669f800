package com.landario.chezaiyi.activity;

/**
 * Runnable that passes the Wifi's pendingData to Wifi.access$2600 when run.
 */
class WifiRunnable implements Runnable {
	final Wifi wifi;

	WifiRunnable(Wifi wifi) {
		this.wifi = wifi;
	}

	public void run() {
		// Reads pendingData when run executes, so it sees any later assignment.
		Wifi.access$2600(wifi, wifi.pendingData);
	}
}
