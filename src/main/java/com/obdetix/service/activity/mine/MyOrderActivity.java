package com.obdetix.service.activity.mine;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 配件订单: the user's accessory orders. The back end offers the app no order list, so the screen
 * shows that there are none.
 */
public class MyOrderActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Injection has to follow setContentView, because titleBar is looked up in the layout set
        // on the line above and would stay null otherwise.
        x.view().inject(this);

        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.AccessoryOrderTitle);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }
}
