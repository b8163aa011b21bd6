/*
 * Replacement for appcompat-v7's android.support.v7.app.AppCompatActivity (no registry serves appcompat).
 * Built on support-v4 19.1.0's FragmentActivity; the code uses only what FragmentActivity gives
 * (getSupportFragmentManager and the Activity lifecycle).
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Empty here, unlike appcompat's class, which adds getSupportActionBar.
 */
public class AppCompatActivity extends FragmentActivity {
}
