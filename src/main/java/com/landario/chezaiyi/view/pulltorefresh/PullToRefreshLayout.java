/*
 * Slides one content child, a header bar and a footer bar together by a pull offset.
 * dispatchTouchEvent turns vertical drags into pullDownY (zero or more) or pullUpY (zero or less),
 * updates the state and the bar text, and on release calls the listener. moveBack then eases the
 * offsets toward a rest position step by step. The listener must later call refreshFinish or
 * loadMoreFinish, which shows the result, waits, slides the bars away and returns to INIT. Pulling
 * only starts if the inflated child implements PullableView.
 */
package com.landario.chezaiyi.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器。布局里只放一个子视图（内容，实现 PullableView），头部和尾部在代码里生成。
 * 内容到顶时下拉超过头部高度再松开 -> onRefresh；到底时上拉超过尾部高度再松开 -> onLoadMore。
 * 调用方处理完后调用 refreshFinish / loadMoreFinish(SUCCEED 或 FAIL)，头尾再收回去。
 */
public class PullToRefreshLayout extends ViewGroup
{
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * INIT and DONE are shared by both bars, while the release and busy states exist separately
	 * for the header and the footer.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;
	/** 手指移动距离与拉动距离之比 */
	private static final float RESISTANCE = 2f;
	/**
	 * Milliseconds between slide-back animation steps.
	 */
	private static final int STEP_DELAY = 10;
	/** 结果文字显示多久后收回 */
	private static final int RESULT_DELAY = 500;

	private int state = INIT;
	private PullToRefreshListener listener;
	private View contentView;
	private TextView headerView;
	private TextView footerView;
	/**
	 * The drag code moves only one of pullDownY and pullUpY at a time; the header offset never
	 * goes below 0 and the footer offset never goes above 0.
	 */
	private float pullDownY;
	private float pullUpY;
	private float lastY;
	/**
	 * Set by the first move that shifts the layout; it makes the gesture's up event be consumed
	 * here.
	 */
	private boolean pulling;

