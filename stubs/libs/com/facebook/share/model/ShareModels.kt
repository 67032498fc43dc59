/* Stand-in for the Facebook share SDK's content models: plain holders of what the app sets. */
package com.facebook.share.model

import android.net.Uri

class ShareHashtag private constructor(val hashtag: String?) {
    class Builder {
        private var hashtag: String? = null
        fun setHashtag(hashtag: String?) = apply { this.hashtag = hashtag }
        fun build() = ShareHashtag(hashtag)
    }
}

/**
 * Unlike the SDK's ShareLinkContent, this one extends no ShareContent base class.
 */
class ShareLinkContent private constructor(val contentUrl: Uri?, val shareHashtag: ShareHashtag?) {
    class Builder {
        private var contentUrl: Uri? = null
        private var hashtag: ShareHashtag? = null
        fun setContentUrl(contentUrl: Uri?) = apply { this.contentUrl = contentUrl }
        fun setShareHashtag(hashtag: ShareHashtag?) = apply { this.hashtag = hashtag }
        fun build() = ShareLinkContent(contentUrl, hashtag)
    }
}
