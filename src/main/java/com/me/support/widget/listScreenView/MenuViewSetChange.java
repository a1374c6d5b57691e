/*
 * Callback through which an adapter asks its view to close the open menu.
 */
package com.me.support.widget.listScreenView;

public abstract class MenuViewSetChange {
    /**
     * 通知MenuView行为的抽象
     */
    public abstract void closeMenuView();
}
