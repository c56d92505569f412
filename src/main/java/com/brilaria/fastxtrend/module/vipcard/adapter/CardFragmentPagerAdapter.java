/*
 * Pages through a list of BaseFragments: getCount and getItem both read the list passed to the
 * constructor. setPrimaryItem records the page currently shown in primaryFragment before passing
 * the call on to the parent adapter.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brilaria.fastxtrend.base.BaseFragment;

import java.util.List;

public class CardFragmentPagerAdapter extends FragmentListPagerAdapter
{
    BaseFragment primaryFragment = null;
    List<BaseFragment> fragments;


    public CardFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
        this.fragments = fragments;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires each page object to be a BaseFragment, and the field is overwritten
        // every time the pager reports a primary page.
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
}
