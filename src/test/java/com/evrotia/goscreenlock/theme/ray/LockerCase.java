package com.evrotia.goscreenlock.theme.ray;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalTime;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import stub.LockerActivity;

/** Opens the theme in the stand-in locker app, as the locker app would. */
@RunWith(RobolectricTestRunner.class)
public abstract class LockerCase
{
	/** ClockView's rows in the order it adds them. */
	static final int AMPM = 0, HOUR = 1, MINUTE = 2, WEEK = 3, DATE = 4, BATTERY = 5, ALARM = 6;

	ActivityController<LockerActivity> controller;

	LockerActivity activity;

	RootView rootView;

	ViewGroup clock;

	@Before
	public void setUp() throws InterruptedException
	{
		// Frames come only as the clock moves, so the lines that fly for ever let the looper idle.
		ShadowChoreographer.setPaused(true);
		// Rows are compared with the time of the test: keep clear of a change of minute.
		while (LocalTime.now().getSecond() >= 55)
		{
			Thread.sleep(500);
		}
	}

	void open(Intent intent)
	{
		controller = Robolectric.buildActivity(LockerActivity.class, intent).setup();
		activity = controller.get();
		rootView = (RootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		clock = (ViewGroup) rootView.getChildAt(1);
		// The first frame lays the views out and attaches them.
		idle(50);
	}

	void open()
	{
		open(new Intent());
	}

	TextView row(int index)
	{
		return (TextView) clock.getChildAt(index);
	}

	/** Moves the clock a frame at a time, since each frame comes as the clock passes a vsync. */
	static void idle(long millis)
	{
		for (long time = 0; time < millis; time += 15)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
		}
	}

	/** A touch event of the action at x on the view, delivered as the window would. */
	static void touch(View view, int action, float x)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
