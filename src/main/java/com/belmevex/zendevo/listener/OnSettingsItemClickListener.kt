package com.belmevex.zendevo.listener

/** Told which row of the profile's lists was tapped, by its type (see SettingsItemFactory). */
interface OnSettingsItemClickListener {
    fun onSettingsItemClick(type: Int)
}
