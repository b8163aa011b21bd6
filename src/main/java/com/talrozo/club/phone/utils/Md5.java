package com.talrozo.club.phone.utils;

import com.talrozo.framework.core.utils.MD5Util;

/**
 * MD5 of a text as 32 lower-case hex digits (the pay sign check).
 */
public class Md5 {

    public static String md5(String text) {
        // Delegates unchanged to MD5Util.getMD5.
        return MD5Util.getMD5(text);
    }
}
