/*
 * Draws a step indicator: a horizontal track with one circle per step. Steps before the selected
 * one are filled dots, the selected step is a ring showing its 1-based number, and later steps are
 * hollow rings. size is the step count and selected the 1-based current step. Both are clamped
 * before use so that size is at least 2 and at least selected. Radii and track thickness scale
 * with the view height and are recomputed on each onDraw. setSize and setSelected check the pair
 * against each other, and every setter invalidates to redraw.
 */
package com.taldera.monetize.whitelabel.uilibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.taldera.monetize.whitelabel.uilibrary.R;

public class ProgressBar extends View {

    private static final float DONE_CIRCLE_PERCENT_RADIUS = 0.3F;
    private static final float TODO_CIRCLE_PERCENT_RADIUS = 0.3F;
    private static final float DOING_CIRCLE_PERCENT_RADIUS = 0.5F;

    private static final int SELECTED_DEFAULT = 1;
    private static final int SIZE_DEFAULT = 2;

    private Paint backgroundColor = new Paint();
    private Paint toDoColor = new Paint();
    private Paint doneColor = new Paint();

    private int size;
    private int selected;

    private int width;
    private int height;
    private int verticalCenter;
    private float doneCircleRadius;
    private float doingCircleRadius;
    private float todoCircleRadius;

