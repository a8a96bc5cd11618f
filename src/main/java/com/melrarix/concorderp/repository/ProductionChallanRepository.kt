/*
 * Fetches production challan details, challan lists and plant-wise production summaries. Every
 * method reads the stored user_id and token, passes them to one ProductionApi call, and returns
 * that call's records. It returns them only when the HTTP call succeeds, the body is present and
 * resCode is 1. Every other outcome yields an empty list, which callers cannot tell apart from a
 * result that is truly empty.
 */
package com.melrarix.concorderp.repository

import android.content.SharedPreferences
import com.melrarix.concorderp.beans.ProductionChallanDetailItem
import com.melrarix.concorderp.beans.ProductionChallanListItem
import com.melrarix.concorderp.beans.ProductionSummary
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.ProductionApi

/**
 * One shared instance holds no state beyond the injected API and preferences.
 */
@Singleton
class ProductionChallanRepository @Inject constructor(private val api:ProductionApi, private val sharedPreferences: SharedPreferences){

    suspend fun getProductionChallanDetails(challanId:Int):List<ProductionChallanDetailItem> {
        val userId              = sharedPreferences.getString("user_id","0")
        // Despite its name, clientId holds the value stored under "token".
        val clientId            = sharedPreferences.getString("token","0")
        val response            = api.getProductionChallanDetail(userId,clientId,challanId)
        if(response.isSuccessful){
            val productionDetailResponse = response.body()
            if(productionDetailResponse!=null){
                if(productionDetailResponse.resCode == 1){
                    val records = productionDetailResponse.records
                    // If resCode is 1 but records is null, this throws, and the exception is not
                    // caught here.
                    return records!!
                }
            }
        }

        // Covers HTTP failure, a missing body and any resCode other than 1 alike.
        return listOf()
    }

    /**
     * All filters are nullable and passed to the API unchanged.
     */
    suspend fun getProductionChallanList(itemId:String?,machineId:String?,challanNo:String?,fromDate:String?,toDate:String?,siteId:String?):List<ProductionChallanListItem>{
        val userId   = sharedPreferences.getString("user_id","0")
        val clientId = sharedPreferences.getString("token","0")

        val response = api.getProductionList(userId,clientId,itemId,machineId,challanNo,fromDate,toDate,siteId)
        if (response.isSuccessful){
            val productionResponse = response.body()
            if(productionResponse!=null){
                if(productionResponse.resCode == 1){
                    val records = productionResponse.records
                    return records!!
                }
            }
        }
        return listOf()
    }


    /**
     * Uses the same success rule as the other methods, so a summary request that fails also comes
     * back as an empty list.
     */
    suspend fun getProductionSummaryList(partyId:String?,plantId:String?,fromDate:String?,toDate:String?):List<ProductionSummary>{
        val userId   = sharedPreferences.getString("user_id","0")
        val clientId = sharedPreferences.getString("token","0")

        val response = api.getProductionSummaryPlantwise(userId,clientId,partyId,plantId,fromDate,toDate)
        if (response.isSuccessful){
            val productionResponse = response.body()
            if(productionResponse!=null){
                if(productionResponse.resCode == 1){
                    val records = productionResponse.records
                    return records!!
                }
            }
        }
        return listOf()
    }



}
