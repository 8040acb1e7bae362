/*
 * Shows heroes in an ExpandableListView, grouped under the letters in mParent, with every group
 * kept open. A letter side bar scrolls the list to the tapped letter's group. Tapping a hero flips
 * its flag in mSelectedList, swaps its check icon, and adds it to or removes it from
 * mSelectedData. initData must supply the letters, the heroes under each letter and the matching
 * flags before the list shows anything. Those maps are stored as given, so a tap changes the
 * caller's selection map.
 */
package cc.talrilin.guide.audition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.bean.GameListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LetterSelectView extends FrameLayout {
    /**
     * 右侧设置的布局
     */
    private LetterListView mLetterBar;
    private ExpandableListView mExpanListView;
    /**
     * 数据
     */
    private List<String> mParent = new ArrayList<>();
    /**
     * Maps each letter in mParent to its heroes; every letter in mParent needs an entry here, or
     * getChildrenCount throws.
     */
    private HashMap<String, List<GameListBean.ContentBean>> mAllData = new HashMap<>();
    /**
     * Parallel to mAllData: flag j of a letter belongs to hero j of that letter, so both lists
     * must be the same length.
     */
    private HashMap<String, List<Boolean>> mSelectedList = new HashMap<>();
    private ExpandableListAdapter mAdapter;

    /**
     * 单选模式
     */
    private boolean mSingleCheck;
    /**
     * 所有选择了的英雄
     */
    private List<GameListBean.ContentBean> mSelectedData = new ArrayList<>();

    public LetterSelectView(Context context) {
        super(context);
        initView(context);
    }

    public LetterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LetterSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // Inflated with attachToRoot false and then added explicitly, so the two findViewById
        // calls below search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_letter_select,
                this, false);
        addView(view);
        mExpanListView = findViewById(R.id.expandable_list_view);
        mLetterBar = findViewById(R.id.letter_side_bar);

        mLetterBar.setOnTouchingLetterChangedListener(new LetterListView
                .OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int position, String s) {
                // The bar always lists A to Z, so the group is the letter's index in mParent, not
                // the bar's position.
                if (mParent != null && mParent.contains(s))
                    mExpanListView.setSelectedGroup(mParent.indexOf(s));
            }
        });
        // Returning true consumes every group tap, so the groups expanded in initData can never be
        // collapsed.
        mExpanListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                return true;
            }
        });
        mExpanListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // In single mode every flag and the selection list are reset first, so the state
                // read below is always false. Tapping an already checked hero therefore leaves it
                // checked, not unchecked.
                if (mSingleCheck) {
                    clearData();
                    mSelectedData.clear();
                }

                boolean state = getChildState(groupPosition, childPosition);
                // Sets the tapped row's icon right away instead of waiting for the adapter to
                // redraw it.
                ImageView ivState = v.findViewById(R.id.cb_state);
                if (state) {
                    ivState.setBackgroundResource(R.drawable.icon_check_false);
                } else {
                    ivState.setBackgroundResource(R.drawable.icon_check_true);
                }
                setChildState(groupPosition, childPosition, !state);
                // Before initData there is no adapter, so only the flag changes and mSelectedData
                // is left as it is.
                if (mAdapter != null) {
                    if (state) {
                        mSelectedData.remove(mAdapter.getChild(groupPosition, childPosition));
                    } else {
                        mSelectedData.add(mAdapter.getChild(groupPosition, childPosition));
                    }
                }
                return true;
            }
        });


    }

    /**
     * @param sigalCheck  是否是单选：true:单选，false：多选
     * @param letter      首字母
     * @param content     每个首字母对应的英雄
     * @param selectState 所有英雄的选中状态
     */
    public void initData(boolean sigalCheck, List<String> letter, HashMap<String, List<GameListBean
            .ContentBean>> content, HashMap<String, List<Boolean>> selectState) {
        // A null letter list or content map returns with all earlier state and the old adapter
        // kept.
        if (letter == null || content == null) return;
        mSingleCheck = sigalCheck;
        mParent = letter;
        mAllData = content;
        // Stored by reference rather than copied, so a later tap or clearData changes the caller's
        // lists.
        mSelectedList = selectState;
        // A new adapter is built on each call, but mSelectedData is not emptied, so earlier picks
        // stay in it.
        mAdapter = new ExpandableListAdapter(getContext());
        mExpanListView.setAdapter(mAdapter);
        // Opens every group, since group taps are consumed and the user cannot open them.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpanListView.expandGroup(i);
        }
    }

    /**
     * 获取所有选中的item
     */
    public List<GameListBean.ContentBean> getSelectData() {
        // Returns the live field, so the caller sees later taps and clears unless it copies the
        // list.
        return mSelectedData;
    }

    public void clearData() {
        mSelectedData.clear();

        if (mAdapter != null && mSelectedList != null && mParent != null) {
            for (int i = 0; i < mParent.size(); i++) {
                // Loops over the length of each letter's flag list, so a letter with no entry in
                // mSelectedList throws here.
                int len = mSelectedList.get(mParent.get(i)).size();
                for (int j = 0; j < len; j++) {
                    setChildState(i, j, false);
                }
            }
            // Redraws the rows so their icons match the flags that were just cleared.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * groupPosition indexes mParent and childPosition indexes that letter's flag list. For
     * example, (1, 2) with mParent ["A","B"] sets flag 2 of "B".
     */
    public void setChildState(int groupPosition, int childPosition, boolean state) {
        mSelectedList.get(mParent.get(groupPosition)).set(childPosition, state);
    }

    public Boolean getChildState(int groupPosition, int childPosition) {
        return mSelectedList.get(mParent.get(groupPosition)).get(childPosition);
    }

    /**
     * 英雄列表适配器
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {
        private LayoutInflater mInflater;

        public ExpandableListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return mParent.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count comes from the hero list, while the flags come from mSelectedList,
            // which is why the two must match in length.
            return mAllData.get(mParent.get(groupPosition)).size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return mParent.get(groupPosition);
        }

        @Override
        public GameListBean.ContentBean getChild(int groupPosition, int childPosition) {
            return mAllData.get(mParent.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Every child gets id 0 and hasStableIds is false, so the list matches rows by
            // position alone.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup
                parent) {
            // Reused group rows keep their TextView in the tag, so the lookup is done only when a
            // row is inflated.
            GroupHoder groupHoder = null;
            if (convertView == null) {
                groupHoder = new GroupHoder();
                convertView = mInflater.inflate(R.layout.item_letter_text, parent, false);
                groupHoder.tvTitle = convertView.findViewById(R.id.tv_title);
                convertView.setTag(groupHoder);
            } else {
                groupHoder = (GroupHoder) convertView.getTag();
            }
            groupHoder.tvTitle.setText(mParent.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View
                convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = mInflater.inflate(R.layout.item_check_letter, parent, false);
                holder.ivState = convertView.findViewById(R.id.cb_state);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // A null bean leaves a reused row showing its previous name and icon.
            GameListBean.ContentBean child = getChild(groupPosition, childPosition);
            if (child != null) {
                holder.tvName.setText(child.getTitle_cn());
                // The icon is set again each time a row is bound, because a recycled row may still
                // show the state of another hero.
                if (getChildState(groupPosition, childPosition)) {
                    holder.ivState.setBackgroundResource(R.drawable.icon_check_true);
                } else {
                    holder.ivState.setBackgroundResource(R.drawable.icon_check_false);
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child taps reach the OnChildClickListener registered in
            // initView.
            return true;
        }

        class GroupHoder {
            TextView tvTitle;
        }

        class ChildHolder {
            TextView tvName;
            ImageView ivState;
        }
    }
}
