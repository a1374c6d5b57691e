// Stand-in for swipe-reveal-layout (com.chauthai.swipereveallayout): remembers each row's open or
// closed state by a key across view recycling and, when asked, keeps only one row open.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Open keys are not saved to a Bundle here, unlike the library's saveStates.
 */
public class ViewBinderHelper {

    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openKeys = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /** Ties the (possibly recycled) row to the key and shows the state kept for that key. */
    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.stateListener = (view, opened) -> {
            if (!opened) {
                openKeys.remove(id);
                return;
            }
            if (openOnlyOne) {
                for (String other : new HashSet<>(openKeys)) {
                    if (!other.equals(id)) closeLayout(other);
                }
            }
            openKeys.add(id);
        };
        layout.setState(openKeys.contains(id), false, false);
    }

    public void closeLayout(String id) {
        openKeys.remove(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) layout.close(true);
    }
}
