package B2

/**
 * The apps known by name; each registered app is one object.
 */
object AppRegistry {
    private val apps = HashMap<String, Any>()

    /**
     * Registering a known name returns its existing object, not a new one.
     */
    @JvmStatic
    fun register(name: String): Any = apps.getOrPut(name) { Any() }

    /**
     * Throws for names never registered.
     */
    @JvmStatic
    fun getApp(name: String): Any = apps[name] ?: throw IllegalStateException("No app named $name is registered")
}
