/*
 * Collection helpers that accept null: a null collection counts as empty with size 0, and a null
 * list prints as "null".
 */
package com.ralnoria.common.util;

import java.util.Collection;
import java.util.List;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * For logs: "[a, b]", or "null".
     */
    public static String toString(List<String> list) {
        return String.valueOf(list);
    }
}
