/*
 * Supplies the pager's fragments: position 0 shows friend activity, 1 shows friend messages and 2
 * shows the friend list. Each fragment is built on its first request and cached by position, so
 * later getItem calls for that position return the same instance. The page count is the size
 * passed to the constructor, or the value set later with setNum.
 */
package com.lorbemex.location.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorbemex.location.ui.fragment.ZLFriendDynamicFragment;
import com.lorbemex.location.ui.fragment.ZLFriendFragment;
import com.lorbemex.location.ui.fragment.ZLFriendMessageFragment;

import java.util.HashMap;

public class ZLMessagePageAdapter extends FragmentPagerAdapter {

    /**
     * Maps page position to its fragment; it lives as long as the adapter and is never cleared.
     */
    private HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();

    private int num;

    public ZLMessagePageAdapter(FragmentManager fm, int size) {
        super(fm);
        this.num = size;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return num;
    }

    private Fragment createFragment(int position) {

        Fragment fragment = mFragmentHashMap.get(position);
        if (fragment == null) {

            switch (position) {
                case 0:
                    // The first two pages are built through their newInstance factories with empty
                    // arguments; page 2 uses a plain constructor.
                    fragment = ZLFriendDynamicFragment.newInstance("", "");
                    break;
                case 1:
                    fragment = ZLFriendMessageFragment.newInstance("", "");
                    break;
                case 2:
                    fragment = new ZLFriendFragment();
                    break;
                default:
                    break;
            }
            mFragmentHashMap.put(position, fragment);
        }
        return fragment;
    }

    public int getNum() {
        return num;
    }

    /**
     * notifyDataSetChanged makes the pager ask getCount again after the change.
     */
    public void setNum(int num) {
        this.num = num;
        notifyDataSetChanged();
    }
}
