/*
 * Shows the arc names that StoryRepository currently holds as a titled list, and passes the tapped
 * position to RoadMapViewModel.selectArc. The view model is scoped to the activity, so other parts
 * of the same activity that read it see the choice.
 */
package com.belmevex.zendevo.chapterselect

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.belmevex.zendevo.R
import com.belmevex.zendevo.viewmodel.RoadMapViewModel
import com.belmevex.zendevo.viewmodel.StoryRepository

/** Lists the story's arcs; the one chosen becomes the road map's arc. */
class ChapterSelectorDialog : DialogFragment() {
    private val roadMapViewModel: RoadMapViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When no arcs are loaded yet the list is empty, so the dialog shows only its title.
        val arcs = StoryRepository.arcs.value?.arcs.orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.story_select_part)
            .setItems(arcs.map { it.name.orEmpty() }.toTypedArray()) { _, which -> roadMapViewModel.selectArc(which) }
            .create()
    }

    companion object {
        fun newInstance(selected: Int): ChapterSelectorDialog =
            ChapterSelectorDialog().apply { arguments = Bundle().apply { putInt("selected", selected) } }
    }
}
