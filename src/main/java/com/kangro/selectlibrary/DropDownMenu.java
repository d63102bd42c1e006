/*
 * A tab strip over a content area, where each tab opens its own popup panel over the content and a
 * dim mask. The constructor builds only the header: a 44dp strip and a divider. setDropDownMenu
 * must be called once after that to add the tabs and the container, which stacks the content, the
 * mask and the panel in that drawing order. switchMenu and closeMenu share currentTabPosition, and
 * that index decides the tab colour, the tab icon and which child of the panel is visible. The
 * panel's children must be in the same order as the tabs.
 */
package com.kangro.selectlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs over a content view. Tapping a tab opens its popup view over the content
 * with a dim mask; tapping the same tab or the mask closes it.
 */
public class DropDownMenu extends LinearLayout {
    /**
     * Opaque ARGB colours: the selected text colour is used only on the open tab, and the
     * unselected one on every other tab.
     */
    private static final int TEXT_SELECTED_COLOR = 0xFFE64340;
    private static final int TEXT_UNSELECTED_COLOR = 0xFF333333;
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;
    /**
     * Black with alpha 0x88 out of 0xFF, so the content stays partly visible under the mask.
     */
    private static final int MASK_COLOR = 0x88000000;

    /**
     * Horizontal row holding one equal-width cell per tab.
     */
    private LinearLayout tabMenuView;
    /**
     * Holds every popup view in tab order, so child i belongs to tab i. switchMenu and closeMenu
     * find the panel to show or hide by index.
     */
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * Each tab's TextView in tab order. Its size also identifies the last tab in setTabIcon.
     */
    private List<TextView> tabViews = new ArrayList<>();
    /**
     * One icon resource per tab, indexed like tabViews. It must have an entry for every tab, or
     * the get in setTabIcon throws.
     */
    private List<Integer> tabIcons;
    /**
     * Index of the open tab, -1 when the menu is closed.
     */
    private int currentTabPosition = -1;
    /**
     * 0 means there is no alternate icon, so the last tab keeps its own icon while open.
     */
    private int lastItemIcon = 0;

    /**
     * Only the header exists after construction; the content, mask and panel appear when
     * setDropDownMenu runs.
     */
    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(0xFFFFFFFF);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        View underline = new View(context);
        underline.setBackgroundColor(DIVIDER_COLOR);
        // One pixel high rather than 1dp, so the divider stays a hairline at every screen density.
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Builds one tab per text, with tabIconRes[i] beside it; popupViews[i] opens under tab i.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView, List<Integer> tabIconRes) {
        // This must come before the loop, because addTab calls setTabIcon, and setTabIcon reads
        // tabIcons.
        tabIcons = tabIconRes;
        // The number of tabs follows tabTexts. popupViews and tabIconRes each need an entry per
        // tab, in the same order.
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }

        FrameLayout containerView = new FrameLayout(getContext());
        // Height 0 with weight 1 gives the container all the height left under the strip and the
        // divider.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // The content is added first, so the mask and the panel added after it draw on top.
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setVisibility(GONE);
        // Tapping the dimmed area acts like tapping the open tab again and closes the menu.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Added before the panel, so the mask sits between the content and the panel.
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setBackgroundColor(0xFFFFFFFF);
        // Taps on the panel's empty space must not fall through to the mask.
        popupMenuViews.setClickable(true);
        popupMenuViews.setVisibility(GONE);
        // Each child starts hidden, and switchMenu reveals only the one at the open tab's index.
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // WRAP_CONTENT height keeps the panel at the top, so the mask still shows below it.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds one weighted cell with centred text, so all tabs share the width equally. The click
     * handler captures position, which is why it is final.
     */
    private void addTab(String text, final int position) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(TEXT_UNSELECTED_COLOR);
        textView.setSingleLine(true);
        // Space between the text and the icon drawn on its right.
        textView.setCompoundDrawablePadding(dp(4));
        tab.addView(textView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(position);
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // The TextView has to be in tabViews before setTabIcon runs, since setTabIcon looks it up
        // by position.
        tabViews.add(textView);
        setTabIcon(position, false);
    }

    /**
     * Works as a toggle. With tab 1 open, tapping tab 1 closes everything. Tapping tab 2 closes
     * tab 1 and opens tab 2. While the menu is closed, closeMenu returns at once and the tapped
     * tab opens.
     */
    private void switchMenu(int position) {
        // This is read before closeMenu, because closeMenu resets currentTabPosition to -1.
        boolean sameTab = position == currentTabPosition;
        closeMenu();
        if (sameTab) {
            return;
        }
        currentTabPosition = position;
        setTabSelected(position, true);
        // Relies on panel child order matching tab order.
        popupMenuViews.getChildAt(position).setVisibility(VISIBLE);
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }

    private void setTabSelected(int position, boolean selected) {
        tabViews.get(position).setTextColor(selected ? TEXT_SELECTED_COLOR : TEXT_UNSELECTED_COLOR);
        setTabIcon(position, selected);
    }

    /**
     * The third argument of setCompoundDrawablesWithIntrinsicBounds is the right-hand drawable.
     * For example, with 3 tabs and lastItemIcon set, an open tab 2 shows lastItemIcon, while tab 0
     * or a closed tab 2 shows its tabIcons entry.
     */
    private void setTabIcon(int position, boolean selected) {
        int icon = tabIcons.get(position);
        // The last (sort) tab shows the "last item" icon while it is open.
        if (selected && position == tabViews.size() - 1 && lastItemIcon != 0) {
            icon = lastItemIcon;
        }
        tabViews.get(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    /**
     * Renames the open tab; does nothing while the menu is closed.
     */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            tabViews.get(currentTabPosition).setText(text);
        }
    }

    /**
     * Undoes switchMenu step by step. The index is reset last, because the lines before it still
     * use it.
     */
    public void closeMenu() {
        if (currentTabPosition == -1) {
            return;
        }
        setTabSelected(currentTabPosition, false);
        popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTabPosition = -1;
    }

    /**
     * Takes effect the next time setTabIcon runs for the last tab, so an open last tab keeps its
     * old icon until it is reopened. Pass 0 to turn it off.
     */
    public void setLastItemIcon(int resId) {
        lastItemIcon = resId;
    }

    /**
     * Scales by display density and rounds half up. For example, 4 at density 2.625 gives 10.5,
     * plus 0.5 is 11.0, and the cast yields 11.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
