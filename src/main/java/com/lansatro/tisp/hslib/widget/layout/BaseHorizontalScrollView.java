/*
 * A HorizontalScrollView that takes a touch gesture from its children only on a clear sideways
 * drag, so vertical or short moves still reach the child views.
 */
package com.lansatro.tisp.hslib.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class BaseHorizontalScrollView extends HorizontalScrollView {

	private int				mTouchSlop;
	private int				mActiveDispatchPointerId		= INVALID_POINTER;
	private static final int	INVALID_POINTER				= -1;
	private float	mInitialDisPatchDownX, mInitialDisPatchDownY;
	private boolean hasRequestDisallowIntercept 		= true;
	
	public BaseHorizontalScrollView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaseHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaseHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private float mPrevY, mPrevX;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		boolean intercept;

		switch (event.getAction()) {
		// ACTION_DOWN records the start point and falls through to default, so super still sees
		// the down event; actions other than move are left to super.
		case MotionEvent.ACTION_DOWN:
			mPrevX = event.getX();
			mPrevY = event.getY();
		default:
			intercept = super.onInterceptTouchEvent(event);
			break;
		
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			float x = event.getX();

			float xDiff = Math.abs(x - mPrevX);
			float yDiff = Math.abs(y - mPrevY);

			// Intercepts when the horizontal distance from the down point is more than the touch
			// slop plus 60 px and larger than the vertical distance. Example: with a slop of 16, a
			// move of 80 px across and 20 px down intercepts, while 70 px across does not.
			if (xDiff > mTouchSlop + 60 && xDiff > yDiff) {
				intercept = true;
			} else {
				intercept = false;
			}
		}
		return intercept;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}
}
