/*
 * Relative layout that draws a rounded-rectangle background with its own radius for each corner,
 * and clips its canvas to that shape in onDraw. Corner radii and a background color come from XML
 * attributes at construction, and they become a PaintDrawable set as the background. onDraw
 * rebuilds a clip path of the same shape at the current size before the layout's own drawing. The
 * view uses a software layer, where path clipping on the canvas works on all API levels. Built
 * with only a Context, it reads no attributes, keeps all radii at 0 and sets no background
 * drawable.
 */
package com.taldera.monetize.whitelabel.uilibrary.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taldera.monetize.whitelabel.uilibrary.R;

/**
 * It is a {@link RelativeLayout} that has the possibility to change the corner radius and background color
 * to make rounded corner
 */
public class RoundedRelativeLayout extends RelativeLayout {

    private static final float DEFAULT_RADIUS_TOP_LEFT = 0f;
    private static final float DEFAULT_RADIUS_TOP_RIGHT = 0f;
    private static final float DEFAULT_RADIUS_BOTTOM_LEFT = 0f;
    private static final float DEFAULT_RADIUS_BOTTOM_RIGHT = 0f;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT;

    private float mRadiusTopLeft;
    private float mRadiusTopRight;
    private float mRadiusBottomLeft;
    private float mRadiusBottomRight;
    private int mBackgroundColor;

    /**
     * Cached eight-value x/y radius array, filled on the first getRadii call and never rebuilt
     * afterwards, so later radius changes would not reach it.
     */
    private float[] mRadii;

    private Path clipPath;
    private RectF rect;

    public RoundedRelativeLayout(final Context context) {
        super(context);
        init();
    }

    public RoundedRelativeLayout(final Context context, final AttributeSet attrs){
        super(context, attrs);
        init();
        handleStyleAttributes(context, attrs, 0, 0);
    }

    public RoundedRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
        handleStyleAttributes(context, attrs, defStyle, 0);
    }

    private void init() {
        disableHardwareAcceleration();

        // Sized 0 by 0 here because the layout is not yet measured. onDraw resets it to the real
        // bounds.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath = new Path();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void disableHardwareAcceleration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Reads through the theme with the given default style, so radii and color may come from a
     * style rather than only from the XML tag. The array is recycled even if a read throws.
     */
    private void handleStyleAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray attr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.android, defStyle, defStyleRes);
        try {

            mRadiusTopLeft = attr.getDimension(R.styleable.android_radiusTopLeft, DEFAULT_RADIUS_TOP_LEFT);
            mRadiusTopRight = attr.getDimension(R.styleable.android_radiusTopRight, DEFAULT_RADIUS_TOP_RIGHT);
            mRadiusBottomLeft = attr.getDimension(R.styleable.android_radiusBottomLeft, DEFAULT_RADIUS_BOTTOM_LEFT);
            mRadiusBottomRight = attr.getDimension(R.styleable.android_radiusBottomRight, DEFAULT_RADIUS_BOTTOM_RIGHT);

            mBackgroundColor = attr.getColor(R.styleable.android_backgroundColor, DEFAULT_BACKGROUND_COLOR);
        } finally {
            attr.recycle();
        }

        setRoundedBackground();
    }

    /**
     * Background corners come from the same radii as the clip, so both outlines match.
     */
    private void setRoundedBackground() {
        PaintDrawable mDrawable = new PaintDrawable();
        mDrawable.getPaint().setColor(mBackgroundColor);
        mDrawable.setCornerRadii(getRadii());

        this.setBackgroundDrawable(mDrawable);
    }


    /**
     * Pairs are ordered top-left, top-right, bottom-right, bottom-left, each with equal x and y,
     * as PaintDrawable and Path.addRoundRect require. E.g. 12 on both bottom corners gives
     * {0,0,0,0,12,12,12,12}. Returning a clone keeps callers from changing the cache.
     */
    private float[] getRadii() {
        if(mRadii == null) {
            mRadii = new float[8];
            mRadii[0] = mRadiusTopLeft;
            mRadii[1] = mRadiusTopLeft;
            mRadii[2] = mRadiusTopRight;
            mRadii[3] = mRadiusTopRight;
            mRadii[4] = mRadiusBottomRight;
            mRadii[5] = mRadiusBottomRight;
            mRadii[6] = mRadiusBottomLeft;
            mRadii[7] = mRadiusBottomLeft;
        }

        return mRadii.clone();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Refreshing the bounds on each draw keeps the clip matched to the current size.
        rect.set(0, 0, this.getWidth(), this.getHeight());

        clipPath.reset();
        clipPath.addRoundRect(rect, getRadii(), Path.Direction.CW);
        // Clipping happens before super.onDraw, so the layout's own drawing stays inside the
        // rounded outline.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }
}
