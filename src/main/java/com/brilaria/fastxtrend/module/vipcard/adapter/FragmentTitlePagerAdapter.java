/*
 * Sits on top of the list pager adapter, and its getCount, getItem and getPageTitle all read the
 * same list the base class changes. That keeps titles in line with pages after the inherited add,
 * remove and replace calls. setPrimaryItem stores the page before delegating, so primaryFragment
 * is current while the base class handles it.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brilaria.fastxtrend.base.BaseFragment;

import java.util.List;

/**
 * Adds page titles and tracks the page currently shown. fragments is the same list the base
 * adapter holds.
 */
public class FragmentTitlePagerAdapter extends FragmentListPagerAdapter {

    private List<BaseFragment> fragments;
    /**
     * Stays null until the pager first calls setPrimaryItem. The cast there holds because every
     * page comes from the BaseFragment list.
     */
    BaseFragment primaryFragment=null;

    public FragmentTitlePagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm, fragmentList);
        this.fragments = fragmentList;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        primaryFragment = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title is read from the fragment each time, so a changed getTitle shows up the next
        // time the pager asks.
        return fragments.get(position).getTitle();
    }



}
