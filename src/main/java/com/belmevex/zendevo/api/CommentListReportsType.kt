/*
 * A named Gson TypeToken for a List of CommentListResult, which keeps the element type available
 * at runtime for deserialising.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.CommentListResult
import com.google.gson.reflect.TypeToken

class CommentListReportsType : TypeToken<List<CommentListResult>>()
