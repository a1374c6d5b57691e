// Stand-in for LibVLC for Android 3.x (org.videolan.libvlc): the media of a player, the address it
// opens.
package org.videolan.libvlc;

import android.net.Uri;

/**
 * Options and the decoder choice are ignored here, unlike LibVLC, which applies them when the
 * media plays.
 */
public class Media {

    final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public void addOption(String option) {
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }
}
