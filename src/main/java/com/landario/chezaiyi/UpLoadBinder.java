package com.landario.chezaiyi;

import android.os.Binder;

/**
 * Binder returned from the upload service's onBind, keeping a reference to that service.
 */
public class UpLoadBinder extends Binder {
	
	final UpLoadService service;
	public UpLoadBinder(UpLoadService upLoadService) {
		service=upLoadService;
	}

}
