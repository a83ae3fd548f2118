package com.taldera.monetize.whitelabel.uilibrary.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Single line TextView that shrinks its text size until the text fits the available width.
 */

public class TypefaceSingleLineTextView extends TypefaceTextView {
    public TypefaceSingleLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With horizontal scrolling off, the text layout is bounded by the view's width.
        setSingleLine();
        setHorizontallyScrolling(false);
    }

    public TypefaceSingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setHorizontallyScrolling(false);
    }

    public TypefaceSingleLineTextView(Context context) {
        super(context);
        setSingleLine();
        setHorizontallyScrolling(false);
    }

    /**
     * If the whole text is wider than the width spec size, the text size drops by 1px and
     * measuring runs again. This repeats, 1px per pass, until the text fits. For example, text
     * that fits only at 4px less takes four extra measure passes. An unspecified width bounds
     * nothing, so the size stays.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                float textWidth = getPaint().measureText(getText().toString());
                int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && textWidth > availableWidth) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
                    measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }
}
