package ch.ergon.bossard.arimsmobile.api.model

/**
 * Implemented by values that carry an Android string resource id. Kotlin form of Translatable.java:
 * the Kotlin enums override `translation` as a property, which a Java getter can't take.
 */
interface Translatable {

    /**
     * A string resource id for the display text.
     */
    val translation: Int
}
