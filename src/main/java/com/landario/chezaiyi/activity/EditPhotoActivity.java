/*
 * Lets the user caption a photo and saves the captioned copy as an image file. onCreate decodes
 * the photo from the intent's file name and queues EditPhotoLayoutTask on the image view.
 * drawPhoto paints the scaled photo, a translucent bottom banner with user name, car number, date,
 * city and a fixed caption, plus two divider lines. The text typed in the input is mirrored live
 * into an overlay TextView that layoutOverlayText places between the dividers. Tapping the finish
 * button paints that text onto the same canvas, saves the bitmap as editphoto.jpg in the app
 * folder and hands the path to PublicPhotoActivity.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * 照片编辑界面,在照片上写字,并将带文字的照片保存下来
 */
public class EditPhotoActivity extends Activity implements TextWatcher, View.OnClickListener {
    /**
     * 原始照片
     */
    Bitmap sourceBitmap;
    /**
     * Wraps resultBitmap; onClick draws the caption through it, so it stays null until drawPhoto
     * has run on a decoded photo.
     */
    private Canvas canvas;

    /**
     * 完成编辑按钮
     */
    private Button changeButton;
    FrameLayout frameLayout;

    private String city;

    /**
     * 图片宽度和高度
     */
    int photoHeight, photoWidth;
    /**
     * Factors that scaleBitmap applies to the source photo before it is drawn at the origin.
     */
    float scaleX, scaleY;
    private int titleTextSize;
    private Bitmap scaledBitmap;
    private Bitmap resultBitmap;
    private Rect bannerRect;
    private Rect textBounds;
    private TextPaint textPaint;
    /**
     * Vertical midpoint for the banner text, set by drawPhoto; both text rows and the caption in
     * onClick sit lineGap above or below baseline + photoHeight / 8.
     */
    private float textBaseline;
    private String userName, carNumber, yearText, monthText, dayText;
    ImageView photoView;
    private EditText textInput;
    private TextView overlayText;
    /**
     * Height on screen used by layoutOverlayText to place the overlay, computed in drawPhoto from
     * the frame's bounds.
     */
    private int textY;
    /**
     * 在一行字超过了这个数字的时候,修改行
     */
    private final int lineLength = 16, lineGap = 20;

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * 画图
     */
    Bitmap drawPhoto(Bitmap sourceBitmap) {
        // A null source gives a null result and leaves canvas and textBounds unset.
        if (sourceBitmap == null) {
            return null;
        }
        int bottom = frameLayout.getBottom(), top = frameLayout.getTop();

        // E.g. bottom 1000, top 100 and photoHeight 600 give 1000 - 200 - 100 = 700.
        textY = bottom - (bottom - photoHeight) / 2 - top;
        resultBitmap = Bitmap.createBitmap(photoWidth, photoHeight,
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(resultBitmap);
        Paint bannerPaint = new Paint();
        bannerPaint.setColor(0x902C2E32);
        canvas.drawBitmap(scaleBitmap(sourceBitmap, scaleX, scaleY), 0, 0, null);
        // The banner covers the bottom quarter: for photoHeight 800 it spans rows 600 to 800.
        bannerRect = new Rect(0, photoHeight - photoHeight / 4, photoWidth,
                photoHeight);
        // 画底部半透明框
        canvas.drawRect(bannerRect, bannerPaint);
        // 文字
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(titleTextSize);
        textPaint.setSubpixelText(true);
        textPaint.setTypeface(Typeface.MONOSPACE);

		/* 以下部分设置文字在底框居中 */
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // For photoHeight 800, topY is 600 minus the descent, and half the font's full line height
        // is then added to get textBaseline.
        float topY = (3 * photoHeight / 4) - (metrics.descent);
        float bottomY = metrics.bottom - metrics.top;

        textBaseline = topY + (bottomY / 2);
        String upText = userName + "," + carNumber;

        String leftText = monthText + "月" + dayText + "日," + yearText;
        String rightText = "发自于车智达";
        // 上面的文字
        canvas.drawText(upText, bannerRect.left + 10, textBaseline
                + (photoHeight / 8) - lineGap, textPaint);

        // 下面的文字
        canvas.drawText(leftText, bannerRect.left + 10, textBaseline
                + (photoHeight / 8) + lineGap, textPaint);

        // 此时画线 下面的文字长度要测量
        textBounds = new Rect();
        // The width of the date row sets the x of both dividers, of the right column and of the
        // caption, so all of them shift with how wide the date is.
        textPaint.getTextBounds(leftText, 0, leftText.length(), textBounds);

        // 画线,线的长度和位置
        Paint linePaint = new Paint();

        linePaint.setStrokeWidth(4);
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        // The left divider stands 30 px right of the date width, running from 2 × lineGap above
        // the row midline to lineGap below it.
        canvas.drawLine(textBounds.width() + 30, textBaseline
                        + (photoHeight / 8) - lineGap * 2, textBounds.width() + 30,
                textBaseline + (photoHeight / 8) + lineGap, linePaint);

        // 上面的文字
        canvas.drawText(rightText, bannerRect.right - textBounds.width(),
                textBaseline + (photoHeight) / 8 - lineGap, textPaint);

        // 线条下面的文字
        canvas.drawText(city, bannerRect.right - textBounds.width(), textBaseline
                + (photoHeight) / 8 + lineGap, textPaint);

        // 线条
        canvas.drawLine(bannerRect.right - textBounds.width() - lineGap,
                textBaseline + (photoHeight) / 8 - lineGap * 2,
                bannerRect.right - textBounds.width() - lineGap, textBaseline
                        + (photoHeight) / 8 + lineGap, linePaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return resultBitmap;
    }

    /**
     * 根据屏幕比例缩放图片
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        // Returns a new bitmap scaled by the matrix with filtering on; the source bitmap is left
        // as it was.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
        return result;
    }

    /**
     * 指定文本View位置
     */
    final void layoutOverlayText() {
        // textBounds is set by drawPhoto; it stays null when the photo could not be decoded, and
        // then the overlay keeps its place.
        if (textBounds == null) {
            return;
        }
        // The overlay must sit in an AbsoluteLayout; x is the date width + 45, just right of the
        // left divider at + 30, and y is textY minus photoHeight / 8.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) overlayText
                .getLayoutParams();
        params.x = textBounds.width() + 45;
        params.y = textY - photoHeight / 8;
        overlayText.setLayoutParams(params);
    }

    /**
     * 修改文本内容
     */
    private void setOverlayText(String text) {
        overlayText.setText(text);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ret:
                onBackPressed();
                break;
            case R.id.btn_change:
                // Without a decoded photo drawPhoto drew nothing, so there is nothing to publish.
                if (canvas == null) {
                    break;
                }
                // 编辑完成的时候直接在界面上画出文字并且保存为sd卡图片,再将图片缓存地址传递发布界面
                String text = overlayText.getText().toString().trim();
                // 判断文字显示不下时换行显示
                if (text.length() > lineLength) {
                    String text1 = text.substring(0, lineLength);
                    // 分两行画在线条右边
                    canvas.drawText(text1, textBounds.width() + 45, textBaseline
                                    + (photoHeight) / 8 - lineGap,
                            textPaint);
                    String text2 = text.substring(lineLength, text.length());
                    canvas.drawText(text2, textBounds.width() + 45, textBaseline
                                    + (photoHeight) / 8 + lineGap,
                            textPaint);
                } else {
                    canvas.drawText(text, textBounds.width() + 45, textBaseline
                                    + (photoHeight) / 8 - lineGap,
                            textPaint);
                }

                // 将带文字的bitmap保存下来,并且将路径传给发布界面
                final String fileName = FileUtils.getAppDir(this) + File.separator
                        + "editphoto.jpg";

                try {
                    // A failed save is only printed; the next screen still opens with the path.
                    CommonUtils.saveBitmap(resultBitmap, fileName);
                } catch (IOException e) {

                    e.printStackTrace();
                }

                Intent intent = new Intent(this, PublicPhotoActivity.class);
                intent.putExtra("filename", fileName);
                startActivity(intent);
                // Finishing means Back from the next screen does not return to this editor.
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_photos);
        MyApplication.cachedList.add(this);
        // 得到图片的名字
        Intent intent = getIntent();
        // Read under the key "fileName"; the saved path is passed on under "filename".
        String fileName = intent.getStringExtra("fileName");
        sourceBitmap = BitmapFactory.decodeFile(fileName);
        city = getIntent().getStringExtra("city");
        // An empty city is replaced by a placeholder meaning no location information.
        if (city.length() < 1) {
            city = "没有位置信息";
        }

        initViews();
        // The posted task runs on the UI thread only after onCreate returns, by which time the
        // text size, user name, car number and date fields below are set.
        photoView.post(new EditPhotoLayoutTask(this));
        titleTextSize = CommonUtils.dp2px(this, 12);

        // 用户名
        SharedPreferences preferences = getSharedPreferences("user",
                MODE_PRIVATE);
        userName = preferences.getString("username", null);

        // 车牌号
        carNumber = FileUtils.getCarNumber(this);

        // 日期
        Calendar mycalendar = Calendar.getInstance();
        yearText = mycalendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from 0, so 1 is added; January becomes "1".
        monthText = (mycalendar.get(Calendar.MONTH) + 1) + "";
        dayText = mycalendar.get(Calendar.DAY_OF_MONTH) + "";

    }

    @Override
    protected void onDestroy() {
        // Frees the pixel memory of the bitmaps that are still set.
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        frameLayout = (FrameLayout) findViewById(R.id.edit_photo_frame);
        photoView = (ImageView) findViewById(R.id.edit_photo_imageview);
        overlayText = (TextView) findViewById(R.id.edit_photo_textview);
        textInput = (EditText) findViewById(R.id.edit_photo_text);
        textInput.addTextChangedListener(this);
        TextView titleView = (TextView) findViewById(R.id.title);
        ImageView backView = (ImageView) findViewById(R.id.ret);
        backView.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.photo_detail_title));
        photoView.setImageBitmap(sourceBitmap);
        changeButton = (Button) findViewById(R.id.btn_change);
        changeButton.setVisibility(View.VISIBLE);
        changeButton.setOnClickListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit replaces the overlay text whole; the text is painted onto the photo only when
        // the finish button is tapped.
        setOverlayText(s.toString());
    }

}
