/*
 * Replacement for recyclerview-v7's android.support.v7.widget.OrientationHelper; the code reads only its
 * orientation constants (same values as LinearLayout's).
 */
package android.support.v7.widget;

import android.widget.LinearLayout;

public abstract class OrientationHelper {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    public static final int VERTICAL = LinearLayout.VERTICAL;

    private OrientationHelper() {
    }
}
