/*
 * Declares the Retrofit contract for the mobile REST backend, where each suspend method maps to
 * one HTTP call whose relative path is resolved against the base URL given to
 * ArimsApiServiceFactory. Apart from login, logout and the customer search, every call sends the
 * selected customer as a customerId header, so a customer must be chosen before any customer,
 * change-request or tour endpoint is used. Tour calls are keyed by tour id plus the session opened
 * with startTourSession, and change requests are created first, then released or deleted by id.
 * Methods returning a plain body throw on a non-2xx response, while those returning Response leave
 * the status check to the caller.
 */
package ch.ergon.bossard.arimsmobile.api

import ch.ergon.bossard.arimsmobile.api.model.Customer
import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO
import ch.ergon.bossard.arimsmobile.api.model.SystemDTO
import ch.ergon.bossard.arimsmobile.api.model.auth.UserDataDTO
import ch.ergon.bossard.arimsmobile.api.model.contact.ContactsAndAddressDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRActivationCreationDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRAddCreationDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRCounts
import ch.ergon.bossard.arimsmobile.api.model.cr.CRCreation
import ch.ergon.bossard.arimsmobile.api.model.cr.CRDeleteCreationDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRMoveCreationDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRQtyChangeCreationDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.cr.ChangeRequestDTO
import ch.ergon.bossard.arimsmobile.api.model.delivery.DeliveryDTO
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Hierarchy
import ch.ergon.bossard.arimsmobile.api.model.item.AssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrSupplierDTO
import ch.ergon.bossard.arimsmobile.api.model.item.ItemDTO
import ch.ergon.bossard.arimsmobile.api.model.item.ProjectDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.ReplenishmentDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.Shipment
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourSessionDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.mir.MirInteractionDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.BinDetailDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.RackDetailDTO

