package com.norvanex.app.app_xnyw.utils;

import java.util.List;
import java.util.Random;

/**
 * Picks one entry of a list at random; an empty or null list gives null (or 0 for ids).
 */
public class RandomUtils {

    /**
     * One shared Random rather than a new one for each call.
     */
    private static final Random RANDOM = new Random();

    public static <T> T randomElement(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // nextInt(size) gives 0..size-1, so every index can be picked.
        return list.get(RANDOM.nextInt(list.size()));
    }

    /**
     * For lists of resource ids; 0 means none.
     */
    public static int randomItem(List<Integer> ids) {
        Integer id = randomElement(ids);
        // A null entry in the list also gives 0, never an unboxing exception.
        return id != null ? id : 0;
    }
}
