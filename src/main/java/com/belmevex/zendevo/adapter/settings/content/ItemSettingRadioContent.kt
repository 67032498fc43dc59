package com.belmevex.zendevo.adapter.settings.content

/** The reminder choices as the folder and day handlers name them: a checked choice of one list. */
class ItemSettingRadioContent {
    class RadioItem(content: String, isChecked: Boolean) : ItemSettingCheckContent.CheckData(content, isChecked)
}
