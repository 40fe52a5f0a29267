// Stand-in for com.lib.core's CollectionUtils (the app maker's own library, not available).
package com.lib.core.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
