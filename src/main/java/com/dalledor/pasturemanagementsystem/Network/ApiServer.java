/*
 * Declares the backend endpoints as a Retrofit interface, which ApiRequestClient turns into the
 * shared apiServer. Most methods return an RxJava Observable of BaseData around a model type, and
 * callers subscribe to it with a DefaultObserver subclass. loginByCall returns a plain Call to the
 * same login path so that TokenInterceptor can execute it synchronously. Authenticated calls take
 * the token as an explicit Authorization header argument, which TokenInterceptor overwrites when
 * it replays a request after a 403. Paths starting with a slash resolve from the host root of the
 * base URL, while getCowListData's path has none and resolves relative to the base URL's path.
 */
package com.dalledor.pasturemanagementsystem.Network;

import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.BreedStatementData;
import com.dalledor.pasturemanagementsystem.Model.ChatData;
import com.dalledor.pasturemanagementsystem.Model.CowBasicData;
import com.dalledor.pasturemanagementsystem.Model.CowBreedBaseData;
import com.dalledor.pasturemanagementsystem.Model.CowData;
import com.dalledor.pasturemanagementsystem.Model.CowDeviceChartData;
import com.dalledor.pasturemanagementsystem.Model.CowEventData;
import com.dalledor.pasturemanagementsystem.Model.CowEventHandlingData;
import com.dalledor.pasturemanagementsystem.Model.CowHeatBaseData;
import com.dalledor.pasturemanagementsystem.Model.CowIllnessBaseData;
import com.dalledor.pasturemanagementsystem.Model.DeviceData;
import com.dalledor.pasturemanagementsystem.Model.DeviceInfoData;
import com.dalledor.pasturemanagementsystem.Model.DormitoryData;
import com.dalledor.pasturemanagementsystem.Model.DormitoryInfoData;
import com.dalledor.pasturemanagementsystem.Model.FarmEnvironmentData;
import com.dalledor.pasturemanagementsystem.Model.ForecastData;
import com.dalledor.pasturemanagementsystem.Model.HeatStatementData;
import com.dalledor.pasturemanagementsystem.Model.IllnessStatementData;
import com.dalledor.pasturemanagementsystem.Model.InterrogationData;
import com.dalledor.pasturemanagementsystem.Model.LoginData;
import com.dalledor.pasturemanagementsystem.Model.NotificationData;
import com.dalledor.pasturemanagementsystem.Model.OverviewData;
import com.dalledor.pasturemanagementsystem.Model.PastureData;
import com.dalledor.pasturemanagementsystem.Model.SendFileData;
import com.dalledor.pasturemanagementsystem.Model.TaskListData;
import com.dalledor.pasturemanagementsystem.Model.UserInfoData;
import com.dalledor.pasturemanagementsystem.Model.VerificationData;
import com.dalledor.pasturemanagementsystem.Model.WarningDetailsData;
import com.dalledor.pasturemanagementsystem.Model.WorkOrderData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiServer {

    //用户登录
    @POST("/auth/login")
    Observable<BaseData<LoginData>> login(@Body Map<String, Object> map);

    //后台登录
    @POST("/auth/login")
    Call<BaseData<LoginData>> loginByCall(@Body Map<String, Object> map);

    //获取验证码
    @POST("/system/reset/verificationCodePwd")
    Observable<BaseData<VerificationData>> sendVerificationCode(@Body Map<String, Object> map);

    //使用验证码修改密码
    @PUT("/system/reset/resetPwd")
    Observable<BaseData> changePwdByCode(@Body Map<String, Object> map);

    //使用旧密码修改密码
    @FormUrlEncoded
    @PUT("/system/user/profile/updatePwd")
    Observable<BaseData> changePwdByOld(@Header("Authorization") String token, @FieldMap Map<String, Object> map);

    /*APP 数据看板*/
    //总览
    @GET("/forecast/breedState/getForecastOverview")
    Observable<BaseData<OverviewData>> getOverviewData(@Header("Authorization") String token, @Query("parentId") int parentId);

    //牧场列表
    @GET("/system/address/list")
    Observable<BaseData<PastureData>> getPastureListData(@Header("Authorization") String token, @Query("parentId") int parentId);

    /*APP 待办事项*/
    //未处理
    @GET("/forecast/breedState/getUnprocessedWordOrder")
    Observable<BaseData<List<TaskListData>>> getTaskListData(@Header("Authorization") String token, @Query("parentId") int parentId);

    //分娩预测统计
    @GET("/forecast/budget/getParentIdBreedCalve")
    Observable<BaseData<BreedStatementData>> getBreedStatement(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("deptId") String deptId);

    //发情预测统计
    @GET("/forecast/budget/getParentIdBreedOestrus")
    Observable<BaseData<HeatStatementData>> getHeatStatement(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("deptId") String deptId);

    //疾病预测统计
    @GET("/forecast/budget/getParentIdBreedDisease")
    Observable<BaseData<IllnessStatementData>> getIllnessStatement(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("deptId") String deptId);

    //获取分娩预测详情
    @GET("/forecast/budget/getDeptBreedCalve")
    Observable<BaseData<List<TaskListData>>> getBreedDetails(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("deptId") String deptId);

    //获取发情预测详情
    @GET("/forecast/budget/getDeptBreedOestrus")
    Observable<BaseData<List<TaskListData>>> getHeatDetails(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("deptId") String deptId);

    //获取疾病预测详情
    @GET("/forecast/budget/getDeptBreedDisease")
    Observable<BaseData<List<TaskListData>>> getIllnessDetails(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("deptId") String deptId);

    /*APP 牧场数据*/
    //耳标信息获取信息列表
    @GET("forecast/breedState/getParentIdBreed")
    Observable<BaseData<CowData>> getCowListData(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptName") String deptName, @Query("dormitory") String dormitory, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //牛群基础信息
    @GET("/ranching/breeds/list")
    Observable<BaseData<CowBasicData>> getCowBasicData(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptName") String deptName, @Query("dormitory") String dormitory);

    //分娩状态
    @GET("/forecast/breedState/getParentIdBreedCalve")
    Observable<BaseData<CowBreedBaseData>> getCowBreedBaseState(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptId") String deptId, @Query("dormitory") String dormitory);

    //当前分娩预测信息
    @GET("/forecast/breedState/getBreedCalve")
    Observable<BaseData<List<CowEventHandlingData>>> getCowNowBreedData(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptId") String deptId, @Query("dormitory") String dormitory);

    //历史分娩预测信息
    @GET("/forecast/breedState/getBreedCalveHistory")
    Observable<BaseData<List<CowEventHandlingData>>> getCowHistoryBreedData(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptId") String deptId, @Query("dormitory") String dormitory);

    //发情状态
    @GET("/forecast/breedState/getParentIdBreedOestrus")
    Observable<BaseData<CowHeatBaseData>> getCowHeatBaseState(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptId") String deptId, @Query("dormitory") String dormitory);

    //当前发情预测信息
    @GET("/forecast/breedState/getBreedOestrus")
    Observable<BaseData<List<CowEventHandlingData>>> getCowNowHeatData(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptId") String deptId, @Query("dormitory") String dormitory);

    //历史发情预测信息
    @GET("/forecast/breedState/getBreedOestrusHistory")
    Observable<BaseData<List<CowEventHandlingData>>> getCowHistoryHeatData(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptId") String deptId, @Query("dormitory") String dormitory);

    //疾病状态
    @GET("/forecast/breedState/getParentIdBreedDisease")
    Observable<BaseData<CowIllnessBaseData>> getCowIllnessBaseState(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptId") String deptId, @Query("dormitory") String dormitory);

    //当前疾病预测信息
    @GET("/forecast/breedState/getBreedDisease")
    Observable<BaseData<List<CowEventHandlingData>>> getCowNowIllnessData(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptId") String deptId, @Query("dormitory") String dormitory);

    //历史疾病预测信息
    @GET("/forecast/breedState/getBreedMedicalRecord")
    Observable<BaseData<List<CowEventHandlingData>>> getCowHistoryIllnessData(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptId") String deptId, @Query("dormitory") String dormitory);

    //事件处置
    @GET("/forecast/breedState/getParentIdBreedWarning")
    Observable<BaseData<List<CowEventData>>> getCowEventData(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("earconNum") String earconNum, @Query("deptId") String deptId, @Query("dormitory") String dormitory);


    //获取设备数据
    @GET("/checkdata/app/selectdeviceDataList")
    Observable<BaseData<DeviceData>> getDeviceData(@Header("Authorization") String token, @Query("deviceType") Integer deviceType, @Query("parentId") Integer parentId,
                                                   @Query("deviceNum") String deviceNum, @Query("dataType") Integer dataType, @Query("queryDays") Integer queryDays,
                                                   @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //胶囊设备数量
    @GET("/device/deviceType/getCapsuleTypeNum")
    Observable<BaseData<DeviceInfoData>> getCapsuleDeviceData(@Header("Authorization") String token, @Query("parentId") int parentId);

    //脚环设备数量
    @GET("/device/deviceType/getFootringTypeNum")
    Observable<BaseData<DeviceInfoData>> getVervelDeviceData(@Header("Authorization") String token, @Query("parentId") int parentId);

    //颈环设备数量
    @GET("/device/deviceType/getCervicalringTypeNum")
    Observable<BaseData<DeviceInfoData>> getNeckRingDeviceData(@Header("Authorization") String token, @Query("parentId") int parentId);

    //设备数据统计
    @GET("/forecast/statistics/deviceDataList")
    Observable<BaseData<CowDeviceChartData>> getCowDeviceChartData(@Header("Authorization") String token, @Query("past") Integer past, @Query("deviceType") String deviceType,
                                                                   @Query("deveuiCapsule") String deveuiCapsule, @Query("deveuiFootring") String deveuiFootring,
                                                                   @Query("deveuiCervicalring") String deveuiCervicalring, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //分娩预测统计
    @GET("/forecast/statistics/calving")
    Observable<BaseData<CowDeviceChartData>> getCowBreedDetails(@Header("Authorization") String token, @Query("endTime") String endTime, @Query("deviceType") String deviceType,
                                                                @Query("deveuiCapsule") String deveuiCapsule, @Query("deveuiFootring") String deveuiFootring,
                                                                @Query("deveuiCervicalring") String deveuiCervicalring, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //发情预测统计
    @GET("/forecast/statistics/oestrus")
    Observable<BaseData<CowDeviceChartData>> getCowHeatDetails(@Header("Authorization") String token, @Query("endTime") String endTime, @Query("deviceType") String deviceType,
                                                               @Query("deveuiCapsule") String deveuiCapsule, @Query("deveuiFootring") String deveuiFootring,
                                                               @Query("deveuiCervicalring") String deveuiCervicalring, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //疾病预测统计
    @GET("/forecast/statistics/disease")
    Observable<BaseData<CowDeviceChartData>> getCowIllnessDetails(@Header("Authorization") String token, @Query("endTime") String endTime, @Query("deviceType") String deviceType,
                                                                  @Query("deveuiCapsule") String deveuiCapsule, @Query("deveuiFootring") String deveuiFootring,
                                                                  @Query("deveuiCervicalring") String deveuiCervicalring, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //获取牛群基础信息的分娩预测数据列表
    @GET("/forecast/statistics/getForecastCalve")
    Observable<BaseData<ForecastData>> getCowBreedForecastChart(@Header("Authorization") String token,@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize,@Query("parentId") Integer parentId, @Query("deptId") Integer deptId);

    //获取牛群基础信息的发情预测数据列表
    @GET("/forecast/statistics/getForecastOestrus")
    Observable<BaseData<ForecastData>> getCowHeatForecastChart(@Header("Authorization") String token,@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize,@Query("parentId") Integer parentId, @Query("deptId") Integer deptId);

    //获取牛群基础信息的疾病预测数据列表
    @GET("/forecast/statistics/getForecastDisease")
    Observable<BaseData<ForecastData>> getCowIllnessForecastChart(@Header("Authorization") String token,
            @Query("parentId") Integer parentId,@Query("deptId") Integer deptId,@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //获取工单数据列表
    @GET("/forecast/breedState/getBreedwordOrder")
    Observable<BaseData<List<WorkOrderData>>> getCowWorkOrderList(@Header("Authorization") String token, @Query("forecastId") String forecastId);

    /*APP 环控看板*/
    //获取宿舍信息
    @GET("/checkdata/app/getDeptWeatherStation")
    Observable<BaseData<DormitoryInfoData>> getDormitoryData(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("deptId") String deptId);

    //预警详情
    @GET("/forecast/statistics/getParentWarningDetails")
    Observable<BaseData<WarningDetailsData>> getNotificationChart(@Header("Authorization") String token, @Query("deveui") String deveui, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //环境预告列表
    @GET("/forecast/warning/list")
    Observable<BaseData<NotificationData>> getEnvironmentNotification(@Header("Authorization") String token, @Query("parentId") int parentId, @Query("deptId") String deptId, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //通过时间获取宿舍的环境数据
    @GET("/forecast/statistics/getDeptWeatherStationDetails")
    Observable<BaseData<FarmEnvironmentData>> getDormitoryFarmEnvironmentChart(@Header("Authorization") String token, @Query("parentId") Integer parentId, @Query("deptName") String deptName, @Query("dormitory") String dormitory,
                                                                               @Query("points") Integer points, @Query("past") Integer past, @Query("dataType") Integer dataType, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /*APP 手动配置*/
    //宿舍信息
    @GET("/ranching/dormitory/list")
    Observable<BaseData<DormitoryData>> getDormitoryListData(@Header("Authorization") String token, @Query("parentId") Integer parentId, @Query("deptId") Integer deptId, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /*APP 远程联诊*/
    //专家问诊列表
    @GET("/forecast/telemedicine/list")
    Observable<BaseData<InterrogationData>> getInterrogationList(@Header("Authorization") String token, @Query("handleState") String handleState, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //聊天记录
    @GET("/forecast/telemedicine/message")
    Observable<BaseData<List<ChatData>>> getChatList(@Header("Authorization") String token, @Query("telemedicineId") String telemedicineId);

    //新建联诊表单
    @POST("/forecast/telemedicine/add")
    Observable<BaseData<String>> newContactExpertForm(@Header("Authorization") String token, @Body Map<String, Object> map);

    /*APP 文件管理*/
    //文件上传
    @Multipart
    @POST("/file/uploadfile")
    Observable<BaseData<SendFileData>> newSendFile(@Header("Authorization") String token, @Part MultipartBody.Part file, @Part("fileId") String fileId);

    //更改工单状态
    @POST("/forecast/ServiceMessages")
    Observable<BaseData> newSendOrderMsg(@Header("Authorization") String token, @Body Map<String, Object> map);

    /*APP 我的*/
    //获取用户信息
    @GET("/system/user/profile")
    Observable<BaseData<UserInfoData>> getUserInfo(@Header("Authorization") String token);
}
