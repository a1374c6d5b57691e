// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the footer type; a footer is a View
// that the layout shows below its content while pulled up or loading more.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's footer type declares getView, so in this stub a footer must itself be
 * a View.
 */
public interface RefreshFooter {
}
