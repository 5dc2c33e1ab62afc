/*
 * Model of one replenishment order item with its pickup and line locations, box data, sort indexes
 * and flags. It can be parceled, serialized and sent on as a ReplenishmentDTO. Its status is kept
 * twice: as the raw orderState string and as a Status enum, which is derived lazily from that
 * string through ReplenishmentStatusMapper unless set directly. copy() builds an independent
 * instance by writing this object into a Parcel and reading it back. Equality rests only on the
 * three id fields.
 */
package ch.ergon.bossard.arimsmobile.api.model.lmm;

import android.os.Parcel;
import android.os.Parcelable;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.api.model.Translatable;
import ch.ergon.bossard.arimsmobile.utils.ReplenishmentStatusMapper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Objects;
import java.util.UUID;

public class Replenishment implements Parcelable, Serializable {
    /**
     * The three flags are parceled as single bytes after all other fields and are the last three
     * arguments passed to the DTO.
     */
    private boolean traceabilityFlag;
    private boolean lineFlashFlag;
    private boolean pickupFlashFlag;

    /**
     * Each status carries a display string, a transition string (-1 when there is none), the name
     * used in update requests and the name used in retrieve requests. Parcels store a status by
     * its ordinal, so reordering or inserting constants changes which status parceled data decodes
     * to.
     */
    public enum Status implements Translatable {
        ORDERED(R.string.status_picking, R.string.status_picking, "ordered", "ordered"),
        PICKED(R.string.status_picked, R.string.status_picked, "picked", "picked"),
        /**
         * REMOVED has no update request name, so getUpdateRequestName returns null for it.
         */
        REMOVED(R.string.status_removed, R.string.status_remove, null, "removed"),
        REFILLED(R.string.status_refilled, R.string.status_refilled, "refilled", "refilled"),
        /**
         * The only status whose update name differs from its retrieve name.
         */
        CARRY_BACK(R.string.status_carryback, R.string.status_refilled_carryback, "refilledAndCarryBack", "carryBack"),
        CARRIED_BACK(R.string.status_carriedback, R.string.status_carriedback, "carriedBack", "carriedBack"),
        /**
         * UNKNOWN shows the platform's unknown label and has no transition (-1). DEFAULT is what
         * unparseable JSON maps to and shows the missing-translation label.
         */
        UNKNOWN(android.R.string.unknownName, -1, null, null),
        DEFAULT(R.string.missing_translation, -1, null, null);

        private int translation;
        private int transition;
        private String updateRequestName, retrieveRequestName;

        Status(int translation, int transition, String updateRequestName, String retrieveRequestName) {
            this.translation = translation;
            this.transition = transition;
            this.updateRequestName = updateRequestName;
            this.retrieveRequestName = retrieveRequestName;
        }

        public int getTranslation() {
            return translation;
        }

        /**
         * Returns -1 for UNKNOWN and DEFAULT, so check for it before using the value as a resource
         * id.
         */
        public int getTranslatedTransition() {
            return transition;
        }

        public String getUpdateRequestName() {
            return updateRequestName;
        }

        public String getRetrieveRequestName() {
            return retrieveRequestName;
        }

