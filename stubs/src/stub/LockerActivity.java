/*
 * A plain stand-in for the locker app that hosts the theme, which can't be had here: a full
 * screen Activity with no title bar that sets the theme's two settings from its intent ("vibrate",
 * "dateFormat"), makes RootView its content and hands on its life cycle.
 */
package stub;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Window;
import android.view.WindowManager;

import com.evrotia.goscreenlock.theme.ray.RootView;

public class LockerActivity extends Activity
{
	private RootView rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		RootView.vibrateEnabled = getIntent().getBooleanExtra("vibrate", false);
		RootView.dateFormat = getIntent().getStringExtra("dateFormat");
		rootView = new RootView(this);
		setContentView(rootView);
		rootView.set24Hour(DateFormat.is24HourFormat(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		rootView.resume();
	}

	@Override
	protected void onPause()
	{
		rootView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		rootView.release();
		super.onDestroy();
	}
}
