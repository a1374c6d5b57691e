// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the header type; a header is a View
// that the layout shows above its content while pulled or refreshing.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's header type declares getView, so in this stub a header must itself be
 * a View.
 */
public interface RefreshHeader {
}
