/*
 * Gives the Android string resource id used to show a value.
 */
package ch.ergon.bossard.arimsmobile.api.model;

public interface Translatable {

    int getTranslation();
}
