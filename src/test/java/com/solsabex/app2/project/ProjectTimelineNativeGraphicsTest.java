/*
 * Draws the editor's ProjectView into a bitmap and reads pixels, using Robolectric's native
 * graphics so drawing produces real pixels. The test takes ProjectActivityTest's saved project and
 * rewrites track 2 into a 16x8 picture clip backed by a minimal PNG file. It then opens the editor
 * and redraws until the clip's thumbnail strip has decoded. Finally it checks that the thumbnail's
 * colour appears only between the clip's start and end x positions in that row.
 */
package com.solsabex.app2.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.editor.EditorFragment;
import app.media.BitmapThumbnailStrip;
import com.SolsaBex.APP2.R;
import com.google.gson.Gson;
import com.solsabex.app2.Host;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.StreamInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** The timeline as it is drawn: each clip's row where its clip is. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectTimelineNativeGraphicsTest {
    /**
     * Renders the whole view into a fresh ARGB_8888 bitmap of the view's size; each call redraws,
     * so results reflect the latest state.
     */
    static Bitmap drawn(ProjectView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aPictureClipIsDrawnWithItsThumbnailWhereTheClipIs() throws Exception {
        ProjectActivityTest editorTest = new ProjectActivityTest();
        editorTest.app = Host.start();
        File file = editorTest.saved("1.ihs");
        // Row 1 (1000..3000) becomes a 16x8 picture; the view shows 400..3600.
        File png = new File(editorTest.app.getFilesDir(), "p.png");
        // 33 bytes: the 8-byte PNG signature, then an IHDR chunk of length 13 giving 16 x 8
        // pixels, 8-bit depth and colour type 2 (RGB). No image data follows the header.
        ByteBuffer header = ByteBuffer.allocate(33);
        header.put(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'})
                .putInt(16).putInt(8).put(new byte[]{8, 2, 0, 0, 0, 0, 0, 0, 0});
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(header.array());
        }
        Project.Data data = ProjectActivityTest.read(file);
        ArrayList<StreamInfo> streams = new ArrayList<>();
        streams.add(new StreamInfo(true, 16, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0f, false));
        // The effect is cleared so track 2 is treated as a media clip rather than an effect.
        data.getMTrackItems().get(2L).setMEffectInfo(null);
        data.getMTrackItems().get(2L).setMMediaInfo(new MediaInfo(1, png.getPath(), streams, 0, 0, 1f));
        // The edited data is written back as JSON before opening, so the editor loads the picture
        // clip.
        Files.write(file.toPath(), new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
        ProjectActivity activity = editorTest.open(file.getPath(), null);
        EditorFragment editor = (EditorFragment) activity.getViewModel();
        ProjectView view = (ProjectView) activity.findCachedView(R.id.project_view);
        // Drawers are keyed by track id; track 2's drawer is the thumbnail strip whose cached
        // image is compared against.
        BitmapThumbnailStrip strip = (BitmapThumbnailStrip) editor.mDrawers.get(2L);
        // Height of the pixel row sampled: 64 dp, plus the view's item spacing, plus 10 px, which
        // the test relies on to land in row 1's band.
        int y = (int) (64 * view.getResources().getDisplayMetrics().density + view.itemSpacing + 10);
        // Clip edges in pixels: (time - viewStart) * msToPix. For example, with viewStart 400 and
        // msToPix 0.25, start = (1000-400)*0.25 = 150 and end = (3000-400)*0.25 = 650.
        int start = (int) ((1000 - view.viewStart) * view.msToPix), end = (int) ((3000 - view.viewStart) * view.msToPix);
        // Drawing the row starts its thumbnail's decode.
        ProjectActivityTest.waitFor(() -> drawn(view).getPixel(start + 5, y) != 0 && strip.cachedImage != null
                && drawn(view).getPixel(start + 5, y) == strip.cachedImage.image.toBitmap().getPixel(0, 0));
        Bitmap timeline = drawn(view);
        // Row 0, the audio clip (0..5000), fills the view with its background.
        assertEquals(view.backgroundPaint.getColor(), timeline.getPixel(30, 10));
        int thumbnail = strip.cachedImage.image.toBitmap().getPixel(0, 0);
        // 5 px before the clip's start and 5 px after its end must differ from the thumbnail,
        // while 5 px before its end must match it, so the thumbnail is bounded by the clip.
        assertNotEquals(thumbnail, timeline.getPixel(start - 5, y));
        assertEquals(thumbnail, timeline.getPixel(end - 5, y));
        assertNotEquals(thumbnail, timeline.getPixel(end + 5, y));
    }
}
