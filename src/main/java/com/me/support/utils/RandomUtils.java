package com.me.support.utils;

import java.util.UUID;

/**
 * Random object keys for uploads.
 */
public class RandomUtils {

    /**
     * prefix, a timestamp and a random part, e.g. "13800000000_20240101120000_1a2b3c4d": unique
     * per upload and readable in the bucket.
     */
    public static String genRandomKey(String prefix) {
        // Two keys made in the same second differ only by eight random hex digits from a UUID.
        return prefix + "_" + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmss") + "_"
                + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }
}
