/*
 * Null-safe emptiness checks: null and zero-length lists or strings both count as empty.
 */
package com.app.util;

import java.util.List;

public class CollectionUtil {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
