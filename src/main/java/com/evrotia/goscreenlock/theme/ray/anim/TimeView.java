package com.evrotia.goscreenlock.theme.ray.anim;

import android.content.Context;
import android.widget.TextView;

/**
 * One row of the clock: the hour, the minute or the am/pm marker of a time that all three rows
 * share.
 */
final class TimeView extends TextView
{
	/** The 12-hour pattern at 0, the 24-hour one at 1. */
	static final String[] formats = new String[]{"hh:mm a", "HH:mm"};

	private int formatIndex = 0;

	/** "A" the am/pm marker, "HH" the hour, "MM" the minute. */
	private String timeField = null;

	TimeView(Context context, String name)
	{
		super(context);
		setTag(name);
		setTextColor(0xfffafafa);
	}

	final void setTimeField(String timeField)
	{
		this.timeField = timeField;
		// The hour and minute fill the 65 dp between their rows, am/pm the 15 dp above the hour.
		setTextSize("A".equals(timeField) ? 11 : 50);
	}

	final void markMinute()
	{
		this.timeField = "MM";
	}

	final void set24Hour(boolean on)
	{
		this.formatIndex = on ? 1 : 0;
	}

	final int getFormatIndex()
	{
		return formatIndex;
	}

	/** Shows this row's part of a time such as "09:41 PM" or "21:41". */
	final void setPattern(String time)
	{
		int colon = time.indexOf(':');
		if ("HH".equals(timeField))
		{
			setText(time.substring(0, colon));
		}
		else if ("MM".equals(timeField))
		{
			setText(time.substring(colon + 1, colon + 3));
		}
		else if ("A".equals(timeField))
		{
			setText(time.substring(time.indexOf(' ') + 1));
		}
	}

	final void release()
	{
		setText(null);
	}
}