    /**
     * Leaves size and selected at 0. onDraw's clamping turns them into 2 and 1.
     */
    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ui_library);
        try {
            backgroundColor.setColor(a.getColor(R.styleable.ui_library_backgroundColor, Color.WHITE));
            doneColor.setColor(a.getColor(R.styleable.ui_library_doneColor, Color.BLACK));
            toDoColor.setColor(a.getColor(R.styleable.ui_library_toDoColor, Color.GRAY));
            size = a.getInt(R.styleable.ui_library_size, SIZE_DEFAULT);
            selected = a.getInt(R.styleable.ui_library_selected, SELECTED_DEFAULT);
        }finally {
            // Running in finally means the values are clamped and the array recycled even if
            // reading an attribute throws.
            resetValuesIfNecessary();
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clamping here also covers values left by the one-argument constructor or by the setters.
        resetValuesIfNecessary();
        height = getHeight();
        width = getWidth();
        verticalCenter = height / 2;
        // E.g. height 100 gives done and to-do radii of 30 and a current-step radius of 50.
        doneCircleRadius = height * DONE_CIRCLE_PERCENT_RADIUS;
        doingCircleRadius = height * DOING_CIRCLE_PERCENT_RADIUS;
        todoCircleRadius = height * TODO_CIRCLE_PERCENT_RADIUS;
        drawProgress(canvas);
    }
    void drawProgress(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT);

        toDoColor.setAntiAlias(true);
        toDoColor.setDither(true);
        toDoColor.setSubpixelText(true);
        toDoColor.setTextAlign(Paint.Align.CENTER);

        doneColor.setAntiAlias(true);
        doneColor.setDither(true);
        doneColor.setSubpixelText(true);
        doneColor.setTextAlign(Paint.Align.CENTER);

        backgroundColor.setDither(true);
        backgroundColor.setSubpixelText(true);
        backgroundColor.setTextAlign(Paint.Align.CENTER);
        backgroundColor.setAntiAlias(true);

        // The track is 20% of the height thick and centered vertically.
        float barHalfHeight = height * 0.1F;
        // Spacing between step centers. onDraw has already clamped size to at least 2, so the
        // divisor is at least 1. With width 1000, radii 30 and 50, and size 4: (1000-30-50)/3 ≈
        // 306.7.
        float stepSize = (width - doneCircleRadius - doingCircleRadius) / (size - 1);

        float topBar = verticalCenter - barHalfHeight;
        float bottomBar = verticalCenter + barHalfHeight;


        // The full track is drawn in the to-do color, inset by the done radius at both ends: 30 to
        // 970 with the numbers above.
        canvas.drawRect(doneCircleRadius, topBar, width - doneCircleRadius, bottomBar, toDoColor);

        // Overlays the completed part up to the selected step. With selected 2 it ends at 30 +
        // 306.7 ≈ 336.7.
        canvas.drawRect(doneCircleRadius, topBar, doneCircleRadius + (selected - 1) * stepSize, bottomBar, doneColor);


        // i is 0-based while selected is 1-based, so step i is done when i < selected-1 and
        // current when i == selected-1. With size 4 and selected 2: a done dot at x 30, the
        // current circle at 50 + 306.7 ≈ 356.7, and rings at ≈ 663.3 and 970.
        for (int i = 0; i < size; i++) {
            if (i < selected -1) {
                drawDoneCircle(canvas, doneCircleRadius + i * stepSize, verticalCenter, doneColor);
            } else if (i == selected - 1) {
                // When the last step is current, its larger circle is pinned to the right edge so
                // it stays inside the view: 1000 - 50 = 950 in the example.
                if(selected == size){
                    drawDoingCircle(canvas, i + 1, width - doingCircleRadius, verticalCenter, doneColor);
                }
                else {
                    drawDoingCircle(canvas, i + 1, doingCircleRadius + i * stepSize, verticalCenter, doneColor);
                }
            } else {
                drawToDoCircle(canvas, doingCircleRadius + i * stepSize, verticalCenter, toDoColor);
            }
        }
    }

    /**
     * Order matters: selected first widens size, then size gets its floor of 2 and selected its
     * floor of 1. E.g. size 1 with selected 3 gives size 3. Size 0 with selected 0 gives size 2
     * and selected 1.
     */
    private void resetValuesIfNecessary(){
        if(selected > size){
            size = selected;
        }

        if(size < SIZE_DEFAULT){
            size = SIZE_DEFAULT;
        }

        if(selected < SELECTED_DEFAULT){
            selected = SELECTED_DEFAULT;
        }
    }

    /**
     * Fills a circle, covers it with a disc at 80% radius in the background color to leave a ring,
     * then writes the step number centered horizontally. The text size is half the view height,
     * and the baseline sits 0.3 radius below center.
     */
    private void drawDoingCircle(Canvas canvas, int indexStep, float circleCoordinateX, float circleCoordinateY, Paint color) {
        canvas.drawCircle(circleCoordinateX, circleCoordinateY, doingCircleRadius, color);
        color.setTextSize(height / 2);
        canvas.drawCircle(circleCoordinateX, circleCoordinateY, doingCircleRadius * 0.8F, backgroundColor);
        canvas.drawText(Integer.toString(indexStep), circleCoordinateX, doingCircleRadius * 0.3F + circleCoordinateY, color);
    }

    /**
     * Same ring technique with a 70% inner disc and no number.
     */
    private void drawToDoCircle(Canvas canvas, float circleCoordinateX, float circleCoordinateY, Paint color) {
        canvas.drawCircle(circleCoordinateX, circleCoordinateY, todoCircleRadius, color);
        color.setTextSize(50.0F);
        canvas.drawCircle(circleCoordinateX, circleCoordinateY, todoCircleRadius * 0.7F, backgroundColor);
    }

    private void drawDoneCircle(Canvas canvas, float circleCoordinateX, float circleCoordinateY, Paint color) {
        canvas.drawCircle(circleCoordinateX, circleCoordinateY, doneCircleRadius, color);
    }

    public int getSize() {
        return size;
    }

    /**
     * Only the bound against selected is checked here. Values below 2 are raised at draw time.
     */
    public void setSize(int size) {
        if (size < getSelected()) {
            throw new RuntimeException("Size is less than index selected");
        }
        this.size = size;
        this.invalidate();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Only the upper bound is checked here. Values below 1 become 1 at draw time.
     */
    public void setSelected(int selected) {
        if (selected > getSize()) {
            throw new RuntimeException("Index selected out of bounds.");
        }
        this.selected = selected;
        this.invalidate();
    }

    public int getToDoColor() {
        return toDoColor.getColor();
    }

    public void setToDoColor(int toDoColor) {
        this.toDoColor.setColor(toDoColor);
        this.invalidate();
    }

    public int getBackgroundColor() {
        return backgroundColor.getColor();
    }

    /**
     * Overrides View's setter so the color fills the ring interiors rather than the view
     * background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor.setColor(backgroundColor);
        this.invalidate();
    }

    public int getDoneColor() {
        return doneColor.getColor();
    }

    public void setDoneColor(int doneColor) {
        this.doneColor.setColor(doneColor);
        this.invalidate();
    }
}
