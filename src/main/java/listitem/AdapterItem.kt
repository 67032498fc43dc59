package listitem

/** The newer screens' name for a list row. */
typealias AdapterItem = com.xwray.groupie.Item
