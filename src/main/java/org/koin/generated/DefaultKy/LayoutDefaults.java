/*
 * Builds two transition constants once, during static initialization. DefaultSize combines a
 * default fade with a slide, and DefaultShape is the matching slide exit. Both slides share one
 * offset function but use separate spring specs built with identical arguments. Any first read of
 * either field runs this whole initializer.
 */
package org.koin.generated.DefaultKy;

import Ab.IndexedFunction;

import B1.IntOffset;
import B1.IntSize;

import c0.EnterExitTransitionKt;
import c0.EnterTransition;
import c0.EnterTransitionImpl;
import c0.ExitTransition;
import c0.ExitTransitionImpl;
import c0.K_2;
import c0.Slide;
import c0.TransitionData;

import app.animation.AnimationSpecKt;
import app.animation.SpringSpec;

public abstract class LayoutDefaults {
    public static final EnterTransition DefaultSize;
    public static final ExitTransition DefaultShape;

    static {
        SpringSpec animation = AnimationSpecKt.spring(200.0f, null, 5);
        IndexedFunction slideOffset = new IndexedFunction(21);
        EnterTransition fade = EnterExitTransitionKt.a(animation, 2);
        long origin = N0.N_2.b;
        // The combined transition built here is not kept.
        fade.plus(new EnterTransitionImpl(new TransitionData(null, null, null, new K_2(origin, animation), null, 55)));
        EnterTransition defaultFade = EnterExitTransitionKt.a(null, 3);
        long one = 1;
        // Packs 1 into both the low and the high 32-bit halves, giving 0x100000001. This is the
        // value passed to IntOffset for both springs.
        long threshold = one & 0xffffffffL | one << 32;
        SpringSpec enterAnimation = AnimationSpecKt.spring(400.0f, new IntOffset(threshold), 1);
        DefaultSize = defaultFade.plus(new EnterTransitionImpl(new TransitionData(null, new Slide(slideOffset, enterAnimation), null, null, null, 61)));
        SpringSpec exitAnimation = AnimationSpecKt.spring(400.0f, new IntOffset(threshold), 1);
        DefaultShape = new ExitTransitionImpl(new TransitionData(null, new Slide(slideOffset, exitAnimation), null, null, null, 61));
    }

    // Offset with x = 0 and y = the height of the given size.
    public static final IntOffset fromSize(IntSize size) {
        // For example, a packedValue of 0x000000C8_00000064 keeps only its low half, giving
        // 0x00000000_00000064.
        long packed = (long) 0 << 32 | 0xffffffffL & (int) (size.packedValue & 0xffffffffL);
        return new IntOffset(packed);
    }
}
