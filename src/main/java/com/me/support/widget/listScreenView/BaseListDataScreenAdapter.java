/*
 * Abstract source of tabs and drop-down menus for ListDataScreenView: subclasses supply a count
 * and per-position tab and menu views, and handle the expand, switch and close callbacks. Through
 * the single registered MenuViewSetChange a subclass can ask the view to close its menu.
 */
package com.me.support.widget.listScreenView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseListDataScreenAdapter {

    //通知MenuObserver 子menuView的情况
    private MenuViewSetChange mMenuViewSetChange;

    public void registerMenuViewSetChange(MenuViewSetChange menuViewSetChange){
        mMenuViewSetChange = menuViewSetChange;
    }
    public void unRegisterMenuViewSetChange(){
        mMenuViewSetChange = null;
    }

    /**
     * A no-op while nothing is registered, such as before setAdapter() or after
     * unRegisterMenuViewSetChange().
     */
    public void closeMenuView(){
        if(mMenuViewSetChange != null){
            mMenuViewSetChange.closeMenuView();
        }
    }
    public abstract int getCount();
    public abstract View getTabView(int position, ViewGroup viewGroup);
    public abstract View getMenuView(int position, ViewGroup viewGroup);
    /**
     * 展开MenuView时回调,可根据position做view的显隐设置
     */
    public abstract void expandMenuView(int position, LinearLayout parentLayout);

    /**
     * 切换MenuView时回调
     */
    public abstract void exChangeMenuView(int position, LinearLayout parentLayout);

    /**
     * 如果需要做view的隐藏设置, 就在这里做.
     */
    public abstract void closeMenuView(int position, LinearLayout parentLayout);

}
