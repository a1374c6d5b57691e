/*
 * Turns the shared picker wheel into a number wheel for the date and time dialogs. setAdapter
 * keeps the NumericWheelAdapter and installs a text adapter that reads the numbers, the count and
 * the current label from it on every call. Because the label and TEXT_SIZE are read each time a
 * row is built, setting them after setAdapter still shows on the next draw. Listeners of the
 * dialog's own listener type are wrapped in bridges to the base wheel's listener, and a map keeps
 * each bridge so the same one can be removed later.
 */
package com.me.support.widget.timeSelectDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.me.support.adapter.AbstractWheelTextAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The number wheel of the date and time dialogs: the picker wheel fed by a NumericWheelAdapter,
 * each number followed by the label, drawn at TEXT_SIZE pixels when that is set.
 */
public class WheelView extends com.me.support.widget.WheelView {

    /** Text size of the numbers in pixels; 0 keeps the default. */
    public int TEXT_SIZE = 0;

    /**
     * Only kept so getAdapter can return it; the installed text adapter reads the final setAdapter
     * parameter, not this field.
     */
    private NumericWheelAdapter adapter;
    private String label = "";
    /**
     * Key is the listener the caller added, value is the bridge actually registered on the base
     * wheel; removal depends on finding that same bridge here.
     */
    private final Map<com.me.support.widget.timeSelectDialog.OnWheelChangedListener, OnWheelChangedListener> listeners = new HashMap<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NumericWheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(final NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Each call installs a new text adapter on the base wheel, which drops the base wheel's
        // cached row views and clamps its current item to the new count.
        setViewAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            protected CharSequence getItemText(int index) {
                // The label is appended at text time, so with min 0, index 5 and label "h" the row
                // reads "5h", and a later setLabel changes every row on redraw.
                return adapter.getItem(index) + label;
            }

            @Override
            public int getItemsCount() {
                return adapter.getItemsCount();
            }

            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                // TEXT_SIZE is passed to the text adapter's setTextSize before each item view is
                // built, and only when positive, so 0 leaves the adapter's own size.
                if (TEXT_SIZE > 0) {
                    setTextSize(TEXT_SIZE);
                }
                return super.getItem(index, convertView, parent);
            }
        });
    }

    /**
     * Text put after every number, e.g. a unit.
     */
    public void setLabel(String label) {
        // Null is stored as "", so a row never gets "null" appended.
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void addChangingListener(final com.me.support.widget.timeSelectDialog.OnWheelChangedListener listener) {
        // The bridge ignores the wheel the base class reports and passes WheelView.this with the
        // old and new index unchanged.
        OnWheelChangedListener bridge = (wheel, oldValue, newValue) -> listener.onChanged(WheelView.this, oldValue, newValue);
        listeners.put(listener, bridge);
        addChangingListener(bridge);
    }

    public void removeChangingListener(com.me.support.widget.timeSelectDialog.OnWheelChangedListener listener) {
        // For a listener that was never added, remove returns null and nothing is unregistered.
        OnWheelChangedListener bridge = listeners.remove(listener);
        if (bridge != null) {
            removeChangingListener(bridge);
        }
    }
}
