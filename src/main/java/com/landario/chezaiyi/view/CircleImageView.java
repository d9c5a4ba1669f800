/*
 * Draws the ImageView's drawable as a circle: it paints a disc whose BitmapShader holds the scaled
 * image, then strokes a ring for the border. The border width and color are read from XML
 * attributes once, in the three-argument constructor that the other two chain into. onDraw
 * replaces ImageView's own drawing entirely, so scaleType has no effect here. It builds a new
 * shader each frame from the current drawable.
 */
package com.landario.chezaiyi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.landario.chezaiyi.StyleableIds;

/**
 * 圆形头像：图片按 centerCrop 缩放后画在内切圆里，外面一圈 border_width 宽、border_color 色的边框。
 */
public class CircleImageView extends ImageView
{
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private int borderWidth;

	public CircleImageView(Context context)
	{
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(StyleableIds.CircleImageView_border_width, 0);
		int borderColor = a.getColor(StyleableIds.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Bitmap bitmap = toBitmap(getDrawable());
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn without a drawable or when padding leaves no content area.
		if (bitmap == null || width <= 0 || height <= 0)
			return;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = Math.min(width, height) / 2f;

		// centerCrop: 图片短边铺满直径
		float diameter = radius * 2;
		// For example, a 100x80 content area gives radius 40 and diameter 80. A 200x100 bitmap
		// gets scale max(0.4, 0.8) = 0.8, becoming 160x80, and translation (50-80, 40-40) = (-30,
		// 0) centres it over the circle.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		// The image disc is shrunk by the border width so the ring fits around it. With radius 40
		// and border 4, the disc has radius 36 and the ring is stroked at 38, spanning 36 to 40.
		// The ring is skipped at width 0, since a 0 stroke width draws a hairline.
		canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0)
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
	}

	private static Bitmap toBitmap(Drawable drawable)
	{
		if (drawable == null)
			return null;
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// Drawables without an intrinsic size report -1, which becomes a 1x1 bitmap here.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
