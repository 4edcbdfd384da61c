/*
 * Tests the three slide bars, which are RootView's children 2 to 4, after the line and clock
 * layers. A bar's length is its layout width. The width grows with the drag distance from the
 * press and is capped at screenWidth / 1.1. Released at the end, a bar finishes the Activity;
 * released short of it, the bar slides back. Touches go straight to the bar view at a fixed y.
 */
package com.evrotia.goscreenlock.theme.ray;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.ray.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

public class SlideBarTest extends LockerCase
{
	/**
	 * The child indices follow bar types 0, 1 and 2, offset by the two full-screen layers added
	 * first.
	 */
	static final int UNLOCK = 2, SMS = 3, PHONE = 4;

	private View bar(int child)
	{
		return rootView.getChildAt(child);
	}

	private int width(int child)
	{
		return bar(child).getLayoutParams().width;
	}

	/** Presses the bar, drags it by each distance in turn and lets it go. */
	private void drag(int child, int... distances)
	{
		touch(bar(child), MotionEvent.ACTION_DOWN, 5);
		for (int distance : distances)
		{
			touch(bar(child), MotionEvent.ACTION_MOVE, 5 + distance);
			// Whatever the distance, the width must stay within the cap of screenWidth / 1.1 in
			// whole pixels.
			assertTrue(width(child) <= (int) (ThemeUtil.screenWidth / 1.1));
		}
		touch(bar(child), MotionEvent.ACTION_UP, 5 + distances[distances.length - 1]);
	}

	@Test
	public void unlockBarDraggedToTheEndClosesTheLockScreen()
	{
		open();
		// A 400 px drag reaches the end on this screen; the unlock bar starts nothing but still
		// finishes the Activity.
		drag(UNLOCK, 100, 400);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void smsAndPhoneBarsOpenMessagesAndTheCallLog()
	{
		open();
		drag(SMS, 400);
		assertTrue(activity.isFinishing());
		Intent messages = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, messages.getAction());
		assertTrue(messages.hasCategory(Intent.CATEGORY_APP_MESSAGING));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, messages.getFlags());

		open();
		drag(PHONE, 400);
		assertTrue(activity.isFinishing());
		Intent calls = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, calls.getAction());
		assertEquals(CallLog.Calls.CONTENT_URI, calls.getData());
	}

	@Test
	public void shortDragSlidesBackToTheRestingWidth()
	{
		open();
		int resting = width(SMS);
		// At rest the layout width is three times the laid-out width, and a 50 px move adds
		// exactly 50.
		assertEquals(3 * bar(SMS).getWidth(), resting);
		touch(bar(SMS), MotionEvent.ACTION_DOWN, 5);
		touch(bar(SMS), MotionEvent.ACTION_MOVE, 55);
		assertEquals(resting + 50, width(SMS));
		touch(bar(SMS), MotionEvent.ACTION_UP, 55);
		// After release the bar keeps its width for at least 150 ms and is back at rest by 350 ms.
		idle(150);
		assertEquals(resting + 50, width(SMS));
		idle(200);
		assertEquals(resting, width(SMS));
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private ShadowVibrator vibrator()
	{
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	@Test
	public void reachingTheEndVibratesOnceWhenEnabled()
	{
		open(new Intent().putExtra("vibrate", true));
		touch(bar(UNLOCK), MotionEvent.ACTION_DOWN, 5);
		// A 400 px drag does not vibrate but 405 px does, with the pattern {50, 50}. The vibration
		// is over within 500 ms, and moving further past the end does not start it again.
		touch(bar(UNLOCK), MotionEvent.ACTION_MOVE, 405);
		assertFalse(vibrator().isVibrating());
		touch(bar(UNLOCK), MotionEvent.ACTION_MOVE, 410);
		assertTrue(vibrator().isVibrating());
		assertArrayEquals(new long[]{50, 50}, vibrator().getPattern());
		idle(500);
		assertFalse(vibrator().isVibrating());
		touch(bar(UNLOCK), MotionEvent.ACTION_MOVE, 415);
		assertFalse(vibrator().isVibrating());
	}

	@Test
	public void noVibrationWhenDisabled()
	{
		open(new Intent().putExtra("vibrate", false));
		drag(UNLOCK, 400, 410, 415);
		assertFalse(vibrator().isVibrating());
		assertNull(vibrator().getPattern());
	}

	@Test
	public void clockContentHiddenWhileABarIsHeld()
	{
		open();
		// Holding a bar hides every clock row except battery once the posted message is handled,
		// which takes one frame.
		touch(bar(PHONE), MotionEvent.ACTION_DOWN, 5);
		idle(15);
		for (int index : new int[]{AMPM, HOUR, MINUTE, WEEK, DATE, ALARM})
		{
			assertEquals(View.GONE, row(index).getVisibility());
		}
		assertEquals(View.VISIBLE, row(BATTERY).getVisibility());
		touch(bar(PHONE), MotionEvent.ACTION_UP, 5);
		idle(15);
		for (int index : new int[]{AMPM, HOUR, MINUTE, WEEK, DATE, BATTERY})
		{
			assertEquals(View.VISIBLE, row(index).getVisibility());
		}
		// No alarm is set, so its row stays hidden.
		assertEquals(View.GONE, row(ALARM).getVisibility());
	}

	/** The texts that drawing the bar draws. */
	private List<String> drawnTexts(int child)
	{
		final List<String> texts = new ArrayList<>();
		// This Canvas records each drawText call instead of drawing, so the badge text can be
		// checked without pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888))
		{
			@Override
			public void drawText(String text, float x, float y, Paint paint)
			{
				texts.add(text);
			}
		};
		bar(child).draw(canvas);
		return texts;
	}

	@Test
	public void badgesDrawnOnTheSmsAndPhoneBars()
	{
		open();
		// A zero count draws no text on its bar, and a positive count draws its digits.
		rootView.setBadgeCounts(3, 0);
		assertEquals(List.of("3"), drawnTexts(SMS));
		assertEquals(List.of(), drawnTexts(PHONE));
		rootView.setBadgeCounts(0, 5);
		assertEquals(List.of(), drawnTexts(SMS));
		assertEquals(List.of("5"), drawnTexts(PHONE));
	}
}
