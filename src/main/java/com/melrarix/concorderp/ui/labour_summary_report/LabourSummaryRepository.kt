/*
 * Calls the daily labour summary endpoint with the stored user id and token, and turns the HTTP
 * response into a Resource holding either the report link or an error message.
 */
package com.melrarix.concorderp.ui.labour_summary_report

import android.content.SharedPreferences
import java.io.IOException
import javax.inject.Inject
import org.json.JSONObject
import unnamed.ProductionApi
import unnamed.Resource

class LabourSummaryRepository @Inject constructor(
    private val apiService: ProductionApi,
    private val sharedPreferences: SharedPreferences
) {

    suspend fun getReport(startDate : String?,endDate : String?,projectId : String?,subContractorId : String?): Resource<String>{
        val userId = sharedPreferences.getString("user_id", "0")
        val token = sharedPreferences.getString("token","")
        val result = try {
            apiService.getDailyLabourSummary(userId,token,startDate,endDate,projectId,subContractorId)
        } catch (e: IOException) {
            // Only IOException is caught here, and it becomes an Error carrying the exception
            // message.
            return Resource.Error(message = e.message)
        }
        return if (result.isSuccessful){
            // A null body gives a null json, which falls through to Error with a null message.
            val json = result.body()?.toString()?.let { JSONObject(it) }

            // res_code 1 means the report link is in "data"
            if (json?.getInt("res_code") == 1){
                Resource.Success(data = json.getString("data"))
            }else{
                Resource.Error(message = json?.getString("res_msg"))
            }
        }else{
            Resource.Error(message = "${result.errorBody()}")
        }
    }
}
