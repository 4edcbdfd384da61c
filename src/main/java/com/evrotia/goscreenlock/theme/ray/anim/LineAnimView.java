/*
 * Animates coloured line bitmaps sweeping across the screen. The constructor decodes eight line
 * resources, pairs each with a hidden ImageView in bitmapByView, and fills the pending list views.
 * Each startAnimation pass gives every pending view a random direction, an edge position and a
 * translate animation, then empties the list. pause only sets a flag, and the running sweeps are
 * cleared when startAnimation is next called; resume clears the flag and starts a pass. release
 * recycles the decoded bitmaps and nulls the collections, after which the null guards make later
 * animation calls do nothing.
 */
package com.evrotia.goscreenlock.theme.ray.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.ray.R;
import com.evrotia.goscreenlock.theme.ray.util.ThemeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class LineAnimView extends FrameLayout 
{

	private Context context = null;

	/**
	 * 每一个ImageView，对应展示一种线条
	 */
	private List<ImageView> lineViewList = null;
	
	/**
	 * 待启动动画的线条视图*/
	List<ImageView> views = null;
	/**
	 * Maps each line view to its unrotated source bitmap. Rotation creates a new bitmap on each
	 * pass, so the source stays as decoded.
	 */
	private HashMap<ImageView, Bitmap> bitmapByView = null;

	/**
	 * 所有线条位图，释放时回收*/
	private List<Bitmap> bitmaps = null;

	/**
	 * 随机数，方向*/
	private Random random = null;
	
	/**
	 * 上下左右*/
	private int[] angles = new int[]{0, 90, -90, 180};

	/**
	 * 持续时间*/
	private long[] durations = new long[]{3000L, 4000L};

	/**
	 * 是否暂停线条的动画*/
	private boolean paused = false;
	
	/**
	 * 线条的长度和宽度*/
	private int lineWidth = 0;

	/**
	 * Both sizes come from the blue line alone and are used for every line when choosing offsets
	 * and travel distances.
	 */
	private int lineHeight = 0;

	public LineAnimView(Context context)
	{
		super(context);

		this.context = context;

		this.setBackgroundColor(Color.TRANSPARENT);
		//初始化属性
		{
			random = new Random();
			lineViewList = new ArrayList<>();
			bitmaps = new ArrayList<>();
			views = new ArrayList<>();
			bitmapByView = new HashMap<>();
		}
		if (this.context != null) 
		{
			{
				Bitmap blueLine = BitmapFactory.decodeResource(
						this.context.getResources(), R.drawable.blue_line);
				lineWidth = blueLine.getWidth();
				lineHeight = blueLine.getHeight();
				ImageView imgView = new ImageView(this.context);
				lineViewList.add(imgView);
				bitmaps.add(blueLine);
				// Each line view starts GONE and is added to the layout only once. Only its image,
				// layout params and animation change between passes.
				imgView.setVisibility(View.GONE);
				bitmapByView.put(imgView, blueLine);

				addView(imgView);
			}
			{
				Bitmap purpleLine = BitmapFactory.decodeResource(
						this.context.getResources(), R.drawable.purple_line);
				ImageView imgView = new ImageView(this.context);
				lineViewList.add(imgView);
				bitmaps.add(purpleLine);
				imgView.setVisibility(View.GONE);
				bitmapByView.put(imgView, purpleLine);

				addView(imgView);
			}
			{
				Bitmap greenLine = BitmapFactory.decodeResource(
						this.context.getResources(), R.drawable.green_line);
				ImageView imgView = new ImageView(this.context);
				lineViewList.add(imgView);
				bitmaps.add(greenLine);
				imgView.setVisibility(View.GONE);
				bitmapByView.put(imgView, greenLine);

				addView(imgView);
			}
			{
				Bitmap pinkLine = BitmapFactory.decodeResource(this.context
						.getResources(), R.drawable.pink_line);
				ImageView imgView = new ImageView(this.context);
				lineViewList.add(imgView);
				bitmaps.add(pinkLine);
				imgView.setVisibility(View.GONE);
				bitmapByView.put(imgView, pinkLine);

				addView(imgView);
			}
			{
				Bitmap yellowLine = BitmapFactory.decodeResource(this.context
						.getResources(), R.drawable.yellow_line);
				ImageView imgView = new ImageView(this.context);
				lineViewList.add(imgView);
				bitmaps.add(yellowLine);
				imgView.setVisibility(View.GONE);
				bitmapByView.put(imgView, yellowLine);

				addView(imgView);
			}
			{
				Bitmap yellowLine = BitmapFactory.decodeResource(this.context
						.getResources(), R.drawable.line_yellow);
				ImageView imgView = new ImageView(this.context);
				lineViewList.add(imgView);
				bitmaps.add(yellowLine);
				imgView.setVisibility(View.GONE);
				bitmapByView.put(imgView, yellowLine);

				addView(imgView);
			}
			{
				Bitmap greenLine = BitmapFactory.decodeResource(this.context
						.getResources(), R.drawable.light_green);
				ImageView imgView = new ImageView(this.context);
				lineViewList.add(imgView);
				bitmaps.add(greenLine);
				imgView.setVisibility(View.GONE);
				bitmapByView.put(imgView, greenLine);

				addView(imgView);
			}
			{
				Bitmap pinkLine = BitmapFactory.decodeResource(this.context
						.getResources(), R.drawable.dark_pink);
				ImageView imgView = new ImageView(this.context);
				lineViewList.add(imgView);
				bitmaps.add(pinkLine);
				imgView.setVisibility(View.GONE);
				bitmapByView.put(imgView, pinkLine);

				addView(imgView);
			}

			// Queues all eight lines for the first pass.
			collectViews();
		}
	}

	/**
	 * Returns a new bitmap rotated by degree and sized to fit the rotated content, so a 90 or -90
	 * turn swaps width and height.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int degree) 
	{
		if (bitmap == null && degree == 0) {
			return bitmap;
		}

		Matrix matrix = new Matrix();
		matrix.setRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
				.getHeight(), matrix, false);
	}

	/**
	 * Refills the pending list with every line view in creation order, dropping anything already
	 * pending.
	 */
	private void collectViews() 
	{
		if(lineViewList == null) 
		{
			return;
		}

		if(this.views == null)
		{
			views = new ArrayList<>();
		} 
		else 
		{
			this.views.clear();
		}

		for (ImageView view : lineViewList) 
		{
			views.add(view); 
		}
	}

	/**
	 * 开始动画
	 */
	public final void resume() 
	{
		this.paused = false;
		startAnimation();
	}

	/**
	 * 启动线条动画，暂停时清除动画*/
	public final void startAnimation() 
	{
		//暂停时取消动画
		if(this.paused)
		{
			// While paused, a call strips the animation from every line instead of starting new
			// ones; this is how pause takes effect.
			if(this.lineViewList == null) 
			{
				return;
			}

			for (ImageView view : lineViewList)
			{
				view.clearAnimation(); 
			}
			
			return;
		}
		
		if (views == null)
		{
			return;
		}
		
		if (bitmapByView == null) 
		{
			return;
		}

		if (random == null) 
		{
			return;
		}

		if (angles == null) 
		{
			return;
		}

		// An empty pending list is refilled with all the lines, so a pass after the list was
		// cleared animates every line again.
		int length = views.size();
		if (length == 0)
		{
			collectViews();
			length = views.size();
		}
		
		for (int i = 0; i < length; i++) 
		{
			ImageView imgView = this.views.get(i);
			Bitmap bitmap = bitmapByView.get(imgView);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP | Gravity.LEFT;
			
			// Each direction has a one-in-four chance. 0 sweeps left to right, 90 top to bottom,
			// -90 bottom to top and 180 right to left.
			int angle = this.angles[random.nextInt(angles.length)];
			if(angle == 0) 
			{// 从边缘开始
				params.leftMargin = 0;
				// Random.nextInt needs a positive bound, so the screen height must exceed
				// lineWidth. On a 1920 px screen with a 300 px line, the top offset falls between
				// 0 and 1619.
				params.topMargin = random.nextInt(ThemeUtil.screenHeight - lineWidth);
				
				imgView.setImageBitmap(bitmap);
			} 
			else if (angle == 90) 
			{
				params.topMargin = 0;
				// Vertical sweeps pick a random left offset bounded by screen width minus
				// lineHeight, which is the width of the rotated line.
				params.leftMargin = random.nextInt(ThemeUtil.screenWidth - lineHeight);
				
				bitmap = rotateBitmap(bitmap, 90);
				imgView.setImageBitmap(bitmap);
			}
			else if(angle == -90) 
			{
				params.topMargin = 0;
				params.leftMargin = random.nextInt(ThemeUtil.screenWidth - lineHeight);
				
				bitmap = rotateBitmap(bitmap, -90);
				imgView.setImageBitmap(bitmap);
			}
			else if(angle == 180) 
			{
				params.leftMargin = 0;
				params.topMargin = random.nextInt(ThemeUtil.screenHeight - lineWidth);
				
				bitmap = rotateBitmap(bitmap, 180);
				imgView.setImageBitmap(bitmap);
			}
			
			imgView.setLayoutParams(params);
			
			if (imgView != null)
			{
				TranslateAnimation translateAnimation;
				if (angle == 0) 
				{
					// Each start point lies up to 149 px further off-screen than the line's
					// length. For example, with a 300 px line and a draw of 40, it runs from -340
					// to screen width plus 300. Because of this, lines started in the same pass do
					// not move in step. Directions 0 and -90 last 3000 ms; 90 and 180 last 4000
					// ms.
					translateAnimation = new TranslateAnimation(
							-(lineWidth + random.nextInt(150)), ThemeUtil.screenWidth + lineWidth, 0, 0);
					translateAnimation.setDuration(durations[0]);
				}
				else if (angle == 90) 
				{
					translateAnimation = new TranslateAnimation(0, 0, 
							-(lineWidth + random.nextInt(150)), ThemeUtil.screenHeight + lineWidth);
					translateAnimation.setDuration(durations[1]);
				}
				else if (angle == -90) 
				{
					translateAnimation = new TranslateAnimation(0, 0, 
						 (ThemeUtil.screenHeight + lineWidth + random.nextInt(150)), -lineWidth);
					translateAnimation.setDuration(durations[0]);
				}
				else if (angle == 180) 
				{
					translateAnimation = new TranslateAnimation(ThemeUtil.screenWidth
							+ lineWidth + random.nextInt(150), -lineWidth, 0, 0);
					translateAnimation.setDuration(durations[1]);
				}
				else 
				{
					translateAnimation = null;
				}
				
				if(translateAnimation != null) 
				{
					translateAnimation.setAnimationListener(
							new ViewHideListener(this, imgView));
					
					imgView.startAnimation(translateAnimation);
				}
			}
		}

		// Emptying the list marks every line as started. The next pass refills it through
		// collectViews unless lines are added back in between.
		views.clear();
	}

	/**
	 * 暂停动画
	 */
	public final void pause() 
	{
		// Only the flag changes. Sweeps already running continue until startAnimation is next
		// called.
		this.paused = true;
	}
	
	/**
	 * 释放资源
	 */
	public final void release() 
	{
		// Setting paused first makes a later startAnimation return at its lineViewList check.
		this.paused = true;
		
		if(views != null)
		{
			views.clear();
			views = null;
		}
		
		if(lineViewList != null)
		{
			lineViewList.clear();
			lineViewList = null;
		}
		
		if(this.bitmapByView != null) 
		{
			bitmapByView.clear();
			bitmapByView = null;
		}
		
		if(this.bitmaps != null)
		{
			// Only the eight decoded sources in this list are recycled. A line still showing an
			// unrotated source must not be drawn afterwards, because a recycled bitmap cannot be
			// drawn.
			for(Bitmap bitmap : this.bitmaps)
			{
				if(bitmap != null && !bitmap.isRecycled())
				{
					bitmap.recycle();
				}
			}

			bitmaps.clear();
			bitmaps = null;
		}
		
		random = null;
	}
}
