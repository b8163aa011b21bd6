package com.talrozo.club.phone.ui;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ShadowTabHost replaces TabHost and its TabSpec with lists (no indicator views in
 * the TabWidget, no tab content); these shadows, named in robolectric.properties, let the real ones run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * TabSpec needs its own shadow entry, or the list-backed one still replaces it.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
