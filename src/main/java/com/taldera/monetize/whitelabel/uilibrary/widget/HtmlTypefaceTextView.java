/*
 * Text view that treats whatever text it receives as HTML and shows the styled result of
 * Html.fromHtml rather than the raw markup.
 */
package com.taldera.monetize.whitelabel.uilibrary.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom textView with Tag Html
 */
public class HtmlTypefaceTextView extends TypefaceTextView {

    public HtmlTypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HtmlTypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTypefaceTextView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // TextView's one-argument setText calls this overload, so text from code and from XML is
        // parsed alike. Calling toString() drops any spans the input already carried.
        super.setText(Html.fromHtml(text.toString()), type);
    }
}
