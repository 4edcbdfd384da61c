package com.evrotia.goscreenlock.theme.ray.anim;

import android.view.View;

/**
 * Shows the alarm row while the clock content is visible.
 */
final class ShowAlarmTask implements Runnable
{
	private final ClockView clock;

	ShowAlarmTask(ClockView clock)
	{
		this.clock = clock;
	}

	@Override
	public final void run()
	{
		if (clock.alarmView != null && clock.visible)
		{
			clock.alarmView.setVisibility(View.VISIBLE);
		}
	}
}
