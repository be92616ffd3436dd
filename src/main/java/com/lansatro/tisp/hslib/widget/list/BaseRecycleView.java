/*
 * Turns off overscroll glow and adds two kinds of scrolling behaviour to the list view. One scroll
 * listener asks a RefreshListener to load more when scrolling stops with the adapter's last item
 * visible, provided the list is not showing position 0 first. The other is moveToPosition, which
 * brings a position to the view's top edge. For a target below the visible range it takes two
 * steps: it scrolls the target into view, then sets move and mIndex so that the next onScrolled
 * callback finishes the alignment.
 */
package com.lansatro.tisp.hslib.widget.list;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lansatro.tisp.hslib.listener.RefreshListener;

public class BaseRecycleView extends RecyclerView {
    private static final String TAG = BaseRecycleView.class.getSimpleName();
    /**
     * Assigned only in moveToPosition. The scroll listener reads it only after move has been set
     * there, so it is never null at that point.
     */
    private LinearLayoutManager manager;

    public BaseRecycleView(Context context) {
        super(context);
        init();
    }

    public BaseRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Registered once per instance from each constructor.
        super.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: 20 items, first visible 12, last visible 19, so 19 + 1 == 20 and
                // LoadMore fires. A list showing position 0 first never fires, even when its last
                // item is visible.
                if (ifCanLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE && getFirstVisibleItemPosition() != 0) {
                    if (getLastVisibleItemPosition() + 1 == getAdapter().getItemCount()) {
                        if(listerner!=null)
                        listerner.LoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // after scrolling to a target below the visible range, align its top with the view's top
                if (move) {
                    // Cleared before scrollBy, because scrollBy triggers onScrolled again and
                    // would otherwise repeat the alignment.
                    move = false;

                    // Child views are indexed from the first visible position. Example: mIndex 30
                    // with first visible 25 gives child 5. The range check skips alignment if the
                    // target is not currently laid out.
                    int childIndex = mIndex - manager.findFirstVisibleItemPosition();
                        if (0 <= childIndex && childIndex < getChildCount()) {
                            int top = getChildAt(childIndex).getTop();
                            // Scrolling by the child's top offset moves the content up so the
                            // child's top sits at the view's top edge.
                            scrollBy(0, top);
                        }
                }
            }
        });
    }

    private int mIndex = 0;

    /**
     * Requires a LinearLayoutManager or a subclass such as GridLayoutManager. Any other manager,
     * including none, throws a RuntimeException.
     */
    public void moveToPosition(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            mIndex = position;
            manager = (LinearLayoutManager) getLayoutManager();
            int firstItem = manager.findFirstVisibleItemPosition();
            int lastItem = manager.findLastVisibleItemPosition();
            // A target at or above the first visible item is handled by scrollToPosition alone.
            if (mIndex <= firstItem) {
                super.scrollToPosition(mIndex);
            } else if (mIndex <= lastItem) {
                // For a visible target, its child index is its offset from the first visible
                // position. Example: first 10, target 13 gives child 3, whose top is the distance
                // to scroll.
                int top = super.getChildAt(mIndex - firstItem).getTop();
                super.scrollBy(0, top);
            } else {
                // Here scrollToPosition only brings the target into view near the bottom. The move
                // flag hands the rest of the alignment to onScrolled.
                super.scrollToPosition(mIndex);
                move = true;
            }
        } else {
            throw new RuntimeException("This method does not apply "
                    + getLayoutManager());
        }

    }

    /**
     * Left null, the load-more check runs but calls nothing.
     */
    private RefreshListener listerner = null;

    public void setListerner(RefreshListener listerner) {
        this.listerner = listerner;
    }

    /**
     * Returns 0 when there is no layout manager or it is not a LinearLayoutManager type. Such
     * lists never trigger load-more, because of the != 0 check in onScrollStateChanged.
     */
    private int getFirstVisibleItemPosition() {
        int firstVisibleItemPosition = 0;
        if (getLayoutManager() != null) {
            if (getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            } else if (getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
                firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            }
        }
        return firstVisibleItemPosition;
    }

    /**
     * Returns 0 with no layout manager. For other manager types it treats every item as visible,
     * using item count − 1.
     */
    private int getLastVisibleItemPosition() {
        int lastVisibleItemPosition = 0;
        if (getLayoutManager() == null) {
            return lastVisibleItemPosition;
        }

        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
            lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        } else {
            lastVisibleItemPosition = getLayoutManager().getItemCount() - 1;
        }
        return lastVisibleItemPosition;
    }

    /**
     * Set by moveToPosition for targets below the visible range, and cleared by the first
     * onScrolled that reads it.
     */
    private boolean move = false;

    /**
     * Same fallbacks as getFirstVisibleItemPosition, but it counts only fully visible items.
     */
    private int getFirstCompletelyVisibleItemPosition() {
        int firstCompletelyVisibleItemPosition = 0;
        if (getLayoutManager() != null) {
            if (getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                firstCompletelyVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
            } else if (getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
                firstCompletelyVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
            }
        }
        return firstCompletelyVisibleItemPosition;
    }

    /**
     * Same fallbacks as getLastVisibleItemPosition, but it counts only fully visible items.
     */
    private int getLastCompletelyVisibleItemPosition() {
        int lastCompletelyVisibleItemPosition = 0;
        if (getLayoutManager() == null) {
            return lastCompletelyVisibleItemPosition;
        }
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
            lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
        } else {
            lastCompletelyVisibleItemPosition = getLayoutManager().getItemCount() - 1;
        }
        return lastCompletelyVisibleItemPosition;
    }

    // 上拉下拉刷新
    private boolean ifCanLoadMore = true;

}
