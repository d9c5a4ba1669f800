package com.landario.chezaiyi;

class DownloadCallback extends com.lidroid.xutils.d.a.d {
    final UpLoadService service;

    DownloadCallback(final UpLoadService upLoadService) {
       service = upLoadService;
    }

    @Override
    public void a(com.lidroid.xutils.c.b_2 response, String message) {


    }

    @Override
    public void a() {
        // Only this overload defers to the superclass; the other two have empty bodies.
        super.a();
    }

    @Override
    public void a(com.lidroid.xutils.d.h r) {

    }
}
