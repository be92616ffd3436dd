/*
 * Checks that CornerLinearLayout builds a GradientDrawable background from its radius attribute
 * and that CouponLinearLayout draws circles along its edge. A Canvas subclass records the x of
 * each circle centred at y=0, so the spacing worked out from width, gap and radius can be compared
 * exactly. The same laid-out coupon box is drawn again after its radius changes.
 */
package com.lansatro.tisp.hslib.widget.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lansatro.tisp.hslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job E4: the rounded and coupon-edged boxes draw. */
@RunWith(RobolectricTestRunner.class)
public class DecoratedLayoutsTest {

    @Test
    public void cornerBoxIsRoundedAndCouponBoxDrawsItsEdgeCircles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float density = activity.getResources().getDisplayMetrics().density;
        CornerLinearLayout corner = new CornerLinearLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.radius, "12").build());
        GradientDrawable background = (GradientDrawable) corner.getBackground();
        // The attribute "12" has no unit, yet the expected radius is 12 × density, so it is read
        // as dp; the fill must be theme_color.
        assertEquals(12 * density, background.getCornerRadius(), 0.01);
        assertEquals(activity.getResources().getColor(R.color.theme_color), background.getColor().getDefaultColor());

        FrameLayout root = new FrameLayout(activity);
        CouponLinearLayout coupon = new CouponLinearLayout(activity);
        root.addView(coupon, new FrameLayout.LayoutParams(100, 40));
        activity.setContentView(root);
        // Idling the main looper runs the pending layout, so the coupon gets its 100×40 size
        // before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        final List<Float> centers = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Only circles centred on the top line are kept; circles centred anywhere else are
                // ignored.
                if (cy == 0) centers.add(cx);
                super.drawCircle(cx, cy, radius, paint);
            }
        };
        // Drawing the root draws the coupon as its child, through the recording canvas.
        root.draw(canvas);
        // 100 px wide, gap 8, radius 8: three circles per edge
        assertEquals(List.of(26f, 50f, 74f), centers);
        // A zero height would mean layout never ran, and the circle check above would then prove
        // nothing.
        assertTrue(coupon.getHeight() > 0);

        // a larger radius on the laid-out box: two circles, all inside its width
        coupon.setRadius(12);
        // With radius 12 the pitch becomes 2×12+8 = 32 instead of 2×8+8 = 24; centres 34 and 66
        // sit symmetrically about 50, and each stays 12 or more from either side.
        centers.clear();
        root.draw(canvas);
        assertEquals(List.of(34f, 66f), centers);
    }
}
