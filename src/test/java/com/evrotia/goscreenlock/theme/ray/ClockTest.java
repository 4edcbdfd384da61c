/*
 * Checks the clock rows against the current time formatted through ThemeUtil in the Activity's
 * locale, so expected and shown text share a locale. Rows are read by their index in the clock
 * layer. Ticks and alarm changes are applied through posted work, so each is followed by idling a
 * frame before asserting.
 */
package com.evrotia.goscreenlock.theme.ray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.evrotia.goscreenlock.theme.ray.util.ThemeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class ClockTest extends LockerCase
{
	private String now(String pattern)
	{
		return ThemeUtil.formatDate(pattern, activity);
	}

	/**
	 * Picks the hour and minute by fixed positions, so "09:41 PM" gives "09" and "41"; the weekday
	 * row must show the full day name.
	 */
	private void assertShowsNow(String time)
	{
		assertEquals(time.substring(0, 2), row(HOUR).getText().toString());
		assertEquals(time.substring(3, 5), row(MINUTE).getText().toString());
		assertEquals(now("EEEE"), row(WEEK).getText().toString());
	}

	@Test
	public void clockShowsTheTimeAndTheDate()
	{
		open();
		assertShowsNow(now("hh:mm a"));
		assertEquals(now("a"), row(AMPM).getText().toString());
		assertEquals(View.VISIBLE, row(AMPM).getVisibility());
		assertEquals(now("yyyy-MM-dd"), row(DATE).getText().toString());
	}

	@Test
	public void dateFormatDefaultOrGivenPattern()
	{
		open(new Intent().putExtra("dateFormat", "default"));
		assertEquals(now("yyyy-MM-dd"), row(DATE).getText().toString());
		rootView.release();
		open(new Intent().putExtra("dateFormat", "dd/MM/yyyy"));
		assertEquals(now("dd/MM/yyyy"), row(DATE).getText().toString());
	}

	@Test
	public void timeTickRefreshesEveryRow()
	{
		open();
		for (int index = AMPM; index <= DATE; index++)
		{
			row(index).setText("stale");
		}
		// Every row was overwritten above, so only the tick's posted refresh can restore them.
		activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle(15);
		assertShowsNow(now("hh:mm a"));
		assertEquals(now("a"), row(AMPM).getText().toString());
		assertEquals(now("yyyy-MM-dd"), row(DATE).getText().toString());
	}

	@Test
	public void twentyFourHourShowsTheHourOfTheDayAndHidesAmPm()
	{
		open();
		// The switch updates the rows at once, without a tick, and hides the am/pm row; a later
		// tick keeps the 24-hour format.
		rootView.set24Hour(true);
		assertShowsNow(now("HH:mm"));
		assertEquals(View.GONE, row(AMPM).getVisibility());
		activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle(15);
		assertShowsNow(now("HH:mm"));

		rootView.set24Hour(false);
		assertShowsNow(now("hh:mm a"));
		assertEquals(View.VISIBLE, row(AMPM).getVisibility());
	}

	@Test
	public void batteryLevelAndChargingDot()
	{
		open();
		rootView.setBatteryLevel(85);
		assertEquals("85%", row(BATTERY).getText().toString());
		// Compound drawables run left, top, right, bottom: the left charging dot is there only
		// while charging, while the right one stays.
		assertNull(row(BATTERY).getCompoundDrawables()[0]);
		assertNotNull(row(BATTERY).getCompoundDrawables()[2]);
		rootView.setCharging(true);
		assertNotNull(row(BATTERY).getCompoundDrawables()[0]);
		rootView.setCharging(false);
		assertNull(row(BATTERY).getCompoundDrawables()[0]);
		assertNotNull(row(BATTERY).getCompoundDrawables()[2]);
	}

	private void setAlarm(String text)
	{
		Settings.System.putString(activity.getContentResolver(),
				Settings.System.NEXT_ALARM_FORMATTED, text);
		rootView.refreshAlarm();
		idle(15);
	}

	@Test
	public void alarmRowShowsTheNextAlarm()
	{
		open();
		idle(15);
		assertEquals(View.GONE, row(ALARM).getVisibility());
		setAlarm("Wed 07:30");
		assertEquals(View.VISIBLE, row(ALARM).getVisibility());
		assertEquals("Wed 07:30", row(ALARM).getText().toString());
	}

	@Test
	public void alarmRowHiddenForTwoCharactersAndEpochReformatted()
	{
		// Empty and two-character texts both hide a shown row; an all-digit text is read as epoch
		// milliseconds and shown as weekday and 24-hour time in the default locale.
		open();
		setAlarm("Wed 07:30");
		setAlarm("");
		assertEquals(View.GONE, row(ALARM).getVisibility());
		setAlarm("Wed 07:30");
		setAlarm("ab");
		assertEquals(View.GONE, row(ALARM).getVisibility());

		setAlarm("1765870200000");
		assertEquals(View.VISIBLE, row(ALARM).getVisibility());
		assertEquals(new SimpleDateFormat("EE HH:mm").format(new Date(1765870200000L)),
				row(ALARM).getText().toString());
	}
}
