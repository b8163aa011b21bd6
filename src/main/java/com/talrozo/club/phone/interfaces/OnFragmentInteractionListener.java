package com.talrozo.club.phone.interfaces;

import android.net.Uri;

/**
 * Lets a fragment pass an interaction on to its host activity.
 */
public interface OnFragmentInteractionListener {
    /**
     * The host activity implements this and receives the interaction as a Uri.
     */
    void onFragmentInteraction(Uri uri);
}
