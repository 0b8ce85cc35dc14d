/*
 * Kotlin-style two-argument callback that, given a text Param, rebuilds a TextBlock from one block
 * of the fragment's opaque text data and stores it in a shared reference. The first argument is
 * ignored. The callback does nothing when the Param is null. The fragment's mOpaque must already
 * be set, or the callback throws.
 */
package app.effect.params;

import com.solsabex.app2.common.TextBlock;
import com.solsabex.app2.effects.video.EffectVideoText;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class TextBlockUpdater extends Lambda implements Function2 {
    /**
     * Shared holder that receives the built TextBlock; the caller reads element after the callback
     * runs.
     */
    public final Ref.ObjectRef<TextBlock> textSink;
    public final VideoTextEffectFragment opaqueSource;
    public final long blockIndex;

    public TextBlockUpdater(Ref.ObjectRef<TextBlock> textSink, VideoTextEffectFragment opaqueSource, long blockIndex) {
        super(2);
        this.textSink = textSink;
        this.opaqueSource = opaqueSource;
        this.blockIndex = blockIndex;
    }

    @Override
    public Object invoke(Object time, Object value) {
        EffectVideoText.Param param = (EffectVideoText.Param) value;
        if (param != null) {
            Ref.ObjectRef<TextBlock> textSink = this.textSink;
            EffectVideoText.Opaque opaque = this.opaqueSource.mOpaque;
            if (opaque == null) {
                // mOpaque behaves as an uninitialized lateinit property here, so reading it before
                // assignment throws UninitializedPropertyAccessException.
                Intrinsics.throwUninitializedPropertyAccessException("mOpaque");
                throw null;
            }
            String block = opaque.getMBlocks().get(this.blockIndex);
            String text;
            if (block == null) {
                // A block with no entry for blockIndex becomes empty text, so a TextBlock is still
                // produced with the param's font.
                text = "";
            } else {
                text = block;
            }
            textSink.element = new TextBlock(text, param.getMFontInfo());
        }
        return Unit.INSTANCE;
    }
}
