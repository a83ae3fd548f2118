package com.taldera.monetize.whitelabel.uilibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldera.monetize.whitelabel.uilibrary.R;
import com.taldera.monetize.whitelabel.uilibrary.util.FontUtil;

/**
 * TextView that shows its text in a font from assets/fonts, named by the customFontFamily
 * attribute or by {@link #setCustomFontFamily(Context, String)}.
 */
public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context) {
        super(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.android);
        try {
            setCustomFontFamily(getContext(), attributes.getString(R.styleable.android_customFontFamily));
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Loads the font through {@link FontUtil}. A null or empty name, or a font missing from
     * assets/fonts, leaves the current typeface.
     */
    public void setCustomFontFamily(Context context, String fontName) {
        Typeface typeface = FontUtil.getTypefaceByFontName(context, fontName);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
