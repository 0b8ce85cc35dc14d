/*
 * Drives the text editor, font picker and colour picker through real view clicks and touch events,
 * and checks what each screen hands back in its result intent. Every test starts the host first
 * and keeps the returned application for building intents. The editor is opened for a text block
 * with reference 7. Style and font tests both end by pressing back and unpacking the editor's
 * result with returnedBlock. The font tests wait in bounded loops for typefaces that load off the
 * main thread.
 */
package com.solsabex.app2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.textedit.fonts.FontAdapter;
import app.textedit.fonts.FontPickerItem;

import com.SolsaBex.APP2.R;
import com.google.android.material.slider.Slider;
import com.solsabex.app2.Host;
import com.solsabex.app2.IhsApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

/** The text editor, the font picker it opens, and the colour picker. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PickersTest {
    private IhsApp app;

    @Before
    public void host() {
        app = Host.start();
    }

    /**
     * Builds the editor from the activity's own intent factory with reference 7, which
     * returnedBlock later expects back unchanged in EXTRA_REFER.
     */
    private TextEditActivity openEditor(TextBlock block) {
        Intent intent = TextEditActivity.Companion.newIntent(app, block, 7L);
        return Robolectric.buildActivity(TextEditActivity.class, intent).setup().get();
    }

    private static TextBlock returnedBlock(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(7L, shadow.getResultIntent().getLongExtra("EXTRA_REFER", -1));
        Bundle bundle = shadow.getResultIntent().getBundleExtra("EXTRA_BUNDLE_EXTRA_BLOCK");
        // The bundle must be given a class loader that knows TextBlock before unparcelling, or the
        // parcelable cannot be read.
        bundle.setClassLoader(TextBlock.class.getClassLoader());
        return bundle.getParcelable("EXTRA_BLOCK");
    }

    @Test
    public void styleButtonsChangeTheReturnedBlock() {
        TextEditActivity editor = openEditor(new TextBlock("Hello", new FontInfo("Serif", 0)));
        editor.findViewById(R.id.font_bold).performClick();
        editor.findViewById(R.id.font_undr).performClick();
        editor.findViewById(R.id.font_ital).performClick();
        // Italic is clicked twice, so it toggles on and back off; that is why the block comes back
        // not italic.
        editor.findViewById(R.id.font_ital).performClick();
        editor.findViewById(R.id.align_right).performClick();
        // The result is read only after back is pressed, the point at which the editor is expected
        // to have set RESULT_OK.
        editor.onBackPressed();
        FontInfo info = returnedBlock(editor).getMInfo();
        assertTrue(info.isBold());
        assertTrue(info.isUnderline());
        assertFalse(info.isItalic());
        assertTrue(info.isAlignRight());
        assertFalse(info.isAlignCenter());
        assertEquals("Hello", returnedBlock(editor).getMText());
    }

    /** Waits (bounded) until the family's typeface is loaded, and clicks its row. */
    private static void clickFont(FontPickerActivity picker, String family) throws InterruptedException {
        RecyclerView list = picker.findViewById(R.id.recycler);
        // Up to 100 rounds: each runs main-looper work, lays the list out at 480 by 4000 so rows
        // exist as children, then sleeps 50 ms for the loader threads, about five seconds in all
        // before the AssertionError.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            for (int r = 0; r < list.getChildCount(); r++) {
                View row = list.getChildAt(r);
                // Maps each child view back to its adapter item through its adapter position,
                // since child order and item order need not match.
                FontPickerItem item = ((FontAdapter) list.getAdapter()).items.get(list.getChildAdapterPosition(row));
                // The row is clicked only once its typeface is non-null, so the test never picks a
                // font that is still loading.
                if (family.equals(item.fontInfo.getMFamily()) && item.typeface != null) {
                    row.performClick();
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("font not loaded: " + family);
    }

    @Test
    public void choosingADownloadableFontReturnsItsFamilyToTheEditor() throws InterruptedException {
        TextEditActivity editor = openEditor(new TextBlock("Hi", new FontInfo("Serif", 0)));
        editor.findViewById(R.id.font_type).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        FontPickerActivity picker = Robolectric.buildActivity(FontPickerActivity.class, started.intent).setup().get();
        clickFont(picker, "Merriweather");
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Hands the picker's result back to the editor by hand, because Robolectric does not route
        // results between activities.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, result);
        editor.onBackPressed();
        FontInfo info = returnedBlock(editor).getMInfo();
        assertEquals("Merriweather", info.getFamily());
        assertTrue(info.isDownloadable());
    }

    @Test
    public void aFontLoadThatEndsAfterItsRowWasReusedLeavesTheNewFamilyShown() {
        FontPickerActivity picker = Robolectric.buildActivity(FontPickerActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler);
        FontAdapter adapter = (FontAdapter) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        // Row 0's font is still loading when its holder is rebound to row 1, whose font is loaded.
        adapter.items.get(0).typeface = null;
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // Idling lets row 0's pending work run; the name shown must still be row 1's family.
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = holder.itemView.findViewById(R.id.name);
        assertEquals(adapter.items.get(1).fontInfo.getMFamily(), name.getText().toString());
    }

    @Test
    public void movingTheRedSliderChangesTheReturnedColour() {
        Intent intent = ColorPickerActivity.newIntent(app, 0xff000080, 7L, "Text");
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, intent).setup().get();
        Slider red = picker.findViewById(R.id.rgb_slider_r);
        red.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        red.layout(0, 0, 400, 100);
        long t = SystemClock.uptimeMillis();
        // Touches one pixel inside the right padding, the far end of the track. The test expects
        // red at its maximum: 0xff000080 becomes 0xffff0080, with alpha, green and blue unchanged.
        float x = red.getWidth() - red.getPaddingRight() - 1, y = red.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down, move and up at the same point and time make a single tap at the end of the
            // track.
            red.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        picker.findViewById(R.id.select_button_chose).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(0xffff0080, result.getIntExtra("EXTRA_COLOR", 0));
        assertEquals(7L, result.getLongExtra("EXTRA_REFER", 0));
        // Choosing must also finish the picker, not only set the result.
        assertTrue(picker.isFinishing());
    }
}
