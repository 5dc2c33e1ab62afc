package ch.ergon.bossard.arimsmobile

interface Searchable {
    /**
     * Return true if this item's content matches the given [searchStr]
     */
    fun contains(searchStr: String): Boolean
}
