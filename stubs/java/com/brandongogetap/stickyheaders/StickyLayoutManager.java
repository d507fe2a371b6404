// Stand-in for StickyHeaders (com.brandongogetap:stickyheaders 0.6.x), which the Maven registry
// does not serve. A vertical LinearLayoutManager that keeps a copy of the current section's header
// (an item implementing StickyHeader) pinned over the top of the RecyclerView, pushed up by the
// next header, as the library does: the copy is a view holder of the same adapter, added to the
// RecyclerView's parent.
package com.brandongogetap.stickyheaders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import java.util.ArrayList;
import java.util.List;

public class StickyLayoutManager extends LinearLayoutManager {

    private final StickyHeaderHandler headerHandler;
    private final List<Integer> headerPositions = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder stickyHolder;
    private int stickyPosition = RecyclerView.NO_POSITION;

    public StickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        this(context, VERTICAL, false, headerHandler);
    }

    public StickyLayoutManager(Context context, int orientation, boolean reverseLayout,
            StickyHeaderHandler headerHandler) {
        super(context, orientation, reverseLayout);
        this.headerHandler = headerHandler;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        detachSticky();
        recyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        cacheHeaderPositions();
        if (!state.isPreLayout()) {
            updateSticky(true);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (scrolled != 0) {
            updateSticky(false);
        }
        return scrolled;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        stickyPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        super.scrollToPositionWithOffset(position, offset);
        stickyPosition = RecyclerView.NO_POSITION;
    }

    private void cacheHeaderPositions() {
        headerPositions.clear();
        List<?> data = headerHandler.getAdapterData();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof StickyHeader) {
                headerPositions.add(i);
            }
        }
    }

    /** Pins the header of the section that owns the first visible item, if it scrolled past the top. */
    private void updateSticky(boolean rebind) {
        if (recyclerView == null || getOrientation() != VERTICAL || getChildCount() == 0
                || !(recyclerView.getParent() instanceof ViewGroup) || recyclerView.getAdapter() == null) {
            detachSticky();
            return;
        }
        int first = findFirstVisibleItemPosition();
        int headerPos = RecyclerView.NO_POSITION;
        int nextHeaderPos = RecyclerView.NO_POSITION;
        for (int p : headerPositions) {
            if (p <= first) {
                headerPos = p;
            } else {
                nextHeaderPos = p;
                break;
            }
        }
        View firstView = findViewByPosition(first);
        boolean headerAtTop = headerPos == first && firstView != null
                && firstView.getTop() >= recyclerView.getPaddingTop();
        if (headerPos == RecyclerView.NO_POSITION || headerAtTop
                || headerPos >= recyclerView.getAdapter().getItemCount()) {
            detachSticky();
            return;
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = castAdapter(recyclerView.getAdapter());
        int type = adapter.getItemViewType(headerPos);
        if (stickyHolder != null && stickyHolder.getItemViewType() != type) {
            detachSticky();
        }
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        if (stickyHolder == null) {
            stickyHolder = adapter.createViewHolder(recyclerView, type);
            parent.addView(stickyHolder.itemView);
            rebind = true;
        }
        if (rebind || headerPos != stickyPosition) {
            adapter.bindViewHolder(stickyHolder, headerPos);
            stickyPosition = headerPos;
        }
        View header = stickyHolder.itemView;
        int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
        header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), heightSpec);
        int height = header.getMeasuredHeight();
        int left = recyclerView.getLeft() + recyclerView.getPaddingLeft();
        int top = recyclerView.getTop() + recyclerView.getPaddingTop();
        header.layout(left, top, left + header.getMeasuredWidth(), top + height);
        float offset = 0f;
        if (nextHeaderPos != RecyclerView.NO_POSITION) {
            View next = findViewByPosition(nextHeaderPos);
            if (next != null) {
                int nextTop = next.getTop() - recyclerView.getPaddingTop();
                if (nextTop < height) {
                    offset = nextTop - height;
                }
            }
        }
        header.setTranslationY(offset);
        header.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> castAdapter(RecyclerView.Adapter<?> adapter) {
        return (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    private void detachSticky() {
        if (stickyHolder != null) {
            View header = stickyHolder.itemView;
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            stickyHolder = null;
        }
        stickyPosition = RecyclerView.NO_POSITION;
    }
}
