/*
 * The adapter builds or reuses one row view per getItem call. It sets the row's text from the
 * subclass's getItemText and its size from whether the index equals the currentItem given at
 * construction. Subclasses supply the item count and texts. WheelView calls getItem while
 * rebuilding rows and passes back that row's cached view. Each TextView it touches is remembered
 * once in textViews.
 */
package com.norridor.huibase.Utils.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of a WheelView, each a TextView from itemResource (or the TextView itemTextResource inside
 * it). The item at currentItem is drawn at maxsize, the others at minsize; every row view made is
 * kept in getTestViews().
 */
public abstract class AbstractWheelTextAdapter1 {

    private final Context context;
    private final int itemResource;
    private int itemTextResource;
    /**
     * Fixed at construction: the large size always goes to this index, whatever the wheel shows
     * later.
     */
    private final int currentItem;
    private final int maxsize;
    private final int minsize;
    private final ArrayList<View> textViews = new ArrayList<>();

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource, int currentItem,
                                        int maxsize, int minsize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * Returns the live list, so callers also see views added later.
     */
    public ArrayList<View> getTestViews() {
        return textViews;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            // The parent supplies layout params without the view being attached, because WheelView
            // adds the view itself.
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        // With 0, the inflated root must itself be a TextView; otherwise the id must name a
        // TextView inside it.
        TextView textView = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        // contains compares views by identity, so a reused cached view is listed only once.
        if (!textViews.contains(textView)) {
            textViews.add(textView);
        }
        textView.setText(getItemText(index));
        // setTextSize reads these values as sp.
        textView.setTextSize(index == currentItem ? maxsize : minsize);
        return view;
    }
}
