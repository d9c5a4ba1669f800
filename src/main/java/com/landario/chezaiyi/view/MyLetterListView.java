/*
 * Draws a fixed A to Z strip and maps the vertical touch position to one letter. The touch handler
 * stores the letter's index in choose, which onDraw reads to shade the whole strip and highlight
 * that letter. The listener is called only when the touched letter changes, and release or cancel
 * clears the highlight.
 */
package com.landario.chezaiyi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市/品牌列表右侧的 A-Z 字母条。手指按下或滑过时，每换到一个字母就通知 LetterTouchListener。
 */
public class MyLetterListView extends View
{
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LetterTouchListener listener;
	/** 当前按住的字母下标，-1 表示没有按住 */
	private int choose = -1;

	public MyLetterListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(LetterTouchListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (choose != -1)
			canvas.drawColor(0x40000000);
		// Each letter gets an equal slot, and the baseline is lowered by half of (descent +
		// ascent) so each glyph sits centered in its slot.
		float slot = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// The touched letter is drawn blue and bold, and the rest are dark gray.
			paint.setColor(i == choose ? 0xFF3399FF : Color.DKGRAY);
			paint.setFakeBoldText(i == choose);
			float y = slot * i + slot / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int height = getHeight();
			// Before the first layout the height is 0, and skipping here keeps a zero height out
			// of the division below.
			if (height <= 0)
				break;
			// For example, height 520 and y 130 give 130 / 520 * 26 = 6.5, which truncates to 6,
			// the letter G; the clamp turns drags above or below the view into A or Z.
			int index = (int) (event.getY() / height * LETTERS.length);
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			if (index != choose) {
				choose = index;
				if (listener != null)
					listener.onTouchingLetterChanged(LETTERS[index]);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		}
		// Always true, so the view keeps getting the move and up events of the same gesture.
		return true;
	}
}
