/*
 * Maps an effect's category number and uid to its plugin instance, display name, category
 * background drawable and default parameter list. Each public method first turns the category into
 * an enum entry through EffectEnumHelper.typeValues() and switches on that entry's ordinal, then,
 * where a uid is needed, does the same with the video, merge or audio values array. Category and
 * uid are used as raw array indices, so an out-of-range value throws
 * ArrayIndexOutOfBoundsException, while an ordinal with no case throws
 * NoWhenBranchMatchedException. All methods are static and keep no state between calls.
 */
package app.effects.ui;

import android.content.Context;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.effects.merge.EffectMergeFaceMask;
import com.solsabex.app2.effects.merge.EffectMergeMorph;
import com.solsabex.app2.effects.merge.EffectMergeMorph2;
import com.solsabex.app2.effects.video.EffectVideoBlur;
import com.solsabex.app2.effects.video.EffectVideoSelfie;
import com.solsabex.app2.effects.video.EffectVideoShape;
import com.solsabex.app2.effects.video.EffectVideoText;

import app.effect.params.AnchorHVEffect;
import app.effect.params.AnchorVideoEffect;
import app.effect.params.BlurEffectDefinition;
import app.effect.params.CartoonEffectDefinition;
import app.effect.params.ColorPickEffectDefinition;
import app.effect.params.ParamTypes23Effect;
import app.effect.params.ParamTypes31Effect;
import app.effect.params.PassThroughEffect;
import app.effect.params.PassThroughEffectAlt;
import app.effect.params.PassThroughEffectB;
import app.effect.params.RotationParamsEffect;
import app.effect.params.SimpleZoomEffectDefinition;
import app.effect.params.SizeEffectDefinition;
import app.effect.params.VideoBackgroundColorEffect;
import app.effect.params.VideoCropEffect;
import app.effect.params.VideoDistortEffect;
import app.effect.params.VideoFitEffect;
import app.effect.params.VideoFlipEffect;
import app.effect.params.VideoGlitchEffect;
import app.effect.params.VideoPlainEffect;
import app.effect.params.VideoRotateEffect;
import app.effect.params.VideoScaleEffect;
import app.effect.params.VideoSkewEffect;
import app.effect.params.ZoomEffectDefinition;
import app.effects.BypassEffect;
import app.effects.EqualizerEffect;
import app.effects.NoControlsEffect;
import app.effects.PlainEffect;
import app.effects.SingleParamEffect;
import effect.params.EffectMergeChroma;
import effect.params.EffectNoDialogParams;
import effect.params.EffectNoParamsFirst;
import effect.params.EffectNoParamsOnly;
import effect.params.EffectNoParamsSecond;
import enums.EffectEnumHelper;
import lists.ParamTypeLists;
import kotlin.NoWhenBranchMatchedException;

/**
 * Factory for creating, naming, and configuring effect plugins.
 *
 * Type ordinals: 0 = video, 1 = merge, 2 = audio.
 */
public final class EffectFactory {

