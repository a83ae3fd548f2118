/*
 * Robolectric tests that build a FragmentActivity for each test, set up Fresco, inflate the
 * example layout and then check each UI-library control in it by its id. Shared state is the
 * activity that setUp rebuilds before every test. Fresco must be initialised before the layout is
 * inflated, because the layout holds a drawee view. The draw helper renders a view into a
 * ClipCanvas, which records the clip path and the rects drawn before it. The SizedPaint shadows
 * make text width grow with text size, so the auto-fitting text can be checked.
 */
package com.taldera.monetize.whitelabel.uilibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/** The UI library's controls, inflated from the example layout (res/layout/ui_library_example). */
@RunWith(RobolectricTestRunner.class)
public class UiLibraryTest {

    /**
     * Expected colour of the content drawn inside each rounded view; the last rect drawn must
     * carry it.
     */
    private static final int ORANGE = 0xFFFF8800; // @android:color/holo_orange_dark

    /**
     * Rebuilt by setUp before every test, so no test sees another's views or listeners.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Legacy graphics mark windows hidden unless told; Fresco draws only when shown.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // The property is read while setup() builds the window, so it has to be set before this
        // call.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // System properties are JVM-wide, so clearing it keeps activities built later from
        // inheriting it.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        // The app's part: Fresco is set up before any SimpleDraweeView is built.
        ImagePipelineFactory.initialize(activity);
        SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(activity));
        // Inflated only after both Fresco calls above, since inflation constructs the
        // SimpleDraweeView.
        activity.setContentView(R.layout.ui_library_example);
        // Runs any pending main-looper work so views have been laid out and have real widths
        // before the tests measure them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void characterCounterEditTextCountsLimitsAndForwardsTyping() {
        // The counter field is a compound view; its inner EditText and counter TextView are looked
        // up inside it by their own ids.
        CharacterCounterEditText field = activity.findViewById(R.id.ui_library_example_counter_edit_text);
        EditText editText = field.findViewById(R.id.uilibrary_character_counter_edit_text);
        TextView counter = field.findViewById(R.id.uilibrary_character_counter_edit_text_counter);
        // The counter reads typed length over the limit, so an empty field starts at 0/140.
        assertEquals("0/140", counter.getText().toString());
        assertEquals("Conte sua experiência", editText.getHint().toString());
        // customFontFamily is read from the android styleable.
        assertSame(FontUtil.getTypefaceByFontName(activity, "DejaVuSansMono"), counter.getTypeface());

        // Each callback adds a differently prefixed entry, so the order of before, on and after
        // calls can be checked.
        final List<String> heard = new ArrayList<>();
        field.setTextWatcher(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { heard.add("<" + s); }
            public void onTextChanged(CharSequence s, int start, int before, int count) { heard.add(">" + s); }
            public void afterTextChanged(Editable s) { heard.add(s.toString()); }
        });
        // Appending one character at a time fires all three callbacks once per character: 5
        // characters give 15 entries.
        for (char c : "Vagas".toCharArray()) {
            editText.append(String.valueOf(c));
        }
        assertEquals("5/140", counter.getText().toString());
        assertEquals(15, heard.size());
        // For the last append, beforeTextChanged still sees "Vaga" while onTextChanged and
        // afterTextChanged see "Vagas", which fills entries 12 to 14.
        assertEquals(Arrays.asList("<Vaga", ">Vagas", "Vagas"), heard.subList(12, 15));

        // A new char array is all '\0', so replacing it yields 200 'x' characters, more than the
        // limit; the field keeps only the first 140.
        field.setText(new String(new char[200]).replace('\0', 'x'));
        assertEquals(140, field.getText().length());
        assertEquals("140/140", counter.getText().toString());
    }

    /**
     * Swaps in SizedPaint for both Paint and TextPaint so measured widths depend on text size.
     */
    @Test
    @Config(shadows = {SizedPaint.class, SizedPaint.Text.class})
    public void typefaceTextViewsUseTheirFontShowHtmlAndFitTheirWidth() {
        TypefaceTextView text = activity.findViewById(R.id.ui_library_example_typeface_text);
        Typeface mono = FontUtil.getTypefaceByFontName(activity, "DejaVuSansMono");
        // The shadow typeface keeps the asset path it was created from, which shows the font came
        // from the fonts folder.
        assertEquals("fonts/DejaVuSansMono.ttf", shadowOf(mono).getFontDescription().getFamilyName());
        assertSame(mono, text.getTypeface());

        TypefaceTextView plain = new TypefaceTextView(activity);
        Typeface before = plain.getTypeface();
        // An unknown font name leaves the earlier typeface in place instead of clearing it.
        plain.setCustomFontFamily(activity, "NoSuchFont");
        assertSame(before, plain.getTypeface());

        TextView html = activity.findViewById(R.id.ui_library_example_html_text);
        assertEquals("Nova vaga em São Paulo", html.getText().toString());
        Spanned spanned = (Spanned) html.getText();
        // Takes the first StyleSpan in the text; it must be bold and cover exactly "Nova vaga".
        StyleSpan bold = spanned.getSpans(0, html.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("Nova vaga", spanned.subSequence(spanned.getSpanStart(bold), spanned.getSpanEnd(bold)).toString());

        // 30px does not fit 100px: the size drops to the largest that fits.
        TextView single = activity.findViewById(R.id.ui_library_example_single_line_text);
        // With SizedPaint a line of n characters at size s measures n*s/2, so e.g. 10 characters
        // at 30px measure 150, past a 100px width.
        String line = single.getText().toString();
        assertTrue(single.getTextSize() < 30);
        assertTrue(single.getPaint().measureText(line) <= single.getWidth());
        // Copies the current paint and tries a size one pixel larger; that copy must overflow,
        // showing the chosen size is the largest that fits to the pixel.
        Paint larger = new Paint(single.getPaint());
        larger.setTextSize(single.getTextSize() + 1);
        assertTrue(larger.measureText(line) > single.getWidth());

        // An unspecified width, as in a horizontal scroll, leaves the size as it is.
        float size = single.getTextSize();
        // Measuring with UNSPECIFIED in both dimensions gives no width to fit, so the text size
        // must stay exactly as it was.
        single.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(size, single.getTextSize(), 0);
    }

    @Test
    public void progressBarsDrawTheirStepsAndAnimate() {
        // 500x100, size 4, selected 2: done step at x 30, step 2 at 190 (a ring), to-do at 330, 470.
        var steps = shadowOf(draw(activity.findViewById(R.id.ui_library_example_progress)));
        StringBuilder circles = new StringBuilder();
        for (int i = 0; i < steps.getCirclePaintHistoryCount(); i++) {
            var c = steps.getDrawnCircle(i);
            // Each circle becomes centre x, radius and ARGB colour in hex, so the whole drawing
            // compares as one string.
            circles.append(String.format(" %.0f/%.0f %08X", c.centerX, c.radius, c.paint.getColor()));
        }
        // The selected step is a green radius-50 circle covered by a white radius-40 one, leaving
        // a ring; each to-do step is grey 30 under white 21.
        assertEquals(" 30/30 FF2E7D32 190/50 FF2E7D32 190/40 FFFFFFFF 330/30 FFBDBDBD 330/21 FFFFFFFF"
                + " 470/30 FFBDBDBD 470/21 FFFFFFFF", circles.toString());
        // The first text drawn is the selected step's number.
        assertEquals("2", steps.getDrawnTextEvent(0).text);

        // Each frame draws the track, then the bar 3% of the width further right.
        View bar = activity.findViewById(R.id.ui_library_example_indeterminate);
        // Each draw advances the animation one frame, so the two canvases hold consecutive frames.
        var first = shadowOf(draw(bar));
        var second = shadowOf(draw(bar));
        // Rect 0 is the grey track spanning the full width; rect 1 is the red bar whose right edge
        // moves.
        assertEquals(0xFFE0E0E0, second.getDrawnRect(0).paint.getColor());
        assertEquals(bar.getWidth(), second.getDrawnRect(0).right, 0);
        assertEquals(0xFFC62828, second.getDrawnRect(1).paint.getColor());
        assertEquals(bar.getWidth() * 0.03f, second.getDrawnRect(1).right - first.getDrawnRect(1).right, 0.01f);
    }

    @Test
    public void roundedViewsClipTheirCorners() {
        // The same corner checks run on an image, a layout and a drawee view.
        for (int id : new int[] {R.id.ui_library_example_rounded_image,
                R.id.ui_library_example_rounded_layout, R.id.ui_library_example_rounded_drawee}) {
            // Only the image also rounds its bottom-left corner.
            int bottomLeft = id == R.id.ui_library_example_rounded_image ? 10 : 0; // dp = px at mdpi
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, the
            // order Path.addRoundRect uses.
            float[] radii = {20, 20, 0, 0, 0, 0, bottomLeft, bottomLeft};
            View view = activity.findViewById(id);
            PaintDrawable background = (PaintDrawable) view.getBackground();
            assertEquals(Color.BLACK, background.getPaint().getColor());
            assertArrayEquals(radii, shadowOf(background).getCornerRadii(), 0);

            // The content is drawn after a clip to those corners.
            Path corners = new Path();
            // The expected clip is built for a 100 by 100 view, the size these views get in the
            // example layout.
            corners.addRoundRect(new RectF(0, 0, 100, 100), radii, Path.Direction.CW);
            ClipCanvas canvas = draw(view);
            // approximate(1) turns both paths into point lists within 1px, so shapes are compared
            // rather than Path objects.
            assertArrayEquals(corners.approximate(1), canvas.clip.approximate(1), 0.01f);
            // Zero rects before the clip means nothing was painted outside the rounded corners.
            assertEquals(0, canvas.rectsBefore);
            assertEquals(ORANGE, shadowOf(canvas).getLastDrawnRect().paint.getColor());
        }
    }

    @Test
    public void viewAnimationLeavesViewsInThePromisedVisibility() {
        final View view = activity.findViewById(R.id.ui_library_example_typeface_text);
        // Calls alternate hiding and showing, so every animation starts from the opposite
        // visibility to the one it should leave.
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
        // gone and visible look the view up by id in the activity and set its visibility directly.
        ViewAnimation.gone(activity, id);
        assertEquals(View.GONE, progress.getVisibility());
        ViewAnimation.visible(activity, id);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertSame(progress, ViewAnimation.find(activity, null, id));
        // A parent is searched alone, without falling back to the activity.
        assertNull(ViewAnimation.find(activity, view, id));
    }

    /**
     * Runs an animation, checks one was attached to the view, then advances the main looper past
     * the default duration plus 100ms so the end callback sets the visibility.
     */
    private static void animate(View view, Runnable animation, int visibility) {
        animation.run();
        assertNotNull(view.getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewAnimation.DEFAULT_DURATION + 100));
        assertEquals(visibility, view.getVisibility());
    }

