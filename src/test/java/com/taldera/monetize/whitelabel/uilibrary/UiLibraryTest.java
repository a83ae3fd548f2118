package com.taldera.monetize.whitelabel.uilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.taldera.monetize.whitelabel.uilibrary.animation.ViewAnimation;
import com.taldera.monetize.whitelabel.uilibrary.util.FontUtil;
import com.taldera.monetize.whitelabel.uilibrary.widget.CharacterCounterEditText;
import com.taldera.monetize.whitelabel.uilibrary.widget.TypefaceTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The UI library's controls, inflated from the example layout (res/layout/ui_library_example). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiLibraryTest {

    private static final int ORANGE = 0xFFFF8800; // @android:color/holo_orange_dark

    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The app's part: Fresco is set up before any SimpleDraweeView is built.
        ImagePipelineFactory.initialize(activity);
        SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(activity));
        activity.setContentView(R.layout.ui_library_example);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void characterCounterEditTextCountsLimitsAndForwardsTyping() {
        CharacterCounterEditText field = activity.findViewById(R.id.ui_library_example_counter_edit_text);
        EditText editText = field.findViewById(R.id.uilibrary_character_counter_edit_text);
        TextView counter = field.findViewById(R.id.uilibrary_character_counter_edit_text_counter);
        assertEquals("0/140", counter.getText().toString());
        assertEquals("Conte sua experiência", editText.getHint().toString());
        // customFontFamily is read from the android styleable.
        assertSame(FontUtil.getTypefaceByFontName(activity, "DejaVuSansMono"), counter.getTypeface());

        final List<String> heard = new ArrayList<>();
        field.setTextWatcher(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { heard.add("<" + s); }
            public void onTextChanged(CharSequence s, int start, int before, int count) { heard.add(">" + s); }
            public void afterTextChanged(Editable s) { heard.add(s.toString()); }
        });
        for (char c : "Vagas".toCharArray()) {
            editText.append(String.valueOf(c));
        }
        assertEquals("5/140", counter.getText().toString());
        assertEquals(15, heard.size());
        assertEquals(Arrays.asList("<Vaga", ">Vagas", "Vagas"), heard.subList(12, 15));

        field.setText(new String(new char[200]).replace('\0', 'x'));
        assertEquals(140, field.getText().length());
        assertEquals("140/140", counter.getText().toString());
    }

    @Test
    public void typefaceTextViewsUseTheirFontShowHtmlAndFitTheirWidth() {
        TypefaceTextView text = activity.findViewById(R.id.ui_library_example_typeface_text);
        Typeface mono = FontUtil.getTypefaceByFontName(activity, "DejaVuSansMono");
        assertNotNull(mono);
        assertSame(mono, text.getTypeface());
        assertEquals(text.getPaint().measureText("iiii"), text.getPaint().measureText("MMMM"), 0.01f);

        TypefaceTextView plain = new TypefaceTextView(activity);
        Typeface before = plain.getTypeface();
        plain.setCustomFontFamily(activity, "NoSuchFont");
        assertSame(before, plain.getTypeface());

        TextView html = activity.findViewById(R.id.ui_library_example_html_text);
        assertEquals("Nova vaga em São Paulo", html.getText().toString());
        Spanned spanned = (Spanned) html.getText();
        StyleSpan bold = spanned.getSpans(0, html.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("Nova vaga", spanned.subSequence(spanned.getSpanStart(bold), spanned.getSpanEnd(bold)).toString());

        // 30px does not fit 100px: the size drops to the largest that fits.
        TextView single = activity.findViewById(R.id.ui_library_example_single_line_text);
        String line = single.getText().toString();
        assertTrue(single.getTextSize() < 30);
        assertTrue(single.getPaint().measureText(line) <= single.getWidth());
        Paint larger = new Paint(single.getPaint());
        larger.setTextSize(single.getTextSize() + 1);
        assertTrue(larger.measureText(line) > single.getWidth());
    }

    @Test
    public void progressBarsDrawTheirStepsAndAnimate() {
        // 500x100, size 4, selected 2: done circle at x 30, current step at 190, to-do at 330, 470.
        Bitmap steps = draw(activity.findViewById(R.id.ui_library_example_progress));
        int done = 0xFF2E7D32, toDo = 0xFFBDBDBD;
        assertEquals(done, steps.getPixel(30, 50));
        assertEquals(done, steps.getPixel(190, 5));
        assertEquals(toDo, steps.getPixel(330, 25));
        assertEquals(0xFFFFFFFF, steps.getPixel(330, 50));
        assertEquals(toDo, steps.getPixel(470, 25));

        View indeterminate = activity.findViewById(R.id.ui_library_example_indeterminate);
        assertEquals(0xFFE0E0E0, draw(indeterminate).getPixel(1, 2));
        assertEquals(0xFFC62828, draw(indeterminate).getPixel(1, 2));
    }

    @Test
    public void roundedViewsClipTheirCorners() {
        for (int id : new int[] {R.id.ui_library_example_rounded_image,
                R.id.ui_library_example_rounded_layout, R.id.ui_library_example_rounded_drawee}) {
            Bitmap bitmap = draw(activity.findViewById(id));
            assertEquals(0, bitmap.getPixel(2, 2));
            assertEquals(ORANGE, bitmap.getPixel(97, 2));
            assertEquals(ORANGE, bitmap.getPixel(50, 50));
            assertEquals(ORANGE, bitmap.getPixel(97, 97));
        }
        // The image view's bottom-left radius is 10dp.
        assertEquals(0, draw(activity.findViewById(R.id.ui_library_example_rounded_image)).getPixel(1, 98));
    }

    @Test
    public void viewAnimationLeavesViewsInThePromisedVisibility() {
        final View view = activity.findViewById(R.id.ui_library_example_typeface_text);
        animate(view, () -> ViewAnimation.fadeOut(view), View.GONE);
        animate(view, () -> ViewAnimation.fadeIn(view), View.VISIBLE);
        animate(view, () -> ViewAnimation.slideToRight(view), View.GONE);
        animate(view, () -> ViewAnimation.slideFromLeft(view), View.VISIBLE);
        animate(view, () -> ViewAnimation.slideToLeft(view), View.GONE);
        animate(view, () -> ViewAnimation.slideFromRight(view), View.VISIBLE);
        animate(view, () -> ViewAnimation.slideToBottom(view), View.GONE);
        animate(view, () -> ViewAnimation.slideFromTop(view), View.VISIBLE);
        animate(view, () -> ViewAnimation.slideToTop(view), View.GONE);
        animate(view, () -> ViewAnimation.slideFromBottom(view), View.VISIBLE);

        int id = R.id.ui_library_example_progress;
        View progress = activity.findViewById(id);
        ViewAnimation.gone(activity, id);
        assertEquals(View.GONE, progress.getVisibility());
        ViewAnimation.visible(activity, id);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertSame(progress, ViewAnimation.find(activity, null, id));
        // A parent is searched alone, without falling back to the activity.
        assertNull(ViewAnimation.find(activity, view, id));
    }

    private static void animate(View view, Runnable animation, int visibility) {
        animation.run();
        assertNotNull(view.getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewAnimation.DEFAULT_DURATION + 100));
        assertEquals(visibility, view.getVisibility());
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
