/*
 * Names the ways a quantity-change item parameter can fail or warn during validation, each tied to
 * a string resource through Translatable. The constants separate invalid usage, invalid and
 * too-high invalid values, and merely high values, for order quantity and reorder point.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.Translatable

enum class ValidationProblem(override val translation: Int) : Translatable {
    INVALID_USAGE(R.string.cr_type_qtyChange_item_parameters_usage_invalid),
    INVALID_ORDER_QTY(R.string.cr_type_qtyChange_item_parameters_orderQty_invalid),
    INVALID_ORDER_QTY_HIGH(R.string.cr_type_qtyChange_item_parameters_orderQty_invalid_high),
    INVALID_REORDER_POINT(R.string.cr_type_qtyChange_item_parameters_reorderPoint_invalid),
    INVALID_REORDER_POINT_HIGH(R.string.cr_type_qtyChange_item_parameters_reorderPoint_invalid_high),
    HIGH_ORDER_QTY(R.string.cr_type_qtyChange_item_parameters_orderQty_high),
    HIGH_REORDER_POINT(R.string.cr_type_qtyChange_item_parameters_reorderPoint_high)
}
