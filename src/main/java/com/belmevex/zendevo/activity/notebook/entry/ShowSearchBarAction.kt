package com.belmevex.zendevo.activity.notebook.entry

import params.SearchBarParams

class ShowSearchBarAction(
    private val activity: EntryActivity,
    private val params: SearchBarParams
) : () -> Unit {
    /**
     * A close action is passed only while a special filter is set; otherwise the bar gets null.
     */
    override fun invoke() {
        // Sử dụng viewModel.hasSpecialFilter() để kiểm tra có lọc từ special hay không
        val isShowClose = if (activity.viewModel.hasSpecialFilter()) {
            ClearSelectionAction(activity)
        } else null
        
        activity.binding.searchBar.showSearchBar(
            params.titleRes(),
            params.hintRes(),
            activity.query,
            isShowClose
        )
    }
}
