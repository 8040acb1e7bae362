/*
 * Tests LetterSelectView on a Robolectric activity. The view is an expandable list of heroes
 * grouped under letters. show builds the view and calls initData with the letters, the heroes for
 * each letter and a matching list of checked flags for each letter. It then idles the main looper
 * so rows exist before they are clicked or scrolled. One test checks that single-check mode keeps
 * only the last clicked child while multi-check keeps each one. The other checks that touching a
 * letter on the bar brings that letter's own group to the top, even when the letter list skips
 * letters.
 */
package cc.talrilin.guide.audition.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.bean.GameListBean;
import cc.talrilin.guide.audition.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterSelectViewTest {

    private static final List<String> LETTERS = Arrays.asList("A", "B");

    /**
     * Two groups: A with two heroes and B with one, every child unchecked to start.
     */
    private LetterSelectView show(boolean single) {
        HashMap<String, List<GameListBean.ContentBean>> heroes = new HashMap<>();
        heroes.put("A", JsonUtil.fromJson("{\"content\":[{\"title_cn\":\"阿狸\"},"
                + "{\"title_cn\":\"艾希\"}]}", GameListBean.class).getContent());
        heroes.put("B", JsonUtil.fromJson("{\"content\":[{\"title_cn\":\"布隆\"}]}",
                GameListBean.class).getContent());
        HashMap<String, List<Boolean>> states = new HashMap<>();
        // Each flag list is copied into an ArrayList, since Collections.singletonList cannot be
        // changed and Arrays.asList cannot grow.
        states.put("A", new ArrayList<>(Arrays.asList(false, false)));
        states.put("B", new ArrayList<>(Collections.singletonList(false)));
        return show(single, LETTERS, heroes, states);
    }

    private static LetterSelectView show(boolean single, List<String> letters,
            HashMap<String, List<GameListBean.ContentBean>> heroes,
            HashMap<String, List<Boolean>> states) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LetterSelectView view = new LetterSelectView(activity);
        activity.setContentView(view);
        view.initData(single, letters, heroes, states);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Touches the side bar, which always lists A to Z, on the given letter. */
    private static void touchBar(LetterSelectView view, char letter) {
        View bar = view.findViewById(R.id.letter_side_bar);
        // The bar is treated as 26 equal bands, and y is the middle of the letter's band: for 'D'
        // on a 520-pixel bar, (3 + 0.5) * 520 / 26 = 70.
        float y = bar.getHeight() * (letter - 'A' + 0.5f) / 26;
        // Only an ACTION_DOWN is sent, at the bar's horizontal middle; the test expects that alone
        // to move the list.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                bar.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The group of the row at the top of the list. */
    private static int topGroup(LetterSelectView view) {
        ExpandableListView list = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        // getExpandableListPosition turns the first visible flat position into a packed position,
        // from which the group index is read.
        return ExpandableListView.getPackedPositionGroup(
                list.getExpandableListPosition(list.getFirstVisiblePosition()));
    }

    /** Clicks a row of the list by its flat position (group rows included). */
    private static void clickRow(LetterSelectView view, int position) {
        ExpandableListView list = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        // getChildAt counts from the first visible row, so the index matches the flat position
        // only while the list shows its top.
        list.performItemClick(list.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Titles of the selected heroes, in the order getSelectData returns them.
     */
    private static List<String> selected(LetterSelectView view) {
        List<String> names = new ArrayList<>();
        for (GameListBean.ContentBean bean : view.getSelectData()) {
            names.add(bean.getTitle_cn());
        }
        return names;
    }

    @Test
    public void singleCheckKeepsTheLastChildAndMultiCheckKeepsBoth() {
        LetterSelectView single = show(true);
        // With both groups expanded, the flat rows are 0 group A, 1 and 2 its heroes, 3 group B
        // and 4 B's only hero, so rows 1 and 4 pick A's first hero and B's hero.
        clickRow(single, 1);
        clickRow(single, 4);
        assertEquals(Collections.singletonList("布隆"), selected(single));
        // In single mode the first pick is expected to be cleared in the flags and the second
        // kept.
        assertTrue(!single.getChildState(0, 0) && single.getChildState(1, 0));

        LetterSelectView multi = show(false);
        clickRow(multi, 1);
        clickRow(multi, 4);
        assertEquals(Arrays.asList("阿狸", "布隆"), selected(multi));
    }

    @Test
    public void letterBarBringsTheTouchedLettersOwnGroupToTheTopWhenLettersHaveGaps() {
        // The letters skip C, E and G, so a letter's group index differs from its place in the
        // alphabet: D is group 2 but alphabet index 3.
        List<String> letters = Arrays.asList("A", "B", "D", "F", "H");
        HashMap<String, List<GameListBean.ContentBean>> heroes = new HashMap<>();
        HashMap<String, List<Boolean>> states = new HashMap<>();
        for (String letter : letters) {
            StringBuilder json = new StringBuilder("{\"content\":[");
            // Twelve heroes per letter, titled by letter and index (A0 to A11), make the list long
            // enough to scroll, so a later group can reach the top.
            for (int i = 0; i < 12; i++) {
                json.append(i == 0 ? "" : ",").append("{\"title_cn\":\"").append(letter)
                        .append(i).append("\"}");
            }
            heroes.put(letter, JsonUtil.fromJson(json.append("]}").toString(),
                    GameListBean.class).getContent());
            states.put(letter, new ArrayList<>(Collections.nCopies(12, false)));
        }
        LetterSelectView view = show(false, letters, heroes, states);

        touchBar(view, 'D');
        assertEquals(2, topGroup(view));
        // H has alphabet index 7 but group index 4, which is what the list must show at the top.
        touchBar(view, 'H');
        assertEquals(4, topGroup(view));
    }
}
