package com.evrotia.goscreenlock.theme.ray.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;

/**
 * Opens the lock screen once a slide bar reaches its end.
 */
public final class ActivityLauncher
{
	private ActivityLauncher()
	{
	}

	/**
	 * "sms" starts the messaging app, "phone" the call log and null nothing. The Activity that
	 * the theme lives in then finishes, which closes the lock screen.
	 */
	public static void launch(Context context, String type)
	{
		Intent intent = null;
		if ("sms".equals(type))
		{
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_APP_MESSAGING);
		}
		else if ("phone".equals(type))
		{
			intent = new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI);
		}

		if (intent != null)
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		((Activity) context).finish();
	}
}
