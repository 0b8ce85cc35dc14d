package com.solsabex.app2.media;

import android.graphics.Bitmap;

import com.SolsaBex.APP2.R;

import collections.d_2;

import smooth.travel.common.mobile.ui.ZoomImageView;
import kotlin.Unit;

/**
 * Sets the decoded bitmap on zoom_image. The bitmap is null when decoding failed.
 */
public final class SetBitmapBlock extends d_2 implements oa.a_2 {
    public final ImageActivity activity;
    public final Bitmap bitmap;

    public SetBitmapBlock(ImageActivity activity, Bitmap bitmap) {
        super(0);
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public Object b() {
        ((ZoomImageView)activity.findCachedView(R.id.zoom_image)).setBitmap(bitmap);
        return Unit.INSTANCE;
    }
}
