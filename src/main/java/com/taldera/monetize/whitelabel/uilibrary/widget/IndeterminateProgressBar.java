/*
 * Draws a looping indeterminate progress animation: a bar 70% of the view's width slides left to
 * right over a full-width track, moving 3% of the width per frame. onSizeChanged turns those
 * percentages into pixels. Each onDraw paints one frame, advances the frame counter and schedules
 * another redraw 17 ms later, so the animation keeps running while the view is drawn. Colors come
 * from XML attributes, or default to a black bar on a gray track.
 */
package com.taldera.monetize.whitelabel.uilibrary.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.taldera.monetize.whitelabel.uilibrary.R;

public class IndeterminateProgressBar extends View {

    protected static final float SEVENTY_PERCENT = 0.7F;
    protected static final float THREE_PERCENT = 0.03F;
    protected static final int UPDATE_DELAY = 17;

    protected static final int DEFAULT_PROGRESS_BAR_COLOR = Color.BLACK;
    protected static final int DEFAULT_BACKGROUND_BAR_COLOR = Color.GRAY;

    protected Paint backgroundColor = new Paint();
    protected Paint progressColor = new Paint();

    protected int width;
    protected int height;

    /**
     * Both are set in onSizeChanged and stay 0 until the view is first sized.
     */
    protected float animationStepSize;
    protected float frontBarSize;

    /**
     * Frame counter. The bar's right edge sits at this value times animationStepSize pixels.
     */
    protected int animationPointer;

    public IndeterminateProgressBar(Context context) {
        super(context);
        init(null);
    }

    public IndeterminateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IndeterminateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IndeterminateProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (objectIsNull(attrs)) {
            setProgressColor(DEFAULT_PROGRESS_BAR_COLOR);
            setBackgroundColor(DEFAULT_BACKGROUND_BAR_COLOR);
        } else {
            TypedArray attrsTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ui_library);
            try {
                setProgressColor(attrsTypedArray.getColor(R.styleable.ui_library_progressColor, DEFAULT_PROGRESS_BAR_COLOR));
                setBackgroundColor(attrsTypedArray.getColor(R.styleable.ui_library_backgroundColor, DEFAULT_BACKGROUND_BAR_COLOR));
            } finally {
                attrsTypedArray.recycle();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        height = h;
        width = w;

        animationStepSize = width * THREE_PERCENT;
        frontBarSize = width * SEVENTY_PERCENT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawProgress(canvas);
        animationPointer++;
        // Requests the next frame, giving roughly 60 frames per second.
        postInvalidateDelayed(UPDATE_DELAY);
    }

    private void drawProgress(Canvas canvas) {
        // With width 1000 the step is 30 px and the bar 700 px. At pointer 10 the bar spans -400
        // to 300, and the part left of 0 falls outside the canvas.
        float animationPosition = animationPointer * animationStepSize;
        // The reset fires once the bar's left edge has passed the right side. This frame still
        // uses the position already computed, so the next frame starts again at 0. With width
        // 1000, pointer 57 gives 1710 > 1700 and resets.
        if (shouldResetAnimation(animationPosition))
            animationPointer = 0;

        canvas.drawRect(0, 0, width, height, backgroundColor);
        canvas.drawRect(animationPosition - frontBarSize, 0, animationPosition, height, progressColor);
    }

    protected boolean shouldResetAnimation(float animationPosition) {
        return animationPosition > width + frontBarSize;
    }

    protected boolean objectIsNull(Object object) {
        return object == null;
    }

    public int getBackgroundColor() {
        return backgroundColor.getColor();
    }

    /**
     * Overrides View's setter so the color goes to the track paint rather than the view
     * background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor.setColor(backgroundColor);
    }

    public int getProgressColor() {
        return progressColor.getColor();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor.setColor(progressColor);
    }
}
