/*
 * Pins a table header above a RecyclerView. getItemOffsets pushes the first adapter row down by
 * the header height, and onDrawOver paints the header for the first attached row on every frame.
 * Header views are created through the adapter, measured and laid out off-screen, and cached by
 * header id. onDrawOver records the drawn rectangle and position, and findHeaderPositionUnder uses
 * them to map a touch back to a list position, so the hit test always reflects only the last frame
 * drawn.
 */
package com.lansatro.tisp.hslib.table;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lansatro.tisp.hslib.listener.FixHeaderAdapter;
import com.lansatro.tisp.hslib.util.ScreensUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 固定表头：在列表顶部绘制表头行（高度 getTableHeaderHeight dp，底色 getTableHeaderParentGroupColor），
 * 第一行下移一个表头高度。每个表头 id 只创建并绑定一次。
 */
public class FixHeaderDecoration extends RecyclerView.ItemDecoration {
    private final FixHeaderAdapter mAdapter;
    /**
     * Entries are only ever added, never removed or rebound, so later changes to a header's data
     * do not appear.
     */
    private final Map<Long, View> mHeaderViews = new HashMap<>();
    private final Rect mHeaderRect = new Rect();
    private final Paint mPaint = new Paint();
    private int mHeaderPosition = RecyclerView.NO_POSITION;

    public FixHeaderDecoration(FixHeaderAdapter adapter) {
        this.mAdapter = adapter;
    }

    private int getHeaderHeight(RecyclerView parent) {
        // Converts dp to pixels and truncates the result; for example, 41 dp at density 1.5 is
        // 61.5, which becomes 61 px.
        return (int) (mAdapter.getTableHeaderHeight() * ScreensUtils.getDensity(parent.getContext()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Other rows get no offset, so once position 0 scrolls away the header is drawn over the
        // rows beneath it.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, getHeaderHeight(parent), 0, 0);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Cleared first so that a frame which draws no header also disables the hit test.
        mHeaderPosition = RecyclerView.NO_POSITION;
        if (mAdapter.getItemCount() <= 0 || parent.getChildCount() <= 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        View header = getHeaderView(parent, position);
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        mHeaderRect.set(left, top, left + header.getWidth(), top + header.getHeight());
        mHeaderPosition = position;

        mPaint.setColor(ContextCompat.getColor(parent.getContext(), mAdapter.getTableHeaderParentGroupColor()));
        c.drawRect(mHeaderRect, mPaint);
        // The header was laid out at 0,0, so the canvas is moved to the padded corner and then
        // restored so later drawing is unaffected.
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    /**
     * 取得（必要时创建并绑定）该位置的表头视图
     */
    @SuppressWarnings("unchecked")
    public View getHeaderView(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        View header = mHeaderViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Measured to the padded width and exactly getHeaderHeight, so the drawn header
            // matches the gap that getItemOffsets reserves. The width is fixed when the view is
            // created and is not re-measured after a resize.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeaderHeight(parent), View.MeasureSpec.EXACTLY));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderViews.put(headerId, header);
        }
        return header;
    }

    /**
     * 点击位置落在所绘表头上时返回其对应的列表位置，否则 NO_POSITION
     */
    public int findHeaderPositionUnder(int x, int y) {
        if (mHeaderPosition != RecyclerView.NO_POSITION && mHeaderRect.contains(x, y)) {
            return mHeaderPosition;
        }
        return RecyclerView.NO_POSITION;
    }

    public long getHeaderId(int position) {
        return mAdapter.getHeaderId(position);
    }
}
