// Stand-in for LibVLC for Android 3.x (org.videolan.libvlc), whose native engine can't run on this
// host (loading it fails and the library then ends the process): the instance the media and players
// are made from.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {

    /**
     * The options are ignored here; LibVLC starts its native engine with them.
     */
    public LibVLC(Context context, List<String> options) {
    }
}
