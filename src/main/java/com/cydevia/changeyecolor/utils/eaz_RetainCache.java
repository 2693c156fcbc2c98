package com.cydevia.changeyecolor.utils;

/**
 * Keeps the one eaz_Cache for the life of the process.
 */
public class eaz_RetainCache {
    private static eaz_RetainCache retainCache;
    public eaz_Cache mRetainedEazCache;

    public static eaz_RetainCache getOrCreateRetainableCache() {
        if (retainCache == null) {
            retainCache = new eaz_RetainCache();
        }
        return retainCache;
    }
}
