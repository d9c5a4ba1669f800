/*
 * A vertical picker that draws adapter rows itself instead of holding child views. currentItem
 * plus scrollOffset give the position: doScroll shifts the offset, turns each full row height into
 * a change of currentItem, and notifies change listeners. Drags call doScroll directly. On
 * release, scrollStep runs either a Scroller fling or a short snap, feeding Scroller deltas into
 * doScroll until it ends, then snaps or finishes and notifies scroll listeners. One cached item
 * view is rebound and drawn for every visible row.
 */
package com.landario.chezaiyi.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器。中间一行是当前项，上下各显示 visibleItems/2 项；手指拖动、甩动后对齐到最近的一项。
 * 当前项每变一次通知 OnWheelChangedListener；拖动开始和停稳时通知 OnWheelScrollListener。
 */
public class WheelView extends View
{
	/**
	 * Milliseconds between animation steps; the snap animation lasts SNAP_DURATION ms.
	 */
	private static final int STEP_DELAY = 10;
	private static final int SNAP_DURATION = 300;

	private WheelAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	/**
	 * The cached row height; 0 means unknown, and getItemHeight then recomputes it.
	 */
	private int itemHeight;
	/** 内容相对当前项的偏移（像素），正数为内容下移，即上一项靠近中间 */
	private int scrollOffset;
	private boolean scrolling;
	/**
	 * True while the Scroller runs a snap rather than a fling, so stepScroll ends scrolling
	 * instead of snapping again.
	 */
	private boolean snapping;
	private float lastTouchY;
	/**
	 * The Scroller reports absolute positions, so the last one is kept and each step passes only
	 * the difference to doScroll.
	 */
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	private final Scroller scroller;
	private final int minFlingVelocity;
	private final Paint linePaint = new Paint();
	/**
	 * The single view rebound for every row; the last measured width of this view also becomes the
	 * wheel's desired width.
	 */
	private View itemCache;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/** 甩动和对齐动画的一步 */
	private final Runnable scrollStep = new Runnable()
	{
		@Override
		public void run()
		{
			stepScroll();
		}
	};

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(2);
	}

	public void setVisibleItems(int count)
	{
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(WheelAdapter adapter)
	{
		viewAdapter = adapter;
		// Clearing the height and the cache forces rows to be measured again from the new adapter.
		itemHeight = 0;
		itemCache = null;
		// An empty adapter sends the index to 0.
		scrollOffset = 0;
		// 新数据更少时，当前项落到最后一项
		if (adapter != null && currentItem >= adapter.getItemsCount())
			changeCurrent(Math.max(0, adapter.getItemsCount() - 1));
		requestLayout();
		invalidate();
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	/** 超出范围的下标不予理会 */
	public void setCurrentItem(int index)
	{
		// Ignored silently, with no listener call.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount())
			return;
		// Clearing the offset makes the jump land exactly on the item.
		scrollOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener)
	{
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener)
	{
		scrollingListeners.add(listener);
	}

	private void changeCurrent(int index)
	{
		// Equal indices notify nobody.
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		// Keeps the adapter's selected-size index equal to the wheel's.
		if (viewAdapter != null)
			viewAdapter.currentItem = index;
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, index);
	}

	/** 取第 index 项的视图（复用同一个视图），量好尺寸以便绘制 */
	private View getItemView(int index)
	{
		// Passing the cached view makes the adapter rebind it instead of inflating a new one; the
		// parent is null because the view never joins a hierarchy.
		View view = viewAdapter.getItem(index, itemCache, null);
		itemCache = view;
		// 不挂在父视图上的项没有 LayoutParams，TextView 改文字时要用到
		if (view.getLayoutParams() == null)
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		// getWidth is 0 before layout, so the measured width is used instead; with neither, the
		// item picks its own width.
		int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
		view.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// A layout at the origin lets draw render the view, and onDraw positions it by translating
		// the canvas.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	private int getItemHeight()
	{
		if (itemHeight > 0)
			return itemHeight;
		// The height comes from item 0, with a 40dp fallback when the adapter is empty or the item
		// measures 0.
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0)
			itemHeight = getItemView(0).getMeasuredHeight();
		if (itemHeight <= 0)
			itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// For example, 48 px rows with 5 visible give a desired height of 240 px, which
		// resolveSize then fits to the parent's limit.
		int height = getItemHeight() * visibleItems;
		// getItemHeight has already built item 0 when an adapter has items, so the cache holds a
		// measured width here.
		int width = itemCache != null ? itemCache.getMeasuredWidth() : 0;
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return;
		int h = getItemHeight();
		// The top of the center row; a 240 px view with 48 px rows gives 96.
		int centerTop = (getHeight() - h) / 2;
		// One extra row on each side means rows sliding in from the edges are drawn during a
		// scroll; with 5 visible rows, i runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= viewAdapter.getItemsCount())
				continue;
			View item = getItemView(index);
			canvas.save();
			// Row i sits i rows from the center, shifted by the current offset.
			canvas.translate(0, centerTop + i * h + scrollOffset);
			item.draw(canvas);
			canvas.restore();
		}
		// 中间选中行的上下两条线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return super.onTouchEvent(event);
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops parents from intercepting the rest of this drag.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			lastTouchY = event.getY();
			// A touch halts any running fling or snap where it is.
			scroller.forceFinished(true);
			removeCallbacks(scrollStep);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only whole pixels are applied, and lastTouchY advances by the same whole amount, so
			// fractions carry over to the next event.
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				lastTouchY += delta;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Pixels per second; a positive velocity means the finger moved down.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A tap without movement never started scrolling, so nothing snaps or notifies.
			if (scrolling) {
				if (Math.abs(velocity) > minFlingVelocity) {
					snapping = false;
					lastScrollerY = 0;
					// The fling starts at 0 with very wide bounds; only its deltas are used, and
					// doScroll enforces the ends.
					scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					post(scrollStep);
				} else {
					snap();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		removeCallbacks(scrollStep);
	}

	private void startScrolling()
	{
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingStarted(this);
		}
	}

	private void finishScrolling()
	{
		snapping = false;
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingFinished(this);
		}
	}

	/** 内容移动 delta 像素，每越过一项的高度，当前项就变一次；两端不能再拉出去 */
	private void doScroll(int delta)
	{
		int count = viewAdapter.getItemsCount();
		int h = getItemHeight();
		scrollOffset += delta;
		// For example, h 48, currentItem 5 and scrollOffset 100 give pos 5 - 2 = 3 and an offset
		// of 100 - 96 = 4; integer division truncates toward zero for negative offsets too.
		int pos = currentItem - scrollOffset / h;
		pos = Math.max(0, Math.min(count - 1, pos));
		scrollOffset -= (currentItem - pos) * h;
		// At the first or last item the offset cannot move past the edge.
		if ((pos == 0 && scrollOffset > 0) || (pos == count - 1 && scrollOffset < 0))
			scrollOffset = 0;
		changeCurrent(pos);
		invalidate();
	}

	/** 对齐：偏移超过半项就滚到相邻项，否则滚回当前项 */
	private void snap()
	{
		int h = getItemHeight();
		// By default the wheel rolls back to the current item. For example, with h 48 and offset
		// 30 (above 24), distance 18 brings the previous item to the center with offset 0.
		int distance = -scrollOffset;
		if (scrollOffset > h / 2 && currentItem > 0)
			distance = h - scrollOffset;
		else if (scrollOffset < -h / 2 && currentItem < viewAdapter.getItemsCount() - 1)
			distance = -h - scrollOffset;
		// Already aligned, so scrolling ends at once without starting the Scroller.
		if (distance == 0) {
			finishScrolling();
			return;
		}
		snapping = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, distance, SNAP_DURATION);
		post(scrollStep);
	}

	private void stepScroll()
	{
		// An adapter removed mid-animation stops the step loop.
		if (viewAdapter == null)
			return;
		// computeScrollOffset advances the Scroller to the current time and returns false once it
		// has finished.
		boolean more = scroller.computeScrollOffset();
		int y = scroller.getCurrY();
		int delta = y - lastScrollerY;
		lastScrollerY = y;
		if (delta != 0)
			doScroll(delta);
		// 甩到两端就停
		boolean atEnd = scrollOffset == 0 && ((currentItem == 0 && delta > 0)
				|| (currentItem == viewAdapter.getItemsCount() - 1 && delta < 0));
		// A fling keeps stepping until the Scroller finishes or hits an end. A finished snap ends
		// scrolling, and a finished fling is followed by a snap, which sets snapping so its own
		// completion ends the cycle.
		if (more && !atEnd) {
			postDelayed(scrollStep, STEP_DELAY);
		} else if (snapping) {
			finishScrolling();
		} else {
			scroller.forceFinished(true);
			snap();
		}
	}
}
