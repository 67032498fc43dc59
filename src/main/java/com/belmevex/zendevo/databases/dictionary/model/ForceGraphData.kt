/*
 * Graph payload of word nodes and links; Link refers to its endpoints by String, the same type as
 * Node.id.
 */
package com.belmevex.zendevo.databases.dictionary.model

import java.util.ArrayList

class ForceGraphData(
    var nodes: ArrayList<Node>,
    var links: ArrayList<Link>
) {
    class Node(
        val id: String,
        val word: String,
        val cnvi: String,
        val pinyin: String,
        val meaning: String
    )

    class Link(val source: String, val target: String)

}
