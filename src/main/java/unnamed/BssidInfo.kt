package unnamed

/**
 * The Wi-Fi access point movement detection holds on to: its BSSID, the one before it, how many
 * scans in a row it has been seen and its signal level. Stored as "bssid;previous;count;level".
 */
class BssidInfo(private val bssid: String, private val previousBssid: String, private var count: Int = 1, private val level: Int = 0) {

    fun bssid(): String = bssid

    fun count(): Int = count

    fun setCount(count: Int) {
        this.count = count
    }

    fun toStorageString(): String = "$bssid;$previousBssid;$count;$level"

    override fun toString(): String = "BssidInfo(bssid=$bssid, previous=$previousBssid, count=$count, level=$level)"

    companion object {
        /** The stored info; empty or unreadable text gives an info with no BSSID. */
        @JvmStatic
        fun parse(text: String?): BssidInfo? {
            val parts = (text ?: "").split(";")
            if (parts.size != 4) return BssidInfo("", "", 0, 0)
            return BssidInfo(parts[0], parts[1], parts[2].toIntOrNull() ?: 0, parts[3].toIntOrNull() ?: 0)
        }
    }
}
