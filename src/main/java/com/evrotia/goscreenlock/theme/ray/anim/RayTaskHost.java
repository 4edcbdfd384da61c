package com.evrotia.goscreenlock.theme.ray.anim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ClockView's TIME_TICK receiver: each tick posts a refresh on the clock's handler.
 */
final class RayTaskHost extends BroadcastReceiver
{
	ClockView target;

	RayTaskHost(ClockView target)
	{
		this.target = target;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		target.handler.post(new DelayedTask(this));
	}
}
