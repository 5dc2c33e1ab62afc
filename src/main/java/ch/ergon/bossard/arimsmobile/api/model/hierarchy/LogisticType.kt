/*
 * Lists the logistic types that a Group records in its logisticType field.
 */
package ch.ergon.bossard.arimsmobile.api.model.hierarchy

enum class LogisticType {
    SMART_BIN_CLASSIC,
    SMART_BIN_MOBILE,
    SMART_BIN_FLEX,
    BARCODE,
    TWOBOX,
    SMARTCARD,
    SMARTLABEL
}
