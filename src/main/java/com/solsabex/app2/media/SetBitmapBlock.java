/*
 * A Function0 that, when invoked, sets the activity's zoom_image view to the stored bitmap and
 * returns Unit. ImageActivity creates it after decoding, so bitmap is null when decoding failed.
 */
package com.solsabex.app2.media;

import android.graphics.Bitmap;

import com.SolsaBex.APP2.R;


import smooth.travel.common.mobile.ui.ZoomImageView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetBitmapBlock extends Lambda implements Function0 {
    public final ImageActivity activity;
    public final Bitmap bitmap;

    public SetBitmapBlock(ImageActivity activity, Bitmap bitmap) {
        super(0);
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public Object invoke() {
        ((ZoomImageView)activity.findCachedView(R.id.zoom_image)).setBitmap(bitmap);
        return Unit.INSTANCE;
    }
}
