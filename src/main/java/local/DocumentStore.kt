package local

/**
 * The documents table of a SqlStore.
 */
class DocumentStore(@JvmField val persistence: SqlStore) {

    // Missing documents map to null.
    fun getAll(keys: Collection<*>): Map<String, String?> {
        val documents = HashMap<String, String?>()
        // One query per key; a duplicate key queries again and fills the same entry.
        for (key in keys) {
            persistence.db.rawQuery("SELECT value FROM documents WHERE key = ?", arrayOf(key as String)).use {
                documents[key] = if (it.moveToNext()) it.getString(0) else null
            }
        }
        return documents
    }
}
