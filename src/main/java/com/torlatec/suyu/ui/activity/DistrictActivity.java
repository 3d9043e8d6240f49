/*
 * Shows a four-tab pager (ranking, following, recommended, behind-the-scenes) linked to a sliding
 * tab strip. The page to open comes from the "tab" extra, with 0 as the default. The activity
 * keeps the field tab in step with the selected page, and setTitle reads its label from it.
 * Selecting the first or last page also opens a separate screen for that section.
 */
package com.torlatec.suyu.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.BaseTabAdapter;
import com.torlatec.suyu.ui.fragment.EmptyFragment;
import com.torlatec.suyu.ui.fragment.GuanZhuFragment;
import com.torlatec.suyu.ui.fragment.TuiJianFragment;
import com.torlatec.suyu.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class DistrictActivity extends BaseActivity {

    private ViewPager vp_home;
    private SlidingTabLayout stl_home;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private BaseTabAdapter adapter;
    /**
     * Index of the current page, from 0 to 3. setTitle uses it to index strings, so any value
     * outside that range from the intent extra would fail there.
     */
    private int tab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_district;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tab = getIntent().getIntExtra("tab", 0);
        vp_home = findViewById(R.id.vp_home);
        stl_home = findViewById(R.id.stl_home);
        strings.add("今日排名");
        strings.add("关注");
        strings.add("推荐");
        strings.add("花絮");
        // The fragments are added in the same order as the labels above, so index i pairs
        // strings.get(i) with fragments.get(i).
        fragments.add(EmptyFragment.getInstance());
        fragments.add(GuanZhuFragment.getInstance());
        fragments.add(TuiJianFragment.getInstance());
        fragments.add(EmptyFragment.getInstance());
        adapter = new BaseTabAdapter(getSupportFragmentManager());
        adapter.setData(fragments, strings);
        vp_home.setAdapter(adapter);
        stl_home.setViewPager(vp_home);
        // The start page is chosen before the listener below is attached, so opening on tab 0 or 3
        // does not itself launch the ranking or behind-the-scenes screen.
        vp_home.setCurrentItem(tab);
        vp_home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so that setTitle returns the label of the page now showing.
                tab = position;
                // Pages 0 and 3 hold an EmptyFragment, and selecting either one opens its own
                // screen. For example, swiping from page 1 to page 0 sets tab to 0, starts the
                // ranking activity and sets the title to "今日排名". Pages 1 and 2 only change the
                // title.
                if (position == 3) {
                    ActivityUtils.startHuaxuActivity(DistrictActivity.this);
                } else {
                    if (position == 0) {
                        ActivityUtils.startJinRiPaiMingActivity(DistrictActivity.this);
                    }
                }
                switch (position) {
                    case 0:
                        tv_basetitle.setText("今日排名");
                        break;
                    case 1:
                        tv_basetitle.setText("关注");
                        break;
                    case 2:
                        tv_basetitle.setText("推荐");
                        break;
                    case 3:
                        tv_basetitle.setText("花絮");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so the title text is white whenever the screen comes back to
        // the front.
        tv_basetitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public boolean isBottomVisibility() {
        return true;
    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    protected String setTitle() {
        return strings.get(tab);
    }

    @Override
    protected boolean setStatusBarColor() {
        return true;
    }
}
