package com.selneria.android.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.android.app.fragment.IndexFragments;
import com.selneria.android.app.fragment.IndexPadFragments;
import com.selneria.android.app.fragment.IndexVipFragments;
import com.selneria.android.app.fragment.MineFragment;
import com.selneria.android.app.fragment.NoticeFragments;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.ScreenUtils;

/**
 * The Kids hub: a pager of three tabs, home (phone or pad), following and Mine, with a tab bar
 * below it. The tabs' fragments start activities and ask for permissions through this activity,
 * so the replies arrive here and are handed on to them.
 */
public class MainFragmentActivity extends AppCompatActivity implements View.OnClickListener {
	private static final int TAB_INDEX = 0;
	private static final int TAB_NOTICE = 1;
	private static final int TAB_MINE = 2;
	/** Permission requests of the home tab: camera (scan) and storage (update). */
	private static final int PERMISSION_CAMERA = 610;
	private static final int PERMISSION_STORAGE = 611;

	public boolean isPhone = true;
	private ViewPager mViewPager;
	private View[] tabs;
	private View mineRemind;
	private final Fragment[] fragments = new Fragment[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ScreenUtils.isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			isPhone = true;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			isPhone = false;
		}
		setContentView(R.layout.activity_kids_main);
		tabs = new View[] { findViewById(R.id.tab_index), findViewById(R.id.tab_notice),
				findViewById(R.id.tab_mine) };
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.tab_upload).setOnClickListener(this);
		mineRemind = findViewById(R.id.mine_remind);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.setOffscreenPageLimit(fragments.length - 1);
		mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		selectTab(TAB_INDEX);
		showOrHideRemind(((KidsMindApplication) getApplication()).getIsVisibleMineRedPoint());
	}

	/**
	 * The tab's fragment: IndexFragments (phone) or IndexPadFragments (pad), NoticeFragments and
	 * MineFragment.
	 */
	private Fragment createTab(int position) {
		if (position == TAB_INDEX) {
			return isPhone ? new IndexFragments() : new IndexPadFragments();
		} else if (position == TAB_NOTICE) {
			return new NoticeFragments();
		}
		return new MineFragment();
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
		if (position == TAB_MINE) {
			showOrHideRemind(0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tab_upload) {
			startActivity(new Intent(this, ChooseVideoActivity.class));
		}
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				mViewPager.setCurrentItem(i, false);
			}
		}
	}

	/** 1 shows the red dot on the Mine tab, 0 hides it; the state is kept in the Application. */
	public void showOrHideRemind(int flag) {
		mineRemind.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
		((KidsMindApplication) getApplication()).setIsVisibleMineRedPoint(flag == 1 ? 1 : 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if ((requestCode == PERMISSION_CAMERA || requestCode == PERMISSION_STORAGE)
				&& fragments[TAB_INDEX] != null) {
			fragments[TAB_INDEX].onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/** A list of the home tab opened a series or a video (1001): its play count may have changed. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IndexVipFragments.OPEN_INDEX_CONTENT_RESULT_CODE && data != null
				&& fragments[TAB_INDEX] instanceof IndexFragments) {
			((IndexFragments) fragments[TAB_INDEX]).refreshCurrentItem(requestCode, data.getStringExtra("videoId"));
		}
		if (resultCode == RESULT_OK && fragments[TAB_NOTICE] instanceof NoticeFragments) {
			NoticeFragments notice = (NoticeFragments) fragments[TAB_NOTICE];
			if (requestCode == NoticeFragments.SMALL_PLAY_RESULT_CODE && data != null) {
				// Back from the full-screen player: the small one goes on where it stopped.
				notice.resumePlay(data.getIntExtra("position", 0), data.getBooleanExtra("isPlaying", false));
			} else if (requestCode == NoticeFragments.OPEN_NOTICES_RESULT_CODE) {
				// Back from a user's space or a video: follows, likes or comments may have changed.
				notice.reFreshData();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BaiduUtils.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaiduUtils.onPause(this);
	}

	private class TabAdapter extends FragmentPagerAdapter {
		TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return createTab(position);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		/** Keeps each tab's fragment, also one that the fragment manager restored. */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments[position] = fragment;
			return fragment;
		}
	}
}
