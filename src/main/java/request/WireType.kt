package request

/** Protobuf wire types, by the tag's low three bits. */
enum class WireType(val tag: Int) {
    VARINT(0),
    FIXED64(1),
    LENGTH_DELIMITED(2),
    FIXED32(5);

    companion object {
        fun fromTag(tag: Int): WireType? = entries.firstOrNull { it.tag == tag }
    }
}
