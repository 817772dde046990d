/*
 * Stand-in for the SlidingMenu library (not served by any registry): a small working replacement.
 * The menu panel is part of the activity's view tree, over the left of the content, hidden until
 * toggle() opens it. Shadow, fade and touch settings are accepted and not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	private View menu;
	private int behindWidth = LayoutParams.MATCH_PARENT;
	private OnOpenedListener onOpenedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
	}

	/** Puts the activity's content inside this view, and this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View above = content.getChildAt(0);
		content.removeView(above);
		addView(above);
		content.addView(this);
	}

	public void setMenu(int layoutResId) {
		menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		menu.setVisibility(View.GONE);
		addView(menu, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.START));
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	/** Opens the menu when it is closed, and closes it when it is open. */
	public void toggle() {
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
		} else {
			menu.setVisibility(View.VISIBLE);
			if (onOpenedListener != null) {
				onOpenedListener.onOpened();
			}
		}
	}
}
