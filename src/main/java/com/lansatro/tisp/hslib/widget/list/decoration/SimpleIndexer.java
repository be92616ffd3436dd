/*
 * Draws a "#A–Z" letter bar down the right edge of a RecyclerView, lets the user press or drag on
 * it, and shows the touched letter in a round balloon in the middle of the list.
 * attachToRecyclerView registers the object both as a decoration, for drawing, and as a touch
 * listener. Touches are turned into a section index that is stored for drawing; when the adapter
 * is a SectionIndexer and the layout manager is linear, the list scrolls to that section's first
 * row. Lifting or cancelling the touch clears the section, which hides the balloon.
 */
package com.lansatro.tisp.hslib.widget.list.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

/**
 * 字母索引条：在列表右侧绘制 "#A…Z"，按下或滑动时在中间显示所触字母的气泡，
 * 并把列表滚到适配器（SectionIndexer）给出的该字母的第一行
 */
public class SimpleIndexer extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    private final Builder builder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private float density;
    /**
     * Section shown in the balloon; -1 means no touch is in progress and nothing is shown.
     */
    private int touchedSection = -1;

    public SimpleIndexer(Builder builder) {
        this.builder = builder;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Must be called before the list lays out or is touched, because the drawing and hit-test
     * helpers read recyclerView and density.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.density = recyclerView.getResources().getDisplayMetrics().density;
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    /**
     * The bar is barWidthDp wide at the right edge; on a density of 2 it covers the rightmost 48
     * px.
     */
    private float barLeft() {
        return recyclerView.getWidth() - builder.barWidthDp * density;
    }

    /**
     * The bar spans the whole list height split evenly among the 27 letters; a 540 px list gives
     * 20 px per letter.
     */
    private float sectionHeight() {
        return (float) recyclerView.getHeight() / builder.sections.length();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Letters are centered horizontally within the bar.
        float x = barLeft() + builder.barWidthDp * density / 2;
        paint.setTextSize(builder.textSizeDp * density);
        paint.setColor(builder.textColor);
        for (int i = 0; i < builder.sections.length(); i++) {
            // Each letter's baseline is set at the bottom of its slot minus the descent so the
            // letter stays inside that slot.
            c.drawText(String.valueOf(builder.sections.charAt(i)), x, sectionHeight() * (i + 1) - paint.descent(), paint);
        }
        if (touchedSection >= 0) {
            float cx = parent.getWidth() / 2f;
            float cy = parent.getHeight() / 2f;
            paint.setColor(builder.balloonColor);
            c.drawCircle(cx, cy, builder.balloonRadiusDp * density, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(builder.balloonRadiusDp * density);
            // The balloon text is the same size as the radius and is vertically centered by
            // shifting the baseline by half of (ascent + descent).
            c.drawText(String.valueOf(builder.sections.charAt(touchedSection)), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Only a press that starts inside the bar is claimed; returning true sends the rest of
        // that gesture to onTouchEvent instead of letting the list scroll.
        if (e.getAction() == MotionEvent.ACTION_DOWN && e.getX() >= barLeft()) {
            scrollToSection(e.getY());
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Lifting or cancelling hides the balloon; every other event, such as a move, keeps
        // choosing a section from the finger's y position.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            touchedSection = -1;
            rv.invalidate();
        } else {
            scrollToSection(e.getY());
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void scrollToSection(float y) {
        // The slot index is clamped, so dragging above the list picks "#" (0) and dragging below
        // it picks "Z" (26).
        int section = (int) (y / sectionHeight());
        section = Math.max(0, Math.min(section, builder.sections.length() - 1));
        touchedSection = section;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Without a SectionIndexer adapter or a linear layout manager the balloon still shows but
        // the list does not move.
        if (adapter instanceof SectionIndexer && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int position = ((SectionIndexer) adapter).getPositionForSection(section);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
        recyclerView.invalidate();
    }

    /**
     * 索引条样式
     */
    public static class Builder {
        /**
         * Fixed style values; the letter string sets the number of slots, which sectionHeight and
         * the clamp in scrollToSection both use.
         */
        private final String sections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private final int barWidthDp = 24;
        private final int textSizeDp = 11;
        private final int textColor = Color.DKGRAY;
        private final int balloonRadiusDp = 32;
        private final int balloonColor = 0xB0000000;
    }
}
