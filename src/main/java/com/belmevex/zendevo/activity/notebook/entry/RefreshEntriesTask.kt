package com.belmevex.zendevo.activity.notebook.entry

import com.belmevex.zendevo.R.string as Strings

class RefreshEntriesTask(private val activity: EntryActivity) {

    /**
     * An empty list only shows the empty state; the title and onResumeRefresh run only when
     * entries exist.
     */
    fun run() {
        if (activity.entries.isEmpty()) {
            activity.showEmptyState()
        } else {
            // Cập nhật statsView chỉ khi chưa được set
            if (activity.binding.statsView.getStatistics() == null) {
                activity.viewModel.setEntries(activity.entries)
            }

            // Set title text và gọi onResumeRefresh()
            activity.binding.titleText.text = activity.getString(Strings.entry_title)
            activity.onResumeRefresh()
        }
    }
}
