/*
 * Kinds of change request, each paired with a string resource for its label and a drawable
 * resource for its small icon. POU_ACTIVATE_ITEM and POU_DEACTIVATE_ITEM share one icon, so only
 * their labels tell them apart.
 */
package ch.ergon.bossard.arimsmobile.api.model.cr;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.api.model.Translatable;

public enum CRType implements Translatable {

    POU_ADD_ITEM(R.string.cr_type_addItem, R.drawable.ic_cr_add_box_mini),
    POU_DELETE_ITEM(R.string.cr_type_deleteItem, R.drawable.ic_cr_delete_box_mini),
    POU_MOVE_ITEM(R.string.cr_type_moveItem, R.drawable.ic_cr_move_box_mini),
    POU_ACTIVATE_ITEM(R.string.cr_type_activateItem, R.drawable.ic_cr_activation_box_mini),
    POU_DEACTIVATE_ITEM(R.string.cr_type_deactivateItem, R.drawable.ic_cr_activation_box_mini),
    POU_CHANGE_ORDER_PARAMETERS(R.string.cr_type_qtyChange, R.drawable.ic_cr_qty_box_mini);

    private final int translation;
    private final int icon;

    CRType(int translation, int icon) {
        this.translation = translation;
        this.icon = icon;
    }

    @Override
    public int getTranslation() {
        return translation;
    }

    public int getIcon() {
        return icon;
    }
}
