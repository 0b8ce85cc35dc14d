/*
 * Contract for renderers that can be cleared, drawn onto a Canvas over a from-to range at an
 * offset, and given an alpha.
 */
package app.media;

import android.graphics.Canvas;

public interface Renderer2 {
	void clear();
	void draw(Canvas canvas, float factor, long from, long to, float x, float y, boolean scrollable);
	void setAlpha(int alpha);
}
