package com.evrotia.goscreenlock.theme.ray.anim;

import android.view.animation.Animation;

/**
 * After the snap-back, restores the resting width and sets animationEnded so that onDraw skips
 * one badge frame.
 */
final class SlideBarAnimListener implements Animation.AnimationListener 
{
	private SlideBar owner = null;
	
	SlideBarAnimListener(SlideBar owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		if(owner.layoutParams == null) 
		{
			return;
		}

		owner.layoutParams.width = owner.fullWidth;
		owner.requestLayout();

		owner.clearAnimation();
		owner.animationEnded = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
