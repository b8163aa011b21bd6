package com.talrozo.club.phone;

/**
 * App-wide paths (set by TGConfig.initDirectory) and flags shared between screens.
 */
public class TGConstant {
    /** The app's root directory: its external files directory, or its files directory if none. */
    public static String ROOT;
    /** Cached replies stored as plain files (CacheManager type 0). */
    public static String LOCAL_EXTERNAL_FILE;
    /** The DiskLruCache directory (CacheManager type 1). */
    public static String LOCAL_EXTERNAL_CACHE;
    /** Pictures cached by the image loader. */
    public static String LOCAL_EXTERNAL_IMAGE;

    /** Set before paying a VIP renewal; PayOrderActivity reads and clears it. */
    public static boolean IS_GO_VIP_RENEW = false;
    /** Set when the shopping bag list changed, so the mall reloads its bag count. */
    public static boolean IS_LOADSHOPPING_BAF = false;
    /** Set by ShoppingBagActivity: the bag fragments show their back button. */
    public static boolean IS_SHOW_BANC = false;
    /**
     * A plain static, like the flags above. It starts false again in every new process.
     */
    public static boolean IS_MEMBERS_MANAGER = false;
}
