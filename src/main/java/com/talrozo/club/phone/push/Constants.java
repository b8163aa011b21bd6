/*
 * Holds the extra key under which a launch bundle is passed.
 */
package com.talrozo.club.phone.push;

public class Constants {
    public static final String EXTRA_BUNDLE = "launchBundle";
}
