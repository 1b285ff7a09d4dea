/*
 * Fades views in and out with the view property animator, moving each view between the GONE and
 * VISIBLE states.
 */
package com.valnevia.gpsmaps.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewAnimationUtils {

	public static void fadeIn(final View view) {
		if (view != null) {
			// Only a GONE view fades in. Alpha starts at 0 and translationY returns to 0, which
			// undoes the slide from fadeOut.
			if (view.getVisibility() == View.GONE) {
				view.setVisibility(View.VISIBLE);
				view.bringToFront();
				view.setAlpha(0.0f);
				view.animate().translationY(0).alpha(1f).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) { 
						super.onAnimationEnd(animation);
						view.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	/**
	 * Slides the view by half its height while fading; hideUp true moves it upward, false
	 * downward. A 200 px view moves -100 or +100.
	 */
	public static void fadeOut(final View view,boolean hideUp) {
		if (view != null) {
			if (view.getVisibility() == View.VISIBLE) {

				// Integer division drops the odd pixel, so a 201 px view moves 100.
				int offset=view.getHeight();
				offset=offset/2;

				if(hideUp)
					offset=-(offset);

				view.animate().translationY(offset).alpha(0f).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) { 
						super.onAnimationEnd(animation);
						// Ending GONE lets a later fadeIn act on this view again.
						view.setVisibility(View.GONE);
					}
				});
			}
		}
	}
}
