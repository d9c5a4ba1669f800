/*
 * Receives image-loader callbacks for the user's head picture. A finished bitmap is shown in the
 * main activity's headImage view and then written to the user head file.
 */
package com.landario.chezaiyi;

import android.graphics.Bitmap;
import android.view.View;

import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;

import java.io.IOException;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final MainActivity activity;

    ImageLoadListener(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {


    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        // The image is shown before the save, so a failed write still leaves it visible.
        activity.headImage.setImageBitmap(loadedImage);
        try {
            // An IOException from the save is only printed and does not reach the loader.
            CommonUtils.saveBitmap(loadedImage, FileUtils.getUserHeadFile(activity).getAbsolutePath());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {


    }

    @Override
    public void onLoadingCancelled(String uri, View view) {


    }
}
