/*
 * Forwards every broadcast it receives to a settable listener and ignores the intent when no
 * listener is assigned.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PortMessageReceiver extends BroadcastReceiver {

    /**
     * Public so the registering code can set it directly; while it is null, onReceive does
     * nothing.
     */
    public BroadcastListener broadcastReceiver;

    public PortMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (broadcastReceiver != null) {
           broadcastReceiver.onBroadcastReceiver(intent);
        }
    }

    public interface BroadcastListener {
        void onBroadcastReceiver(Intent intent);
    }
}
