/*
 * Declares Retrofit form-encoded POST calls to app/api.php, each choosing an action through its s
 * query parameter and sending user_id and token along with its own filters. Every method takes a
 * Continuation last and returns Object, the shape a Kotlin suspend function has from Java, so
 * Kotlin callers suspend until a Response arrives.
 */
package unnamed;

import com.melrarix.concorderp.beans.NotificationResponse;
import com.melrarix.concorderp.beans.ProcustionChallanResponse;
import com.melrarix.concorderp.beans.ProductionChallanDetailResponse;
import com.melrarix.concorderp.beans.ProductionSummaryResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProductionApi {

    /**
     * Fetches notifications between fromdate and todate; Retrofit leaves any null field out of the
     * form.
     */
    @POST("app/api.php?s=notifications")
    @FormUrlEncoded
    Object
    getNotifications(@Field("user_id") @org.jetbrains.annotations.Nullable String userId, @Field("token") @org.jetbrains.annotations.Nullable String token, @Field("fromdate") @org.jetbrains.annotations.Nullable String fromDate, @Field("todate") @org.jetbrains.annotations.Nullable String toDate, @NotNull Continuation<? super Response<NotificationResponse>> continuation);

    /**
     * Sends client_id and track_user_id with the user's credentials; the reply body comes back as
     * a String.
     */
    @POST("app/api.php?s=ping_user_device")
    @FormUrlEncoded
    Object
    pingUserDevice(@Field("user_id") @org.jetbrains.annotations.Nullable String userId, @Field("token") @org.jetbrains.annotations.Nullable String token, @Field("client_id") @org.jetbrains.annotations.Nullable String clientId, @Field("track_user_id") @org.jetbrains.annotations.Nullable String trackUserId, @NotNull Continuation<? super Response<String>> continuation);

    /**
     * Lists production challans for a plant and date range, optionally narrowed by party, item
     * group and item.
     */
    @POST("app/api.php?s=production_list")
    @FormUrlEncoded
    Object
    getProductionList(@Field("user_id") @org.jetbrains.annotations.Nullable String userId, @Field("token") @org.jetbrains.annotations.Nullable String token, @Field("plant_id") @org.jetbrains.annotations.Nullable String plantId, @Field("fromdate") @org.jetbrains.annotations.Nullable String fromDate, @Field("todate") @org.jetbrains.annotations.Nullable String toDate, @Field("party_id") @org.jetbrains.annotations.Nullable String partyId, @Field("item_group_id") @org.jetbrains.annotations.Nullable String itemGroupId, @Field("item_id") @org.jetbrains.annotations.Nullable String itemId, @NotNull Continuation<? super Response<ProcustionChallanResponse>> continuation);

    /**
     * Gets a datewise daily labour summary. cost_id_prj carries projectCostId and
     * subcon_account_id carries subconAccountId, and the reply comes back as a raw String.
     */
    @POST("app/api.php?s=dail_labour_summary_datewise")
    @FormUrlEncoded
    Object
    getDailyLabourSummary(@Field("user_id") @org.jetbrains.annotations.Nullable String userId, @Field("token") @org.jetbrains.annotations.Nullable String token, @Field("fromdate") @org.jetbrains.annotations.Nullable String fromDate, @Field("todate") @org.jetbrains.annotations.Nullable String toDate, @Field("cost_id_prj") @org.jetbrains.annotations.Nullable String projectCostId, @Field("subcon_account_id") @org.jetbrains.annotations.Nullable String subconAccountId, @NotNull Continuation<? super Response<String>> continuation);

    /**
     * challan_id is an int, so unlike the other fields it can never be null and is always sent.
     */
    @POST("app/api.php?s=production_list_detail")
    @FormUrlEncoded
    Object
    getProductionChallanDetail(@Field("user_id") @org.jetbrains.annotations.Nullable String userId, @Field("token") @org.jetbrains.annotations.Nullable String token, @Field("challan_id") int challanId, @NotNull Continuation<? super Response<ProductionChallanDetailResponse>> continuation);

    /**
     * year, month and day are sent as separate strings, and any of them left null is omitted from
     * the form.
     */
    @POST("app/api.php?s=production_summary_plantwise")
    @FormUrlEncoded
    Object
    getProductionSummaryPlantwise(@Field("user_id") @org.jetbrains.annotations.Nullable String userId, @Field("token") @org.jetbrains.annotations.Nullable String token, @Field("plant_id") @org.jetbrains.annotations.Nullable String plantId, @Field("year") @org.jetbrains.annotations.Nullable String year, @Field("month") @org.jetbrains.annotations.Nullable String month, @Field("day") @org.jetbrains.annotations.Nullable String day, @NotNull Continuation<? super Response<ProductionSummaryResponse>> continuation);
}