        /**
         * valueOf needs the exact constant name, such as "PICKED"; a request name like "picked", a
         * JSON null or any other failure gives DEFAULT instead of an exception.
         */
        public static class StatusDeserializer implements JsonDeserializer<Replenishment.Status> {
            @Override
            public Replenishment.Status deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                try {
                    return Replenishment.Status.valueOf(json.getAsString());
                } catch (Exception e) {
                    return Replenishment.Status.DEFAULT;
                }
            }
        }
    }

    /**
     * Together with assortmentId and orderItemId, this is the identity used by equals and
     * hashCode; none of the three is passed to toDTO except orderItemId.
     */
    private Long itemCustomerId;

    private Long assortmentId;

    private Long orderItemId;

    private String customerItemNumber;

    private String supplierItemNumber;

    private String supplier;

    private String material;

    private String description;

    /**
     * Raw status string from which orderStateEnum is derived when that is null; toDTO passes this
     * string, not the enum.
     */
    private String orderState;

    /**
     * Cached enum form of orderState; it may be set directly, or filled on the first
     * getOrderStateEnum call.
     */
    private Replenishment.Status orderStateEnum;

    private Integer orderedQty;

    private String replenishmentMode;

    private String pickupLocation;

    private UUID pickupLocationUUID;

    /**
     * Both bin numbers are parceled but not passed to toDTO.
     */
    private Integer pickupBinNumberInSite;

    private String pickupPhysicalAddress;

    private String lineLocation;

    private UUID lineLocationUUID;

    private Integer lineBinNumberInSite;

    private String linePhysicalAddress;

    private String dimension;

    private Integer boxNumber;

    private String boxType;

    /**
     * The sort indexes are boxed and may be null, while their setters take int, so a setter can
     * never clear one.
     */
    private Integer sortIdxPickup;

    private Integer sortIdxLine;

    private Integer sortIdxCarryBack;

    /**
     * Arguments are positional, so their order must match the ReplenishmentDTO constructor.
     * itemCustomerId, assortmentId, the bin numbers and orderStateEnum are not passed.
     */
    public ReplenishmentDTO toDTO() {
        return new ReplenishmentDTO(this.orderItemId, this.orderState, this.customerItemNumber, this.supplierItemNumber,
                this.description, this.orderedQty, this.pickupLocation, this.pickupLocationUUID, this.pickupPhysicalAddress,
                this.lineLocation, this.lineLocationUUID, this.linePhysicalAddress, this.boxNumber, this.dimension, this.material,
                this.supplier, this.replenishmentMode, this.boxType, this.sortIdxPickup, this.sortIdxLine, this.sortIdxCarryBack,
                this.traceabilityFlag, this.lineFlashFlag, this.pickupFlashFlag);
    }

    /**
     * Deep copy via a Parcel round trip. writeValue records the class and calls writeToParcel;
     * readValue uses the class loader to find CREATOR and build a new instance. Both parcels are
     * recycled in the finally block even if a step throws.
     */
    public Replenishment copy() {
        Parcel mParcel = Parcel.obtain();
        Parcel newParcel = Parcel.obtain();

        try {
            mParcel.writeValue(this);
            byte[] bytes = mParcel.marshall();
            newParcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data; without rewinding to 0,
            // readValue would find nothing to read.
            newParcel.setDataPosition(0);
            return (Replenishment) newParcel.readValue(Replenishment.class.getClassLoader());
        } finally {
            mParcel.recycle();
            newParcel.recycle();
        }
    }

    public void setOrderItemId(Long orderItemId) {
        this.orderItemId = orderItemId;
    }

    public Long getOrderItemId() {
        return orderItemId;
    }

    public String getCustomerItemNumber() {
        return customerItemNumber;
    }

    public String getSupplierItemNumber() {
        return supplierItemNumber;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Changes only the enum; orderState, which toDTO passes on, keeps its old value.
     */
    public void setOrderStateEnum(Replenishment.Status orderStateEnum) {
        this.orderStateEnum = orderStateEnum;
    }

    /**
     * The mapped value is cached only when it is non-null, so a null result from the mapper is
     * looked up again on every call.
     */
    public Replenishment.Status getOrderStateEnum() {
        if (this.orderStateEnum == null) {
            this.orderStateEnum = ReplenishmentStatusMapper.mapReplenishmentState(this.orderState);
        }
        return orderStateEnum;
    }

    public Integer getOrderedQty() {
        return orderedQty;
    }

    public String getReplenishmentMode() {
        return replenishmentMode;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public UUID getPickupLocationUUID() {
        return pickupLocationUUID;
    }

    public void setPickupLocationUUID(UUID pickupLocationUUID) {
        this.pickupLocationUUID = pickupLocationUUID;
    }

    public String getPickupPhysicalAddress() {
        return pickupPhysicalAddress;
    }

    public String getLineLocation() {
        return lineLocation;
    }

    public UUID getLineLocationUUID() {
        return lineLocationUUID;
    }

    public void setLineLocationUUID(UUID lineLocationUUID) {
        this.lineLocationUUID = lineLocationUUID;
    }

    public String getLinePhysicalAddress() {
        return linePhysicalAddress;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public Integer getBoxNumber() {
        return boxNumber;
    }

    public String getBoxType() {
        return boxType;
    }

    public Integer getSortIdxPickup() {
        return sortIdxPickup;
    }

    public void setSortIdxPickup(int sortIdxPickup) {
        this.sortIdxPickup = sortIdxPickup;
    }

    public Integer getSortIdxLine() {
        return sortIdxLine;
    }

    public void setSortIdxLine(int sortIdxLine) {
        this.sortIdxLine = sortIdxLine;
    }

    public Integer getSortIdxCarryBack() {
        return sortIdxCarryBack;
    }

    public void setSortIdxCarryBack(int sortIdxCarryBack) {
        this.sortIdxCarryBack = sortIdxCarryBack;
    }

    public boolean getTraceabilityFlag() {
        return traceabilityFlag;
    }

    public void setTraceabilityFlag(boolean traceabilityFlag) {
        this.traceabilityFlag = traceabilityFlag;
    }

    public boolean getLineFlashFlag() {
        return lineFlashFlag;
    }

    public void setLineFlashFlag(boolean lineFlashFlag) {
        this.lineFlashFlag = lineFlashFlag;
    }

    public boolean getPickupFlashFlag() {
        return pickupFlashFlag;
    }

    public void setPickupFlashFlag(boolean pickupFlashFlag) {
        this.pickupFlashFlag = pickupFlashFlag;
    }

    public Replenishment() {
    }

    /**
     * Only the three ids are compared, so two instances whose ids are all null are equal whatever
     * their other fields. The getClass check keeps instances of a subclass from equaling a
     * Replenishment.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Replenishment that = (Replenishment) o;
        return Objects.equals(itemCustomerId, that.itemCustomerId) &&
                Objects.equals(assortmentId, that.assortmentId) &&
                Objects.equals(orderItemId, that.orderItemId);
    }

    /**
     * Uses the same three ids as equals, so equal objects hash alike.
     */
    @Override
    public int hashCode() {

        return Objects.hash(itemCustomerId, assortmentId, orderItemId);
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly, field for
     * field. Boxed numbers go through writeValue so nulls survive; strings and UUIDs keep null
     * through writeString and writeSerializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.itemCustomerId);
        dest.writeValue(this.assortmentId);
        dest.writeValue(this.orderItemId);
        dest.writeString(this.customerItemNumber);
        dest.writeString(this.supplierItemNumber);
        dest.writeString(this.supplier);
        dest.writeString(this.material);
        dest.writeString(this.description);
        dest.writeString(this.orderState);
        // The status is stored by ordinal with -1 for null; for example, PICKED is written as 1.
        dest.writeInt(this.orderStateEnum == null ? -1 : this.orderStateEnum.ordinal());
        dest.writeValue(this.orderedQty);
        dest.writeString(this.replenishmentMode);
        dest.writeString(this.pickupLocation);
        dest.writeSerializable(this.pickupLocationUUID);
        dest.writeValue(this.pickupBinNumberInSite);
        dest.writeString(this.pickupPhysicalAddress);
        dest.writeString(this.lineLocation);
        dest.writeSerializable(this.lineLocationUUID);
        dest.writeValue(this.lineBinNumberInSite);
        dest.writeString(this.linePhysicalAddress);
        dest.writeString(this.dimension);
        dest.writeValue(this.boxNumber);
        dest.writeString(this.boxType);
        dest.writeValue(this.sortIdxPickup);
        dest.writeValue(this.sortIdxLine);
        dest.writeValue(this.sortIdxCarryBack);
        dest.writeByte((byte) (this.traceabilityFlag ? 1 : 0));
        dest.writeByte((byte) (this.lineFlashFlag ? 1 : 0));
        dest.writeByte((byte) (this.pickupFlashFlag ? 1 : 0));
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; changing either side alone shifts
     * every later field.
     */
    protected Replenishment(Parcel in) {
        this.itemCustomerId = (Long) in.readValue(Long.class.getClassLoader());
        this.assortmentId = (Long) in.readValue(Long.class.getClassLoader());
        this.orderItemId = (Long) in.readValue(Long.class.getClassLoader());
        this.customerItemNumber = in.readString();
        this.supplierItemNumber = in.readString();
        this.supplier = in.readString();
        this.material = in.readString();
        this.description = in.readString();
        this.orderState = in.readString();
        int tmpOrderStateEnum = in.readInt();
        // -1 restores null; any other value indexes values(), which depends on the current order
        // of the constants.
        this.orderStateEnum = tmpOrderStateEnum == -1 ? null : Replenishment.Status.values()[tmpOrderStateEnum];
        this.orderedQty = (Integer) in.readValue(Integer.class.getClassLoader());
        this.replenishmentMode = in.readString();
        this.pickupLocation = in.readString();
        this.pickupLocationUUID = (UUID) in.readSerializable();
        this.pickupBinNumberInSite = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pickupPhysicalAddress = in.readString();
        this.lineLocation = in.readString();
        this.lineLocationUUID = (UUID) in.readSerializable();
        this.lineBinNumberInSite = (Integer) in.readValue(Integer.class.getClassLoader());
        this.linePhysicalAddress = in.readString();
        this.dimension = in.readString();
        this.boxNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.boxType = in.readString();
        this.sortIdxPickup = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sortIdxLine = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sortIdxCarryBack = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.traceabilityFlag = in.readByte() != 0;
        this.lineFlashFlag = in.readByte() != 0;
        this.pickupFlashFlag = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 because the parceled data holds no file descriptors.
        return 0;
    }

    /**
     * Builds instances from parcels for the platform; readValue in copy() finds it by reflection,
     * so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Replenishment> CREATOR = new Creator<Replenishment>() {
        @Override
        public Replenishment createFromParcel(Parcel source) {
            return new Replenishment(source);
        }

        @Override
        public Replenishment[] newArray(int size) {
            return new Replenishment[size];
        }
    };
}
