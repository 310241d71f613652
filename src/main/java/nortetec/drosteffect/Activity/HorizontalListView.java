/*
 * An adapter-backed view that builds one child per item after each data change and places them
 * side by side at their own widths. It scrolls by moving the view's scroll offset, not by moving
 * the children. The observer and setAdapter set dataChanged, which the next onMeasure consumes by
 * refilling. onLayout then records contentWidth, which bounds every scrollTo.
 * onInterceptTouchEvent and onTouchEvent share downX, lastX, dragging and one VelocityTracker. A
 * move past the touch slop becomes a drag, a release while dragging starts a fling that
 * computeScroll advances, and a release without a drag clicks the item under the finger.
 */
package nortetec.drosteffect.Activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list that lays its items out left to right and scrolls sideways by drag and fling; a tap on an item clicks it.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
	private ListAdapter adapter;
	private boolean dataChanged = false;
	private int selectedPosition = INVALID_POSITION;
	/**
	 * A one-shot request from setSelection, honoured and cleared by the next onLayout.
	 */
	private boolean scrollToSelection = false;
	/**
	 * Stays zero until the first layout, so maxScroll pins the scroll to 0 before then.
	 */
	private int contentWidth = 0;
	private final OverScroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float downX, lastX;
	private boolean dragging = false;

	private final DataSetObserver observer = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			// Only marks the data as changed here; the children are rebuilt in the next onMeasure.
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated()
		{
			onChanged();
		}
	};

	public HorizontalListView(Context context)
	{
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new OverScroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		removeAllViewsInLayout();
		dataChanged = true;
		// Stops any fling and returns to the start, since the old offset has no meaning for the
		// new items.
		scroller.forceFinished(true);
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public int getCount()
	{
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public View getSelectedView()
	{
		return selectedPosition >= 0 && selectedPosition < getChildCount() ? getChildAt(selectedPosition) : null;
	}

	/** Scrolls the item at position to the left edge, as far as the list allows. */
	@Override
	public void setSelection(int position)
	{
		selectedPosition = position;
		scrollToSelection = true;
		scroller.forceFinished(true);
		requestLayout();
	}

	/** Makes one child per item, all at once. */
	private void fill()
	{
		removeAllViewsInLayout();
		for (int i = 0; i < getCount(); i++)
		{
			// A null convertView means every item gets a new view; nothing is recycled.
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			// Adding inside measure without requesting another layout avoids a layout loop.
			addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
		dataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (dataChanged)
			fill();
		int width = 0, height = 0;
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// A child with a fixed width is measured at exactly that width. Other children are
			// unconstrained, so they take their natural width, while the height follows the parent
			// spec less the vertical padding.
			int childWidthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Three 100 px children with 8 px padding on each side ask for 216 px wide, and
		// resolveSize then applies the parent's exact or at-most width.
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
			resolveSize(height + verticalPadding, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		contentWidth = x + getPaddingRight();
		// A selected child at left 208 with padding 8 scrolls to 200, then scrollTo clamps that to
		// maxScroll.
		if (scrollToSelection && selectedPosition >= 0 && selectedPosition < getChildCount())
			scrollTo(getChildAt(selectedPosition).getLeft() - getPaddingLeft(), 0);
		else
			scrollTo(getScrollX(), 0);
		scrollToSelection = false;
	}

	private int maxScroll()
	{
		// Content 600 px wide in a 250 px view allows 350 px of scroll; content narrower than the
		// view allows 0.
		return Math.max(0, contentWidth - getWidth());
	}

	/** Keeps the scroll position inside the content. */
	@Override
	public void scrollTo(int x, int y)
	{
		super.scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
	}

	@Override
	public void computeScroll()
	{
		// Pulls the fling position each frame and keeps posting frames until the scroller
		// finishes.
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		}
	}

	private void startTouch(MotionEvent event)
	{
		downX = lastX = event.getX();
		// A touch down during a fling stops it and counts as a drag at once, so lifting the finger
		// does not click an item.
		dragging = !scroller.isFinished();
		scroller.forceFinished(true);
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.clear();
	}

	/** Takes the touch from the items once the finger has moved sideways past the slop. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				startTouch(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(event.getX() - downX) > touchSlop)
				{
					// lastX is reset to the current x so the slop distance is not scrolled, which
					// would make the list jump.
					dragging = true;
					lastX = event.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		if (velocityTracker != null)
			velocityTracker.addMovement(event);
		// Returning true takes the gesture from the child, and later events come to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			startTouch(event);
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(event.getX() - downX) > touchSlop)
				{
					dragging = true;
					lastX = event.getX();
				}
				if (dragging)
				{
					// Moving the finger left raises the offset; lastX 300 to 280 scrolls 20 px
					// right.
					scrollTo(getScrollX() + (int) (lastX - event.getX()), 0);
					lastX = event.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging)
				{
					velocityTracker.computeCurrentVelocity(1000);
					// The velocity is in px per second and is negated because the content moves
					// with the finger, opposite to the scroll offset.
					scroller.fling(getScrollX(), 0, (int) -velocityTracker.getXVelocity(), 0, 0, maxScroll(), 0, 0);
					postInvalidateOnAnimation();
				}
				else
					clickAt(event.getX() + getScrollX());
				dragging = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return true;
	}

	private void clickAt(float x)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			// Half-open bounds give a shared edge to the right-hand item; padding hits no item.
			if (x >= child.getLeft() && x < child.getRight())
			{
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}
}
