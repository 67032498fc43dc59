package com.belmevex.zendevo.activity.settings

import com.google.gson.reflect.TypeToken
import content.ItemSettingImageTextContent
import content.ItemSettingRadioContent
import com.belmevex.zendevo.listener.DialogCallback
import kotlinx.coroutines.CoroutineScope
import model.ItemData

/**
 * The method reference is bound when the handler is built, so every call goes to that same
 * activity and the handler holds on to it.
 */
class LanguageSelectedHandler5(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemLanguageSelected

class LanguageSelectedHandler4(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemLanguageSelected

class LanguageSelectedHandler3(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemLanguageSelected

class LanguageSelectedHandler2(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemLanguageSelected

class LanguageSelectedHandler(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemLanguageSelected

// Calls the three-argument callback only when both ids are set and the list has items; otherwise the fallback.
class SelectionCoroutine(
        private val type: Int,
        private val folderId: Int,
        private val folders: List<ItemData.Entry>?,
        private val moveWordOnNoteToFolder: () -> Unit,
        private val moveWordOnNoteToFolder2: (Int, Int, List<ItemData.Entry>) -> Unit
    ) :
            suspend (CoroutineScope) -> Unit {
                override suspend fun invoke(scope: CoroutineScope) {
                    // A value of -1 in type or folderId means unset.
                    if (type != -1 && folderId != -1 && !folders.isNullOrEmpty()) {
                        // The null check in isNullOrEmpty lets folders be passed here as a
                        // non-null list; a null list and an empty list both take the fallback.
                        moveWordOnNoteToFolder2.invoke(type, folderId, folders)
                    } else moveWordOnNoteToFolder.invoke()
                }
            }

/**
 * The no-argument callback is handed to the activity unchanged.
 */
class ReminderDaySelectedHandler(receiver: SettingsActivity) : Function2<ItemSettingRadioContent.RadioItem, () -> Unit, Unit> by receiver::onItemReminderDaySelected

/**
 * Subclassing TypeToken keeps the full generic type at runtime, so Gson can rebuild a nullable
 * mutable list whose entries may themselves be null.
 */
class ItemListTypeToken : TypeToken<MutableList<ItemData.Entry?>?>()

class ReminderFolderSelectedHandler(receiver: SettingsActivity) : Function2<ItemSettingRadioContent.RadioItem, () -> Unit, Unit> by receiver::onItemReminderFolderSelected

class ActivityCallback(val activity: SettingsActivity) : DialogCallback {
        override fun onConfirm() {
            // Runs only when the dialog is confirmed.
            activity.resetAllSuccessfully()
        }
    }

class VoiceSelectedHandler6(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler5(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler4(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler3(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler2(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected

class VoiceSelectedHandler7(receiver: SettingsActivity) :
            Function2<ItemSettingImageTextContent, Int, Unit> by receiver::onItemVoiceSelected
