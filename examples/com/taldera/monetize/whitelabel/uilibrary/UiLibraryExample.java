/*
 * Inflates the UI library's example layout in a bare FragmentActivity and prints each control's
 * observable state. Fresco is initialized before the layout is inflated, and the main looper is
 * idled so that layout and queued posts settle before anything is measured. Drawn output is
 * inspected by drawing each view onto a plain Canvas and reading the ShadowCanvas record of
 * circles, rects and text. The counter field is then changed by appending text, and a fade is run
 * by idling for its duration before the final visibility is read.
 */
package com.taldera.monetize.whitelabel.uilibrary;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.drawable.PaintDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.taldera.monetize.whitelabel.uilibrary.animation.ViewAnimation;
import com.taldera.monetize.whitelabel.uilibrary.util.FontUtil;
import com.taldera.monetize.whitelabel.uilibrary.widget.IndeterminateProgressBar;
import com.taldera.monetize.whitelabel.uilibrary.widget.ProgressBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The UI library example: shows res/layout/ui_library_example (one of each control with its
 * attributes) in an activity under Robolectric, types into the counter field, runs a fade and
 * prints each control's state.
 * <p>
 * Run: {@code mvn -q test -Dtest=UiLibraryExample -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
public class UiLibraryExample {

    /**
     * Assigned at the start of showControls; font uses it as the context for the typeface lookup.
     */
    private FragmentActivity activity;

    @Test
    public void showControls() {
        // Legacy graphics mark windows hidden unless told; Fresco draws only when shown.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Cleared right after the build so that the setting does not carry over to other tests in
        // the same JVM.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        // Apps set up Fresco before they show a SimpleDraweeView.
        ImagePipelineFactory.initialize(activity);
        // The controller supplier is built from the image pipeline, so ImagePipelineFactory must
        // be initialized on the line before.
        SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(activity));
        activity.setContentView(R.layout.ui_library_example);
        // Runs the layout pass and any posts queued during inflation, so the widths, texts and
        // drawables read below are settled.
        shadowOf(Looper.getMainLooper()).idle();

        // The counter field is a compound view, and its EditText and counter label are found
        // inside it by the library's own ids.
        View field = activity.findViewById(R.id.ui_library_example_counter_edit_text);
        EditText editText = field.findViewById(R.id.uilibrary_character_counter_edit_text);
        TextView counter = field.findViewById(R.id.uilibrary_character_counter_edit_text_counter);
        print("CharacterCounterEditText", "hint \"" + editText.getHint() + "\", counter " + counter.getText()
                + ", counter font " + font(counter));
        // Appending fires the EditText's text listeners as typing does, so reading the counter
        // again shows whatever they changed.
        editText.append("Vagas");
        print("CharacterCounterEditText", "typed \"" + editText.getText() + "\", counter " + counter.getText());

        TextView text = activity.findViewById(R.id.ui_library_example_typeface_text);
        print("TypefaceTextView", "\"" + text.getText() + "\" in " + font(text));

        TextView html = activity.findViewById(R.id.ui_library_example_html_text);
        Spanned spanned = (Spanned) html.getText();
        StringBuilder styles = new StringBuilder();
        for (StyleSpan span : spanned.getSpans(0, spanned.length(), StyleSpan.class)) {
            // Style 1 is Typeface.BOLD, and any other style is reported as italic, so a
            // bold-italic span (style 3) prints as italic.
            styles.append(span.getStyle() == 1 ? " bold \"" : " italic \"")
                    .append(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span))).append('"');
        }
        print("HtmlTypefaceTextView", "\"" + html.getText() + "\"," + styles);

        TextView single = activity.findViewById(R.id.ui_library_example_single_line_text);
        // Legacy graphics measure 1px a character at any size, so this text fits at its 30px.
        print("TypefaceSingleLineTextView", "\"" + single.getText() + "\" at " + single.getTextSize() + "px: measured "
                + single.getPaint().measureText(single.getText().toString()) + "px of " + single.getWidth() + "px");

        ProgressBar steps = activity.findViewById(R.id.ui_library_example_progress);
        ShadowCanvas drawn = draw(steps);
        StringBuilder circles = new StringBuilder();
        // Circles painted in the bar's background colour are skipped, which leaves the step
        // circles; each is printed as its centre x rounded to whole pixels and its colour.
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent circle = drawn.getDrawnCircle(i);
            if (circle.paint.getColor() != steps.getBackgroundColor()) {
                circles.append(String.format(" %.0f %s", circle.centerX, hex(circle.paint.getColor())));
            }
        }
        print("ProgressBar", "step " + steps.getSelected() + " of " + steps.getSize() + ", done " + hex(steps.getDoneColor())
                + ", to do " + hex(steps.getToDoColor()) + "; step circles drawn at x:" + circles
                + ", number \"" + drawn.getDrawnTextEvent(0).text + "\"");

        IndeterminateProgressBar bar = activity.findViewById(R.id.ui_library_example_indeterminate);
        StringBuilder frames = new StringBuilder();
        for (int frame = 0; frame < 3; frame++) {
            // Each pass draws the bar once more; the second rect recorded in that draw, index 1,
            // is read as the progress bar, and its right edge is printed for each of the three
            // draws.
            frames.append(String.format(" %.1f", draw(bar).getDrawnRect(1).right));
        }
        print("IndeterminateProgressBar", "progress " + hex(bar.getProgressColor()) + " over " + hex(bar.getBackgroundColor())
                + ", " + bar.getWidth() + "px wide; the bar's right edge in frames 1-3:" + frames);

        int[] rounded = {R.id.ui_library_example_rounded_image, R.id.ui_library_example_rounded_layout,
                R.id.ui_library_example_rounded_drawee};
        for (int id : rounded) {
            View view = activity.findViewById(id);
            // The background must be a PaintDrawable or this cast throws; the colour printed next
            // is the one of the last rect the view itself draws.
            PaintDrawable background = (PaintDrawable) view.getBackground();
            print(view.getClass().getSimpleName(), view.getWidth() + "x" + view.getHeight() + ", background "
                    + hex(background.getPaint().getColor()) + " with corner radii "
                    + Arrays.toString(shadowOf(background).getCornerRadii()) + ", content drawn in "
                    + hex(draw(view).getLastDrawnRect().paint.getColor()));
        }

        ViewAnimation.fadeOut(text);
        // Advances the main looper by the animation's default duration, so the fade has run its
        // course before the visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewAnimation.DEFAULT_DURATION));
        print("ViewAnimation", "after fadeOut the TypefaceTextView is " + (text.getVisibility() == View.GONE ? "GONE" : "shown"));
    }

    private String font(TextView view) {
        // Compares Typeface references with ==, so a view reports DejaVuSansMono only when it
        // holds the very instance FontUtil returns for that name.
        return view.getTypeface() == FontUtil.getTypefaceByFontName(activity, "DejaVuSansMono")
                ? "DejaVuSansMono (assets/fonts)" : "the default font";
    }

    private static ShadowCanvas draw(View view) {
        // A Canvas with no bitmap; its shadow records each draw call, which is what the callers
        // read.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static String hex(int color) {
        // Prints all 32 bits with alpha first: opaque red, 0xFFFF0000 or -65536 as an int, becomes
        // "#FFFF0000".
        return String.format("#%08X", color);
    }

    private static void print(String control, String state) {
        System.out.println(control + ": " + state);
    }
}
