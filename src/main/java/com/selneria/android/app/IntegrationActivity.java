/*
 * Hosts three fragments in a ViewPager (exchange at index 0, my points at 1, rank at 2) under a
 * header of three tabs. onSelectedItemChange keeps the header in step with the page: it sets tab
 * colors, underline visibility and the data_layout background. It is reached both from the pager's
 * page-selected callback when the user swipes and from the header click handlers, which also move
 * the pager. Orientation is locked by screen type before the layout is inflated. The help row
 * opens IntegrationStoreActivity with a title and type 0.
 */
package com.selneria.android.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneria.android.app.parent.IntegrationExchangeFragment;
import com.selneria.android.app.parent.IntegrationRankFragment;
import com.selneria.android.app.parent.MyIntegrationFragment;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegrationActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private TextView integration_exchange_line;
    private TextView my_integration_title;
    private TextView my_integration_line;
    private TextView integration_score_title;
    private TextView integration_score_line;
    private LinearLayout data_layout;
    private LinearLayout my_integration_layout;
    private LinearLayout integration_score_layout;
    private TextView integration_exchange_action;
    private LinearLayout integration_help_layout;

    /**
     * Set in onCreate to match the orientation branch: true means portrait, false means landscape.
     */
    public boolean isPhone = true;//手机屏幕

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait and every other device to landscape, decided by
        // ScreenUtils.isPhone before setContentView runs.
        if (ScreenUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPhone = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isPhone = false;
        }
        setContentView(R.layout.integration_activity);
        initUI();
    }

    /**
     * initial UI component
     */
    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // The order of addFragment calls fixes the page indices 0, 1 and 2 that
        // onSelectedItemChange and the header click handlers use. Reordering these lines would
        // make the header highlight the wrong tab.
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new IntegrationExchangeFragment());
        adapter.addFragment(new MyIntegrationFragment());
        adapter.addFragment(new IntegrationRankFragment());
        mViewPager.setAdapter(adapter);
        // The page listener is attached only after this call, so the first page does not go
        // through onSelectedItemChange. The header starts in the state defined by the layout.
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach the header update here, so the tabs follow the page the user drags
                // to.
                onSelectedItemChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // These views are looked up after the listener is attached, but onSelectedItemChange only
        // uses them on a page change. A page change can only happen after initUI has returned.
        integration_exchange_line = (TextView) findViewById(R.id.integration_exchange_line);
        my_integration_title = (TextView) findViewById(R.id.my_integration_title);
        my_integration_line = (TextView) findViewById(R.id.my_integration_line);
        integration_score_title = (TextView) findViewById(R.id.integration_score_title);
        integration_score_line = (TextView) findViewById(R.id.integration_score_line);
        data_layout = (LinearLayout) findViewById(R.id.data_layout);
        integration_exchange_action = (TextView) findViewById(R.id.integration_exchange_action);
        integration_help_layout = (LinearLayout) findViewById(R.id.integration_help_layout);
        my_integration_layout = (LinearLayout) findViewById(R.id.my_integration_layout);
        integration_score_layout = (LinearLayout) findViewById(R.id.integration_score_layout);
        integration_help_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //add baidu log
                BaiduUtils.onEvent(IntegrationActivity.this, "click_integration_rule", getString(R.string.integration_rule));

                // Type 0 together with the rule title opens the store activity on the rules
                // content.
                Intent IntegrationStoreAct = new Intent(IntegrationActivity.this, IntegrationStoreActivity.class);
                IntegrationStoreAct.putExtra("title", getResources().getString(R.string.integration_rule));
                IntegrationStoreAct.putExtra("type", 0);
                IntegrationActivity.this.startActivity(IntegrationStoreAct);
            }
        });
        integration_exchange_action.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //add baidu log
                BaiduUtils.onEvent(IntegrationActivity.this, "click_integration_store", getString(R.string.integration_store));
                // The header is updated directly before moving the pager. If the pager is already
                // on page 0 it reports no new selection, so without this call the tap would not
                // refresh the header. When the page does change, onPageSelected applies the same
                // state a second time.
                onSelectedItemChange(0);
                mViewPager.setCurrentItem(0);
            }
        });
        my_integration_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //add baidu log
                BaiduUtils.onEvent(IntegrationActivity.this, "click_my_integration", getString(R.string.my_integration));
                // Same pattern as the exchange tab: the header is updated first, then the pager
                // moves to index 1.
                onSelectedItemChange(1);
                mViewPager.setCurrentItem(1);
            }
        });
        integration_score_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //add baidu log
                BaiduUtils.onEvent(IntegrationActivity.this, "click_rank_integration", getString(R.string.integration_score));
                // Same pattern again for the rank page at index 2.
                onSelectedItemChange(2);
                mViewPager.setCurrentItem(2);
            }
        });
        View exit_btn = findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this activity, which returns the user to whatever screen started it.
                finish();
            }
        });
    }

    /**
     * Every branch sets all three tab colors and all three underlines, so the result never depends
     * on which tab was highlighted before. Only index 0 gives data_layout a non-transparent
     * background. For example, position 1 turns the my-points title to the score color, shows only
     * my_integration_line and clears the background.
     */
    private void onSelectedItemChange(int _position) {
        if (_position == 0) {
            data_layout.setBackgroundColor(getResources().getColor(R.color.exchange_back_color));
            integration_exchange_action.setTextColor(getResources().getColor(R.color.personal_score));
            my_integration_title.setTextColor(getResources().getColor(R.color.personal_head_text));
            integration_score_title.setTextColor(getResources().getColor(R.color.personal_head_text));

            integration_exchange_line.setVisibility(View.VISIBLE);
            my_integration_line.setVisibility(View.GONE);
            integration_score_line.setVisibility(View.GONE);
        } else if (_position == 1) {
            data_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            integration_exchange_action.setTextColor(getResources().getColor(R.color.personal_head_text));
            my_integration_title.setTextColor(getResources().getColor(R.color.personal_score));
            integration_score_title.setTextColor(getResources().getColor(R.color.personal_head_text));

            integration_exchange_line.setVisibility(View.GONE);
            my_integration_line.setVisibility(View.VISIBLE);
            integration_score_line.setVisibility(View.GONE);
        } else {
            data_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            integration_exchange_action.setTextColor(getResources().getColor(R.color.personal_head_text));
            integration_score_title.setTextColor(getResources().getColor(R.color.personal_score));
            my_integration_title.setTextColor(getResources().getColor(R.color.personal_head_text));
            integration_exchange_line.setVisibility(View.GONE);
            integration_score_line.setVisibility(View.VISIBLE);
            my_integration_line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaiduUtils.onResume(this);//baidu static start
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onPause(this);//baidu static end
    }

    /**
     * Keeps the fragments in a list in the order they were added. getItem returns those same
     * prebuilt instances, and getCount is the list size, which is 3 here.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * All three fragments are added before setAdapter is called, so the pager sees a count of
         * 3 from its first layout.
         */
        public void addFragment(Fragment fragment) {
            mFragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to size-1 throws IndexOutOfBoundsException from the list.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }
}
