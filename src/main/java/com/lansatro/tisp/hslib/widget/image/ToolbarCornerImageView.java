/*
 * An ImageView that draws a red badge with a white count in its top-right corner over the normal
 * image whenever the count is positive. setNum stores the value and invalidates, and onDraw scales
 * the badge to the view's size.
 */
package com.lansatro.tisp.hslib.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 标题栏角标图片：数字大于 0 时在右上角画红色圆点和数字
 */
public class ToolbarCornerImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int num;

    public ToolbarCornerImageView(Context context) {
        super(context);
    }

    public ToolbarCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    public int getNum() {
        return num;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) {
            return;
        }
        // The badge radius is a quarter of the shorter side; a 48×40 view gives radius 10,
        // centered at (38, 10), touching the top and right edges.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() - radius;
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // Text is 1.2 times the radius, 12 px in the example above.
        paint.setTextSize(radius * 1.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Counts above 99 show as "99+" so the text stays within the circle.
        String text = num > 99 ? "99+" : String.valueOf(num);
        // Moving the baseline down by half of (ascent + descent) centers the glyphs vertically on
        // the circle's center.
        canvas.drawText(text, cx, radius - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
