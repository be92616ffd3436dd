/*
 * A LinearLayout with a solid rounded-rectangle background made from a GradientDrawable. The
 * corner radius is read in dp from the radius attribute, with a default of 8, and each constructor
 * then paints the theme colour. setBackGroupColor can repaint later with another colour resource,
 * reusing the same drawable and scaling the radius by screen density again.
 */
package com.lansatro.tisp.hslib.widget.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.util.ScreensUtils;

public class CornerLinearLayout extends LinearLayout {

	private float				mRadius		= 0;
	private Context 			mContext;
	private GradientDrawable 	gradientDrawable;
	private static final float 	DEFAULT_RADIUS_DP 			= 8;
	/**
	 * This is a colour resource id, resolved through getResources().getColor in setBackGroupColor,
	 * not a colour value.
	 */
	private static final int 	DEFAULT_COLOR		= R.color.theme_color;
	
	public CornerLinearLayout(Context context) {
		super(context);
		mContext = context;
		setBackGroupColor(DEFAULT_COLOR);
	}
	
	public CornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setAttrs(attrs);
		setBackGroupColor(DEFAULT_COLOR);
	}
	
	public CornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		setAttrs(attrs);
		setBackGroupColor(DEFAULT_COLOR);
	}
	
	private void setAttrs(AttributeSet attrs) {
		
		TypedArray typedArray 	= mContext.obtainStyledAttributes(attrs, R.styleable.CornerLinearLayout);
		// Read as an integer, so a fractional value is dropped; it is stored in dp and scaled only
		// when the background is set.
		this.mRadius 			=  typedArray.getInt(R.styleable.CornerLinearLayout_radius, (int) DEFAULT_RADIUS_DP);
		typedArray.recycle();
	}
	
	private void setRadius(float radius) {
		
		if (gradientDrawable == null) {
			gradientDrawable = new GradientDrawable();
		}
		this.mRadius = ScreensUtils.getDensity(mContext) * radius;
		gradientDrawable.setCornerRadius(radius);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackGroupColor(int color) {
		if (gradientDrawable == null) {
			gradientDrawable = new GradientDrawable();
		}
		gradientDrawable.setColor(mContext.getResources().getColor(color));
		// Example: density 3 with an mRadius of 8 gives corners of 24 px.
		gradientDrawable.setCornerRadius(ScreensUtils.getDensity(mContext) * mRadius);
		
		setBackground(gradientDrawable);
	}
}
