package com.brilaria.fastxtrend.view.expandListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections: each section is a header row followed by its item rows.
 * Subclasses give the sections either as header/item ("getSectionHeaderView",
 * "getSectionItemView", ...) or as section/child ("getSectionView", "getChildView", ...); the
 * two names of each member lead to the same thing, and a subclass overrides one of them.
 */
public abstract class BaseExpandableSectionAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public int getSectionItemCount(int section) {
        return getChildCount(section);
    }

    public int getChildCount(int section) {
        return getSectionItemCount(section);
    }

    public Object getSectionItem(int section, int position) {
        return getChild(section, position);
    }

    public Object getChild(int section, int position) {
        return getSectionItem(section, position);
    }

    public long getSectionItemId(int section, int position) {
        return getChildId(section, position);
    }

    public long getChildId(int section, int position) {
        return getSectionItemId(section, position);
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return getSectionView(section, convertView, parent);
    }

    public View getSectionView(int section, View convertView, ViewGroup parent) {
        return getSectionHeaderView(section, convertView, parent);
    }

    public View getSectionItemView(int section, int position, View convertView, ViewGroup parent) {
        return getChildView(section, position, convertView, parent);
    }

    public View getChildView(int section, int position, View convertView, ViewGroup parent) {
        return getSectionItemView(section, position, convertView, parent);
    }

    // ---- list positions: [header, items of section 0, header, items of section 1, ...] ----

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getSectionItemCount(s);
        }
        return count;
    }

    /** The section a list position belongs to; -1 past the end. */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int size = 1 + getSectionItemCount(s);
            if (position < start + size) {
                return s;
            }
            start += size;
        }
        return -1;
    }

    /** The item index of a list position inside its section; -1 for a header row. */
    public int getPositionInSection(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int size = 1 + getSectionItemCount(s);
            if (position < start + size) {
                return position - start - 1;
            }
            start += size;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getSectionForPosition(position) >= 0 && getPositionInSection(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        int index = getPositionInSection(position);
        return section < 0 || index < 0 ? null : getSectionItem(section, index);
    }

    @Override
    public long getItemId(int position) {
        int section = getSectionForPosition(position);
        int index = getPositionInSection(position);
        return section < 0 || index < 0 ? -1 : getSectionItemId(section, index);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int index = getPositionInSection(position);
        if (index < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getSectionItemView(section, index, convertView, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeader(position);
    }
}
