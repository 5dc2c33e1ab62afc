/*
 * Plain holder for a shipment's id, creation date and customer id, with one getter and setter per
 * field; every field starts out null until set.
 */
package ch.ergon.bossard.arimsmobile.api.model.lmm;

import java.util.Date;

public class Shipment {

    private Long opShipmentId;
    private Date shipmentCreatedLdate;
    private Long customerId;

    public Long getOpShipmentId() {
        return this.opShipmentId;
    }

    public void setOpShipmentId(Long opShipmentId) {
        this.opShipmentId = opShipmentId;
    }

    public Date getShipmentCreatedLdate() {
        return this.shipmentCreatedLdate;
    }

    public void setShipmentCreatedLdate(Date shipmentCreatedLdate) {
        this.shipmentCreatedLdate = shipmentCreatedLdate;
    }

    public Long getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }
}
