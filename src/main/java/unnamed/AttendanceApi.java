/*
 * Declares Retrofit endpoints for posting log images, attendance and muster punches, and fetching
 * notifications; each relative path is resolved against the base URL of the Retrofit instance the
 * caller builds. The multipart methods return an unexecuted Call<String> carrying the raw response
 * text, so nothing is sent until the caller runs execute or enqueue. The notifications method
 * returns an Observable whose request starts on subscription. Each annotated part or field name is
 * sent literally as the server-side key, and a null part or field value is left out of the body.
 */
package unnamed;

import com.melrarix.concorderp.beans.NotificationResponse;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AttendanceApi {

    /**
     * Each element of imageSet goes out as its own part under the name it was built with; an empty
     * list sends only the four text parts.
     */
    @POST("app/api.php?s=new_log_api")
    @Multipart
    Call<String> postLog(
            @Part List<MultipartBody.Part> imageSet,
            @Part("log_book_id") RequestBody logBook,
            @Part("user_id") RequestBody userId,
            @Part("token") RequestBody token,
            @Part("client_id") RequestBody clientId);

    /**
     * Same text parts as submitAttendancePunch plus the offlinebackup file part and punch_app_id,
     * but posted to a separate script path.
     */
    @POST("app/offline_hrm_attend_punch_old.php")
    @Multipart
    Call<String> submitAttendancePunchOld(
            @Part MultipartBody.Part offlinebackup,
            @Part("punch_app_id") RequestBody offlineTimestamp,
            @Part("user_id") RequestBody userId,
            @Part("address") RequestBody address,
            @Part("longitude") RequestBody lng,
            @Part("latitude") RequestBody lat,
            @Part("deviceid") RequestBody deviceId,
            @Part("main_url") RequestBody main_url,
            @Part("date_time") RequestBody datetime,
            @Part("generated_image_name") RequestBody image_path,
            @Part("employee_user_id") RequestBody employee_id,
            @Part("genrated_file_name") RequestBody file_name);

    @POST("app/offline_hrm_attend_punch.php")
    @Multipart
    Call<String> submitAttendancePunch(
            @Part("user_id") RequestBody userId,
            @Part("address") RequestBody address,
            @Part("longitude") RequestBody lng,
            @Part("latitude") RequestBody lat,
            @Part("deviceid") RequestBody deviceId,
            @Part("main_url") RequestBody main_url,
            @Part("date_time") RequestBody datetime,
            @Part("generated_image_name") RequestBody image_path,
            @Part("employee_user_id") RequestBody employee_id,
            @Part("genrated_file_name") RequestBody file_name);

    @POST("app/api.php?s=notifications")
    @FormUrlEncoded
    Observable<NotificationResponse> fetchNotifications(
            @Field("user_id") String userId,
            @Field("token") String token,
            @Field("fromdate") String fromdate,
            @Field("todate") String todate);

    /**
     * Posts to the same script as submitMusterPunch, without the file part and punch_app_id;
     * unlike the attendance methods, the employee key here is employee_id.
     */
    @POST("app/offline_hrm_muster_attendance.php")
    @Multipart
    Call<String> submitMusterAttendance(
            @Part("user_id") RequestBody userId,
            @Part("address") RequestBody address,
            @Part("longitude") RequestBody lng,
            @Part("latitude") RequestBody lat,
            @Part("deviceid") RequestBody deviceId,
            @Part("main_url") RequestBody main_url,
            @Part("date_time") RequestBody datetime,
            @Part("generated_image_name") RequestBody image_path,
            @Part("employee_id") RequestBody employee_id,
            @Part("genrated_file_name") RequestBody file_name);

    @POST("app/offline_hrm_muster_attendance.php")
    @Multipart
    Call<String> submitMusterPunch(
            @Part MultipartBody.Part offlinebackup,
            @Part("punch_app_id") RequestBody offlineTimestamp,
            @Part("user_id") RequestBody userId,
            @Part("address") RequestBody address,
            @Part("longitude") RequestBody lng,
            @Part("latitude") RequestBody lat,
            @Part("deviceid") RequestBody deviceId,
            @Part("main_url") RequestBody main_url,
            @Part("date_time") RequestBody datetime,
            @Part("generated_image_name") RequestBody image_path,
            @Part("employee_id") RequestBody employee_id,
            @Part("genrated_file_name") RequestBody file_name);
}
