/*
 * Holds one text row. The font size is only stored until applyStyle sets it in px together with
 * the light text colour, and release clears the text.
 */
package com.evrotia.goscreenlock.theme.ray.anim;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The weekday or date row of the clock.
 */
final class DateView extends TextView
{
	private int fontSize = 0;

	DateView(Context context)
	{
		super(context);
	}

	final void setFontSize(int px)
	{
		this.fontSize = px;
	}

	final void applyStyle()
	{
		setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setTextColor(0xfffafafa);
	}

	final void setPattern(String text)
	{
		setText(text);
	}

	final void release()
	{
		setText(null);
	}
}
