/*
 * Holds one top-comment record: its language key and content text.
 */
package com.belmevex.zendevo.databases.top_trend.model

class TopCommentOffline(val language: String, val content: String)
