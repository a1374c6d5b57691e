/*
 * Contract for form blocks whose click handling can be switched on or off.
 */
package com.me.support.widget.commonBlock;

/**
 * 禁用表单可点击的。
 */
public interface IDisenableClick {
    void setEnableClick(boolean isEnable);
}
