package com.ralnoria.common.util;

import java.util.HashMap;
import java.util.Map;

public class PhoneUtil {
    /**
     * Phone number to name, read from the address book.
     */
    public static Map<String, String> map = new HashMap<>();
}
