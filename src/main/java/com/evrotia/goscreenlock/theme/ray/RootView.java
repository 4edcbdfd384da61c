package com.evrotia.goscreenlock.theme.ray;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.ray.anim.ClockView;
import com.evrotia.goscreenlock.theme.ray.anim.LineAnimView;
import com.evrotia.goscreenlock.theme.ray.anim.SlideBar;
import com.evrotia.goscreenlock.theme.ray.util.ThemeUtil;

/**
 * The theme's root view, which the locker app makes with its Activity as the context: the flying
 * lines behind, the clock, and the unlock, sms and phone bars at the left of the lower part.
 */
public final class RootView extends FrameLayout
{
	/** The locker app's settings, set before RootView is made. */
	public static boolean vibrateEnabled = false;

	public static String dateFormat = null;

	private final LineAnimView lineAnimView;

	private final ClockView clockView;

	/** Indexed by bar type: 0 unlock, 1 sms, 2 phone. */
	private final SlideBar[] slideBars = new SlideBar[3];

	/** A bar sends 101 while it is held, which hides the clock content, and 100 on release. */
	private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message message)
		{
			if (message.what == 100 || message.what == 101)
			{
				clockView.setContentVisible(message.what == 100);
			}
			return true;
		}
	});

	public RootView(Context context)
	{
		super(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		ThemeUtil.screenWidth = metrics.widthPixels;
		ThemeUtil.screenHeight = metrics.heightPixels;

		lineAnimView = new LineAnimView(context);
		addView(lineAnimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		clockView = new ClockView(context);
		addView(clockView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		for (int type = 0; type < slideBars.length; type++)
		{
			slideBars[type] = new SlideBar(context, handler, type);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
			// Unlock lowest, then sms, then phone, each 60 dp above the one below.
			params.bottomMargin = ThemeUtil.dpToPx(30 + 60 * type);
			addView(slideBars[type], params);
		}
		lineAnimView.startAnimation();
	}

	public final void resume()
	{
		lineAnimView.resume();
	}

	public final void pause()
	{
		lineAnimView.pause();
	}

	public final void release()
	{
		clockView.release();
		lineAnimView.release();
		for (SlideBar slideBar : slideBars)
		{
			slideBar.release();
		}
	}

	public final void setBatteryLevel(int level)
	{
		clockView.setBatteryLevel(level);
	}

	public final void setCharging(boolean charging)
	{
		clockView.setCharging(charging);
	}

	public final void set24Hour(boolean on)
	{
		clockView.set24Hour(on);
	}

	public final void refreshAlarm()
	{
		clockView.refreshAlarm();
	}

	public final void setBadgeCounts(int sms, int calls)
	{
		slideBars[1].setBadgeCount(sms);
		slideBars[2].setBadgeCount(calls);
		slideBars[1].invalidate();
		slideBars[2].invalidate();
	}
}
