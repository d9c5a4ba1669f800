/*
 * Runs once the photo view holds a drawable and an image matrix. It records the photo's displayed
 * size and scale on the activity, redraws the view with drawPhoto applied to sourceBitmap, shows
 * the frame layout and then lays out the overlay text.
 */
package com.landario.chezaiyi.activity;

import android.graphics.Matrix;
import android.view.View;

class EditPhotoLayoutTask implements Runnable {
    final EditPhotoActivity activity;

    EditPhotoLayoutTask(EditPhotoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.photoHeight = activity.photoView.getDrawable().getBounds().height();
        activity.photoWidth = activity.photoView.getDrawable().getBounds().width();
        Matrix matrix = activity.photoView.getImageMatrix();
        float[] values = new float[10];
        // Matrix.getValues fills the first nine slots, and MSCALE_X and MSCALE_Y index the
        // horizontal and vertical scale factors.
        matrix.getValues(values);

        activity.scaleY = values[Matrix.MSCALE_Y];
        activity.scaleX = values[Matrix.MSCALE_X];

        // Drawable bounds times scale gives the on-screen size. For example, 800 px high at scale
        // 0.5 gives 400.
        activity.photoHeight = (int) (activity.scaleY * activity.photoHeight);
        activity.photoWidth = (int) (activity.scaleX * activity.photoWidth);

        activity.photoView.setImageBitmap(activity.drawPhoto(activity.sourceBitmap));

        activity.frameLayout.setVisibility(View.VISIBLE);

        activity.layoutOverlayText();
    }
}
