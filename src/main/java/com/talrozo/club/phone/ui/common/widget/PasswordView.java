/*
 * Password field that accepts only ASCII letters and digits, at most 16, and can show an eye icon
 * at its right edge. Taps inside a strip as wide as the icon plus a margin switch between hidden
 * and visible password input types. The text watcher trims each edit back into the allowed form.
 * isPassWordValid applies the stricter rule of 6 to 16 characters when the text is checked.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talrozo.club.phone.R;

public class PasswordView extends AppCompatEditText {
    /**
     * REGULAR_INPUT allows any prefix while typing, including empty text. REGULAR_PASSWORD is the
     * final rule, e.g. "abc12" passes the first but fails the second.
     */
    private static final String REGULAR_INPUT = "^[a-zA-Z0-9]{0,16}$";
    private static final String REGULAR_PASSWORD = "^[a-zA-Z0-9]{6,16}$";

    private BitmapDrawable icHide = null;
    private BitmapDrawable icShow = null;
    private boolean isShow = false;
    private boolean hasIcon = true;
    /**
     * Width of the toggle strip in pixels; replaced by the icon width plus dimen_unit_a once the
     * icon is loaded.
     */
    private int clickWidth = 80;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordView, 0, 0);
        try {
            // Index 0 of the PasswordView styleable is read as the icon flag, defaulting to true.
            // recycle runs in finally, so the TypedArray is released even if reading fails.
            hasIcon = typedArray.getBoolean(0, true);
        } finally {
            typedArray.recycle();
        }
        if (hasIcon) {
            icHide = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_password_hide);
            icHide.setBounds(0, 0, icHide.getMinimumWidth(), icHide.getMinimumHeight());

            icShow = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_password_show);
            icShow.setBounds(0, 0, icShow.getMinimumWidth(), icShow.getMinimumHeight());

            clickWidth = icHide.getMinimumWidth() + getResources().getDimensionPixelOffset(R.dimen.dimen_unit_a);
            // Starts in hidden mode, which also installs the hide icon.
            hidePassword();
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        addTextChangedListener(new TextWatcher() {
            private final int charMaxNum = 16;
            private int count = 0;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records how many characters the current edit inserted; afterTextChanged uses it
                // to undo that edit.
                this.count = count;
            }

            public void afterTextChanged(Editable s) {
                // When the text is no longer letters and digits within 16, the last count
                // characters are removed, e.g. typing "!" after "abc" gives "abc!" with count 1,
                // which leaves "abc".
                if (!s.toString().matches(REGULAR_INPUT)) {
                    s.delete(s.length() - count, s.length());
                }
                // Caps the length at 16 if the text still exceeds it.
                if (s.length() > charMaxNum) {
                    s.delete(charMaxNum, s.length());
                }
            }
        });
    }

    private void showPassword() {
        setCompoundDrawables(null, null, icShow, null);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        isShow = true;
    }

    private void hidePassword() {
        setCompoundDrawables(null, null, icHide, null);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        isShow = false;
    }

    public boolean isPassWordValid() {
        return getText().toString().matches(REGULAR_PASSWORD);
    }

    private void changePasswordStatus() {
        if (hasIcon) {
            if (isShow) {
                hidePassword();
            } else {
                showPassword();
            }
            // After the input type changes, the cursor is placed after the last character, so
            // typing continues at the end.
            setSelection(getText().toString().length());
        }

    }

    public boolean isShowPassword() {
        return isShow;
    }

    private void removeIcon() {
        setCompoundDrawables(null, null, null, null);
        hasIcon = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go straight to normal EditText handling only when there is no right drawable and
        // the icon flag is off, as after removeIcon.
        if (getCompoundDrawables()[2] == null && !hasIcon) {
            return super.onTouchEvent(event);
        } else {
            float touchX = event.getX();

            // The toggle strip runs from width minus clickWidth to width, exclusive at both ends.
            float clickLeft = getWidth() - clickWidth;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Consuming ACTION_DOWN inside the strip keeps the gesture here so the
                    // matching ACTION_UP arrives. A DOWN outside the strip falls through to the UP
                    // check, fails it again and goes to super.
                    if (touchX > clickLeft && touchX < getWidth()) {
                        return true;
                    }
                case MotionEvent.ACTION_UP:
                    // A release inside the strip toggles the mode and consumes the event, so the
                    // UP is not passed to super.
                    if (touchX > clickLeft && touchX < getWidth()) {
                        changePasswordStatus();
                        return true;
                    }
                    break;
            }
            return super.onTouchEvent(event);
        }

    }
}
