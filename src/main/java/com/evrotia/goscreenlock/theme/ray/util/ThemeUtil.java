package com.evrotia.goscreenlock.theme.ray.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen size, units, dates and resources shared by the theme's views.
 */
public final class ThemeUtil
{
	/** The display's size in px, set by RootView before it makes any view. */
	public static int screenWidth = 0;

	public static int screenHeight = 0;

	private ThemeUtil()
	{
	}

	public static int dpToPx(int dp)
	{
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/** The current date and time in the pattern, in the context's locale. */
	public static String formatDate(String pattern, Context context)
	{
		return new SimpleDateFormat(pattern,
				context.getResources().getConfiguration().locale).format(new Date());
	}

	/** The theme's drawable of that name. */
	public static Drawable getDrawable(Context context, String name)
	{
		Resources resources = context.getResources();
		return resources.getDrawable(resources.getIdentifier(name, "drawable",
				context.getPackageName()));
	}

	/** Whether the text is all digits. */
	public static boolean isNumeric(String text)
	{
		return text.matches("[0-9]+");
	}
}