    /**
     * Creates the plugin instance for [ei]; throws if its type or uid is unknown.
     */
    public static final EffectPlugin createEffect(Context context,
                                                  EffectInfo ei) {
        // Declared without an initial value; every case either assigns it and breaks or throws,
        // which is what lets the final return compile under definite assignment.
        BaseEffect effect;
        // getMEffectType() indexes typeValues() directly. A value outside that array throws
        // ArrayIndexOutOfBoundsException before any case is tried, not NoWhenBranchMatchedException.
        switch (EffectEnumHelper.ordinal(EffectEnumHelper.typeValues()[ei.getMEffectType()])) {

            // Video category: each of ordinals 0 to 28 has a case that builds a plugin from the
            // same context and EffectInfo; ordinals 6 and 22 both build PassThroughEffect.
            case 0:
                // The uid comes from ei itself, so the EffectInfo alone decides which plugin is
                // made; a uid at or beyond videoValues().length throws before any case is tried.
                switch (EffectEnumHelper.ordinal(EffectEnumHelper.videoValues()[ei.getMEffectUid()])) {
                    case 0:                effect = new RotationParamsEffect(context, ei);             break;
                    case 1:         effect = new VideoFitEffect(context, ei);   break;
                    case 2:                   effect = new SimpleZoomEffectDefinition(context, ei);       break;
                    case 3:                      effect = new BlurEffectDefinition(context, ei);        break;
                    case 4:               effect = new ParamTypes23Effect(context, ei);               break;
                    case 5:                     effect = new VideoCropEffect(context, ei);          break;
                    case 6:                    effect = new PassThroughEffect(context, ei);       break;
                    case 7:        effect = new ParamTypes31Effect(context, ei);         break;
                    case 8:                           effect = new EffectVideoBlur(context, ei);             break;
                    case 9:                effect = new AnchorHVEffect(context, ei);             break;
                    case 10:                      effect = new VideoRotateEffect(context, ei);         break;
                    case 11:                    effect = new ZoomEffectDefinition(context, ei);             break;
                    case 12:                   effect = new SizeEffectDefinition(context, ei);       break;
                    case 13:           effect = new AnchorVideoEffect(context, ei);       break;
                    case 14:                    effect = new VideoSkewEffect(context, ei);         break;
                    case 15:             effect = new VideoDistortEffect(context, ei);        break;
                    case 16:                      effect = new VideoBackgroundColorEffect(context, ei);     break;
                    case 17:             effect = new EffectVideoText(context, ei);       break;
                    case 18:             effect = new EffectVideoShape(context, ei);       break;
                    case 19:               effect = new VideoPlainEffect(context, ei);         break;
                    case 20:          effect = new PassThroughEffectB(context, ei);     break;
                    case 21:             effect = new VideoScaleEffect(context, ei); break;
                    case 22:          effect = new PassThroughEffect(context, ei);     break;
                    case 23:               effect = new VideoFlipEffect(context, ei);  break;
                    case 24:             effect = new PassThroughEffectAlt(context, ei);  break;
                    case 25:                   effect = new CartoonEffectDefinition(context, ei);        break;
                    case 26:                effect = new ColorPickEffectDefinition(context, ei);      break;
                    case 27:               effect = new VideoGlitchEffect(context, ei);         break;
                    case 28:              effect = new EffectVideoSelfie(context, ei);        break;
                    // Reached when EffectEnumHelper reports an ordinal above 28 for a video entry.
                    default: throw new NoWhenBranchMatchedException();
                }
                // Without this break control would fall into the audio case and run its switch
                // with the same uid.
                break;
            // Audio category (ordinal 2) sits before merge in source order; a Java switch matches
            // by value, so the order of case labels does not change which one runs.
            case 2:
                // Only audio ordinals 0 to 4 are handled; any other ordinal ends in the default
                // throw.
                switch (EffectEnumHelper.ordinal(EffectEnumHelper.audioValues()[ei.getMEffectUid()])) {
                    case 0:   effect = new SingleParamEffect(context, ei);  break;
                    case 1: effect = new PlainEffect(context, ei);        break;
                    case 2:    effect = new NoControlsEffect(context, ei);        break;
                    case 3:  effect = new BypassEffect(context, ei);       break;
                    case 4:     effect = new EqualizerEffect(context, ei);  break;
                    default: throw new NoWhenBranchMatchedException();
                }
                break;
            // Merge category (ordinal 1): ordinals 0 to 7 of mergeValues() each map to one plugin
            // class.
            case 1:
                switch (EffectEnumHelper.ordinal(EffectEnumHelper.mergeValues()[ei.getMEffectUid()])) {
                    case 0: effect = new EffectNoParamsFirst(context, ei);    break;
                    case 1: effect = new EffectNoParamsSecond(context, ei);   break;
                    case 2:   effect = new EffectNoDialogParams(context, ei);  break;
                    case 3:     effect = new EffectNoParamsOnly(context, ei);      break;
                    case 4:   effect = new EffectMergeChroma(context, ei);    break;
                    case 5:   effect = new EffectMergeMorph(context, ei);     break;
                    case 6:  effect = new EffectMergeMorph2(context, ei);      break;
                    case 7:  effect = new EffectMergeFaceMask(context, ei);  break;
                    default: throw new NoWhenBranchMatchedException();
                }
                break;
            // A type ordinal other than 0, 1 or 2 ends here.
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Returned as EffectPlugin, but the local is typed BaseEffect, so every class built above
        // must extend BaseEffect for this to compile.
        return effect;
    }

    /**
     * Returns the display name of an effect from the name array of its type.
     */
    public static final String getEffectName(Context context,
                                             int uid,
                                             int category) {
        // Same category dispatch as createEffect, but uid indexes a string-array resource rather
        // than an enum array; for example category 0 with uid 3 returns the fourth entry of
        // effect_video_name, and a uid past the array's end throws ArrayIndexOutOfBoundsException.
        switch (EffectEnumHelper.ordinal(EffectEnumHelper.typeValues()[category])) {
            case 0: return context.getResources().getStringArray(R.array.effect_video_name)[uid];
            case 2: return context.getResources().getStringArray(R.array.effect_audio_name)[uid];
            case 1: return context.getResources().getStringArray(R.array.effect_merge_name)[uid];
            default:    throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns a standard background drawable resource ID for the effect category.
     */
    public static final int getEffectIconRes(int category) {
        // Only the category matters: every effect of one category gets the same drawable, so
        // category 2 gives the audio background whatever its uid.
        switch (EffectEnumHelper.ordinal(EffectEnumHelper.typeValues()[category])) {
            case 0: return R.drawable.vd_effect_background_video;
            case 2: return R.drawable.vd_effect_background_audio;
            case 1: return R.drawable.vd_effect_background_merge;
            default:    throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns the default parameter values of an effect, or null if it has none.
     */
    public static final java.util.ArrayList<Long> defaultParamValues(int uid, int appType, int... placeholderMapping) {
        // Unlike createEffect, only some uids have defaults: an ordinal with no case breaks out of
        // its inner switch and reaches the null return, and only an unknown category throws.
        switch (EffectEnumHelper.ordinal(EffectEnumHelper.typeValues()[appType])) {
            // Audio: ordinal 0 gets one zero and ordinal 4 gets eight zeros; ordinals 1, 2 and 3
            // return null.
            case 2:
                switch (EffectEnumHelper.ordinal(EffectEnumHelper.audioValues()[uid])) {
                    case 0:   return ParamTypeLists.of(0L);
                    case 4:    return ParamTypeLists.of(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L);
                }
                break;
            // Video: ordinals 6, 19, 20 and 22 have no case and return null; the other ordinals
            // return fixed lists of one to eight values.
            case 0:
                switch (EffectEnumHelper.ordinal(EffectEnumHelper.videoValues()[uid])) {
                    // placeholderMapping is read only here; a null array passed explicitly would
                    // throw at the length check.
                    case 0: {
                        // Mode is picked from the flags of the first argument.
                        long mode = 1L;
                        // Traces: no varargs gives 1; 0x60 has 0x20 set so stays 1; 0xC0 gives 2
                        // because 0x40 is tested before 0x80; 0x80 alone gives 3; 0x10 gives 1.
                        if (placeholderMapping.length != 0 && (placeholderMapping[0] & 0x20) == 0) {
                            if ((placeholderMapping[0] & 0x40) != 0) {
                                mode = 2L;
                            } else if ((placeholderMapping[0] & 0x80) != 0) {
                                mode = 3L;
                            }
                        }
                        return ParamTypeLists.of(mode);
                    }
                    case 1:        return ParamTypeLists.of(0L);
                    case 2:                   return ParamTypeLists.of(0L);
                    case 3:                      return ParamTypeLists.of(0L);
                    case 4:               return ParamTypeLists.of(0L);
                    case 5:                     return ParamTypeLists.of(0L);
                    // 2147483647L equals Integer.MAX_VALUE, and -2147483648L on the next line
                    // equals Integer.MIN_VALUE.
                    case 7:        return ParamTypeLists.of(2147483647L);
                    case 8:                           return ParamTypeLists.of(-2147483648L);
                    case 9:                return ParamTypeLists.of(0L, 0L);
                    case 10:                      return ParamTypeLists.of(0L);
                    // 5837461847L and 10737418235L also close the lists for video ordinal 12 and
                    // merge ordinal 7; both lie outside the int range, unlike most other entries
                    // here.
                    case 11:                    return ParamTypeLists.of(0L, 5837461847L, 10737418235L);
                    case 12:                   return ParamTypeLists.of(0L, 0L, 5837461847L, 10737418235L);
                    case 13:           return ParamTypeLists.of(0L, 0L, 0L, 0L, 0L, 0L, 0L);
                    case 14:                    return ParamTypeLists.of(0L, 0L);
                    case 15:             return ParamTypeLists.of(0L, 0L);
                    case 16:                      return ParamTypeLists.of(4294967295L);
                    case 17:             return ParamTypeLists.of(0L);
                    case 18:             return ParamTypeLists.of(0L, 1717986917L, 1717986917L, 429496729L, 0L, 4294967295L, 4294967295L, 0L);
                    case 21:             return ParamTypeLists.of(4L);
                    case 23:               return ParamTypeLists.of(0L, 0L, -2147483648L);
                    case 24:             return ParamTypeLists.of(-2147483648L);
                    case 25:                   return ParamTypeLists.of(-2147483648L, -2147483648L);
                    case 26:                return ParamTypeLists.of(0L, 0L, 4294967295L, -429496729L, -1717986917L);
                    case 27:               return ParamTypeLists.of(-1288490188L, -858993458L, 1610674922L, 1627324496L);
                    case 28:              return ParamTypeLists.of(0L, 0L);
                }
                // Reached by video ordinals with no case; the break leads to the null return
                // rather than into the merge case.
                break;
            // Merge: only ordinals 4 to 7 have defaults; 0 to 3 return null.
            case 1:
                switch (EffectEnumHelper.ordinal(EffectEnumHelper.mergeValues()[uid])) {
                    case 4: {
                        return ParamTypeLists.of(0L, 0L, 858993458L, 0L);
                    }
                    case 5: {
                        return ParamTypeLists.of(0L, -2147483648L, -2147483648L);
                    }
                    case 6: {
                        return ParamTypeLists.of(-2147483648L, -2147483648L);
                    }
                    case 7: {
                        return ParamTypeLists.of(0L, 0L, 0L, 0L, 5837461847L, 10737418235L);
                    }
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Null, not an empty list, signals that an effect has no defaults, so callers must check
        // for it before reading values.
        return null;
    }
}
