/*
 * Models the chat-head menu as an ordered list of sections: one per entry of the given content
 * map, in the map's iteration order, followed by a last section with no content whose tab opens
 * the app when tapped. Each section gets two views from createTabView: its own tab icon and a
 * launcher-icon view. Lookups by index, by id or as a whole all read that one list, which is
 * filled in the constructor and not changed afterwards.
 */
package com.belmevex.zendevo.chathead;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.activity.SplashActivity;
import com.belmevex.zendevo.chathead.hover.Content;
import com.belmevex.zendevo.chathead.hover.HoverMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatHeadHoverMenu extends HoverMenu {
    public static final String SEARCH_ID = "search";
    public static final String TRANSLATE_ID = "translate";
    public static final String LAUNCH_ID = "zendevo";
    public static final String OPEN_APP_ID = "openApp";

    @NonNull
    private final String mMenuId;
    @NonNull
    private final Context mContext;

    /**
     * Order matters: positions 0 and 1 hold the first two map entries, and the open-app section is
     * always last.
     */
    @NonNull
    private final List<HoverMenu.Section> mSections = new ArrayList<>();


    /**
     * Each map key must be one of the four ids handled by createTabView, otherwise it throws
     * RuntimeException and no menu is built. For a map holding search then translate, the result
     * is three sections: search, translate, openApp.
     */
    public ChatHeadHoverMenu(@NonNull Context context, @NonNull String menuId, @NonNull Map<String, Content> mSectionTabs) {
        mContext = context;
        mMenuId = menuId;

        for (String tabId : mSectionTabs.keySet()) {
            mSections.add(
                    new Section(
                            new HoverMenu.SectionId(tabId),
                            createTabView(tabId),
                            createTabView(LAUNCH_ID),
                            mSectionTabs.get(tabId)
                    )
            );
        }

        // Null content here, so code that reads section contents must allow for a missing one.
        mSections.add(new Section(new SectionId(OPEN_APP_ID), createTabView(OPEN_APP_ID), createTabView(LAUNCH_ID), null));
    }

    /**
     * Builds a new CircleImageView on every call, so no two sections share a view instance. The
     * launch and open-app icons both use the launcher image and dark border, and only the open-app
     * icon gets a click action.
     */
    private View createTabView(String tabId) {
        View tabView;
        Resources res = mContext.getResources();
        if (SEARCH_ID.equals(tabId)) {
            CircleImageView tabBtn = new CircleImageView(mContext);
            tabBtn.setImageResource(R.drawable.ic_quick_dictionary);
            tabBtn.setBackgroundColor(res.getColor(android.R.color.transparent));
            tabBtn.setBorderWidth(1);
            tabBtn.setBorderColor(res.getColor(R.color.mColorWhite));
            tabBtn.setAlpha(0.96f);
            tabView = tabBtn;
        } else if (TRANSLATE_ID.equals(tabId)) {
            CircleImageView tabBtn = new CircleImageView(mContext);
            tabBtn.setImageResource(R.drawable.ic_quick_translate);
            tabBtn.setBackgroundColor(res.getColor(android.R.color.transparent));
            tabBtn.setBorderWidth(1);
            tabBtn.setBorderColor(res.getColor(R.color.mColorWhite));
            tabBtn.setAlpha(0.96f);
            tabView = tabBtn;
        } else if (LAUNCH_ID.equals(tabId)) {
            CircleImageView tabBtn = new CircleImageView(mContext);
            tabBtn.setImageResource(R.mipmap.ic_launcher);
            tabBtn.setBackgroundColor(res.getColor(android.R.color.transparent));
            tabBtn.setBorderWidth(1);
            tabBtn.setBorderColor(res.getColor(R.color.mColorBlack2));
            // Dimmer than the 0.96 alpha used for the search and translate tabs.
            tabBtn.setAlpha(0.75f);
            tabView = tabBtn;
        } else if (OPEN_APP_ID.equals(tabId)) {
            CircleImageView tabBtn = new CircleImageView(mContext);
            tabBtn.setImageResource(R.mipmap.ic_launcher);
            tabBtn.setBackgroundColor(res.getColor(android.R.color.transparent));
            tabBtn.setBorderWidth(1);
            tabBtn.setBorderColor(res.getColor(R.color.mColorBlack2));
            // Starting an activity from a non-activity context, such as the service's themed
            // wrapper, requires FLAG_ACTIVITY_NEW_TASK.
            tabBtn.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });
            tabView = tabBtn;
        } else {
            throw new RuntimeException("Unknown tab selected: " + tabId);
        }


        return tabView;
    }

    @Override
    @NonNull
    public String getId() {
        return mMenuId;
    }

    @Override
    public int getSectionCount() {
        return mSections.size();
    }

    @Override
    public Section getSection(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getSectionCount() - 1.
        return mSections.get(index);
    }

    /**
     * Linear scan comparing ids with equals; returns null when no section matches, so callers must
     * check.
     */
    @Override
    public Section getSection(@NonNull SectionId sectionId) {
        for (Section section : mSections) {
            if (section.getId().equals(sectionId)) {
                return section;
            }
        }

        return null;
    }

    @Override
    @NonNull
    public List<Section> getSections() {
        // Returns a copy, so a caller changing the list can't alter the menu's own sections.
        return new ArrayList<>(mSections);
    }
}
