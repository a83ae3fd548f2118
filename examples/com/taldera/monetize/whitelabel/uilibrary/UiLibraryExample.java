package com.taldera.monetize.whitelabel.uilibrary;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The UI library example: shows res/layout/ui_library_example (one of each control with its
 * attributes) in an activity under Robolectric, types into the counter field, runs a fade and
 * prints each control's state.
 * <p>
 * Run: {@code mvn -q test -Dtest=UiLibraryExample -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiLibraryExample {

    private FragmentActivity activity;

    @Test
    public void showControls() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Apps set up Fresco before they show a SimpleDraweeView.
        ImagePipelineFactory.initialize(activity);
        SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(activity));
        activity.setContentView(R.layout.ui_library_example);
        shadowOf(Looper.getMainLooper()).idle();

        View field = activity.findViewById(R.id.ui_library_example_counter_edit_text);
        EditText editText = field.findViewById(R.id.uilibrary_character_counter_edit_text);
        TextView counter = field.findViewById(R.id.uilibrary_character_counter_edit_text_counter);
        print("CharacterCounterEditText", "hint \"" + editText.getHint() + "\", counter " + counter.getText()
                + ", counter font " + font(counter));
        editText.append("Vagas");
        print("CharacterCounterEditText", "typed \"" + editText.getText() + "\", counter " + counter.getText());

        TextView text = activity.findViewById(R.id.ui_library_example_typeface_text);
        print("TypefaceTextView", "\"" + text.getText() + "\" in " + font(text));

        TextView html = activity.findViewById(R.id.ui_library_example_html_text);
        Spanned spanned = (Spanned) html.getText();
        StringBuilder styles = new StringBuilder();
        for (StyleSpan span : spanned.getSpans(0, spanned.length(), StyleSpan.class)) {
            styles.append(span.getStyle() == 1 ? " bold \"" : " italic \"")
                    .append(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span))).append('"');
        }
        print("HtmlTypefaceTextView", "\"" + html.getText() + "\"," + styles);

        TextView single = activity.findViewById(R.id.ui_library_example_single_line_text);
        print("TypefaceSingleLineTextView", "\"" + single.getText() + "\" shrunk from 30px to " + single.getTextSize()
                + "px: " + single.getPaint().measureText(single.getText().toString()) + "px of " + single.getWidth() + "px");

        ProgressBar steps = activity.findViewById(R.id.ui_library_example_progress);
        Bitmap stepsImage = draw(steps);
        print("ProgressBar", "step " + steps.getSelected() + " of " + steps.getSize() + ", done " + hex(steps.getDoneColor())
                + ", to do " + hex(steps.getToDoColor()) + "; drawn at step 1: " + hex(stepsImage.getPixel(30, 50))
                + ", step 4: " + hex(stepsImage.getPixel(470, 25)));

        IndeterminateProgressBar bar = activity.findViewById(R.id.ui_library_example_indeterminate);
        StringBuilder frames = new StringBuilder();
        for (int frame = 0; frame < 3; frame++) {
            frames.append(' ').append(hex(draw(bar).getPixel(bar.getWidth() / 20, 1)));
        }
        print("IndeterminateProgressBar", "progress " + hex(bar.getProgressColor()) + " over " + hex(bar.getBackgroundColor())
                + ", pixel at 5% of the width in frames 1-3:" + frames);

        int[] rounded = {R.id.ui_library_example_rounded_image, R.id.ui_library_example_rounded_layout,
                R.id.ui_library_example_rounded_drawee};
        for (int id : rounded) {
            View view = activity.findViewById(id);
            Bitmap image = draw(view);
            print(view.getClass().getSimpleName(), view.getWidth() + "x" + view.getHeight() + ", corner pixels top-left "
                    + hex(image.getPixel(2, 2)) + ", top-right " + hex(image.getPixel(97, 2)) + ", bottom-left "
                    + hex(image.getPixel(1, 98)) + ", centre " + hex(image.getPixel(50, 50)));
        }

        ViewAnimation.fadeOut(text);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewAnimation.DEFAULT_DURATION));
        print("ViewAnimation", "after fadeOut the TypefaceTextView is " + (text.getVisibility() == View.GONE ? "GONE" : "shown"));
    }

    private String font(TextView view) {
        return view.getTypeface() == FontUtil.getTypefaceByFontName(activity, "DejaVuSansMono")
                ? "DejaVuSansMono (assets/fonts)" : "the default font";
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }

    private static void print(String control, String state) {
        System.out.println(control + ": " + state);
    }
}
