package ch.ergon.bossard.arimsmobile

/**
 * Typed key of a Bundle or Intent extra. The owner (a class, or the object declaring the param)
 * prefixes the name, so equal names of different owners never share a key.
 */
class BundleParam<T>(owner: Any, name: String) {
    /**
     * A Class owner gives its own name; any other owner gives the name of its runtime class.
     */
    val fullName: String = "${if (owner is Class<*>) owner.name else owner.javaClass.name}.$name"
}
