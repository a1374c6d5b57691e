package com.jalratia.lottiealertdialoglibrary.widget;

import android.content.Context;

/**
 * Text adapter of the dialogs' item wheel: the app's wheel text adapter under the library's name.
 */
public abstract class AbstractWheelTextAdapter extends com.me.support.adapter.AbstractWheelTextAdapter {

    /**
     * Only passes the context on; all behaviour is in the support adapter.
     */
    protected AbstractWheelTextAdapter(Context context) {
        super(context);
    }
}
