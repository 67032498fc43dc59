/*
 * Builds the chat-head menu with a search section followed by a translate section, each holding
 * new content tied to the given context.
 */
package com.belmevex.zendevo.chathead;

import android.content.Context;

import com.belmevex.zendevo.chathead.hover.Content;

import java.util.LinkedHashMap;
import java.util.Map;

public class HoverMenuFactory {

    public ChatHeadHoverMenu createChatHeadHoverMenuFromCode(Context context) {
        // LinkedHashMap keeps insertion order, which puts search at index 0 and translate at index
        // 1, as ChatHeadService.onDestroy expects.
        Map<String, Content> sectionContent = new LinkedHashMap<>();

        sectionContent.put(ChatHeadHoverMenu.SEARCH_ID, new QuickSearchContent(context));
        sectionContent.put(ChatHeadHoverMenu.TRANSLATE_ID, new QuickTranslateContent(context));
        return new ChatHeadHoverMenu(context, "kitchensink", sectionContent);
    }
}
