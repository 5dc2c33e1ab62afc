/*
 * Holds the rules for the quantity-change screen: hard errors, soft warnings, and whether edited
 * values differ enough from the originals to be applied. The two change checks log their outcome
 * through Log, or to standard output when testMode is set.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.util.Log

/**
 * Null and zero both count as invalid; negative values pass.
 */
private fun isInvalidValue(value: Int?) = value == null || value == 0

/**
 * Validates the supplied `CRItem` field values and returns an empty set if no errors are found or a non-empty
 * set containing the found errors.
 */
fun validateQtyChangeErrors(
    yearlyUsage: Int?, orderQty: Int?, reorderPoint: Int?,
    includingReorderValues: Boolean = true
): LinkedHashSet<ValidationProblem> {
    // LinkedHashSet keeps insertion order, so callers that show the first entry see usage problems
    // before reorder problems.
    val errors = LinkedHashSet<ValidationProblem>()
    if (isInvalidValue(yearlyUsage)) errors.add(ValidationProblem.INVALID_USAGE)

    // With includingReorderValues false, only usage is checked.
    if (includingReorderValues) {
        if (isInvalidValue(orderQty)) errors.add(ValidationProblem.INVALID_ORDER_QTY)
        if (isInvalidValue(reorderPoint)) errors.add(ValidationProblem.INVALID_REORDER_POINT)

        // Example: a usage of 500 with an order quantity of 600 adds INVALID_ORDER_QTY_HIGH.
        if ((yearlyUsage != null && orderQty != null) && (yearlyUsage < orderQty)) {
            errors.add(ValidationProblem.INVALID_ORDER_QTY_HIGH)
        }

        if ((yearlyUsage != null && reorderPoint != null) && (yearlyUsage < reorderPoint)) {
            errors.add(ValidationProblem.INVALID_REORDER_POINT_HIGH)
        }
    }

    return errors
}

/**
 * Validates the supplied `CRItem` field values and returns an empty set if no warnings are found or a non-empty
 * set containing the found warnings.
 */
fun validateQtyChangeWarnings(yearlyUsage: Int?, orderQty: Int?, reorderPoint: Int?): Set<ValidationProblem> {
    val warnings = HashSet<ValidationProblem>()

    if ((yearlyUsage != null && orderQty != null && reorderPoint != null)) {
        // Example: a usage of 1000 flags an order quantity above 250 and a reorder point above
        // 500.
        if (yearlyUsage * 0.25 < orderQty)
            warnings.add(ValidationProblem.HIGH_ORDER_QTY)
        if (yearlyUsage * 0.50 < reorderPoint)
            warnings.add(ValidationProblem.HIGH_REORDER_POINT)
    }
    return warnings
}

fun hasValidChanges(
    initYearlyUsage: Int, newYearlyUsage: Int,
    initAssReorderQty: Int, newAssReorderQty: Int,
    initAssReorderPnt: Int, newAssReorderPnt: Int,
    initBoxCount: Int, curBoxCount: Int, newBoxCount: Int,
    curMaxAssStock: Int, testMode: Boolean = false
): Boolean {
    val qtyPntChg = initAssReorderQty != newAssReorderQty || initAssReorderPnt != newAssReorderPnt
    val yyChg = initYearlyUsage != newYearlyUsage

    val countChg =
        hasValidCountChanges(
            newAssReorderQty,
            newAssReorderPnt,
            initBoxCount,
            curBoxCount,
            newBoxCount,
            curMaxAssStock,
            testMode
        )

    val message =
        "hasValidChanges: yy = $yyChg, qty = ${initAssReorderQty != newAssReorderQty}, pnt = ${
            initAssReorderPnt != newAssReorderPnt
        }, count = $countChg"

    if (testMode) println(message) else Log.d("QTY_CHG", message)
    // Any single kind of change is enough.
    return yyChg or qtyPntChg or countChg
}

fun hasValidCountChanges(
    newAssReorderQty: Int, newAssReorderPnt: Int,
    initBoxCount: Int, curBoxCount: Int, newBoxCount: Int,
    curMaxAssStock: Int, testMode: Boolean = false
): Boolean {
    // count changed
    val boxCountChg = initBoxCount != newBoxCount
    // single box qty
    val qtyPerBox = curMaxAssStock / curBoxCount
    // new total qty
    val newTotalQty = qtyPerBox * newBoxCount
    // qty + pnt
    val qtyPnt = newAssReorderQty + newAssReorderPnt
    // check max value
    val isValid = boxCountChg and (newTotalQty >= qtyPnt)
    val message =
        "hasValidCountChanges: count = $isValid"
    if (testMode) println(message) else Log.d("QTY_CHG", message)
    return isValid
}
