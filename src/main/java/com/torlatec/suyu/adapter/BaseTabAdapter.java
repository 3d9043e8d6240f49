/*
 * Serves pages and tab titles from two parallel lists that setData swaps in and then announces
 * with notifyDataSetChanged. Each position indexes both lists, so they must be the same length.
 */
package com.torlatec.suyu.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over the fragment and title lists handed in through setData.
 */
public class BaseTabAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are kept by reference, not copied, so later changes the caller makes to them show
     * only after another notifyDataSetChanged.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    public void setData(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    public BaseTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Zero pages until setData runs, so getItem never sees a null list.
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * The empty body skips the superclass's detach, so a fragment that leaves the page range is
     * not detached here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object ob) {
    }

}
