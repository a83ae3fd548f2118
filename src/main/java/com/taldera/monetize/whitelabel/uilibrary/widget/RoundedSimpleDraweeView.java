/*
 * Shows a Fresco image with each corner rounded by its own radius. The attribute constructors read
 * four corner radii and a background colour, then set a PaintDrawable background with those
 * corners. onDraw clips the canvas to a rounded rectangle of the current size before the image is
 * drawn. getRadii turns the four radii into the eight-value array that both the background and the
 * clip use.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldera.monetize.whitelabel.uilibrary.R;

public class RoundedSimpleDraweeView extends SimpleDraweeView {

    private RectF rect;
    private Path clipPath;
    /**
     * Cache of the eight-value corner array. It is built on the first getRadii call and never
     * rebuilt, so radius fields changed afterwards would not reach it.
     */
    private float[] mRadii;

    private float mRadiusTopLeft;
    private float mRadiusTopRight;
    private float mRadiusBottomLeft;
    private float mRadiusBottomRight;
    private int mBackgroundColor;

    private static final float DEFAULT_RADIUS_TOP_LEFT = 0f;
    private static final float DEFAULT_RADIUS_TOP_RIGHT = 0f;
    private static final float DEFAULT_RADIUS_BOTTOM_LEFT = 0f;
    private static final float DEFAULT_RADIUS_BOTTOM_RIGHT = 0f;

    private static final int DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT;

    /**
     * This constructor reads no attributes, so the radii stay 0, no background is set, and the
     * clip in onDraw is a plain rectangle.
     */
    public RoundedSimpleDraweeView(Context context) {
        super(context);
        init();
    }

    public RoundedSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        handleStyleAttributes(context, attrs, 0, 0);
    }

    public RoundedSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        handleStyleAttributes(context, attrs, defStyle, 0);
    }

    private void init() {

        // During construction getWidth and getHeight are still 0, so this rect stays empty until
        // onDraw sets the real size.
        rect = new RectF(0,0,getWidth(),getHeight());
        clipPath = new Path();

        disableHardwareAcceleration();
    }

    /**
     * Puts the view on a software layer, so the path clip in onDraw runs on a software canvas.
     * setLayerType exists only from API 11, hence the version check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void disableHardwareAcceleration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void handleStyleAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {

        // getDimension returns pixels, converting dp or sp values. An attribute left out falls
        // back to a 0 radius or a transparent colour.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.android, defStyle, defStyleRes);

        try{
            mRadiusTopLeft = a.getDimension(R.styleable.android_radiusTopLeft, DEFAULT_RADIUS_TOP_LEFT);
            mRadiusTopRight = a.getDimension(R.styleable.android_radiusTopRight, DEFAULT_RADIUS_TOP_RIGHT);
            mRadiusBottomLeft = a.getDimension(R.styleable.android_radiusBottomLeft, DEFAULT_RADIUS_BOTTOM_LEFT);
            mRadiusBottomRight = a.getDimension(R.styleable.android_radiusBottomRight, DEFAULT_RADIUS_BOTTOM_RIGHT);

            mBackgroundColor = a.getColor(R.styleable.android_backgroundColor, DEFAULT_BACKGROUND_COLOR);
        } finally {
            a.recycle();
        }

        setRoundedBackground();
    }

    private void setRoundedBackground() {
        PaintDrawable mDrawable = new PaintDrawable();
        mDrawable.getPaint().setColor(mBackgroundColor);
        mDrawable.setCornerRadii(getRadii());
        setBackgroundDrawable(mDrawable);
    }

    /**
     * PaintDrawable and Path both take an x and a y radius per corner, in the order top-left,
     * top-right, bottom-right, bottom-left. With top-left 8, top-right 4 and the rest 0, the array
     * is {8,8,4,4,0,0,0,0}. A clone is returned so that neither consumer shares the cache.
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
    protected void onDraw(Canvas canvas) {

        rect.set(0,0,getWidth(),getHeight());

        clipPath.reset();
        clipPath.addRoundRect(rect, getRadii(), Path.Direction.CW);

        // Clipping before super.onDraw confines the image to the rounded shape. The background is
        // drawn earlier by View.draw and gets its rounding from its own PaintDrawable radii
        // instead.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }
}
