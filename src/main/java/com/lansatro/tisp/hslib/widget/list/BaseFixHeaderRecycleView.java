/*
 * Extends the list view so that each adapter it is given, which must be a BaseFixHeaderAdapter,
 * gets its own header decoration and header touch listener, built in that order because the
 * listener needs the decoration. Header taps arrive from the touch listener and go to the
 * registered FixHeadClickListener, minus the header id.
 */
package com.lansatro.tisp.hslib.widget.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lansatro.tisp.hslib.listener.FixHeadersTouchListener;
import com.lansatro.tisp.hslib.table.FixHeaderDecoration;
import com.lansatro.tisp.hslib.widget.adapter.BaseFixHeaderAdapter;

/**
 * Puts a header decoration and a matching touch listener, in place of any earlier ones, each time an
 * adapter is set, and reports taps on the drawn headers through FixHeadClickListener.
 */
public class BaseFixHeaderRecycleView extends BaseRecycleView {

    private FixHeadClickListener listener;
    private FixHeaderDecoration mFixHeaderDecoration;
    private FixHeadersTouchListener headersTouchListener;

    /**
     * The static type FixHeaderDecoration picks this overload in setAdapter. It only forwards to
     * the inherited addItemDecoration.
     */
    public void addItemDecoration(FixHeaderDecoration mFixHeaderDecoration) {
        super.addItemDecoration(mFixHeaderDecoration);
    }

    public BaseFixHeaderRecycleView(Context context) {
        super(context);
    }

    public BaseFixHeaderRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFixHeaderRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(FixHeadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // The decoration and touch listener of an earlier adapter are taken off first.
        if (mFixHeaderDecoration != null) {
            removeItemDecoration(mFixHeaderDecoration);
            removeOnItemTouchListener(headersTouchListener);
        }
        // The cast makes BaseFixHeaderAdapter a precondition: any other adapter type throws
        // ClassCastException here, after super.setAdapter has already taken the adapter.
        mFixHeaderDecoration = new FixHeaderDecoration((BaseFixHeaderAdapter) adapter);
        addItemDecoration(mFixHeaderDecoration);
        headersTouchListener = new FixHeadersTouchListener(this, mFixHeaderDecoration);
        headersTouchListener.setOnHeaderClickListener(new FixHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                // The listener is read at tap time, so setListener may be called before or after
                // setAdapter. With no listener, header taps are consumed silently.
                if (listener != null)
                    listener.OnFixHeadClick(header, position);
            }
        });
        addOnItemTouchListener(headersTouchListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Plain delegation; touch handling for headers lives in the registered item touch
        // listener.
        return super.onInterceptTouchEvent(e);
    }

    public interface FixHeadClickListener {

        void OnFixHeadClick(View headView, int postion);
    }
}
