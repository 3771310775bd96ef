package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served by any registry): only the members the app calls.
 * It holds a menu view and the activity's content in one frame; toggle() shows or hides the menu
 * over the content. No sliding animation, shadow or touch tracking.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	private View menu;
	private OnOpenListener openListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setBehindOffset(int offset) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setShadowWidth(int width) {
	}

	public void setMenu(int layoutRes) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		menu.setVisibility(View.GONE);
		addView(menu);
	}

	public View getMenu() {
		return menu;
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		addView(content, 0);
		contentParent.addView(this);
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		if (menu == null) {
			return;
		}
		if (isMenuShowing()) {
			menu.setVisibility(View.GONE);
		} else {
			menu.setVisibility(View.VISIBLE);
			menu.bringToFront();
			if (openListener != null) {
				openListener.onOpen();
			}
		}
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}
}