    /**
     * Each call draws into a fresh canvas, so recorded histories cover one draw only.
     */
    private static ClipCanvas draw(View view) {
        ClipCanvas canvas = new ClipCanvas();
        view.draw(canvas);
        return canvas;
    }

    /** Keeps the path it is clipped to and how many rects were drawn before. */
    private static final class ClipCanvas extends Canvas {
        /**
         * The last path passed to clipPath; stays null if the view never clips.
         */
        Path clip;
        /**
         * Stays -1 until clipPath is called, so a view that never clips fails the zero check.
         */
        int rectsBefore = -1;

        @Override
        public boolean clipPath(Path path) {
            clip = path;
            // Counts the rects the shadow recorded up to the moment of the clip.
            rectsBefore = shadowOf(this).getRectPaintHistoryCount();
            // Calls through so the clip still applies to later drawing.
            return super.clipPath(path);
        }
    }

    /** Legacy graphics measure 1px a character at any size; a font's width grows with the size. */
    @Implements(Paint.class)
    public static class SizedPaint extends ShadowPaint {
        @Implementation
        protected float measureText(String text) {
            // Half the text size per character: at size 30, "abcd" measures 60.
            return text.length() * getTextSize() / 2;
        }

        /**
         * Inherits SizedPaint so TextPaint measures the same way as Paint.
         */
        @Implements(TextPaint.class) // TextView's TextPaint picks its shadow apart
        public static class Text extends SizedPaint {}
    }
}
