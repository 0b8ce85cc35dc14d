/*
 * Fades a project scroll bar out when run as a no-argument function: it starts a 400 ms alpha
 * animation down to zero and stores that animator on the bar, where the bar's invalidate() can
 * cancel it.
 */
package com.solsabex.app2.project;

import kotlin.Unit;

import app.ui.UiHelper;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FadeOutAction extends Lambda implements Function0 {
    public final ProjectViewScrollBar scrollBar;

    public FadeOutAction(ProjectViewScrollBar scrollBar) {
        super(0);
        this.scrollBar = scrollBar;
    }

    @Override
    public Object invoke() {
        UiHelper.ViewAnimator animator = UiHelper.viewAnimator;
        ProjectViewScrollBar scrollBar = this.scrollBar;
        scrollBar.fadeAnimator = UiHelper.ViewAnimator.animateAlpha(animator, scrollBar, 0f, 400L, null, 8);
        return Unit.INSTANCE;
    }
}