	/** 收回（或停到刷新/加载位置）动画的一步 */
	private final Runnable moveBack = new Runnable()
	{
		@Override
		public void run()
		{
			stepBack();
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The child from the layout must be at index 0; the bars are added after it.
		contentView = getChildAt(0);
		headerView = makeBar();
		footerView = makeBar();
		addView(headerView);
		addView(footerView);
		// Sets the starting prompt texts on both bars.
		changeState(INIT);
	}

	private TextView makeBar()
	{
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(Color.GRAY);
		// The 20dp padding above and below sets the bar height, which is both the release
		// threshold and the resting offset while refreshing or loading.
		int padding = (int) (20 * getResources().getDisplayMetrics().density);
		bar.setPadding(0, padding, 0, padding);
		return bar;
	}

	public void setOnRefreshListener(PullToRefreshListener listener)
	{
		this.listener = listener;
	}

	/** 刷新结束，result 为 SUCCEED 或 FAIL */
	public void refreshFinish(int result)
	{
		// Any result other than SUCCEED shows the failure text.
		headerView.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
		finish();
	}

	/** 加载结束，result 为 SUCCEED 或 FAIL */
	public void loadMoreFinish(int result)
	{
		footerView.setText(result == SUCCEED ? "加载成功" : "加载失败");
		finish();
	}

	private void finish()
	{
		// DONE keeps the drag code from changing the prompt texts, and it makes stepBack switch
		// back to INIT once both offsets reach zero.
		state = DONE;
		// Removing the pending step first ensures only one step chain runs.
		removeCallbacks(moveBack);
		// The result text stays visible for RESULT_DELAY ms before the bars start sliding back.
		postDelayed(moveBack, RESULT_DELAY);
	}

	private void changeState(int to)
	{
		state = to;
		switch (to) {
		case INIT:
			headerView.setText("下拉刷新");
			footerView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			headerView.setText("释放立即刷新");
			break;
		case REFRESHING:
			headerView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			footerView.setText("释放立即加载");
			break;
		case LOADING:
			footerView.setText("正在加载...");
			break;
		default:
			break;
		}
	}

	private boolean canPull(boolean down)
	{
		// Content that does not implement PullableView never starts a pull in either direction.
		if (!(contentView instanceof PullableView))
			return false;
		PullableView pullable = (PullableView) contentView;
		return down ? pullable.canPullDown() : pullable.canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running slide-back, so the finger takes over from the current
			// offset.
			lastY = ev.getY();
			pulling = false;
			removeCallbacks(moveBack);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dividing by RESISTANCE makes the content move half as far as the finger, so a 60 px
			// drag moves it 30 px.
			float dy = (ev.getY() - lastY) / RESISTANCE;
			lastY = ev.getY();
			// An open header pull takes every move, including upward ones, until it closes. A new
			// header pull needs a downward move, no footer pull, no load in progress, and content
			// at its top.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && canPull(true))) {
				// Clamped at 0, so pushing back up closes the header instead of turning negative.
				pullDownY = Math.max(0, pullDownY + dy);
				// Unless a refresh is running, the text flips between the pull and release prompts
				// as the offset crosses the header height; an 80 px header needs 160 px of finger
				// travel.
				if (state == INIT || state == RELEASE_TO_REFRESH)
					changeState(pullDownY >= headerView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
			} else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && canPull(false))) {
				// Mirrors the header case with negative offsets, which are clamped at 0 from
				// below.
				pullUpY = Math.min(0, pullUpY + dy);
				if (state == INIT || state == RELEASE_TO_LOAD)
					changeState(-pullUpY >= footerView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
			} else {
				// A move that starts no pull goes to the children unchanged.
				break;
			}
			placeChildren();
			if (!pulling) {
				// 开始拉动：取消子视图手里的这次触摸（按下状态、点击）
				pulling = true;
				// On the first pulling move the children get a cancel copy, so they drop their
				// pressed state and see no click; later moves return before reaching them.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The listener is called only if the threshold was passed. The state changes before
			// the listener runs, so a finish called from inside the listener replaces it with
			// DONE.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (listener != null)
					listener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (listener != null)
					listener.onLoadMore(this);
			}
			removeCallbacks(moveBack);
			// If a result is already showing, the slide-back waits RESULT_DELAY again; otherwise
			// it starts at once, toward the rest offset or to zero.
			if (state == DONE)
				postDelayed(moveBack, RESULT_DELAY);
			else
				post(moveBack);
			// The up event of a pull gesture is consumed, so the children only see the earlier
			// cancel.
			if (pulling)
				return true;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 向目标位置移动一步：刷新/加载中停在头部/尾部露出的位置，否则收回到 0 */
	private void stepBack()
	{
		// The rest positions are the header height while refreshing, minus the footer height while
		// loading, and zero otherwise, including in DONE.
		float downTarget = state == REFRESHING ? headerView.getMeasuredHeight() : 0;
		float upTarget = state == LOADING ? -footerView.getMeasuredHeight() : 0;
		pullDownY = approach(pullDownY, downTarget);
		pullUpY = approach(pullUpY, upTarget);
		placeChildren();
		// Steps repeat until both offsets reach their targets; finishing in DONE restores the INIT
		// prompts.
		if (pullDownY != downTarget || pullUpY != upTarget)
			postDelayed(moveBack, STEP_DELAY);
		else if (state == DONE)
			changeState(INIT);
	}

	private static float approach(float value, float target)
	{
		float distance = target - value;
		// Each step closes a third of the gap and snaps to the target within 2 px, so 90 becomes
		// 60, then 40, then 26.7, and so on down to 0.
		return Math.abs(distance) <= 2 ? target : value + distance / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The content fills the whole layout, while the bars are measured with unlimited
			// height, so their text and padding set their own height.
			if (child == contentView)
				child.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			else
				child.measure(exactWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		placeChildren();
	}

	/** 头部在内容上方，尾部在内容下方，三者一起随拉动距离移动 */
	private void placeChildren()
	{
		// The header ends at the offset and the content starts there. For example, pullDownY 50
		// with an 80 px header puts the header at -30..50 and the content top at 50; the footer
		// follows the content's bottom.
		int offset = (int) (pullDownY + pullUpY);
		int width = getWidth();
		headerView.layout(0, offset - headerView.getMeasuredHeight(), width, offset);
		int contentBottom = offset;
		if (contentView != null) {
			contentBottom = offset + contentView.getMeasuredHeight();
			contentView.layout(0, offset, width, contentBottom);
		}
		footerView.layout(0, contentBottom, width, contentBottom + footerView.getMeasuredHeight());
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Dropping the pending step means no slide-back runs after detach.
		removeCallbacks(moveBack);
	}
}
