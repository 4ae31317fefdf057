/*
 * A text watcher shows the system delete icon as the right compound drawable while the field is
 * non-empty. onTouchEvent clears the text when a touch ends over that icon.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带删除图标的输入框：有内容时右侧显示删除图标，点击图标清空内容
 */
public class EditTextWithDelete extends AppCompatEditText {

    private Drawable deleteDrawable;

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDeleteVisible(s.length() > 0);
            }
        });
        // Sets the icon for any text already present when the view is created.
        setDeleteVisible(length() > 0);
    }

    private void setDeleteVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables, replacing only the right one.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], visible ? deleteDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Null whenever the field is empty, so touches then go straight to normal handling.
        Drawable right = getCompoundDrawables()[2];
        // 抬起的位置落在删除图标上时清空
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            // With width 300, right padding 10 and a 40-wide icon, a lift at x 250 or more clears;
            // returning true consumes the lift.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
