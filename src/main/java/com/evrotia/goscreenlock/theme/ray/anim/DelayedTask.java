/*
 * Runnable that, when run, asks the host's target to refresh its times.
 */
package com.evrotia.goscreenlock.theme.ray.anim;

final class DelayedTask implements Runnable {

	private RayTaskHost host;

	DelayedTask(RayTaskHost host) {
		this.host = host;
	}

	@Override
	public final void run() {

		host.target.refreshTimes();
	}

}
