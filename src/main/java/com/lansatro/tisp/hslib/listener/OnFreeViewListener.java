/*
 * Dialog listener that supplies a layout resource id and receives a View back.
 */
package com.lansatro.tisp.hslib.listener;

import android.view.View;

public interface OnFreeViewListener extends OnDialogListener {

	int getLayoutResources();

	void OnCallBackView(View view);
}
