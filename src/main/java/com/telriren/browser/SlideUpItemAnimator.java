package com.telriren.browser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item animator of the tab list: an added row slides up from one row height below into place.
 * Removals, moves and changes animate as in DefaultItemAnimator.
 */
public class SlideUpItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        view.animate().cancel();
        view.setTranslationY(view.getHeight());
        view.animate().translationY(0).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().setListener(null);
                view.setTranslationY(0);
                dispatchAddFinished(holder);
            }
        }).start();
        // The slide starts at once, so no runPendingAnimations call is needed for it.
        return false;
    }
}
