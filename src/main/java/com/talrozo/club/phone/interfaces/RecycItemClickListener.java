/*
 * Reports a clicked item view together with its position.
 */
package com.talrozo.club.phone.interfaces;

import android.view.View;

public interface RecycItemClickListener {
    void onItemLick(View v,int position);

}
