/*
 * Detects single taps on pinned headers drawn by FixHeaderDecoration. onInterceptTouchEvent feeds
 * each event to a GestureDetector and claims the gesture only on a down event over a header. The
 * RecyclerView then sends the rest of that gesture to onTouchEvent, which keeps feeding the same
 * detector. On tap-up the header under the finger is looked up again and reported with its view,
 * position and id.
 */
package com.lansatro.tisp.hslib.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lansatro.tisp.hslib.table.FixHeaderDecoration;

/**
 * 固定表头的点击：单击落在 FixHeaderDecoration 所绘表头上时回调 OnHeaderClickListener
 */
public class FixHeadersTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector mTapDetector;
    private final RecyclerView mRecyclerView;
    private final FixHeaderDecoration mDecor;
    private OnHeaderClickListener mOnHeaderClickListener;

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    public FixHeadersTouchListener(final RecyclerView recyclerView, FixHeaderDecoration decor) {
        mTapDetector = new GestureDetector(recyclerView.getContext(), new SingleTapDetector());
        mRecyclerView = recyclerView;
        mDecor = decor;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // With no listener set, events are neither claimed nor fed to the detector, so list items
        // get all touches.
        if (mOnHeaderClickListener == null) {
            return false;
        }
        mTapDetector.onTouchEvent(e);
        // 按在表头上时接管后续事件，由 onTouchEvent 识别单击
        return e.getAction() == MotionEvent.ACTION_DOWN
                && mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) != RecyclerView.NO_POSITION;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        mTapDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The lookup uses the up event's position; a tap over a list item rather than a header
            // returns false and nothing is reported.
            int position = mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
            if (position != RecyclerView.NO_POSITION) {
                View headerView = mDecor.getHeaderView(mRecyclerView, position);
                long headerId = mDecor.getHeaderId(position);
                mOnHeaderClickListener.onHeaderClick(headerView, position, headerId);
                return true;
            }
            return false;
        }
    }
}
