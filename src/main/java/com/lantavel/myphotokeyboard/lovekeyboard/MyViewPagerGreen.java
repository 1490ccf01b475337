package com.lantavel.myphotokeyboard.lovekeyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swipe can be blocked, so that its pages change only from code.
 */
public class MyViewPagerGreen extends ViewPager {
	boolean blockSwipe;

	public MyViewPagerGreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Page changes made from code still work while swiping is blocked.
	 */
	public void setBlockSwipe(boolean block) {
		blockSwipe = block;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While blocked, false lets touches through to the page's children and no drag ever
		// starts.
		return !blockSwipe && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !blockSwipe && super.onTouchEvent(ev);
	}
}
