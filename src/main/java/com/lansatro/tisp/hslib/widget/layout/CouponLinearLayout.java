/*
 * A LinearLayout that draws a row of equal filled circles, in the theme colour, centred on its top
 * and bottom edges and spread evenly across its width. onSizeChanged works out how many circles
 * fit and how much width is left over, and onDraw uses both to place them.
 */
package com.lansatro.tisp.hslib.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lansatro.tisp.hslib.R;

public class CouponLinearLayout extends LinearLayout {

	/**
	 * Static, so one Paint is shared by all instances, and each constructor resets its settings.
	 */
	private static Paint mPaint = null;
	private float Radius = 8;
	private float Gap = 8;
	private int mCirNum;
	private float mRest;
	
	public CouponLinearLayout(Context context) {
		this(context, null);
	}
	public CouponLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CouponLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (mPaint == null) {
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		mPaint.setDither(true);
		mPaint.setColor(getResources().getColor(R.color.theme_color));
		mPaint.setStyle(Paint.Style.FILL);
		// LinearLayout 默认不调用 onDraw，需开启绘制
		setWillNotDraw(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < mCirNum; i++) {
			float centerX = Gap + Radius + mRest / 2
					+ (Gap + Radius * 2) * i;
			canvas.drawCircle(centerX, 0, Radius, mPaint);
			canvas.drawCircle(centerX, getHeight(), Radius, mPaint);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The offset and the circle count are recomputed on every change, and by setGap and setRadius.
		mRest = (((int) (w - Gap)) % (Radius * 2 + Gap));
		mCirNum = (int) ((w - Gap) / (Radius * 2 + Gap));
	}
	
	public void setGap(float gap) {
		this.Gap = gap;
		onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
		requestLayout();
	}
	
	public void setRadius(float radius) {
		this.Radius = radius;
		onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
		requestLayout();
	}
}
