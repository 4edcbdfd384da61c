/*
 * Tests the line layer, child 0 of RootView. It has eight line views that each run an animation
 * and restart with a new Animation object once it ends. The lines stop on pause, and on destroy
 * they give up their bitmaps and the clock loses its tick receiver. The life cycle is driven
 * through the ActivityController, and the Activity relays each step to RootView.
 */
package com.evrotia.goscreenlock.theme.ray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.ray.anim.LineAnimView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RootViewTest extends LockerCase
{
	private ViewGroup lines()
	{
		return (ViewGroup) rootView.getChildAt(0);
	}

	/** The animation that each line runs, null where it runs none. */
	private List<Animation> lineAnimations()
	{
		List<Animation> animations = new ArrayList<>();
		for (int index = 0; index < lines().getChildCount(); index++)
		{
			animations.add(lines().getChildAt(index).getAnimation());
		}
		return animations;
	}

	@Test
	public void eightLinesFlyFromTheEdgesAndStartAgain()
	{
		open();
		List<Animation> first = lineAnimations();
		assertEquals(8, first.size());
		for (int index = 0; index < 8; index++)
		{
			assertNotNull(first.get(index));
			FrameLayout.LayoutParams params =
					(FrameLayout.LayoutParams) lines().getChildAt(index).getLayoutParams();
			// Each line starts on an edge of the screen, so its left or top margin is zero.
			assertTrue(params.leftMargin == 0 || params.topMargin == 0);
		}
		// In 4.5 s every line has finished and started again, so each animation must be a
		// different object from the first.
		idle(4500);
		List<Animation> again = lineAnimations();
		for (int index = 0; index < 8; index++)
		{
			assertNotNull(again.get(index));
			assertNotSame(first.get(index), again.get(index));
		}
	}

	@Test
	public void pauseStopsTheLinesAndResumeStartsAllEight()
	{
		open();
		controller.pause();
		// Paused lines have their animations cleared, and none restart however long the looper
		// runs.
		idle(4500);
		for (Animation animation : lineAnimations())
		{
			assertNull(animation);
		}
		controller.resume();
		for (Animation animation : lineAnimations())
		{
			assertNotNull(animation);
		}
		// Resumed before any line ends, the queue is empty: all eight start again.
		List<Animation> running = lineAnimations();
		controller.pause().resume();
		List<Animation> again = lineAnimations();
		for (int index = 0; index < 8; index++)
		{
			assertNotSame(running.get(index), again.get(index));
		}
	}

	@Test
	public void releaseRecyclesTheLinesAndStopsTheClock() throws Exception
	{
		open();
		// The list is private, so it is read by reflection and copied, which keeps the check from
		// depending on the list after destroy.
		Field field = LineAnimView.class.getDeclaredField("bitmaps");
		field.setAccessible(true);
		List<?> bitmaps = new ArrayList<>((List<?>) field.get(lines()));
		assertEquals(8, bitmaps.size());

		controller.pause().stop().destroy();
		for (Object bitmap : bitmaps)
		{
			assertTrue(((Bitmap) bitmap).isRecycled());
		}
		assertTrue(shadowOf(activity.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
		// With the receiver gone, a tick no longer refills the rows that release emptied, so they
		// stay blank.
		activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle(15);
		assertEquals("", row(HOUR).getText().toString());
		assertEquals("", row(DATE).getText().toString());
	}
}
