/*
 * A centred text bar that showview restyles in one call: background, text colour, icons on either
 * side of the text, and the message.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表顶部的提示条
 */
public class TopPromptMessage extends TextView {

    public TopPromptMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param bgColor   背景颜色资源
     * @param leftIcon  文字左侧图标，0为无
     * @param message   提示文字
     * @param textColor 文字颜色资源
     * @param rightIcon 文字右侧图标，0为无
     */
    public void showview(int bgColor, int leftIcon, String message, int textColor, int rightIcon) {
        // Both colours are resource ids resolved through ContextCompat, not colour values, so a
        // raw colour int would fail the resource lookup.
        setBackgroundColor(ContextCompat.getColor(getContext(), bgColor));
        setTextColor(ContextCompat.getColor(getContext(), textColor));
        setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, rightIcon, 0);
        setText(message);
    }
}
