/*
 * Holds a forum category with its follow state, and builds a PostData.Category that keeps only its
 * name and slug.
 */
package com.belmevex.zendevo.api.forum.model

class CategoryForum {
    var id = 0
    var name = ""
    var slug = ""
    var language = ""
    var follows = 0
    var followed = false

    fun getCategory(): PostData.Category {
        val category = PostData.Category()
        category.name = this.name
        category.slug = this.slug
        return category
    }
}
