/* Stand-in for the Facebook share SDK's result type; see share/widget/ShareDialog. */
package com.facebook.share

interface Sharer {
    class Result(val postId: String?)
}
