/*
 * Collects free-text product feedback and sends it with APIUser.suggestionFeedback. initView sets
 * up a multi-line input, a confirm button and two back icons, all handled by onClick. A confirm
 * click first runs isNull on the text and sends the request only when it returns true. The shared
 * callback closes the screen and shows a success toast only when the server answers errno 0, and
 * network failures go to TGCheck.showNotNetWork. Every touch-down on the screen hides the soft
 * keyboard before the event is passed on, and the lifecycle methods report page start, page end
 * and visible time to the two analytics agents.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGEditText;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 产品使用反馈界面
 */
public class SuggestionFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;

    private Button btConfirm;

    private TGEditText edSuggestion;

    private TextView tbTitles;

    private ImageView ivNewBack;

    /**
     * Every submission uses this one callback. A non-zero errno does nothing, so the screen stays
     * open with the typed text kept for another try.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int errno, String desc, JSONObject rsp) {
            if (errno == 0) {
                finish();
                TGToast.show(getResources().getString(R.string.feedback_success));
            }
        }

        @Override
        public void onError(VolleyError error) {
            TGCheck.showNotNetWork(error);
        }
    };


    @Override
    protected String getHttpTag() {
        return SuggestionFeedbackActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_suggestion_feedback;
    }

    @Override
    protected void initView() {
        tbTitles = (TextView) findViewById(R.id.tbTitle);
        tbTitles.setText(getResources().getString(R.string.idea_back));
        edSuggestion = (TGEditText) findViewById(R.id.edSuggestion);
        // The multi-line input type, top gravity, setSingleLine(false) and
        // setHorizontallyScrolling(false) work together. Long feedback then wraps and grows
        // downward from the top of the box instead of scrolling sideways.
        edSuggestion.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edSuggestion.setGravity(Gravity.TOP);
        edSuggestion.setSingleLine(false);
        edSuggestion.setHorizontallyScrolling(false);
        btConfirm = (Button) findViewById(R.id.btConfirm);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        edSuggestion = (TGEditText) findViewById(R.id.edSuggestion);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivNewBack:
                finish();
                break;
            case R.id.btConfirm:
                // isNull shows its own toast for blank input, so this branch needs no else. The
                // text is read again for the request and sent untrimmed.
                if (isNull(edSuggestion.getText().toString())) {
                    APIUser.suggestionFeedback(edSuggestion.getText().toString(), getHttpTag(), callback);
                }
                break;
        }
    }

    /**
     * Returns true when the text has at least one non-whitespace character. Otherwise it shows the
     * empty-content toast and returns false. For example, "  " trims to length 0 and returns
     * false, while " ok " returns true and is sent with its spaces.
     */
    public boolean isNull(String str) {
        boolean flag = true;
        if (str.trim() == null || str.trim().length() == 0) {
            flag = false;
            TGToast.show(getResources().getString(R.string.context_null));
        }
        return flag;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN hides the keyboard. Every event, down or not, is still handed to super
        // afterwards, so the buttons and the text box keep receiving touches.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hideInputMethod();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    //收回输入法
    @Override
    public void hideInputMethod() {
        // getCurrentFocus is null when no view holds focus. In that case there is no window token
        // to hide the keyboard from, and the method does nothing.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here is paired with page end in onDestroy, not onPause, so that tracked page
        // spans the whole activity lifetime. The MobclickAgent resume/pause pair counts each
        // visible stretch separately.
        TCAgent.onPageStart(SuggestionFeedbackActivity.this, "SuggestionFeedbackActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(SuggestionFeedbackActivity.this, "SuggestionFeedbackActivity");
    }
}
