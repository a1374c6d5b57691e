/*
 * Keeps a lazily created list of DataSetObserver objects for a wheel adapter and passes change and
 * invalidation events on to them. Subclasses call notifyDataChangedEvent or
 * notifyDataInvalidatedEvent after their data moves, and each registered observer then gets
 * onChanged or onInvalidated, in registration order.
 */
package com.me.support.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.me.support.widget.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * 文件描述：抽象的轮子适配器
 */
public abstract class AbstractWheelAdapter implements WheelView.WheelViewAdapter {

    /**
     * 数据观察者的容器
     */
    private List<DataSetObserver> datasetObservers;

    /**
     * {@inheritDoc}
     * 添加数据变化观察者
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created only on first registration, and the same observer added twice is
        // stored twice and notified twice.
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    /**
     * {@inheritDoc}
     * 取消数据变化观察者
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Removes one stored occurrence; an unknown observer, or no registrations at all, leaves
        // nothing changed.
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /**
     * 通知数据变化
     * 数据源改变时将会被调用
     */
    public void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }

    /**
     * 通知数据失效
     * 数据源失效时会被调用
     */
    protected void notifyDataInvalidatedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onInvalidated();
            }
        }
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }
}
