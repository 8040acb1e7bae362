/*
 * A ScrollView holding one vertical LinearLayout of fixed-height text rows, padded with mOffset
 * empty rows above and below. Scrolling to index * row height therefore puts that item in the
 * middle row. mSelected is the shared state: the setters and live scrolling update it and recolor
 * the rows, and scrollToSelected moves to it. After a touch ends, mScrollChecker polls every 50 ms
 * until the scroll stops, then settle snaps to the nearest row. While mPendingScroll is set,
 * scroll changes do not overwrite mSelected.
 */
package cc.talrilin.guide.audition.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows (2 * offset + 1) rows and settles the chosen item in the middle row.
 */
public class WheelView extends ScrollView {
    /**
     * Every row uses this height, so every scroll offset divides evenly into rows.
     */
    private static final int ROW_HEIGHT_DP = 40;
    private static final int TEXT_SIZE_SP = 16;
    private static final int NORMAL_COLOR = Color.parseColor("#999999");
    private static final int CHOSEN_COLOR = Color.parseColor("#2D8CF0");
    /**
     * The scroll counts as stopped when two polls this far apart read the same scrollY.
     */
    private static final int CHECK_DELAY_MS = 50;

    /**
     * The ScrollView's only child; rebuild refills it with rows.
     */
    private LinearLayout mContainer;
    private final List<String> mItems = new ArrayList<>();
    /**
     * With the default of 1, three rows are visible.
     */
    private int mOffset = 1;
    /**
     * An index into mItems, not into the container; the matching child index is mSelected +
     * mOffset.
     */
    private int mSelected = 0;
    /**
     * In pixels, from init. Example: 40 dp at density 2 is 80 px.
     */
    private int mRowHeight;
    /**
     * Set while the chosen row still has to be scrolled into place once the rows are laid out.
     */
    private boolean mPendingScroll;
    /**
     * The scrollY seen at the last poll, compared with the next one to detect a stop.
     */
    private int mLastScrollY;

    private final Runnable mScrollChecker = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // The same position twice in a row means the fling has ended, so polling stops and the
            // wheel snaps.
            if (y == mLastScrollY) {
                settle();
            } else {
                mLastScrollY = y;
                // The scroll is still moving: record the position and poll again.
                postDelayed(this, CHECK_DELAY_MS);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        // The list cannot be pulled past its first or last row.
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null list leaves the wheel empty.
     */
    public void setItems(List<String> list) {
        mItems.clear();
        if (list != null) mItems.addAll(list);
        // Keeps the old choice while pulling it into range. Example: a selection of 7 with a new
        // list of 5 items becomes 4.
        mSelected = clamp(mSelected);
        rebuild();
    }

    /**
     * @param offset number of rows shown above and below the chosen row
     */
    public void setOffset(int offset) {
        // A negative offset becomes 0.
        mOffset = Math.max(0, offset);
        rebuild();
        // onMeasure derives the height from mOffset, so a new offset needs a new measure.
        requestLayout();
    }

    /**
     * @param position index into the items of the row to choose and scroll to the middle
     */
    public void setSeletion(int position) {
        mSelected = clamp(position);
        updateColors();
        scrollToSelected();
    }

    public String getSeletedItem() {
        if (mItems.isEmpty()) return null;
        // Clamped again so a stale index cannot go past the end.
        return mItems.get(clamp(mSelected));
    }

    /**
     * Recreates all rows: offset empty rows, the items, then offset empty rows again.
     */
    private void rebuild() {
        mContainer.removeAllViews();
        // The padding rows let the first and last items reach the middle row.
        for (int i = 0; i < mOffset; i++) mContainer.addView(createRow(""));
        for (String item : mItems) mContainer.addView(createRow(item));
        for (int i = 0; i < mOffset; i++) mContainer.addView(createRow(""));
        // Rows are new, so colors and scroll position are applied again.
        updateColors();
        scrollToSelected();
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        // The fixed height keeps all the row arithmetic exact.
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mRowHeight));
        row.setGravity(Gravity.CENTER);
        row.setSingleLine(true);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        row.setText(text);
        return row;
    }

    private void updateColors() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            TextView row = (TextView) mContainer.getChildAt(i);
            // Subtracting the offset turns a child index into an item index, so padding rows never
            // match an in-range selection.
            row.setTextColor(i - mOffset == mSelected ? CHOSEN_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Scrolls now and again once laid out; scroll events are ignored until the target is reached,
     * so mSelected keeps the chosen index meanwhile.
     */
    private void scrollToSelected() {
        // Example: a selection of 3 with 80 px rows gives a target of 240.
        int target = mSelected * mRowHeight;
        // Set before scrolling so that onScrollChanged, fired by scrollTo, leaves mSelected alone.
        mPendingScroll = true;
        scrollTo(0, target);
        // The flag stays set when the rows are not yet laid out and the ScrollView clamps the
        // scroll short of the target.
        mPendingScroll = getScrollY() != target;
        post(new Runnable() {
            @Override
            public void run() {
                // Read again because mSelected may have changed before this runs.
                int target = mSelected * mRowHeight;
                scrollTo(0, target);
                boolean laidOut = mContainer.getHeight() > 0 && !isLayoutRequested();
                // The wait ends once the target is reached, or once layout is done and the target
                // still cannot be reached, so the flag never stays stuck.
                if (getScrollY() == target || laidOut) {
                    mPendingScroll = false;
                }
            }
        });
    }

    /**
     * Snaps to the row nearest the current scroll position and chooses it.
     */
    private void settle() {
        if (mItems.isEmpty()) return;
        // Example: scrollY 130 with 80 px rows gives 1.625, which rounds to 2, so the target is
        // 160.
        int index = clamp(Math.round(getScrollY() / (float) mRowHeight));
        mSelected = index;
        updateColors();
        int target = index * mRowHeight;
        // The animated scroll fires onScrollChanged, which tracks the same index along the way.
        if (getScrollY() != target) smoothScrollTo(0, target);
    }

    private int clamp(int index) {
        // An empty list maps every index to 0.
        if (mItems.isEmpty()) return 0;
        return Math.max(0, Math.min(mItems.size() - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of the visible row count. Example: offset 1 with 80 px rows gives
        // 240 px.
        int height = mRowHeight * (2 * mOffset + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Completes a scroll that was requested before the rows had a size.
        if (mPendingScroll && mContainer.getHeight() > 0) {
            int target = mSelected * mRowHeight;
            scrollTo(0, target);
            mPendingScroll = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skipped during a pending programmatic scroll so intermediate positions do not replace
        // the chosen index.
        if (mItems.isEmpty() || mPendingScroll) return;
        // Selects whichever row is nearest the middle as the user drags; rows are recolored only
        // when that row changes.
        int index = clamp(Math.round(t / (float) mRowHeight));
        if (index != mSelected) {
            mSelected = index;
            updateColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first so the ScrollView scrolls and flings as usual.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Removes any earlier check so that only one poller runs.
            removeCallbacks(mScrollChecker);
            // Seeds the poll with the position at release; if the next poll reads the same value,
            // the wheel settles at once.
            mLastScrollY = getScrollY();
            postDelayed(mScrollChecker, CHECK_DELAY_MS);
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling once the view is detached from the window.
        removeCallbacks(mScrollChecker);
        super.onDetachedFromWindow();
    }
}
