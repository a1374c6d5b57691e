/*
 * Test screen that exercises several libraries: a LottieAlertDialog with a simulated progress
 * count, a 20-row swipe-to-reveal list, and BLE setup through BleHelper and BleManager. It also
 * holds helpers for XOR checksums, hex text and byte-to-number conversion. onCreate registers the
 * BleHelper callbacks before BleHelper.init, sets a scan rule and builds the list. Tapping the
 * text view builds the dialog and starts updateRunnable, which shares the progress, builder and
 * dialog fields with it.
 */
package com.me.support.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.obdetix.service.activity.MainActivity;
import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.helper.BleHelper;
import com.me.support.utils.FileUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.utils.ToastUtils;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executors;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TestMeActivity extends AppCompatActivity {


    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private LottieAlertDialog.Builder builder;
    private LottieAlertDialog dialog;

    private int unusedCount = 0;


    /**
     * Shared with updateRunnable and reset to 0 on each tap of the text view.
     */
    private int progress = 0;
    /**
     * While the dialog shows, each run adds 1 and reposts itself 100 ms later, so counting from 0
     * to 100 takes about 10 s after the first 1 s delay. At 99 the first block raises progress to
     * 100, and the second block in the same run switches the dialog to its done state with an OK
     * button that dismisses it. Closing the dialog ends the loop, since both blocks need
     * isShowing.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (progress < 100 && dialog.isShowing()) {
                progress++;
                dialog.setDescription(progress + "%");
                ToastUtils.getHandler().postDelayed(updateRunnable,100);
            }
            if (progress == 100 && dialog.isShowing()) {
                dialog.changeDialog(builder
                        .setDescription("Done!")
                        .setType(1)
                        .setPositiveText("OK")
                        .setPositiveListener(Dialog::dismiss));
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_me);
        x.view().inject(this);

        // The search and data callbacks do nothing, and state changes and errors are only logged;
        // all of them are set before BleHelper.init.
        BleHelper.setOnBluetoothSearchCallback(bluetoothDevice -> {
        });

        BleHelper.setOnBluetoothGattCallback(new BleHelper.OnBluetoothGattCallback() {
            @Override
            public void onStateChange(int state) {
                LogUtils.e("onStateChange:"+state);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.e(errorMsg);
            }
        });

        BleHelper.setOnBluetoothReceiveDataCallback(data -> {

        });

        BleHelper.init(this);
        // The scan rule is built with no options set.
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder().build());

        initRecyclerView();
    }


    @Event(R.id.text)
    private void click_text(View view) {

        // The builder is kept in a field because updateRunnable reuses it for changeDialog; the
        // title is Style.ERROR's text, "FAILED".
        builder = new LottieAlertDialog.Builder(this, 5, "downloading.json")
                .setTitle(Style.ERROR.toString())
                .setDescription("Please Wait");
        dialog = builder.build();
        // An outside tap cannot close the dialog, so it cannot cut the progress loop short that
        // way.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();



        progress = 0;
        // The first tick comes 1 s after the dialog shows, and later ticks come every 100 ms.
        ToastUtils.getHandler().postDelayed(updateRunnable,1000);


    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Anonymous adapter with a fixed 20 rows and no data, each row inflated from swipe_item.
        recyclerView.setAdapter(new RecyclerView.Adapter() {

            private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

            {
                // Opening one row closes whichever other row is open.
                viewBinderHelper.setOpenOnlyOne(true);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                viewHolder.itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row closes with animation, then MainActivity is started.
                        SwipeRevealLayout item = (SwipeRevealLayout) viewHolder.itemView;
                        item.close(true);

                        startActivity(new Intent(TestMeActivity.this, MainActivity.class));

                    }
                });

                // The position string is the key under which ViewBinderHelper keeps each row's
                // open or closed state across recycling.
                viewBinderHelper.bind((SwipeRevealLayout) viewHolder.itemView, position + "");
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });

        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }

    /******************** 异或计算校验和 ********************/
    public static byte checkXor(byte[] data) {
        // XOR of all bytes, e.g. {0x01, 0x02, 0x04} gives 0x07; an empty array throws at data[0].
        byte sum = data[0];
        for (int index = 1; index < data.length; index++) {
            sum ^= data[index];
        }
        return sum;
    }


    private String toByteString(int val) {
        // 10 gives "A", padded to "0x0A"; 256 gives "100", padded to "0x0100"; negative values
        // produce eight digits, which are already even.
        String str = Integer.toHexString(val).toUpperCase();
        if (str.length() % 2 == 1) {
            str = "0" + str;
        }
        return "0x" + str;
    }


    /**
     * Little-endian, with byteNum[0] as the lowest byte: {0x01, 0x02, 0x00, 0x00} gives 0x0201 =
     * 513. Arrays longer than four bytes give -1, and shorter ones throw on the fixed indexes.
     */
    public static int bytes2Int(byte[] byteNum) {
        if (byteNum.length > 4) {
            return -1;
        }

        int b0 = byteNum[0] & 0xff;
        int b1 = (byteNum[1] & 0xff) << 8;
        int b2 = (byteNum[2] & 0xff) << 16;
        return (byteNum[3] & 0xff) << 24 | (b0 | b1 | b2);
    }


    /**
     * Big-endian, with each byte read as 0..255: {0x01, 0x00} gives 256. Arrays longer than four
     * bytes give -1.
     */
    private long byteArrToInt(byte[] b) {
        if (b.length > 4) {
            return -1;
        }
        long result = 0;
        for (int i = 0; i < b.length; i++) {
            int value = b[i];
            if (value  < 0) {
                value += 256; // 负数特殊处理
            }
            result += value * Math.pow(256, b.length-1-i);
        }
        return (int) result;
    }



    /**
     * Same big-endian sum for up to eight bytes, e.g. {0x01, 0x00, 0x00} gives 65536; longer
     * arrays give -1.
     */
    private long byteArrToLong(byte[] b) {
        if (b.length > 8) {
            return -1;
        }
        double result = 0;
        for (int i = 0; i < b.length; i++) {
            int value = b[i];
            if (value  < 0) {
                value += 256; // 负数特殊处理
            }
            result += value * Math.pow(256, b.length-1-i);
        }
        return (long) result;
    }


    /**
     * toString returns the display text rather than the constant name, e.g. ERROR gives "FAILED".
     */
    enum Style {
        SUCCESS("SUCCESS"),
        ERROR("FAILED"),
        WARNING("WARNING"),
        INFO("INFO"),
        DELETE("DELETE"),
        NO_INTERNET("NO INTERNET");

        private String mString;

        Style(String string) {
            mString = string;
        }

        @Override
        public String toString() {
            return mString;
        }
    }



    private void testUsbSerialConnection() {

        UsbManager manager = Objects.requireNonNull((UsbManager) getSystemService(Context.USB_SERVICE));
        // Takes the first driver found; with no USB serial device attached, get(0) throws.
        UsbSerialDriver driver = UsbSerialProber.getDefaultProber().findAllDrivers(manager).get(0);
        UsbDeviceConnection connection = manager.openDevice(driver.getDevice());
        UsbSerialPort port = driver.getPorts().get(0); // Most devices have just one port (port 0)
        try {
            port.open(connection);
            // Sets 115200 baud, 8 data bits, one stop bit and no parity.
            port.setParameters(115200, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);

            SerialInputOutputManager serialInputOutputManager = new SerialInputOutputManager(port, new SerialInputOutputManager.Listener() {
                @Override
                public void onNewData(byte[] data) {

                }

                @Override
                public void onRunError(Exception e) {

                }
            });
            // The I/O manager runs on its own single-thread executor, and its listener methods are
            // empty.
            Executors.newSingleThreadExecutor().submit(serialInputOutputManager);

            serialInputOutputManager.stop();
            serialInputOutputManager.writeAsync(new byte[]{(byte) 0x88});

        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    private void initPermissions() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

        if (!hasPermission(permissions)) {
            // Request code 0x03 is the one matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 0x03);
        } else {
            //创建文件夹
            FileUtils.makeDir(SystemUtils.APP_DIR);
            FileUtils.makeDir(SystemUtils.APP_CACHE_DIR);
            FileUtils.makeDir(SystemUtils.APP_USER_DATA_DIR);
        }
    }

    /**
     * Returns false at the first permission not granted, and true only if all are granted (also
     * true for none).
     */
    private boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (0x03 == requestCode) {
            // Only the first result, for CAMERA, decides; 0 is PERMISSION_GRANTED, and an empty
            // result array, as on a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                //创建文件夹
                FileUtils.makeDir(SystemUtils.APP_DIR);
                FileUtils.makeDir(SystemUtils.APP_CACHE_DIR);
                FileUtils.makeDir(SystemUtils.APP_USER_DATA_DIR);
                LogUtils.i("grantedPermission");
            } else {
                LogUtils.e("缺少权限");
            }
        }
    }
}
