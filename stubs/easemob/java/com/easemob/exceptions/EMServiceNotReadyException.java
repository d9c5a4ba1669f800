// Stand-in for the EaseMob IM SDK: thrown when a call is made before the client is logged in.
package com.easemob.exceptions;

public class EMServiceNotReadyException extends EaseMobException {
	public EMServiceNotReadyException(String message) {
		super(message);
	}
}
