/*
 * Wraps an inflated layout holding an EditText and a counter text view, and keeps the counter
 * showing the typed length against a maximum, as in "12/140". Construction inflates the layout.
 * Only when XML attributes are given does it then copy them onto the two child views and register
 * this object as the EditText's TextWatcher. Each edit callback is passed on to one optional
 * outside watcher, and afterTextChanged then refreshes the counter. setText and getText act on the
 * inner EditText directly, so text set through them runs through the same callbacks.
 */
package com.taldera.monetize.whitelabel.uilibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taldera.monetize.whitelabel.uilibrary.R;

public class CharacterCounterEditText extends LinearLayout implements TextWatcher {

    private EditText editText;

    private TypefaceTextView counter;

    /**
     * Read once from android:maxLength. The same value caps input through a LengthFilter and is
     * shown as the counter's denominator. It stays 0 when the attribute is unset or no attributes
     * were given.
     */
    private int maxLength;

    /**
     * Single outside listener. A later setTextWatcher call replaces the earlier one, and null
     * stops forwarding.
     */
    private TextWatcher textWatcher;

    public CharacterCounterEditText(Context context) {
        super(context);
        init(null);
    }

    public CharacterCounterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @SuppressLint("NewApi")
    public CharacterCounterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @SuppressLint("NewApi")
    public CharacterCounterEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Inflating with this as root attaches the layout's views to this LinearLayout. Without
     * attributes the children keep their layout defaults, and no filter or watcher is registered,
     * so edits do not refresh the counter.
     */
    private void init(AttributeSet attrs){
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.character_counter_edit_text, this);
        if(layout != null) {
            editText = (EditText) layout.findViewById(R.id.uilibrary_character_counter_edit_text);
            counter = (TypefaceTextView) layout.findViewById(R.id.uilibrary_character_counter_edit_text_counter);
            if(attrs != null) {
                initComponentProperties(attrs);
                // Shows the starting value, e.g. "0/140", before any edit happens.
                updateCounterText(0);
            }
        }
    }

    private void initComponentProperties(AttributeSet attrs) {
        // Two styleable sets are read: the counter's font family comes from the android set, and
        // every other setting comes from ui_library. Both arrays are recycled at the end.
        TypedArray fontAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.android);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ui_library);

        if(attributes.hasValue(R.styleable.ui_library_android_maxLines)){
            editText.setMaxLines(attributes.getInteger(R.styleable.ui_library_android_maxLines, 0));
        }
        if(attributes.hasValue(R.styleable.ui_library_android_inputType)){
            editText.setInputType(attributes.getInteger(R.styleable.ui_library_android_inputType, 0));
        }

        // An absent attribute yields 0, and that 0 becomes both the filter cap and the
        // denominator.
        maxLength = attributes.getInteger(R.styleable.ui_library_android_maxLength, 0);
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(inputFilters);
        editText.setHint(attributes.getString(R.styleable.ui_library_android_hint));
        editText.setTextColor(attributes.getColor(R.styleable.ui_library_android_textColor, getResources().getColor(android.R.color.black)));
        editText.setHintTextColor(attributes.getColor(R.styleable.ui_library_android_textColorHint, getResources().getColor(android.R.color.black)));
        // Size is applied in raw pixels. An absent attribute gives 0.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimensionPixelSize(R.styleable.ui_library_textSizeEditText, 0));
        // Registering here is what drives counter refreshes. It happens only on the attribute
        // path.
        editText.addTextChangedListener(this);

        counter.setTextColor(attributes.getColor(R.styleable.ui_library_textColorCounter, getResources().getColor(android.R.color.black)));
        counter.setCustomFontFamily(getContext(), fontAttributes.getString(R.styleable.android_customFontFamily));
        counter.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimensionPixelSize(R.styleable.ui_library_textSizeCounter, 0));
        fontAttributes.recycle();
        attributes.recycle();
    }

    private void updateCounterText(int textLength){
        counter.setText(textLength + "/" + maxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(textWatcher != null){
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(textWatcher != null){
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The outside watcher runs before the counter refresh, so the counter reads the length as
        // it stands after that watcher returns.
        if(textWatcher != null){
            textWatcher.afterTextChanged(s);
        }
        updateCounterText(s == null ? 0 : s.length());
    }

    public void setText(CharSequence text){
        if(editText != null){
            editText.setText(text);
        }
    }

    /**
     * Returns null when the EditText was not found in the inflated layout.
     */
    public Editable getText(){
        return editText != null ? editText.getText() : null;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
