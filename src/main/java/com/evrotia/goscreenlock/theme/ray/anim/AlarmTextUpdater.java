package com.evrotia.goscreenlock.theme.ray.anim;

/**
 * Shows the clock's alarm text in the alarm row.
 */
final class AlarmTextUpdater implements Runnable
{
	private final ClockView clock;

	AlarmTextUpdater(ClockView clock)
	{
		this.clock = clock;
	}

	@Override
	public final void run()
	{
		if (clock.alarmView != null)
		{
			clock.alarmView.setText(clock.alarmText);
		}
	}
}
