package com.dratalor.aprendizaje.services

import android.content.Context

import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.LicenseModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.ResultModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.repositories.api.CheckLicenseApiRepository
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.utils.ErrorCodes

/**
 * Both methods check connectivity first and, when offline, return the no-connection error without
 * calling the API. A null jwt on the user throws inside the API block.
 */
class LicenseServices(private val context: Context, database: AppDatabase?): BaseServices(context, database) {

    /**
     * Errors are MessageType values. An API error whose message is exactly "302" means the license
     * is already used. Any other error, or no error data at all, means the license is not valid.
     */
    fun checkLicense(codUser: String, license: String): ResultModel<LicenseModel, MessageType>{

        //Initialize result model
        val result: ResultModel<LicenseModel, MessageType> = ResultModel()

        //Check if device is online
        if(NetworkHelper.isOnline(context)){

            //Execute api safe to get user data
            this.executeSafeApi(codUser){user: UserModel->

                //Get API response
                val apiResult = CheckLicenseApiRepository.checkLicense(license = license, jwt = user.jwt!!)

                //Check if api returned valid data
                if(apiResult.resultData != null){
                    //Send result to return
                    result.data = apiResult.resultData
                }
                else{
                    //Check if api sent error data
                    if(apiResult.errorData != null && !apiResult.errorData?.message.isNullOrEmpty() && apiResult.errorData!!.message == "302"){
                        //Send license already used error to result
                        result.setError(MessageType.LICENCE_USED)
                    }
                    else{
                        //Send not valid license error to result
                        result.setError(MessageType.LICENCE_NOT_VALID)
                    }
                }

            }

        }
        else{

            //Send without conexion error to result
            result.setError(MessageType.WITHOUT_CONEXION_GENERIC)

        }

        //Return result model
        return result

    }


    /**
     * Errors are localized message strings rather than MessageType values. A false result counts
     * as a failure, just like a null one. A non-null API error message is translated through
     * ErrorCodes. Without error data, the generic not-valid text is used.
     */
    fun addLicense(codUser: String, license: String): ResultModel<Boolean, String>{

        //Initialize result model
        val result: ResultModel<Boolean, String> = ResultModel()

        //Check if device is online
        if(NetworkHelper.isOnline(context)){

            //Execute api safe to get user data
            this.executeSafeApi(codUser){user: UserModel->

                //Get API response
                val apiResult = CheckLicenseApiRepository.addLicense(license = license, jwt = user.jwt!!)

                //Check if api returned valid data
                if(apiResult.resultData != null && apiResult.resultData != false){
                    //Send result to return
                    result.data = apiResult.resultData
                }
                else{

                    //Check if api sent error data
                    if(apiResult.errorData != null){

                        //Getting error message
                        val message = ErrorCodes.getErrorLicense(apiResult.errorData?.message!!, context)

                        //Send license error to result
                        result.setError(message)

                    }
                    else{

                        //Send not valid license error to result
                        result.setError(MessageModel.getMessage(MessageType.LICENCE_NOT_VALID, context).message)

                    }
                }

            }

        }
        else{

            //Send without conexion error to result
            result.setError(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context).message)

        }

        //Return result model
        return result

    }

}
