// Stand-in for the EaseMob IM SDK: told when the link to the IM relay comes up or goes down.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
