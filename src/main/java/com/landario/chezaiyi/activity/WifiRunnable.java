package com.landario.chezaiyi.activity;

/**
 * Runnable that passes the Wifi's serverAddress to sendConfigToSocket when run.
 */
class WifiRunnable implements Runnable {
	final Wifi wifi;

	WifiRunnable(Wifi wifi) {
		this.wifi = wifi;
	}

	public void run() {
		// Reads serverAddress when run executes, so it sees any later assignment.
		wifi.sendConfigToSocket(wifi.serverAddress);
	}
}
