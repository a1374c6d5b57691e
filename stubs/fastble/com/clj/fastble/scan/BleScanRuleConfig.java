// Stand-in for FastBle (com.clj.fastble.scan): a scan rule; the app builds the default one (no
// filter).
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private BleScanRuleConfig() {
    }

    public static class Builder {
        public BleScanRuleConfig build() {
            return new BleScanRuleConfig();
        }
    }
}
