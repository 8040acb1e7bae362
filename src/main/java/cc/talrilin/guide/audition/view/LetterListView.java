/*
 * Draws the 26 letters into equal slots that share the height inside the padding, centering each
 * letter and coloring the touched one. Touch events map the finger's y to a slot through
 * letterIndexAt and store it in mChoose. The listener is notified only when the slot changes, and
 * the highlight clears on release or cancel. mChoose is the only state shared between drawing and
 * touch handling.
 */
package cc.talrilin.guide.audition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical side bar listing the letters A to Z; touching or sliding over it reports the letter
 * under the finger.
 */
public class LetterListView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final int NORMAL_COLOR = Color.parseColor("#555555");
    private static final int CHOSEN_COLOR = Color.parseColor("#2D8CF0");

    /**
     * One Paint is reused for every letter; onDraw resets its size, color and boldness on each
     * pass.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the letter being touched, -1 when not touched.
     */
    private int mChoose = -1;
    private OnTouchingLetterChangedListener mListener;

    public LetterListView(Context context) {
        super(context);
        init();
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With center alignment, the x passed to drawText is the middle of the glyph.
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout gives the view a size there is nothing to draw into.
        if (width <= 0 || height <= 0) return;
        // Example: 520 px of height gives 26 slots of 20 px each.
        float slot = height / (float) LETTERS.length;
        // Taking 75% of the smaller of slot and width keeps letters inside both. Example: slot 20
        // and width 30 give a size of 15.
        mPaint.setTextSize(Math.min(slot * 0.75f, width * 0.75f));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getPaddingLeft() + width / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == mChoose;
            mPaint.setColor(chosen ? CHOSEN_COLOR : NORMAL_COLOR);
            mPaint.setFakeBoldText(chosen);
            // Finds the baseline that centers a glyph in its slot; ascent is negative, so
            // subtracting half of ascent plus descent moves the text down. Example: slot 20, i 0,
            // top padding 0, ascent -14, descent 4 gives 10 + 5 = 15.
            float y = getPaddingTop() + slot * i + slot / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops an enclosing scrolling parent from taking over the gesture while the
                // finger slides along the bar.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // DOWN falls through to here too, so the first touch already picks a letter.
                int index = letterIndexAt(event.getY());
                // Move events inside the same slot neither notify nor redraw.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        // letterIndexAt clamps the index to 0–25, so LETTERS[index] is always
                        // valid here.
                        mListener.onTouchingLetterChanged(index, LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Reports the tap as a click for accessibility, then falls through to clear the
                // highlight.
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // -1 matches no slot, so the next draw shows every letter in the normal color.
                mChoose = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Maps a y coordinate to a letter index, clamped to the first and last letter.
     */
    private int letterIndexAt(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A view with no height yet maps every y to the first letter instead of dividing by zero.
        if (height <= 0) return 0;
        // Example: height 520, top padding 0, y 100 gives 100 / 520 * 26 = 5, which is F. A y
        // above or below the bar is clamped to A or Z.
        int index = (int) ((y - getPaddingTop()) / height * LETTERS.length);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
        mListener = l;
    }

    /**
     * Receives the index (0–25) and the letter whenever the touched slot changes.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position, String s);
    }
}
