package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear icon at its right end. The icon shows only while the field has focus
 * and holds text; tapping it empties the field. The icon is the drawableRight given in XML, or a
 * system clear icon when none is given.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable (the order is left, top, right, bottom).
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
            if (clearDrawable != null) {
                // setCompoundDrawables uses the drawable's own bounds, and empty bounds draw
                // nothing. The icon is 1.2 × the text size: 40 px text gives a 48 px square.
                int size = Math.round(getTextSize() * 1.2f);
                clearDrawable.setBounds(0, 0, size, size);
            }
        } else if (clearDrawable.getBounds().isEmpty()) {
            // The same reason applies to an XML drawable that has no bounds yet.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Hides the XML icon until the field has focus and text.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    /**
     * A tap released on the icon's area (the right padding strip) clears the text instead of
     * moving the cursor.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reads the drawable actually shown, so while the icon is hidden, taps in that strip move
        // the cursor as usual.
        Drawable shown = getCompoundDrawables()[2];
        // Only the up is taken; the down and any moves still reach super.
        if (shown != null && event.getAction() == MotionEvent.ACTION_UP) {
            int right = getWidth() - getPaddingRight();
            // The hit zone runs from the icon's left edge minus the drawable padding to the right
            // edge. Width 600, padding 20, icon 48 and drawable padding 10 give x ≥ 522.
            int left = right - shown.getBounds().width() - getCompoundDrawablePadding();
            if (event.getX() >= left && event.getX() <= getWidth()) {
                // This fires onTextChanged, which hides the icon again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        // During the super constructor's setText the drawable is not set up yet.
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        Drawable wanted = show ? clearDrawable : null;
        // The identity check skips setCompoundDrawables, and the relayout it asks for, on
        // keystrokes that don't change visibility.
        if (drawables[2] != wanted) {
            // Keeps the other three drawables as given.
            setCompoundDrawables(drawables[0], drawables[1], wanted, drawables[3]);
        }
    }
}
