package com.landario.chezaiyi;

class DownloadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<java.io.File> {
    final UpLoadService service;

    DownloadCallback(final UpLoadService upLoadService) {
       service = upLoadService;
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException response, String message) {


    }

    @Override
    public void onStart() {
        // Only onStart defers to the superclass; the other two have empty bodies.
        super.onStart();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<java.io.File> r) {

    }
}
