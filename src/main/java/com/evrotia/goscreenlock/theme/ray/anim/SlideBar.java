/*
 * Drag-to-open bar: barType 0, 1 or 2 picks the unlock, sms or phone background and launch target,
 * and types 1 and 2 also draw a numeric badge. A drag only changes the bar's width, which grows
 * from the resting fullWidth toward maxWidth. Releasing at maxWidth launches through
 * ActivityLauncher; anything shorter snaps back with an animation whose listener restores the
 * resting width. Touch down sends message 101 and each release sends 100 to the shared handler.
 * layoutParams is cached in onAttachedToWindow and the sizes in the first onSizeChanged, so
 * dragging and badge drawing wait for both.
 */
package com.evrotia.goscreenlock.theme.ray.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.ray.R;
import com.evrotia.goscreenlock.theme.ray.RootView;
import com.evrotia.goscreenlock.theme.ray.util.ActivityLauncher;
import com.evrotia.goscreenlock.theme.ray.util.ThemeUtil;

/**
 * 可横向拖动的解锁条
 */
public final class SlideBar extends FrameLayout 
{
	/**
	 * 当前bar的动画是否结束 
	 */
	boolean animationEnded = false;

	/**
	 * Resting width, fixed on the first size change as the measured width times 1, 3 or 2 for
	 * types 0, 1 and 2. A 100 px type 1 bar rests at 300 px.
	 */
	int fullWidth = 0;

	private int barHeight = 0;

	private int originLeft = 0;

	private int barType = 0;

	private int textWidth = 0;

	private String badgeText = null;

	private int blinkCount = 0;

	private Context context = null;
	
	FrameLayout.LayoutParams layoutParams = null;

	private Handler handler = null;
	
	private Paint paint = null;

	private int touchDownX = 0;

	/**
	 * Width at which a drag counts as complete. On a 1080 px screen it is 981 px, which is 1080 /
	 * 1.1 truncated.
	 */
	private int maxWidth = (int) (ThemeUtil.screenWidth / 1.1);

	/**
	 * Counts moves made while already at maxWidth, so the vibration fires on the first of them
	 * only.
	 */
	private int vibrateCount = 0;
	
	public SlideBar(Context context, Handler handler, int barType) 
	{
		super(context);
		this.context = context;
		this.handler = handler;
		this.barType = barType;
		
		updateBackground();
		
		if (this.barType != 0) 
		{
			paint = new Paint();
			if (this.barType == 2) {
				paint.setColor(0xff48ff00);
			} else if (this.barType == 1) {
				paint.setColor(0xffffea00);
			}
			paint.setTextSize(ThemeUtil.dpToPx(16));
			// Alpha 128 of 255 halves the opacity of whichever badge colour was set.
			paint.setAlpha(128);
		}
	}
	
	private void updateBackground() 
	{
		if (this.barType == 0) 
		{
			setBackgroundResource(R.drawable.unlock_bar);
		}
		else if (this.barType == 1) 
		{
			setBackgroundResource(R.drawable.sms_bar);
		}
		else if (this.barType == 2) 
		{
			setBackgroundResource(R.drawable.phone_bar);
		}
	}

	public final void release() 
	{
		this.layoutParams = null;
		this.handler = null;
		this.paint = null;
	}

	public final void setBadgeCount(int count) 
	{
		this.badgeText = String.valueOf(count);
	}

	@Override
	protected final void onAttachedToWindow() 
	{
		super.onAttachedToWindow();

		// Cached so that drags can edit this same params object in place and reapply it.
		layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
	}

	@Override
	protected final void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		if ((barType == 2 || barType == 1) && badgeText != null && !badgeText.equals("0")) 
		{
			if (paint != null) 
			{
				if(layoutParams != null)
				{
					float textW = paint.measureText(badgeText);

					// After a snap-back, animationEnded is true. The first draw skips the badge and
					// the next draw shows it, giving one blank frame.
					if(animationEnded && blinkCount <= 0)
					{
						blinkCount++;
					} 
					else 
					{
						blinkCount = 0;
						animationEnded = false;
						// The badge is placed from the right end. With width 300, text 20 px wide
						// and textWidth 100, x = 300 - (20 + 100 + 8) / 2 = 236. The baseline sits
						// at barHeight / 1.2.
						canvas.drawText(badgeText, (layoutParams.width - (textW
								+ this.textWidth + 8)/ 2.0f), barHeight / 1.2f, paint);
					}
				}
			}
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);

