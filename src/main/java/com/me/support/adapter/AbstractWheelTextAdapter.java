package com.me.support.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts: subclasses give getItemText and getItemsCount. Each item is
 * a plain TextView, or the layout set by setItemResource when that layout is a TextView.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    /** Item resource meaning "a plain TextView made here". */
    private static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * Opaque grey (alpha FF), used for every plain TextView item.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /**
     * In pixels, used until setTextSize is called.
     */
    private static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    protected LayoutInflater inflater;
    /** In pixels. */
    private int textSize = DEFAULT_TEXT_SIZE;
    protected int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The text of item index.
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * Text size of the plain TextView items, in pixels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indices outside 0 to getItemsCount()-1 give null, not a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused as is; only new views are made or inflated.
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        // An item layout that is not a TextView is returned without text.
        if (convertView instanceof TextView) {
            TextView textView = (TextView) convertView;
            CharSequence text = getItemText(index);
            // Null item text is shown as empty.
            textView.setText(text == null ? "" : text);
            // Only the plain items made here are styled; an inflated layout keeps its own style.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    /**
     * Styles a plain TextView item: centred, one line, the adapter's colour and size.
     */
    private void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            // the wheel lays its rows out itself, but a TextView reads its params on every text change
            TextView view = new TextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }
        // Not attached here. The parent only supplies layout params for the inflated root.
        return inflater.inflate(resource, parent, false);
    }
}
