/*
 * A vertical LinearLayout shows a fixed number of equal-height rows, each holding the adapter item
 * at its offset from currentItem. It rebuilds every row whenever that window moves. setCurrentItem
 * is the only place the index changes: it clamps the index, rebuilds the rows through rebuildItems
 * and getItemAtRow, then tells the changing listeners. onTouchEvent turns drags into whole-row
 * steps, reporting their start and end to the scrolling listeners, and treats a short press and
 * release as a tap on a row. Row views from the adapter are kept per row position and offered back
 * to it for reuse.
 */
package com.norridor.huibase.Utils.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.norridor.huibase.Utils.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing visibleItems rows with the current item in the middle. Dragging moves
 * the current item one row per row height dragged; tapping a row makes it current.
 */
public class WheelView extends LinearLayout {

    private AbstractWheelTextAdapter1 viewAdapter;
    /**
     * The current item sits in row visibleItems/2, so an odd count centres it: with 5 rows it is
     * row 2.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Holds the view the adapter last returned for each row position, offered back as the cached
     * view on the next rebuild. Blank rows leave their stored entry untouched.
     */
    private final List<View> itemViews = new ArrayList<>();

    private float lastY;
    private float downY;
    private boolean isScrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Rebuilds at once. Before an adapter is set, every row comes out blank.
        rebuildItems();
    }

    public void setViewAdapter(AbstractWheelTextAdapter1 adapter) {
        viewAdapter = adapter;
        // Clears the cache so views made for the previous adapter are not passed to the new one.
        itemViews.clear();
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items, the call is ignored and no listener is told.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
            return;
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // The same index still rebuilds the rows, refreshing their text, but fires no listener.
        if (index == currentItem) {
            rebuildItems();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        // Iterates a copy, so a listener can register another listener during onChanged without
        // breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** The item shown in a visible row (0 at the top), or -1 for a blank row. */
    private int getItemAtRow(int row) {
        // With 5 rows and currentItem 0, rows 0 and 1 map to -2 and -1 and stay blank, and row 2
        // shows item 0. With 10 items and currentItem 9, rows 3 and 4 are blank.
        int index = currentItem - visibleItems / 2 + row;
        return viewAdapter != null && index >= 0 && index < viewAdapter.getItemsCount() ? index : -1;
    }

    private void rebuildItems() {
        removeAllViews();
        for (int row = 0; row < visibleItems; row++) {
            int index = getItemAtRow(row);
            View child;
            if (index < 0) {
                child = new View(getContext());
            } else {
                View cached = row < itemViews.size() ? itemViews.get(row) : null;
                child = viewAdapter.getItem(index, cached, this);
                while (itemViews.size() <= row) {
                    itemViews.add(null);
                }
                itemViews.set(row, child);
            }
            // Height 0 with weight 1 gives every row an equal share of the wheel's height.
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both max(1, …) guards prevent division by zero before layout or when visibleItems is 0.
        int rowHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, so only whole rows count. With rowHeight 100, a
                // 250 px drag down gives 2 steps and lastY advances by 200, so the remaining 50 px
                // carry into the next move.
                int steps = (int) ((event.getY() - lastY) / rowHeight);
                if (steps != 0) {
                    if (!isScrolling) {
                        isScrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    lastY += steps * rowHeight;
                    // Dragging down gives positive steps and moves to earlier items.
                    // setCurrentItem clamps at both ends.
                    setCurrentItem(currentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrolling) {
                    isScrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (Math.abs(event.getY() - downY) < rowHeight / 2f) {
                    int index = getItemAtRow((int) (event.getY() / rowHeight));
                    if (index >= 0) {
                        setCurrentItem(index);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
