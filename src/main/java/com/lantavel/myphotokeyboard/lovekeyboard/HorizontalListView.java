/*
 * Shows an adapter's items side by side in one scrollable row. Children are rebuilt only after the
 * observer flags a data change. Each layout pass then measures every child to its natural width at
 * the list's height and places them left to right, which sets the scroll limit. All touches go
 * through one GestureDetector: drags move the scroll position, flings drive a Scroller that
 * computeScroll follows frame by frame, and taps are matched against child bounds.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A horizontal list of its adapter's views, each as tall as the list. A drag or fling scrolls it
 * and a tap reports the item under it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter mAdapter;
	boolean mDataChanged;
	/**
	 * Total child width beyond the visible width, or 0 when every child fits.
	 */
	int mMaxScroll;
	Scroller mScroller;
	GestureDetector mGesture;
	int mTouchSlop;
	float mDownX;

	DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Only flags the rebuild; onLayout does the removal and recreation of the children.
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling, so the row holds still under the finger.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the distance since the last scroll event and is positive when the finger
				// moves left, so adding it moves the content with the finger.
				scrollTo(getScrollX() + (int) dx, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The velocity is negated because a leftward fling (negative vx) must raise the
				// scroll offset. The range 0..mMaxScroll bounds where the fling can stop.
				mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxScroll, 0, 0);
				postInvalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children are laid out in content coordinates, so the tap's x is shifted by the
				// scroll offset before the hit test.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// A child's index equals its adapter position, because onLayout adds one
						// child per adapter item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
		mGesture.setOnDoubleTapListener(null);
		mGesture.setIsLongpressEnabled(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts at the left edge and forces a rebuild through the observer, even
		// when it is null.
		scrollTo(0, 0);
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every scroll, from the gesture, the Scroller or layout, is clamped to 0..mMaxScroll, and
		// vertical scroll is held at 0. Before the first layout mMaxScroll is 0, so the row cannot
		// move.
		super.scrollTo(Math.max(0, Math.min(x, mMaxScroll)), 0);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while a fling runs; each frame applies its position and
		// asks for the next draw.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	/**
	 * A drag that starts on an item scrolls the list once it passes the touch slop; a tap stays the
	 * item's.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			// The down goes to the detector here as well, so it has a starting point even when a
			// child consumes the down and the list only takes over at a later move.
			mGesture.onTouchEvent(event);
		}
		// With a slop of 8 px, a move 5 px from the down stays with the child, and one 12 px away
		// is taken by the list.
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			removeAllViewsInLayout();
			// Each view is requested without a recycled view. Children without layout params get
			// wrap-content width and full height.
			for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
			mDataChanged = false;
		}
		int x = 0, height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		// Children totalling 900 px in a 600-px-wide list give a scroll limit of 300, and 500 px
		// of children give 0.
		mMaxScroll = Math.max(0, x - (right - left));
		// Re-applies the clamp, so a shrunk row never stays scrolled past its new end.
		scrollTo(getScrollX(), 0);
	}
}
