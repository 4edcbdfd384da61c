/*
 * Builds the lock-screen clock panel: a FrameLayout whose AM/PM, hour, minute, weekday, date,
 * battery and alarm rows all hang from the top-right corner and are stacked only by their top
 * margins. The constructor creates and places every child, then registers timeTickReceiver for the
 * system minute tick, so release must be called once to unregister it. refreshTimes pushes the
 * time and date patterns into the TimeView and DateView children, and set24Hour reruns it. Alarm
 * state comes from system settings through updateAlarm, which posts show or hide tasks to handler;
 * refreshAlarm also posts a text update. Battery text and icons are set from outside through
 * setBatteryLevel and setCharging.
 */
package com.evrotia.goscreenlock.theme.ray.anim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.ray.R;
import com.evrotia.goscreenlock.theme.ray.RootView;
import com.evrotia.goscreenlock.theme.ray.util.ThemeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ClockView extends FrameLayout
{
	//如果是24小时制，我们需要将其隐藏
	private TimeView ampmView = null;
	
	private TimeView hourView = null;
	
	private TimeView minuteView = null;
	
	private DateView dateView = null;
	
	private DateView weekView = null;

	/**
	 * Package-private, like alarmText, handler and visible, so other classes in this package can
	 * reach it.
	 */
	TextView alarmView = null;

	private TextView batteryView = null;

	/**
	 * Raw next-alarm text read from system settings by updateAlarm. refreshAlarm may replace an
	 * all-digit value with formatted text, and release nulls it.
	 */
	String alarmText = null;

	/**
	 * Bound to the constructing thread's looper, so posted alarm tasks run on that thread in the
	 * order they were posted. It is final and never null, so updateAlarm always posts.
	 */
	final Handler handler = new Handler();

	boolean visible = true;
	
	/**
	 * Last charging state applied to the battery icons. setCharging compares against it so the
	 * drawables are rebuilt only when the state changes.
	 */
	private boolean charging = false;

	private Context context = null;
	
	/** 是否为24小时制 */
	private boolean use24Hour = false;

	/**
	 * Registered in the constructor for the minute-tick broadcast and unregistered in release. It
	 * is given this view.
	 */
	private BroadcastReceiver timeTickReceiver = new RayTaskHost(this);

	public ClockView(Context context) 
	{
		super(context);
		this.context = context;
		{
			// 初始化时间
			String timePattern;
			{
				// The AM/PM view is built first because its format index chooses the time pattern
				// that the hour and minute views also start with.
				ampmView = new TimeView(this.context, "time");
				FrameLayout.LayoutParams ampmLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				ampmLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
				// Every row shares a base offset of one fortieth of the screen height plus a fixed
				// dp step. On a 1920 px screen the base is 48 px, and the steps are 0 for AM/PM,
				// 15 dp for hour, 80 dp for minute, 143 dp for weekday, 166 dp for date, 193 dp
				// for battery and 212 dp for alarm.
				ampmLayoutParams.topMargin = ThemeUtil.screenHeight / 40;
				ampmLayoutParams.rightMargin = 5;
				ampmView.setLayoutParams(ampmLayoutParams);

				timePattern = ThemeUtil.formatDate(TimeView.formats[ampmView.getFormatIndex()],
						this.context);
				ampmView.setTimeField("A");
				ampmView.setPattern(timePattern);
				addView(ampmView);
			}
			{
				hourView = new TimeView(this.context, "time");
				FrameLayout.LayoutParams hourLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				hourLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
				hourLayoutParams.topMargin = ThemeUtil.screenHeight / 40 
					+ ThemeUtil.dpToPx(15);
				hourLayoutParams.rightMargin = 5;
				hourView.setLayoutParams(hourLayoutParams);

				hourView.setTimeField("HH");
				hourView.setPattern(timePattern);
				addView(hourView);
			}
			{
				minuteView = new TimeView(this.context, "time");
				FrameLayout.LayoutParams minuteLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				minuteLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
				minuteLayoutParams.topMargin = ThemeUtil.screenHeight / 40 
					+ ThemeUtil.dpToPx(15) + ThemeUtil.dpToPx(65);
				minuteLayoutParams.rightMargin = 5;
				minuteView.setLayoutParams(minuteLayoutParams);

				minuteView.setTimeField("MM");
				minuteView.setPattern(timePattern);
                minuteView.markMinute();
				addView(minuteView);
			}
			{
				weekView = new DateView(this.context);
				weekView.setFontSize(ThemeUtil.dpToPx(18));
				weekView.applyStyle();
				FrameLayout.LayoutParams weekLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				weekLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
				weekLayoutParams.topMargin = ThemeUtil.screenHeight / 40
						+ ThemeUtil.dpToPx(15) + ThemeUtil.dpToPx(128);
				weekLayoutParams.rightMargin = 5;
				weekView.setLayoutParams(weekLayoutParams);

				// The full weekday pattern goes through ThemeUtil.formatDate before reaching the
				// view, as every pattern in this class does.
				String formatPattern = ThemeUtil.formatDate("EEEE", this.context);
				weekView.setPattern(formatPattern);
				
				addView(weekView);
			}
			{
				// 初始化日期
				dateView = new DateView(this.context);
				dateView.setFontSize(ThemeUtil.dpToPx(18));
				dateView.applyStyle();
				FrameLayout.LayoutParams dateLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				dateLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
				dateLayoutParams.topMargin = ThemeUtil.screenHeight / 40
						+ ThemeUtil.dpToPx(15) + ThemeUtil.dpToPx(128) + ThemeUtil.dpToPx(23);
				dateLayoutParams.rightMargin = 5;
				dateView.setLayoutParams(dateLayoutParams);

				// A missing or default user setting falls back to yyyy-MM-dd before it is handed
				// to ThemeUtil.formatDate.
				String formatPattern = formatPattern(RootView.dateFormat);
				formatPattern = ThemeUtil.formatDate(formatPattern, this.context);
				dateView.setPattern(formatPattern);
				addView(dateView);
			}
			
			batteryView = new TextView(context);
			batteryView.setTextSize(15);
			batteryView.setTextColor(0xfffafafa);
            // This runs while charging is still false, so the row starts with only the battery
            // icon on the right and no charging dot.
            updateBattery(charging);
			FrameLayout.LayoutParams batteryParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			batteryParams.gravity = Gravity.RIGHT | Gravity.TOP;
			batteryParams.topMargin = ThemeUtil.screenHeight / 40 
					+ ThemeUtil.dpToPx(15) + ThemeUtil.dpToPx(128) + ThemeUtil.dpToPx(50);
			batteryView.setLayoutParams(batteryParams);
			addView(batteryView);
			if (this.context != null) 
			{
				alarmView = new TextView(this.context);
				alarmView.setTextSize(15);
				alarmView.setTextColor(0xFFFAFAFA);
				
				//获取闹铃图标并设置
				BitmapDrawable alarm = (BitmapDrawable)ThemeUtil.getDrawable(this.context, "alarm");
				// The cast assumes the alarm resource is a bitmap drawable. Its bitmap supplies
				// the size for the bounds below, which are needed because setCompoundDrawables
				// draws a drawable at whatever bounds it already has.
				Bitmap bitmap = alarm.getBitmap();
				
				alarm.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				alarmView.setCompoundDrawables(null, null, alarm, null);
				
				FrameLayout.LayoutParams alarmLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				alarmLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
				alarmLayoutParams.topMargin = ThemeUtil.screenHeight / 40
						+ ThemeUtil.dpToPx(15) + ThemeUtil.dpToPx(128) + ThemeUtil.dpToPx(45)
						+ ThemeUtil.dpToPx(24);
				alarmView.setLayoutParams(alarmLayoutParams);
				// updateAlarm also queues a show or hide task, so visibility changes later. The
				// text is set here only when an alarm exists.
				if (updateAlarm()) 
				{
					alarmView.setText(alarmText); 
				}

				alarmView.requestLayout();
				addView(alarmView);
			}
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.intent.action.TIME_TICK");
			// The registration lasts until release. Without that call the receiver stays
			// registered with the context.
			this.context.registerReceiver(timeTickReceiver, intentFilter);
		}
	}

	/**
	 * 我们不希望出现空的日期格式 
	 */
	private static String formatPattern(String formatPattern) 
	{
		// Only null and the literal default are replaced. Any other string, such as dd/MM, is
		// returned unchanged.
		if (formatPattern == null) 
		{
			formatPattern = "yyyy-MM-dd";
		}
		else
		{
			if (formatPattern != null && formatPattern.equals("default")) 
			{
				formatPattern = "yyyy-MM-dd";
			}
		}

		return formatPattern;
	}

	/** 获取下一次闹铃的时间
	 * @return 真表示有闹铃的时间*/
	private boolean updateAlarm() 
	{
		// Reads the system's preformatted next-alarm string. A null context leaves the previous
		// text in place.
		if (context != null)
		{
			alarmText = Settings.System.getString(context
					.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
		}
		
		if (handler != null) 
		{
			// The show and hide tasks run later on the handler, so visibility changes after this
			// returns.
			if(hasAlarm()) 
			{
				handler.post(new ShowAlarmTask(this));
				
				return true;
			}
			
			handler.post(new HideAlarmTask(this));
		}

		return false;
	}

	/** Text of two characters or fewer counts as no alarm. */
	private boolean hasAlarm()
	{
		return alarmText != null && !alarmText.equals("") && alarmText.length() > 2;
	}

	/**
	 * 按当前时制刷新时间、日期和星期*/
	final void refreshTimes() 
	{
		// 24-hour mode selects formats[1]; 12-hour mode selects formats[0].
		// The ampm pattern is refreshed only in 12-hour mode.
		int formatIndex = use24Hour ? 1 : 0;
		
		// The same context-adjusted pattern goes to all three time views, which were given their
		// fields in the constructor.
		String formatPattern = ThemeUtil.formatDate(TimeView.formats[formatIndex], context);
		if (this.ampmView != null && !use24Hour)
		{
			ampmView.setPattern(formatPattern);
		}

		if (this.hourView != null) 
		{
			hourView.setPattern(formatPattern);
		}

		if (this.minuteView != null) 
		{
			minuteView.setPattern(formatPattern);
		}
		
		if (this.dateView != null)
		{
			// The date setting is reread from RootView on every refresh, so a changed setting
			// takes effect on the next call.
			String dateFormat = formatPattern(RootView.dateFormat);
			dateFormat = ThemeUtil.formatDate(dateFormat, this.context);
			dateView.setPattern(dateFormat);
		}
		
		if (this.weekView != null)
		{
			String dateFormat = ThemeUtil.formatDate("EEEE", context);
			weekView.setPattern(dateFormat);
		}
	}
	
	private void updateBattery(boolean on)
	{
		if(batteryView != null) {
			Drawable chargingDot = null;
			if(on) {
				// The charging dot goes on the left only while charging. The battery icon on the
				// right is always set.
				chargingDot = this.context.getResources().getDrawable(R.drawable.charging_dot);
			}
			Drawable batteryDrawable = this.context.getResources().getDrawable(R.drawable.charging);
			
			Bitmap bitmap = null;
			if(chargingDot != null)
			{
				// Both casts assume bitmap resources. Each drawable gets its bitmap's size as
				// bounds because setCompoundDrawables uses the bounds it finds.
				bitmap = ((BitmapDrawable)chargingDot).getBitmap();
				if(bitmap != null) 
				{
					chargingDot.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				}
			}
			
			if(batteryDrawable != null)
			{
				bitmap = ((BitmapDrawable)batteryDrawable).getBitmap();
				if(bitmap != null) 
				{
					batteryDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				}
			}
			
			batteryView.setCompoundDrawables(chargingDot, null, batteryDrawable, null);
		}
	}

	/**
	 * 当闹钟时间发生变化时，要更新时间
	 */
	public final void refreshAlarm() 
	{
		// With no alarm, updateAlarm has already posted the hide task, so nothing more is needed.
		if (!updateAlarm()) 
		{
			return;
		}

		if (this.alarmView == null) 
		{
			return;
		}

		if (context == null) 
		{
			return;
		}

		// An all-digit value is read as epoch milliseconds and rewritten as a short weekday plus
		// 24-hour time in the default locale. In an English locale, a Monday at 07:30 becomes Mon
		// 07:30.
		if (ThemeUtil.isNumeric(alarmText)) 
		{
			Date date = new Date(Long.parseLong(alarmText));
			SimpleDateFormat sdf = new SimpleDateFormat("EE HH:mm");
			alarmText = sdf.format(date);
		}

		if (handler != null) 
		{
			// Because both go through the same handler, this runs after the show task that
			// updateAlarm posted first.
			handler.post(new AlarmTextUpdater(this));
		}
	}

	public final void setBatteryLevel(int level) 
	{
		if (this.batteryView != null) 
		{
			// A level of 85 reads 85%. The value is not range-checked.
			batteryView.setText(level + "%");
		}
	}
	
	public final void setContentVisible(boolean visible) 
	{
		// Showing restores AM/PM only in 12-hour mode, and the alarm row only when the last read
		// alarm text counts as an alarm. Hiding uses GONE for every row, so hidden rows take no
		// layout space.
		this.visible = visible;
		if (visible) 
		{
			if (this.dateView != null)
			{
				dateView.setVisibility(View.VISIBLE);
			}
			
			if(this.ampmView != null && !use24Hour) 
			{
				ampmView.setVisibility(View.VISIBLE);
			}
			
			if (this.hourView != null) 
			{
				hourView.setVisibility(View.VISIBLE);
			}

			if (this.minuteView != null)
			{
				minuteView.setVisibility(View.VISIBLE);
			}
			
			if (this.weekView != null)
			{
				weekView.setVisibility(View.VISIBLE);
			}
			
			if (this.alarmView != null && hasAlarm())
			{
                alarmView.setVisibility(View.VISIBLE);
			}
		} 
		else 
		{
			if (this.dateView != null)
			{
				dateView.setVisibility(View.GONE);
			}
			
			if(this.ampmView != null) 
			{
				ampmView.setVisibility(View.GONE);
			}

			if (this.hourView != null) 
			{
				hourView.setVisibility(View.GONE);
			}

			if (this.minuteView != null)
			{
				minuteView.setVisibility(View.GONE);
			}
			
			if (this.weekView != null)
			{
				weekView.setVisibility(View.GONE);
			}
			
			if (this.alarmView != null)
			{
				alarmView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 释放时间和日期
	 */
	public final void release() 
	{
		// Each child is released before its field is nulled. Later calls on this view see the null
		// fields and skip them through their guards.
		if (this.ampmView != null)
		{
			ampmView.release();
			ampmView = null;
		}
		if (this.minuteView != null) 
		{
			minuteView.release();
			minuteView = null;
		}
		if (this.hourView != null) 
		{
			this.hourView.release();
			this.hourView = null;
		}
		if (this.dateView != null)
		{
			this.dateView.release();
			this.dateView = null;
		}
		if (this.weekView != null)
		{
			weekView.release();
			weekView = null;
		}
		this.alarmView = null;
		this.alarmText = null;
		
		this.batteryView = null;
		
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so
		// release must run exactly once per constructed view.
		this.context.unregisterReceiver(timeTickReceiver);
	}

	/**
	 * 设置是否为24小时制
	 */
	public final void set24Hour(boolean use24Hour) 
	{
		// In 24-hour mode the AM/PM view is hidden, and neither its mode nor its pattern is
		// touched. refreshTimes may run up to three times here, and each run sets the same
		// patterns.
		this.use24Hour = use24Hour;
		if(this.ampmView != null) 
		{
			if(!use24Hour)
			{
				 this.ampmView.setVisibility(View.VISIBLE);
				 
				this.ampmView.set24Hour(use24Hour);
				refreshTimes();
			}
			else
			{
				this.ampmView.setVisibility(View.GONE);
			}
		}
		
		if (this.hourView != null) 
		{
			hourView.set24Hour(use24Hour);
			refreshTimes();
		}
		
		if (this.minuteView != null) 
		{
			minuteView.set24Hour(use24Hour);
			refreshTimes();
		}
	}
	
	/**
	 * 手机是否在充电状态，true则表示充电
	 */
	public final void setCharging(boolean charging)
	{
		// The comparison skips rebuilding the drawables when the state is unchanged. The flag is
		// stored only after the icons are updated.
		if(this.batteryView != null && this.charging != charging){
        	updateBattery(charging);
        	this.charging = charging;
        }
	}
}
