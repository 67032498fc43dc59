/*
 * Describes one CSV file entry, with size and date already as strings.
 */
package com.belmevex.zendevo.model

data class CSVFile(val path: String, val size: String, val date: String, val name: String)