import java.util.UUID

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ArimsApiService {
    /**
     * The credentials go out as a form-encoded body with fields named user and password, not as
     * JSON.
     */
    @POST("auth/login")
    @FormUrlEncoded
    suspend fun login(@Field("user") username: String, @Field("password") password: String): UserDataDTO

    /**
     * The Unit return means a successful response body is ignored, and an error status surfaces as
     * an exception.
     */
    @POST("auth/logout")
    suspend fun logout()

    //region Customer
    @GET("all/customers")
    suspend fun customers(@Query("search") searchQuery: String?): List<Customer>

    /**
     * The customerId header scopes this and every following customer call to one customer, and
     * Retrofit writes the Long as its decimal text.
     */
    @GET("cust/system")
    suspend fun system(@Header("customerId") customerId: Long): SystemDTO

    @GET("cust/contactsAndAddress")
    suspend fun contactsAndAddress(@Header("customerId") customerId: Long): ContactsAndAddressDTO

    @GET("cust/hierarchy")
    suspend fun hierarchy(@Header("customerId") customerId: Long): Hierarchy

    @GET("cust/items")
    suspend fun items(@Header("customerId") customerId: Long): List<ItemDTO>

    /**
     * itemCustomerId fills the {id} segment, so 42 requests cust/items/42.
     */
    @GET("cust/items/{id}")
    suspend fun item(@Header("customerId") customerId: Long, @Path("id") itemCustomerId: Long): ItemDTO

    /**
     * Retrofit puts the UUID into the path through its toString form, the hyphenated 36-character
     * text.
     */
    @GET("cust/racks/uuid/{rackTrackingUuid}")
    suspend fun rack(@Header("customerId") customerId: Long, @Path("rackTrackingUuid") id: UUID): RackDetailDTO

    @GET("cust/bins/{id}")
    suspend fun bin(@Header("customerId") customerId: Long, @Path("id") binId: Long): BinDetailDTO

    /**
     * itemCustomerId is always sent, while a null customerItemNumber or projectUUID is left out of
     * the query string entirely.
     */
    @GET("cust/assortments")
    suspend fun assortments(
        @Header("customerId") customerId: Long, @Query("itemCustomerId") itemCustomerId: Long,
        @Query("customerItemNumber") customerItemNumber: String?, @Query("projectUUID") projectUUID: UUID?
    ): List<AssortmentDTO>

    @GET("cust/availableLabels")
    suspend fun availableLabels(@Header("customerId") customerId: Long): List<LabelDTO>

    @GET("cust/availableScales")
    suspend fun availablesScales(@Header("customerId") customerId: Long, @Query("boxTypeId") boxTypeId: Long): List<ScaleDTO>

    @GET("cust/deliveries")
    suspend fun deliveries(@Header("customerId") customerId: Long): List<DeliveryDTO>

    /**
     * The bin id is the whole body, which Gson serializes as a bare JSON number. Because the
     * method returns Response, an error status does not throw and must be checked by the caller.
     */
    @POST("cust/bins/actions/flash")
    suspend fun flashBin(@Header("customerId") customerId: Long, @Body opBinId: Long): Response<Unit>

    //endregion
    //region Change Requests
    @GET("cr/items")
    suspend fun crItems(
        @Header("customerId") customerId: Long, @Query("crType") crType: CRType,
        @Query("locationUUID") locationUUID: UUID?
    ): List<CrItemDTO>

    @GET("cr/suppliers")
    suspend fun crSuppliers(@Header("customerId") customerId: Long): List<CrSupplierDTO>

    /**
     * itemCustomerId is required, while locationUUID is dropped from the query when null.
     */
    @GET("cr/projects")
    suspend fun projects(
        @Header("customerId") customerId: Long, @Query("itemCustomerId") itemCustomerId: Long,
        @Query("locationUUID") locationUUID: UUID?
    ): List<ProjectDTO>

    /**
     * All three filters are optional and null ones are omitted, so passing only nulls sends
     * cr/hierarchy with no query string at all.
     */
    @GET("cr/hierarchy")
    suspend fun crHierarchy(
        @Header("customerId") customerId: Long, @Query("assortmentUUID") assortmentUUID: UUID?,
        @Query("itemCustomerId") itemCustomerId: Long?, @Query("supplierId") supplierId: Long?
    ): Hierarchy

    /**
     * Unlike cust/assortments, customerItemNumber is non-null here and always sent, and crType
     * goes into the query as its toString text.
     */
    @GET("cr/assortments")
    suspend fun crAssortments(
        @Header("customerId") customerId: Long, @Query("crType") crType: CRType,
        @Query("itemCustomerId") itemCustomerId: Long, @Query("customerItemNumber") customerItemNumber: String,
        @Query("projectUUID") projectUUID: UUID?
    ): List<CrAssortmentDTO>

    /**
     * Only yearlyUsage is mandatory, and each null among the other filters is omitted. For
     * example, yearlyUsage 1200 with only itemCustomerId 7 yields
     * ?itemCustomerId=7&yearlyUsage=1200, following the parameter order.
     */
    @GET("cr/boxDetermination")
    suspend fun boxDetermination(
        @Header("customerId") customerId: Long, @Query("itemCustomerId") itemCustomerId: Long?,
        @Query("locationUUID") locationUUID: UUID?, @Query("assortmentUUID") assortmentUUID: UUID?,
        @Query("yearlyUsage") yearlyUsage: Int, @Query("assortmentReorderPoint") assortmentReorderPoint: Int?,
        @Query("assortmentReorderQuantity") assortmentReorderQuantity: Int?
    ): BoxDeterminationDTO

    @POST("cr/targetPhysicalAddresses")
    suspend fun targetPhysicalAddresses(
        @Header("customerId") customerId: Long, @Body crCreations: List<@JvmSuppressWildcards CRCreation>
    ): List<String>

    /**
     * This is the same rack lookup by tracking UUID, but under cr and optionally narrowed by
     * assortment and box type, each omitted when null.
     */
    @GET("cr/racks/uuid/{rackTrackingUuid}")
    suspend fun crRack(
        @Header("customerId") customerId: Long, @Path("rackTrackingUuid") id: UUID,
        @Query("assortmentUUID") assortmentUUID: UUID?, @Query("boxTypeId") boxTypeId: Long?
    ): RackDetailDTO

    @GET("cr/changeRequest/{status}")
    suspend fun changeRequests(
        @Header("customerId") customerId: Long, @Path("status") status: String
    ): List<ChangeRequestDTO>

    @GET("cr/counts")
    suspend fun changeRequestCounts(@Header("customerId") customerId: Long): CRCounts

    /**
     * Creates the whole list and releases it in a single request, where the other route is
     * createChangeRequest followed by applyChangeRequests. The response body is ignored.
     */
    @POST("cr/changeRequest/createAndRelease")
    suspend fun createAndReleaseAllChangeRequests(
        @Header("customerId") customerId: Long, @Body crCreation: List<@JvmSuppressWildcards CRCreation>
    )

    /**
     * The five createChangeRequest overloads post to the same endpoint and differ only in body
     * type. Kotlin picks the overload by the argument's static type, Gson serializes the body with
     * that declared class, and each overload returns a Long read from the response.
     */
    @POST("cr/changeRequest")
    suspend fun createChangeRequest(
        @Header("customerId") customerId: Long, @Body crCreation: CRAddCreationDTO
    ): Long

    @POST("cr/changeRequest")
    suspend fun createChangeRequest(
        @Header("customerId") customerId: Long, @Body crCreation: CRActivationCreationDTO
    ): Long

    @POST("cr/changeRequest")
    suspend fun createChangeRequest(
        @Header("customerId") customerId: Long, @Body crCreation: CRMoveCreationDTO
    ): Long

    @POST("cr/changeRequest")
    suspend fun createChangeRequest(
        @Header("customerId") customerId: Long, @Body crCreation: CRQtyChangeCreationDTO
    ): Long

    @POST("cr/changeRequest")
    suspend fun createChangeRequest(
        @Header("customerId") customerId: Long, @Body crCreation: CRDeleteCreationDTO
    ): Long

    /**
     * Releases every listed change request in one call, with the ids sent as a JSON array body.
     */
    @POST("cr/changeRequest/release")
    suspend fun applyChangeRequests(
        @Header("customerId") customerId: Long, @Body changeRequestIds: List<Long>
    )

    /**
     * Removes exactly one change request, the one whose id fills the path.
     */
    @DELETE("cr/changeRequest/{changeRequestId}")
    suspend fun deleteChangeRequests(
        @Header("customerId") customerId: Long, @Path("changeRequestId") changeRequestId: Long
    )

    //endregion
    //region Replenishments
    @GET("lmm/openOrders")
    suspend fun openReplenishments(
        @Header("customerId") customerId: Long, @Query("search") searchQuery: String?
    ): List<Replenishment>

    @GET("lmm/tours")
    suspend fun tours(@Header("customerId") customerId: Long): List<TourDTO>

    /**
     * The two tourConfiguration overloads differ only in the cart. This one has none, while the
     * next adds cartId as an extra path segment. Both send the location ids as a JSON array and
     * return the configured tour.
     */
    @POST("lmm/queries/tours/{tourId}/tourConfiguration")
    suspend fun tourConfiguration(
        @Header("customerId") customerId: Long, @Path("tourId") tourId: Long, @Body locationIds: Array<Long>
    ): TourDTO

    @POST("lmm/queries/tours/{tourId}/tourConfiguration/{cartId}")
    suspend fun tourConfiguration(
        @Header("customerId") customerId: Long,
        @Path("tourId") tourId: Long,
        @Path("cartId") cartId: Long,
        @Body locationIds: Array<Long>
    ): TourDTO

    /**
     * Opens a session for the tour over the given locations. cartId is a query parameter dropped
     * when null, unlike tourConfiguration, where the cart is part of the path. Because the body is
     * a Set, serialized as a JSON array, it never carries duplicate location ids.
     */
    @POST("lmm/tours/{tourId}/sessions")
    suspend fun startTourSession(
        @Header("customerId") customerId: Long, @Path("tourId") tourId: Long,
        @Query("cartId") cartId: Long?, @Body locationIds: Set<Long>
    ): TourSessionDTO

    /**
     * Ends the session named in the path, using the same tour and session segments as the order
     * endpoints below.
     */
    @DELETE("lmm/tours/{tourId}/sessions/{tourSessionId}")
    suspend fun closeTourSession(
        @Header("customerId") customerId: Long, @Path("tourId") tourId: Long,
        @Path("tourSessionId") tourSessionId: Long?
    )

    /**
     * tourReplenishments and tourReplenishmentsOld request the same URL and differ only in the
     * type Gson parses each element into: ReplenishmentDTO here, Replenishment in the next method.
     */
    @GET("lmm/tours/{tourId}/sessions/{tourSessionId}/orders/{status}")
    suspend fun tourReplenishments(
        @Header("customerId") customerId: Long, @Path("tourId") tourId: Long,
        @Path("tourSessionId") tourSessionId: Long?, @Path("status") status: String?
    ): List<ReplenishmentDTO>

    @GET("lmm/tours/{tourId}/sessions/{tourSessionId}/orders/{status}")
    suspend fun tourReplenishmentsOld(
        @Header("customerId") customerId: Long, @Path("tourId") tourId: Long,
        @Path("tourSessionId") tourSessionId: Long?, @Path("status") status: String
    ): List<Replenishment>

    /**
     * Moves the given order items to targetStatus by PUT. The Set body rules out duplicate ids,
     * and the Response return leaves checking for an error status to the caller.
     */
    @PUT("lmm/tours/{tourId}/sessions/{tourSessionId}/orders/{status}")
    suspend fun updateReplenishments(
        @Header("customerId") customerId: Long,
        @Path("tourId") tourId: Long,
        @Path("tourSessionId") tourSessionId: Long?,
        @Path("status") targetStatus: String,
        @Body orderItemIds: Set<Long>
    ): Response<Unit>

    /**
     * The response is parsed as a bare JSON array of integers.
     */
    @GET("lmm/tours/{tourId}/sessions/{tourSessionId}/emptyBoxes")
    suspend fun emptyBoxes(@Header("customerId") customerId: Long, @Path("tourId") tourId: Long, @Path("tourSessionId") tourSessionId: Long?): List<Int>

    /**
     * The status segment is fixed to ordered rather than taken from a parameter as in the order
     * endpoints above.
     */
    @DELETE("lmm/tours/{tourId}/sessions/{tourSessionId}/orders/ordered")
    suspend fun deleteOrderedSessionReplenishments(
        @Header("customerId") customerId: Long, @Path("tourId") tourId: Long,
        @Path("tourSessionId") tourSessionId: Long?
    )

    /**
     * Adds one order item to the session, and boxNumber is left off the query when null.
     */
    @POST("lmm/tours/{tourId}/sessions/{tourSessionId}/actions/addOrderItem/{orderItemId}")
    suspend fun addReplenishment(
        @Header("customerId") customerId: Long,
        @Path("tourId") tourId: Long,
        @Path("tourSessionId") tourSessionId: Long?,
        @Path("orderItemId") opOrderItemId: Long,
        @Query("boxNumber") boxNumber: Int?
    ): Replenishment


    /**
     * newOrderItemId is omitted when null. Returning Response keeps an error status from throwing,
     * and in that case the body is null.
     */
    @POST("lmm/tours/{tourId}/sessions/{tourSessionId}/actions/replaceOrderItem/{orderItemId}")
    suspend fun replaceReplenishment(
        @Header("customerId") customerId: Long, @Path("tourId") tourId: Long,
        @Path("tourSessionId") tourSessionId: Long?, @Path("orderItemId") orderItemId: Long,
        @Query("newOrderItemId") newOrderItemId: Long?
    ): Response<Replenishment>

    /**
     * This tour action and the label printing below are keyed by tour only, with no session
     * segment.
     */
    @POST("lmm/tours/{tourId}/actions/printReplenishmentList")
    suspend fun printReplenishmentListForTour(
        @Header("customerId") customerId: Long, @Path("tourId") tourId: Long
    )

    @POST("lmm/tours/{tourId}/actions/printLabels")
    suspend fun printLabelsForTour(@Header("customerId") customerId: Long, @Path("tourId") tourId: Long)

    @GET("lmm/shipments")
    suspend fun shipments(@Header("customerId") customerId: Long): List<Shipment>

    /**
     * Confirms one shipment by PUT, with its id in the path and no body.
     */
    @PUT("lmm/shipments/delivered/{opShipmentId}")
    suspend fun confirmShipment(@Header("customerId") customerId: Long, @Path("opShipmentId") opShipmentId: Long)
    //endregion

    //region Flash

    @POST("lmm/tours/{tourId}/sessions/{tourSessionId}/pou/items/actions/flash")
    suspend fun startFlashOrderItemIdsPou(@Header("customerId") customerId: Long, @Path("tourId") tourId: Long,
                                          @Path("tourSessionId") tourSessionId: Long?, @Body orderItemIds: List<Long>): Response<Unit>

    @HTTP(path = "lmm/tours/{tourId}/sessions/{tourSessionId}/pou/items/actions/flash", method = "DELETE", hasBody = true)
    suspend fun stopFlashOrderItemIdsPou(@Header("customerId") customerId: Long, @Path("tourId") tourId: Long,
                                         @Path("tourSessionId") tourSessionId: Long?, @Body orderItemIds: List<Long>): Response<Unit>

    /**
     * The supermarket pair mirrors the point-of-use pair above, with only the path segment
     * changed.
     */
    @POST("lmm/tours/{tourId}/sessions/{tourSessionId}/supermarket/items/actions/flash")
    suspend fun startFlashOrderItemIdsSupermarket(@Header("customerId") customerId: Long, @Path("tourId") tourId: Long,
                                          @Path("tourSessionId") tourSessionId: Long?, @Body orderItemIds: List<Long>): Response<Unit>

    @HTTP(path = "lmm/tours/{tourId}/sessions/{tourSessionId}/supermarket/items/actions/flash", method = "DELETE", hasBody = true)
    suspend fun stopFlashOrderItemIdsSupermarket(@Header("customerId") customerId: Long, @Path("tourId") tourId: Long,
                                         @Path("tourSessionId") tourSessionId: Long?, @Body orderItemIds: List<Long>): Response<Unit>
    //endregion

    //region MIR
    @POST("lmm/mir/interactions")
    suspend fun sendMirInteractions(@Header("customerId") customerId: Long, @Body mirInteraction: MirInteractionDTO)
    //endregion
}
