package com.evrotia.goscreenlock.theme.ray;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import stub.LockerActivity;

/** The start: opens the stand-in locker app, lets the lines fly, prints the clock's rows and
 * writes the screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		// Frames come only as the clock moves, so the lines that fly for ever let the looper idle.
		ShadowChoreographer.setPaused(true);
		LockerActivity activity = Robolectric.buildActivity(LockerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		ViewGroup rootView = activity.findViewById(android.R.id.content);
		ViewGroup clock = (ViewGroup) ((ViewGroup) rootView.getChildAt(0)).getChildAt(1);
		for (int i = 0; i < clock.getChildCount(); i++)
		{
			System.out.println(((TextView) clock.getChildAt(i)).getText());
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
