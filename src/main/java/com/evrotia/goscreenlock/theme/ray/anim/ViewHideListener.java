/*
 * Listens to an ImageView's animation: it hides the view when the animation starts, and at the end
 * clears the animation, sets the view GONE, returns it to the controller's pool if one exists,
 * then calls the controller's startAnimation.
 */
package com.evrotia.goscreenlock.theme.ray.anim;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class ViewHideListener implements Animation.AnimationListener {

	private LineAnimView controller;
	private final ImageView view;

	ViewHideListener(LineAnimView controller, ImageView view) {
		this.controller = controller;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.setVisibility(View.GONE);
		// Return the view to the pool for reuse
		if (controller.views != null) {
			controller.views.add(view);
		}
		// This runs even when the pool is null.
		controller.startAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

}
