/*
 * Checks that ids from other packages' R classes resolve in the packed resources. Two app_name ids
 * give the same text, a permission text matches, and the core library's layout id gives its entry
 * name.
 */
package com.me.support;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's R classes with numeric ids reach the resources that the build packs. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void firstCommitIdsResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        // Both ids must reach the same string resource.
        assertEquals(context.getString(R.string.app_name), context.getString(com.pedro.vlc.R.string.app_name));
        assertEquals("相机", context.getString(com.qw.soul.R.string.permission_camera));
        assertEquals("notification_action",
                context.getResources().getResourceEntryName(androidx.core.R.layout.notification_action));
    }
}
