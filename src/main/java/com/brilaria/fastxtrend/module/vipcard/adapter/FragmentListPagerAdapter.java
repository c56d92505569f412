/*
 * A FragmentStatePagerAdapter over a mutable list of BaseFragment pages, with methods to add,
 * insert, remove and replace pages. Each page's id is its hashCode, and two SparseArrays map that
 * id to its position as text. refreshFragments runs after the list changes: it fills
 * snapshotIndexes from the new list, calls notifyDataSetChanged, and only then rebuilds indexes.
 * While getItemPosition runs, snapshotIndexes therefore holds the new layout and indexes the one
 * last shown. Removed or replaced pages are also taken out of the FragmentManager.
 */
package com.brilaria.fastxtrend.module.vipcard.adapter;

import android.os.Parcelable;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.brilaria.fastxtrend.base.BaseFragment;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Maps fragment id to position from the last completed refresh, meaning the layout the pager
     * is currently showing.
     */
    private SparseArray<String> indexes;
    /**
     * Maps fragment id to position in the current list; it is rebuilt just before the pager is
     * notified.
     */
    private SparseArray<String> snapshotIndexes;

    public FragmentListPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm,1);
        fragments = fragmentList;
        fragmentManager = fm;

        indexes = new SparseArray<>();
        snapshotIndexes = new SparseArray<>();
        rebuildIndexes();
        rebuildSnapshot();
    }

    private void refreshFragments() {
        rebuildSnapshot();
        notifyDataSetChanged();
        rebuildIndexes();
    }

    /**
     * commitAllowingStateLoss lets the removal go ahead even after the host has saved its state,
     * at the cost of that removal not being recorded in the saved state.
     */
    private void detachFragment(Fragment fragment) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.remove(fragment);
        trans.commitAllowingStateLoss();
    }

    private void rebuildIndexes() {
        indexes.clear();
        for (int i = 0; i < fragments.size(); i++) {
            // hashCode is an int, so narrowing it back from the long id loses nothing; if two
            // pages share a hashCode, the later position overwrites the earlier one.
            indexes.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    private void rebuildSnapshot() {
        snapshotIndexes.clear();
        for (int i = 0; i < fragments.size(); i++) {
            snapshotIndexes.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
        refreshFragments();
    }

    public void addFragments(List<BaseFragment> fragmentList) {
        fragments.addAll(fragmentList);
        refreshFragments();
    }

    public void insertFragment(int position, BaseFragment fragment) {
        fragments.add(position, fragment);
        refreshFragments();
    }

    public void removeFragmentAt(int position) {
        BaseFragment fragment = fragments.get(position);
        fragments.remove(fragment);
        detachFragment(fragment);
        refreshFragments();
    }

    public void removeFragment(BaseFragment fragment) {
        fragments.remove(fragment);
        detachFragment(fragment);
        refreshFragments();
    }

    /**
     * Worked case: in [A,B], removing A gives snapshot {B:"0"} and indexes {A:"0",B:"1"}. A is
     * missing from the snapshot, so it gets POSITION_NONE. B's new "0" differs from its old "1",
     * so it also gets POSITION_NONE and is placed again at position 0.
     */
    @Override
    public int getItemPosition(Object object) {
        final int hashCode = object.hashCode();

        final String snapshotOrig = snapshotIndexes.get(hashCode);
        if (snapshotOrig == null) {
            return POSITION_NONE;
        }

        for (int i = 0, size = indexes.size(); i < size; i++) {
            int key = indexes.keyAt(i);
            if (key != hashCode) {
                continue;
            }

            return (snapshotOrig.equals(indexes.get(key))) ? POSITION_UNCHANGED : POSITION_NONE;
        }

        // Object cannot be found.
        return POSITION_UNCHANGED;
    }

    public void replaceFragmentAt(int position, BaseFragment newFragment) {
        BaseFragment fragment = fragments.get(position);
        // The old page is taken out of the FragmentManager before its slot in the list is
        // overwritten.
        detachFragment(fragment);
        fragments.set(position, newFragment);
        refreshFragments();
    }

    public void replaceFragment(BaseFragment oldFragment, BaseFragment newFragment) {
        int index = fragments.indexOf(oldFragment);
        // An old fragment that is not in the list leaves everything unchanged, including the
        // FragmentManager.
        if (index == -1) {
            return;
        }

        detachFragment(oldFragment);
        fragments.set(index, newFragment);
        refreshFragments();
    }

    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    /**
     * Returns no saved pager state, so after recreation the pages are built from the list instead
     * of from saved fragment states.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
