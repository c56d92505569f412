package com.brilaria.fastxtrend.view.expandListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of a BaseExpandableSectionAdapter whose top shows the header of the section in
 * view, pushed up by the next section's header as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof BaseExpandableSectionAdapter) || getChildCount() == 0) {
            return;
        }
        BaseExpandableSectionAdapter sections = (BaseExpandableSectionAdapter) adapter;
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        int section = sections.getSectionForPosition(Math.max(0, first));
        if (section < 0 || (first <= 0 && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = sections.getSectionHeaderView(section, pinnedHeader, this);
            pinnedSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (sections.isSectionHeader(position)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedHeader.getMeasuredHeight()) {
                    offset = top - pinnedHeader.getMeasuredHeight();
                }
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }
}
