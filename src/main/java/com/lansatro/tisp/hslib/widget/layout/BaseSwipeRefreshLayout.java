/*
 * A SwipeRefreshLayout in the theme colour that forwards a user's pull to an optional
 * RefreshListener; startRefresh and releaseRefresh change the spinner only when its state differs.
 */
package com.lansatro.tisp.hslib.widget.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.listener.RefreshListener;

public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {

	private RefreshListener listener = null;
	
	public BaseSwipeRefreshLayout(Context context) {
		super(context);
		init();
	}
	
	public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		super.setColorSchemeResources(	R.color.theme_color, 
										R.color.theme_color, 
										R.color.theme_color,
										R.color.theme_color);
		super.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// With no callback set, a pull still shows the spinner, and it stays until
				// releaseRefresh is called.
				if (listener != null) {
					listener.Refresh();
				}
			}
		});
	}
	
	public void setRefreshCallback(RefreshListener callback) {
		this.listener = callback;
	}
	
	/**
	 * 显示加载动画
	 */
	public void startRefresh() {
		// Setting refreshing from code does not call the OnRefreshListener, so Refresh is not
		// invoked here.
		if (!super.isRefreshing()) {
			super.setRefreshing(true);
		}
	}
	
	/**
	 * 关闭加载动画
	 */
	public void releaseRefresh() {
		if (super.isRefreshing()) {
			super.setRefreshing(false);
		}
	}
}
