/*
 * Gson type token that keeps the generic List<HomeItem> type for deserializing home item lists.
 */
package com.belmevex.zendevo.activity.home

import com.google.gson.reflect.TypeToken
import model.HomeItem

class ListTypeToken : TypeToken<List<HomeItem>>()
