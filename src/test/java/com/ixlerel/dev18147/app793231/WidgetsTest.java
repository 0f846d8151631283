/*
 * Exercises two widgets directly, without a screen. It checks PaletteTarget's size request and its
 * hand-off of a finished Palette to the callback, and ScrimInsetsLinearLayout's painting of its
 * inset foreground onto a real bitmap.
 */
package com.ixlerel.dev18147.app793231;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.graphics.Palette;
import android.view.View;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** The two views that no screen uses yet: PaletteTarget and ScrimInsetsLinearLayout. */
@RunWith(HttpcoreFirstTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    @Test
    public void paletteTargetAsksForTheOriginalSizeAndHandsOnThePalette() {
        // One-element arrays let the anonymous callbacks hand values back to the test.
        final Palette[] ready = new Palette[1];
        PaletteTarget target = new PaletteTarget(new PaletteCallback() {
            @Override
            public void onPaletteReady(Palette palette) {
                ready[0] = palette;
            }
        });
        final int[] size = new int[2];
        // The callback must run during getSize, because the size is asserted right after with no
        // waiting.
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                size[0] = width;
                size[1] = height;
            }
        });
        // SIZE_ORIGINAL on both sides asks Glide for the image at its own size rather than the
        // view's.
        assertArrayEquals(new int[] {Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL}, size);
        Palette palette = Palette.from(Collections.singletonList(new Palette.Swatch(Color.RED, 10)));
        // The transition argument is null, and the callback must still receive the very same
        // Palette instance.
        target.onResourceReady(palette, null);
        assertSame(palette, ready[0]);
    }

    @Test
    public void scrimInsetsLayoutPaintsTheScrimOverTheInsets() {
        // The foreground colour comes from the insetForeground attribute, here opaque red.
        ScrimInsetsLinearLayout layout = new ScrimInsetsLinearLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.insetForeground, "#ffff0000").build());
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Layout gives the view its 100 by 100 bounds, which the scrim bands are measured against.
        layout.layout(0, 0, 100, 100);
        // Insets are left 5, top 10, right 0, bottom 20. So y 5 lies in the top band (0 to 10), y
        // 85 in the bottom band (80 to 100) and x 2 in the left band (0 to 5). The centre stays
        // clear, and so does x 99, because the right inset is 0.
        layout.fitSystemWindows(new Rect(5, 10, 0, 20));
        // Reading pixels back relies on the class's native graphics mode, where drawing really
        // fills the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(50, 5));
        assertEquals(Color.RED, bitmap.getPixel(50, 85));
        assertEquals(Color.RED, bitmap.getPixel(2, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(99, 50));
    }
}
