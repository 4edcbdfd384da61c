/*
 * When run, sets the clock's alarm row to GONE, and does nothing while that row is still null.
 */
package com.evrotia.goscreenlock.theme.ray.anim;

import android.view.View;

/**
 * Hides the alarm row.
 */
final class HideAlarmTask implements Runnable
{
	private final ClockView clock;

	HideAlarmTask(ClockView clock)
	{
		this.clock = clock;
	}

	@Override
	public final void run()
	{
		if (clock.alarmView != null)
		{
			clock.alarmView.setVisibility(View.GONE);
		}
	}
}
