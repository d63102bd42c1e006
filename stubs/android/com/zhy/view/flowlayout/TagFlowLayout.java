// Working replacement for com.zhy.view.flowlayout.TagFlowLayout: checkable tags in a FlowLayout, single choice.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /** Rebuilds the tags from the adapter and clears the selection, without reporting it. */
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            // The tag's own layout params (inflated against this layout, margins included) go to its wrapper.
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            TagView tagView = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            tagView.addView(tag, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            final int position = i;
            tagView.setOnClickListener(v -> onTagTapped(tagView, position));
            addView(tagView, lp);
        }
    }

    private void onTagTapped(TagView tagView, int position) {
        if (selected.contains(position)) {
            selected.remove(position);
            tagView.setChecked(false);
        } else {
            for (Integer old : selected) {
                ((TagView) getChildAt(old)).setChecked(false);
            }
            selected.clear();
            selected.add(position);
            tagView.setChecked(true);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    /** Wraps one tag; its checked state reaches the tag through duplicateParentState. */
    private static class TagView extends FrameLayout {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        void setChecked(boolean checked) {
            this.checked = checked;
            refreshDrawableState();
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