		if (layoutParams == null) 
		{
			return;
		}

		// Each size is captured once, from the first change after attaching. Later size changes,
		// including those a drag causes, leave these values alone.
		if (barHeight == 0) 
		{
			barHeight = h;
		}

		if (originLeft == 0) 
		{
			originLeft = layoutParams.leftMargin;
		}

		if (fullWidth == 0)
		{
			if (barType == 0) 
			{
				fullWidth = w;
			}
			else if (barType == 2) 
			{
				fullWidth = w * 2;
			}
			else if (barType == 1) 
			{
				fullWidth = w * 3;
			}
			layoutParams.width = fullWidth;
		}

		if (this.textWidth == 0) 
		{
			textWidth = w;
		}
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) 
	{
		int action = event.getAction();
		int x = (int) event.getX();

		if (action == MotionEvent.ACTION_DOWN) 
		{
			touchDownX = x;

			if (barType == 0) 
			{
				setBackgroundResource(R.drawable.unlock_bar_click);
			}
			else if (barType == 1) 
			{
				setBackgroundResource(R.drawable.sms_bar_click);
			} 
			else if (barType == 2) 
			{
				setBackgroundResource(R.drawable.phone_bar_click);
			}
			if (this.handler != null)
			{
				// 101 is sent on touch down, and 100 on each release whichever branch runs.
				this.handler.sendEmptyMessage(101);
			}
		}
		else if (action == MotionEvent.ACTION_MOVE)
		{
			// Moves within 3 px of the down point are ignored, so a tap does not resize the bar.
			if(Math.abs(x - touchDownX) > 3 && this.layoutParams != null)
			{

				// 超过最大距离以后，震动
				if(this.layoutParams.width >= maxWidth) 
				{
					// The check uses the width left by the previous move, so the vibration follows
					// the first move made after the limit was reached.
					this.vibrateCount++;
					if(this.vibrateCount == 1 && RootView.vibrateEnabled) 
					{
						Vibrator vibrator = (Vibrator)this.context.getSystemService(
								Context.VIBRATOR_SERVICE);
						
						long[] pattern = {50, 50};
						
						vibrator.vibrate(pattern, -1);
					}
				}
				else 
				{
					this.vibrateCount = 0;
				}
				
				// Width grows by the drag distance and is clamped between fullWidth and maxWidth.
				// From a 300 px rest, dragging 200 px right gives 500, while dragging left keeps
				// 300.
				layoutParams.width = (x + fullWidth - touchDownX);
				
				if (layoutParams.width < fullWidth) 
				{
					layoutParams.width = fullWidth;
				}
				
				if (layoutParams.width >= maxWidth) 
				{
					layoutParams.width = maxWidth;
				}
				
				setLayoutParams(layoutParams);
			}
		} 
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) 
		{
			updateBackground();
	        
			vibrateCount = 0;
			
			if(this.layoutParams != null)
			{
				// A release at the limit launches at once and resets the width field without any
				// animation.
				if (this.layoutParams.width >= this.maxWidth) 
				{
					if(handler != null)
					{
						handler.sendEmptyMessage(100);
					}
					
					if (barType == 2) 
					{
						ActivityLauncher.launch(context, "phone");
					} 
					else if (barType == 1) 
					{
						ActivityLauncher.launch(context, "sms");
					} 
					else 
					{
						ActivityLauncher.launch(context, null);
					}
					layoutParams.width = fullWidth;
				}
				else 
				{
					if (this.layoutParams.width != this.fullWidth) 
					{
						if (layoutParams != null) 
						{
							// Slides the view left by the extra width over 300 ms.
							// SlideBarAnimListener then restores fullWidth and sets animationEnded
							// for onDraw.
							TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,
									 -(layoutParams.width - fullWidth), 0.0f, 0.0f);
							translateAnimation.setDuration(300L);
							translateAnimation.setAnimationListener(
									new SlideBarAnimListener(this));
							startAnimation(translateAnimation);
						}
					}
					if(handler != null)
					{
						handler.sendEmptyMessage(100);
					}
				}
			}
		}
		// Consuming every event keeps the move and up events of a gesture coming to this view.
		return true;
	}
}
