/*
 * Checks BaseEditText built from an attribute set that gives a clear icon and a two-decimal cap,
 * then the DialogMsgTip and DialogErrorTip buttons. The edit view is measured and laid out at a
 * fixed size, so the right-edge touch has real coordinates. Every dialog listener appends a tag to
 * one shared StringBuilder, so a single string shows which buttons fired and in what order.
 */
package com.lansatro.tisp.hslib.widget.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.widget.dialog.DialogErrorTip;
import com.lansatro.tisp.hslib.widget.dialog.DialogMsgTip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** E4 BaseEditText (clear icon, decimal cap) and E3 DialogMsgTip and DialogErrorTip (their buttons reach the listener). */
@RunWith(RobolectricTestRunner.class)
public class BaseEditTextTest {
    /**
     * Built through setup(), so the activity is resumed and can host views and show dialogs; JUnit
     * creates a fresh instance for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void clearIconEmptiesTheFieldAndDecimalsAreCapped() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.clearImg, "@drawable/icon_error")
                .addAttribute(R.attr.decimal, "2")
                .build();
        BaseEditText edit = new BaseEditText(activity, attrs);
        activity.setContentView(edit);
        // Without measure and layout, getWidth() stays 0 and the touch x computed further down
        // would be negative.
        edit.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 400, 100);

        // With the cap at 2, "1.234" is cut to "1.23", while "12345" has no decimal point and is
        // kept whole.
        edit.setText("1.234");
        assertEquals("1.23", edit.getText().toString());
        edit.setText("12345");
        assertEquals("12345", edit.getText().toString());

        // Focus is taken and text set before the right compound drawable (index 2) is expected to
        // be present.
        edit.requestFocus();
        edit.setText("abc");
        assertNotNull(edit.getCompoundDrawables()[2]);
        // An ACTION_UP at x=10 lands far from the right-hand icon, so the text must survive.
        edit.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 50, 0));
        assertEquals("abc", edit.getText().toString());
        // 400 minus the right padding minus 2 puts the touch just inside the padding edge, over
        // the icon, and that ACTION_UP empties the field.
        float x = edit.getWidth() - edit.getPaddingRight() - 2;
        edit.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void tipDialogsCallTheirListener() {
        // Each callback below adds its own tag, so "commit;cancel;error;" proves all three buttons
        // reached a listener in order.
        final StringBuilder clicks = new StringBuilder();
        DialogMsgTip.OnDialogMsgClickListener listener = new DialogMsgTip.OnDialogMsgClickListener() {
            @Override
            public void OnCommitClick() {
                clicks.append("commit;");
            }

            @Override
            public void OnCancelClick() {
                clicks.append("cancel;");
            }
        };
        DialogMsgTip tip = new DialogMsgTip(activity, "确定删除?", listener);
        tip.showMsg();
        // The commit click must both call OnCommitClick and dismiss the dialog, as the next line
        // checks.
        tip.findViewById(R.id.dialog_msg_tip_btn_commit).performClick();
        assertFalse(tip.isShowing());
        // This constructor also takes the two button labels; the cancel button must still reach
        // OnCancelClick.
        DialogMsgTip other = new DialogMsgTip(activity, "放弃?", "是", "否", listener);
        other.showMsg();
        other.findViewById(R.id.dialog_msg_tip_btn_cancel).performClick();
        assertEquals("commit;cancel;", clicks.toString());
        // Compared with ==, so the dialog last shown must be this exact instance.
        assertTrue(ShadowDialog.getLatestDialog() == other);

        // DialogErrorTip's listener is given as a lambda with a single callback, which appends
        // "error;".
        DialogErrorTip error = new DialogErrorTip(activity, "网络异常", "提示", "知道了", () -> clicks.append("error;"));
        error.showError();
        // The content and button texts must be the strings passed to the constructor.
        assertEquals("网络异常", ((TextView) error.findViewById(R.id.dialog_error_tip_tv_content)).getText().toString());
        assertEquals("知道了", ((TextView) error.findViewById(R.id.dialog_error_tip_btn_commit)).getText().toString());
        error.findViewById(R.id.dialog_error_tip_btn_commit).performClick();
        assertFalse(error.isShowing());
        assertEquals("commit;cancel;error;", clicks.toString());
    }
}
