/*
 * Shows a full-screen image for four seconds, then opens the home screen unless the user has
 * already left. Tapping the image opens a goods screen with the values from the launch intent and
 * stores a back flag. Tapping the countdown label skips straight to home. The shared flag field
 * lets only one of these exits navigate.
 */
package com.talrozo.club.phone.ui.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

public class ActivtionActivity extends AppCompatActivity {

    private TGTextView tvTime;
    private NetImageView ivShow;
    private String name;
    private String share;
    private String dec;
    private String img = "";
    private String url ;
    /**
     * Set once the image is tapped. The timer and the skip label both check it, so they do not
     * also open home after the goods screen was chosen.
     */
    private boolean flag = false;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activtion);
        img = getIntent().getStringExtra("img");
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        share = getIntent().getStringExtra("share");
        dec = getIntent().getStringExtra("dec");
        tvTime = (TGTextView) findViewById(R.id.tvTime);
        ivShow = (NetImageView) findViewById(R.id.ivShow);
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(img),
                ivShow, R.mipmap.ic_default_exercise);
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before navigating because the timer is not cancelled on this path. Its
                // onFinish sees the flag and skips the home jump.
                flag = true;
                TGGT.gotoLiquidGoods(ActivtionActivity.this,
                        name, "null", url, null, img, 1, share, dec);
                TGSP.putBoolean("back", true);
                finish();
            }
        });
        // Counts four seconds in one-second ticks. onTick shows the whole seconds left using
        // integer division, so 2999 ms reads as "2s".
        countDownTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvTime.setText("跳过\n" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared so a later tap on the label finds no timer to cancel.
                countDownTimer = null;
                if (!flag) {
                    TGGT.gotoHome(ActivtionActivity.this);
                    finish();
                }
            }
        };
        countDownTimer.start();
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the timer is already gone after a first tap or when it has run out
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = null;
                if (!flag) {
                    TGGT.gotoHome(ActivtionActivity.this);
                    finish();
                }
            }
        });
    }
}
