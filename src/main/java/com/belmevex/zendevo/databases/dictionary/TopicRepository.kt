package com.belmevex.zendevo.databases.dictionary

/** The newer screens' name for the open dictionary database (DictionaryDatabase, one shared copy). */
typealias TopicRepository = DictionaryDatabase
