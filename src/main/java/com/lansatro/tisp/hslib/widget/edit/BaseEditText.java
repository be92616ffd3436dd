/*
 * Extends EditText with a left icon, a clear icon shown only while the field has focus and text,
 * an optional cap on digits after the decimal point, and a resized grey hint. setAttrs reads the
 * XML attributes before init, so init uses them; the one-argument constructor keeps the field
 * defaults. Text changes, focus gain and setLeftImg refresh the icons through setDrawable, and a
 * tap on the clear icon empties the text.
 */
package com.lansatro.tisp.hslib.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.util.ScreensUtils;

public class BaseEditText extends EditText {

	private static final String TAG = BaseEditText.class.getSimpleName();
	private Context mContext = null;
	private Drawable clear 	= null;
	private Drawable left 	= null;
	private int textHintSize = 15;
	private int drawablePadding = 0;
	private int decimal = -1;
	
	public BaseEditText(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setAttrs(attrs);
		init();
	}
	
	public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		setAttrs(attrs);
		init();
	}
	
	private void setAttrs(AttributeSet attrs) {
		
		TypedArray typedArray 	= mContext.obtainStyledAttributes(attrs, R.styleable.BaseEditText);
		left 					= typedArray.getDrawable(R.styleable.BaseEditText_leftImg);
		clear					= typedArray.getDrawable(R.styleable.BaseEditText_clearImg);
		// Falls back to 14 when the attribute is absent, while the field default used without
		// attributes is 15.
		textHintSize 			= typedArray.getInt(R.styleable.BaseEditText_textHintSize, 14);
		drawablePadding			= typedArray.getInt(R.styleable.BaseEditText_drawablePadding, 0);
		decimal					= typedArray.getInt(R.styleable.BaseEditText_decimal, -1);
		typedArray.recycle();
		
	}
	
	private void init() {
		
		addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// A decimal of -1 turns the limit off. Example with decimal 2: typing "1.234" puts
				// the dot at index 1, and 5 > 1 + 2 + 1, so the last character is dropped, giving
				// "1.23". setText runs this watcher again, and it then finds nothing in excess.
				// The cursor is then moved to position 0.
				if (-1 != decimal && s != null && s.toString().contains(".")) {
					if (s.toString().length() > s.toString().indexOf(".") + decimal + 1) {
						setText(s.toString().trim().substring(0, s.length() - 1));
						setSelection(0);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {setDrawable();}
		});
		
		setOnFocusChangeListener(new OnFocusChangeListener() {
		
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setDrawable();
				} else {
					setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
				}
			}
		});
		
		// The span size is in dp because the second AbsoluteSizeSpan argument is true; only the
		// hint present at construction is resized.
		if (!TextUtils.isEmpty(getHint())) {
			SpannableString ss = new SpannableString(getHint());
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textHintSize, true);
			ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			setHint(new SpannedString(ss));
		}
		setHintTextColor(mContext.getResources().getColor(R.color.md_grey_500));
		setDrawable();
		setDrawablePadding(drawablePadding);
	}
	
	public void setLeftImg(int imgId) {
		this.left = mContext.getResources().getDrawable(imgId);
		setDrawable();
	}
	
	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}
	
	/**
	 * Unlike setLeftImg, this does not refresh the icons, so the new clear icon appears on the
	 * next text or focus change.
	 */
	public void setClearImg(int clearImgId) {
		this.clear = mContext.getResources().getDrawable(clearImgId);
	}
	
	private void setDrawable() {
		// The clear icon shows only when there is text and the field has focus; otherwise only the
		// left icon is set, and it may be null.
		if (length() == 0 || !hasFocus()) {
			setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(left, null, clear, null);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		
		if (!enabled) {
			super.setHint("");
		}
		super.setEnabled(enabled);
	}

	/**
	 * A non-empty strHint only keeps the existing hint; strHint itself is never set as the hint.
	 */
	public void setEnabled(boolean enabled, String strHint) {
		if (!enabled && TextUtils.isEmpty(strHint)) {
			super.setHint("");
		}
		super.setEnabled(enabled);
	}
	
	public void setDrawablePadding(int padding) {
		
		// padding is in dp: with density 2, a padding of 5 gives 10 px.
		setCompoundDrawablePadding((int) (ScreensUtils.getDensity(mContext) * padding));
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
    
		if(clear != null) {
            if(event.getAction() == MotionEvent.ACTION_UP){
            	
                // A tap counts as hitting the clear icon when x lies between the left edge of the
                // right-hand drawable area and the right padding, and y lies in a band of the
                // icon's height centred vertically. Example: a view height of 100 and an icon
                // height of 40 give distance 30, so y must fall between 30 and 70. The event still
                // goes on to super.
                int x 				= (int) event.getX();
                boolean isInnerWidth= (x > (getWidth() - getTotalPaddingRight())) && (x < (getWidth() - getPaddingRight()));
                Rect rect 			= clear.getBounds();
                int height 			= rect.height();
                int y 				= (int) event.getY();
                int distance 		= (getHeight() - height) / 2;
                boolean isInnerHeight= (y > distance) && (y < (distance + height));
                if(isInnerWidth && isInnerHeight){
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
