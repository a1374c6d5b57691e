// Stand-in for ZXingLite 1.x (com.king.zxing): the scanner screen. The camera is a device the
// stand-in does not drive: the screen shows the subclass's layout and offers the torch, but gets
// no frames and so decodes nothing.
package com.king.zxing;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CaptureActivity extends AppCompatActivity {
    private CaptureHelper captureHelper;

    public abstract int getLayoutId();

    /**
     * Id of a view that toggles the torch when clicked, or 0 for none.
     */
    public int getIvTorchId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        captureHelper = new CaptureHelper(this);
        if (getIvTorchId() != 0) {
            View torch = findViewById(getIvTorchId());
            captureHelper.getCameraManager().setOnTorchListener(torch::setSelected);
            torch.setOnClickListener(v -> captureHelper.getCameraManager().setTorch(!torch.isSelected()));
        }
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }
}
