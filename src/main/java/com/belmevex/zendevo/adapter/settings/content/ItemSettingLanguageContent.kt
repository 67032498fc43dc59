package com.belmevex.zendevo.adapter.settings.content

/**
 * A dictionary language: its code (the app's language setting), the dictionary file it reads,
 * its flag and name.
 */
class ItemSettingLanguageContent(
    id: Int,
    val languageCode: String,
    val databaseName: String,
    val isInternational: Boolean,
    iconRes: Int,
    content: String,
    onClick: (ItemSettingImageTextContent, Int) -> Unit
) : ItemSettingImageTextContent(iconRes, id, content, onClick)
