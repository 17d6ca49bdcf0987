/*
 * Wraps each backend call of the app in a static method. The method builds the arguments, starts
 * the matching request on ApiRequestClient.apiServer, runs it on the RxJava io scheduler and
 * delivers the outcome on the Android main thread. Every response goes through an anonymous
 * DefaultObserver subclass whose onSuccess and onFail pass the BaseData envelope unchanged to the
 * caller's BaseCallBack, so callers see success or fail and never an Rx stream. Apart from login,
 * sendVerificationCode and changePwdByCode, every method reads the access token from
 * AppContext.loginData when it is called, so that field must be filled first. A few methods pick
 * one of several endpoints by an integer type code.
 */
package com.dalledor.pasturemanagementsystem.Network;

import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no state of its own. Every method is static, returns void and reports its result only
 * through the BaseCallBack it was given, so a caller cannot wait on the outcome or read it from
 * the return value.
 */
public class Presenter {

    /**
     * Sends the credentials in a map without a token, unlike the later queries that read
     * AppContext.loginData. The DefaultObserver is built with true, as are the other account calls
     * and a few lookups below; what that flag changes is decided inside DefaultObserver.
     */
    public static void login(String username, String password, final BaseCallBack<LoginData> callBack) {
        // The map keys are the parameter names the endpoint receives, so renaming a key changes
        // the request itself and not just local code. A HashMap accepts null values, so a null
        // username or password is put into the map as given.
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);

        // subscribeOn(Schedulers.io()) moves the network work off the calling thread, and
        // observeOn(AndroidSchedulers.mainThread()) brings the result back to the UI thread, so
        // code in success or fail may touch views. Without the first the caller's thread would do
        // the work; without the second the callback would run on a background thread. Every method
        // below repeats this pair.
        ApiRequestClient.apiServer
                .login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginData>(true) {
                    // The anonymous observer captures callBack, which is why the parameter is
                    // declared final; each method below follows the same pattern.
                    @Override
                    public void onSuccess(BaseData<LoginData> data) {
                        // Forwards the whole BaseData envelope rather than only its content, so
                        // the caller decides how to read it.
                        callBack.success(data);
                    }

                    // What counts as a failure is decided in DefaultObserver; this override only
                    // relays the envelope it is given.
                    @Override
                    public void onFail(BaseData<LoginData> data) {
                        callBack.fail(data);
                    }
                });

    }

    /**
     * 老密码修改密码
     *
     * @param newPassword
     * @param oldPassword
     * @param callBack
     */
    public static void changePwdByOld(String newPassword, String oldPassword, final BaseCallBack callBack) {
        // This call reads AppContext.loginData right away, so if that field is null a
        // NullPointerException is thrown on the caller's thread before any request starts and the
        // callback is never called.
        Map<String, Object> params = new HashMap<>();
        params.put("newPassword", newPassword);
        params.put("oldPassword", oldPassword);

        // The token travels as its own argument next to the map, so the map holds only the two
        // passwords.
        ApiRequestClient.apiServer
                .changePwdByOld(AppContext.loginData.getAccessToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver(true) {
                    // DefaultObserver and BaseCallBack are used as raw types here, so the payload
                    // type is unchecked and the callback receives whatever BaseData the observer
                    // produces.
                    @Override
                    public void onSuccess(BaseData data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData data) {
                        // A rejected old password is not checked locally; any such outcome reaches
                        // the caller only through this relay.
                        callBack.fail(data);
                    }
                });

    }

    /**
     * 发送验证码
     *
     * @param username
     * @param callBack
     */
    public static void sendVerificationCode(String username, final BaseCallBack<VerificationData> callBack) {
        // Only the username is sent and no token is read, so this can run before any login data
        // exists. changePwdByCode, which takes a verification code, likewise needs no token.
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);

        ApiRequestClient.apiServer
                .sendVerificationCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<VerificationData>(true) {
                    @Override
                    public void onSuccess(BaseData<VerificationData> data) {
                        // The payload is typed as VerificationData; this method reads nothing from
                        // it.
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<VerificationData> data) {
                        callBack.fail(data);
                    }
                });

    }

    /**
     * 验证码修改密码
     *
     * @param username
     * @param verificationCode
     * @param newPassword
     * @param callBack
     */
    public static void changePwdByCode(String username, String verificationCode, String newPassword, final BaseCallBack callBack) {
        // None of the three values is validated here. Empty or null strings go to the server as
        // given, and handling them is left to the server and DefaultObserver.
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("verificationCode", verificationCode);
        params.put("newPassword", newPassword);

        // No token is passed, so this password change depends only on the username and code in the
        // map.
        ApiRequestClient.apiServer
                .changePwdByCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver(true) {
                    @Override
                    public void onSuccess(BaseData data) {
                        // Raw types as in changePwdByOld: the callback gets an untyped BaseData.
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData data) {
                        callBack.fail(data);
                    }
                });

    }


    /**
     * 获取概览列表数据
     *
     * @param parentId
     */
    public static void getOverviewData(int parentId, final BaseCallBack<OverviewData> callBack) {
        // parentId goes straight to the endpoint as a path or query value chosen by apiServer.
        // This and most data queries below build their DefaultObserver with false rather than
        // true.
        ApiRequestClient.apiServer
                .getOverviewData(AppContext.loginData.getAccessToken(), parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<OverviewData>(false) {
                    @Override
                    public void onSuccess(BaseData<OverviewData> data) {
                        // The OverviewData envelope is passed on as is; nothing is cached here, so
                        // each call makes a new request.
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<OverviewData> data) {
                        callBack.fail(data);
                    }
                });
    }


    /**
     * 获取 胶囊/脚环/颈环 各设备数据
     *
     * @param type     0:胶囊  1:脚环  其他:颈环
     * @param parentId
     */
    public static void getDeviceInfo(int parentId, int type, final BaseCallBack<DeviceInfoData> callBack) {
        // type selects one of three endpoints that all produce DeviceInfoData. Only 0 and 1 are
        // matched exactly; every other value, for example 2 or -1, falls to the
        // getNeckRingDeviceData branch, so every type gets a request.
        if (type == 0) {
            // The three branches differ only in the apiServer method. The scheduler and callback
            // wiring is copied into each, so a threading change has to be made in all three.
            ApiRequestClient.apiServer
                    .getCapsuleDeviceData(AppContext.loginData.getAccessToken(), parentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<DeviceInfoData>(false) {
                        @Override
                        public void onSuccess(BaseData<DeviceInfoData> data) {
                            callBack.success(data);
                        }

                        @Override
                        public void onFail(BaseData<DeviceInfoData> data) {
                            callBack.fail(data);
                        }
                    });
        } else if (type == 1) {
            // type 1 uses getVervelDeviceData with the same token and parentId arguments as the
            // capsule branch.
            ApiRequestClient.apiServer
                    .getVervelDeviceData(AppContext.loginData.getAccessToken(), parentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<DeviceInfoData>(false) {
                        @Override
                        public void onSuccess(BaseData<DeviceInfoData> data) {
                            callBack.success(data);
                        }

                        @Override
                        public void onFail(BaseData<DeviceInfoData> data) {
                            callBack.fail(data);
                        }
                    });
        } else {
            // Reached for any type other than 0 and 1.
            ApiRequestClient.apiServer
                    .getNeckRingDeviceData(AppContext.loginData.getAccessToken(), parentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<DeviceInfoData>(false) {
                        @Override
                        public void onSuccess(BaseData<DeviceInfoData> data) {
                            callBack.success(data);
                        }

                        @Override
                        public void onFail(BaseData<DeviceInfoData> data) {
                            callBack.fail(data);
                        }
                    });
        }
    }


    /**
     * 获取任务列表数据
     *
     * @param parentId
     * @param callBack
     */
    public static void getTaskListData(int parentId, final BaseCallBack<List<TaskListData>> callBack) {
        // The result is a list inside BaseData. getHeatDetails, getBreedDetails and
        // getIllnessDetails below return the same List<TaskListData> type, so their results share
        // one element type.
        ApiRequestClient.apiServer
                .getTaskListData(AppContext.loginData.getAccessToken(), parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<TaskListData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<TaskListData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<TaskListData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取分区列表
     *
     * @param parentId
     * @param callBack
     */
    public static void getPastureListData(int parentId, final BaseCallBack<PastureData> callBack) {
        // One of the few lookups built with true, like the account calls and getCowBasicData and
        // getCowWorkOrderList.
        ApiRequestClient.apiServer
                .getPastureListData(AppContext.loginData.getAccessToken(), parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<PastureData>(true) {
                    @Override
                    public void onSuccess(BaseData<PastureData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<PastureData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛舍列表
     *
     * @param parentId
     * @param deptId
     * @param pageNum
     * @param pageSize
     * @param callBack
     */
    public static void getDormitoryListData(Integer parentId, Integer deptId, Integer pageNum, Integer pageSize, final BaseCallBack<DormitoryData> callBack) {
        // All four arguments are boxed Integers, so callers may pass null. They are forwarded
        // unchanged, and what a null does to the request is decided by apiServer.
        ApiRequestClient.apiServer
                .getDormitoryListData(AppContext.loginData.getAccessToken(), parentId, deptId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<DormitoryData>(false) {
                    @Override
                    public void onSuccess(BaseData<DormitoryData> data) {
                        // Paging is not tracked here; a caller that wants the next page calls
                        // again with a higher pageNum.
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<DormitoryData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛只列表
     *
     * @param parentId
     * @param earconNum
     * @param deptName
     * @param dormitory
     * @param pageNum
     * @param pageSize
     * @param callBack
     */
    public static void getCowListData(int parentId, String earconNum, String deptName, String dormitory, int pageNum, int pageSize, final BaseCallBack<CowData> callBack) {
        // earconNum, deptName and dormitory are forwarded unchanged along with the paging values.
        // Paging is primitive int here, unlike getDormitoryListData, so a null page cannot be
        // passed.
        ApiRequestClient.apiServer
                .getCowListData(AppContext.loginData.getAccessToken(), parentId, earconNum, deptName, dormitory, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CowData>(false) {
                    @Override
                    public void onSuccess(BaseData<CowData> data) {
                        // The CowData envelope for one page is handed over; merging pages is left
                        // to the caller.
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<CowData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * Takes the same four filter arguments as getCowListData but no paging, and returns
     * CowBasicData. Its observer is built with true, unlike the paged list query.
     */
    public static void getCowBasicData(int parentId, String earconNum, String deptName, String dormitory, final BaseCallBack<CowBasicData> callBack) {
        ApiRequestClient.apiServer
                .getCowBasicData(AppContext.loginData.getAccessToken(), parentId, earconNum, deptName, dormitory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CowBasicData>(true) {
                    @Override
                    public void onSuccess(BaseData<CowBasicData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<CowBasicData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛只疾病事件基础信息
     *
     * @param parentId
     * @param earconNum
     * @param deptId
     * @param dormitory
     * @param callBack
     */
    public static void getCowIllnessBaseState(int parentId, String earconNum, String deptId, String dormitory, final BaseCallBack<CowIllnessBaseData> callBack) {
        // This method, the eight after it and getCowEventData all take the same five arguments:
        // token, parentId, earconNum, a String deptId and dormitory. Only the endpoint and the
        // result type change.
        ApiRequestClient.apiServer
                .getCowIllnessBaseState(AppContext.loginData.getAccessToken(), parentId, earconNum, deptId, dormitory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CowIllnessBaseData>(false) {
                    @Override
                    public void onSuccess(BaseData<CowIllnessBaseData> data) {
                        // The base-state calls for illness, heat and breed each have their own
                        // result type, while their current and history calls share one list type.
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<CowIllnessBaseData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛只疾病事件当前事件
     *
     * @param parentId
     * @param earconNum
     * @param deptId
     * @param dormitory
     * @param callBack
     */
    public static void getCowNowIllnessData(int parentId, String earconNum, String deptId, String dormitory, final BaseCallBack<List<CowEventHandlingData>> callBack) {
        // Returns List<CowEventHandlingData>, the same type as the history call below and the
        // current and history heat and breed calls.
        ApiRequestClient.apiServer
                .getCowNowIllnessData(AppContext.loginData.getAccessToken(), parentId, earconNum, deptId, dormitory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<CowEventHandlingData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<CowEventHandlingData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<CowEventHandlingData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛只疾病事件历史事件
     *
     * @param parentId
     * @param earconNum
     * @param deptId
     * @param dormitory
     * @param callBack
     */
    public static void getCowHistoryIllnessData(int parentId, String earconNum, String deptId, String dormitory, final BaseCallBack<List<CowEventHandlingData>> callBack) {
        // Identical to the current-illness request except for the endpoint, so the split between
        // current and history events is made by the server.
        ApiRequestClient.apiServer
                .getCowHistoryIllnessData(AppContext.loginData.getAccessToken(), parentId, earconNum, deptId, dormitory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<CowEventHandlingData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<CowEventHandlingData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<CowEventHandlingData>> data) {
                        // An empty history comes back as whatever BaseData the server sends; no
                        // empty-list check is made here.
                        callBack.fail(data);
                    }
                });
    }


    /**
     * 获取牛只发情事件基本情况
     *
     * @param parentId
     * @param earconNum
     * @param deptId
     * @param dormitory
     * @param callBack
     */
    public static void getCowHeatBaseState(int parentId, String earconNum, String deptId, String dormitory, final BaseCallBack<CowHeatBaseData> callBack) {
        // Heat base state, the counterpart of getCowIllnessBaseState with its own CowHeatBaseData
        // type.
        ApiRequestClient.apiServer
                .getCowHeatBaseState(AppContext.loginData.getAccessToken(), parentId, earconNum, deptId, dormitory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CowHeatBaseData>(false) {
                    @Override
                    public void onSuccess(BaseData<CowHeatBaseData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<CowHeatBaseData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛只发情事件当前事件
     *
     * @param parentId
     * @param earconNum
     * @param deptId
     * @param dormitory
     * @param callBack
     */
    public static void getCowNowHeatData(int parentId, String earconNum, String deptId, String dormitory, final BaseCallBack<List<CowEventHandlingData>> callBack) {
        // Current heat events; same arguments and list type as the illness version.
        ApiRequestClient.apiServer
                .getCowNowHeatData(AppContext.loginData.getAccessToken(), parentId, earconNum, deptId, dormitory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<CowEventHandlingData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<CowEventHandlingData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<CowEventHandlingData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛只发情事件历史事件
     *
     * @param parentId
     * @param earconNum
     * @param deptId
     * @param dormitory
     * @param callBack
     */
    public static void getCowHistoryHeatData(int parentId, String earconNum, String deptId, String dormitory, final BaseCallBack<List<CowEventHandlingData>> callBack) {
        // Heat history, differing from the current-heat request only by endpoint.
        ApiRequestClient.apiServer
                .getCowHistoryHeatData(AppContext.loginData.getAccessToken(), parentId, earconNum, deptId, dormitory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<CowEventHandlingData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<CowEventHandlingData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<CowEventHandlingData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛只繁殖事件基本情况
     *
     * @param parentId
     * @param earconNum
     * @param deptId
     * @param dormitory
     * @param callBack
     */
    public static void getCowBreedBaseState(int parentId, String earconNum, String deptId, String dormitory, final BaseCallBack<CowBreedBaseData> callBack) {
        // Breed base state, returning CowBreedBaseData.
        ApiRequestClient.apiServer
                .getCowBreedBaseState(AppContext.loginData.getAccessToken(), parentId, earconNum, deptId, dormitory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CowBreedBaseData>(false) {
                    @Override
                    public void onSuccess(BaseData<CowBreedBaseData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<CowBreedBaseData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛只繁殖事件当前事件
     *
     * @param parentId
     * @param earconNum
     * @param deptId
     * @param dormitory
     * @param callBack
     */
    public static void getCowNowBreedData(int parentId, String earconNum, String deptId, String dormitory, final BaseCallBack<List<CowEventHandlingData>> callBack) {
        // Current breed events, sharing List<CowEventHandlingData> with the other current and
        // history calls.
        ApiRequestClient.apiServer
                .getCowNowBreedData(AppContext.loginData.getAccessToken(), parentId, earconNum, deptId, dormitory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<CowEventHandlingData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<CowEventHandlingData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<CowEventHandlingData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛只繁殖事件历史事件
     *
     * @param parentId
     * @param earconNum
     * @param deptId
     * @param dormitory
     * @param callBack
     */
    public static void getCowHistoryBreedData(int parentId, String earconNum, String deptId, String dormitory, final BaseCallBack<List<CowEventHandlingData>> callBack) {
        // Breed history, the last of the nine event queries that share one argument shape.
        ApiRequestClient.apiServer
                .getCowHistoryBreedData(AppContext.loginData.getAccessToken(), parentId, earconNum, deptId, dormitory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<CowEventHandlingData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<CowEventHandlingData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<CowEventHandlingData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛只事件详情
     *
     * @param parentId
     * @param earconNum
     * @param deptId
     * @param dormitory
     * @param callBack
     */
    public static void getCowEventData(int parentId, String earconNum, String deptId, String dormitory, final BaseCallBack<List<CowEventData>> callBack) {
        // Same five arguments as the event queries above, but it returns List<CowEventData>, a
        // different element type from CowEventHandlingData.
        ApiRequestClient.apiServer
                .getCowEventData(AppContext.loginData.getAccessToken(), parentId, earconNum, deptId, dormitory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<CowEventData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<CowEventData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<CowEventData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取工单列表
     *
     * @param forecastId
     * @param callBack
     */
    public static void getCowWorkOrderList(String forecastId, final BaseCallBack<List<WorkOrderData>> callBack) {
        // forecastId is a String and is the only filter besides the token. The observer is built
        // with true.
        ApiRequestClient.apiServer
                .getCowWorkOrderList(AppContext.loginData.getAccessToken(), forecastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<WorkOrderData>>(true) {
                    @Override
                    public void onSuccess(BaseData<List<WorkOrderData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<WorkOrderData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取发情统计
     *
     * @param parentId
     * @param deptId
     * @param callBack
     */
    public static void getHeatStatement(int parentId, String deptId, final BaseCallBack<HeatStatementData> callBack) {
        // The statement and details methods come in pairs for heat, breed and illness. Each takes
        // parentId and a String deptId; the statement returns a summary type and the details call
        // returns List<TaskListData>.
        ApiRequestClient.apiServer
                .getHeatStatement(AppContext.loginData.getAccessToken(), parentId, deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<HeatStatementData>(false) {
                    @Override
                    public void onSuccess(BaseData<HeatStatementData> data) {
                        // Relays HeatStatementData unchanged.
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<HeatStatementData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取发情详细数据
     *
     * @param parentId
     * @param deptId
     * @param callBack
     */
    public static void getHeatDetails(int parentId, String deptId, final BaseCallBack<List<TaskListData>> callBack) {
        // Heat details share List<TaskListData> with getTaskListData, so the same element handling
        // applies to both.
        ApiRequestClient.apiServer
                .getHeatDetails(AppContext.loginData.getAccessToken(), parentId, deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<TaskListData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<TaskListData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<TaskListData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取繁殖数据
     *
     * @param parentId
     * @param deptId
     * @param callBack
     */
    public static void getBreedStatement(int parentId, String deptId, final BaseCallBack<BreedStatementData> callBack) {
        // Breed statement; same two filter arguments as the heat statement.
        ApiRequestClient.apiServer
                .getBreedStatement(AppContext.loginData.getAccessToken(), parentId, deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BreedStatementData>(false) {
                    @Override
                    public void onSuccess(BaseData<BreedStatementData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<BreedStatementData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取繁殖详细数据
     *
     * @param parentId
     * @param deptId
     * @param callBack
     */
    public static void getBreedDetails(int parentId, String deptId, final BaseCallBack<List<TaskListData>> callBack) {
        // Breed details, again returning List<TaskListData>.
        ApiRequestClient.apiServer
                .getBreedDetails(AppContext.loginData.getAccessToken(), parentId, deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<TaskListData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<TaskListData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<TaskListData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取疾病统计数据
     *
     * @param parentId
     * @param deptId
     * @param callBack
     */
    public static void getIllnessStatement(int parentId, String deptId, final BaseCallBack<IllnessStatementData> callBack) {
        // Illness statement, returning IllnessStatementData.
        ApiRequestClient.apiServer
                .getIllnessStatement(AppContext.loginData.getAccessToken(), parentId, deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<IllnessStatementData>(false) {
                    @Override
                    public void onSuccess(BaseData<IllnessStatementData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<IllnessStatementData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取疾病详细数据
     *
     * @param parentId
     * @param deptId
     * @param callBack
     */
    public static void getIllnessDetails(int parentId, String deptId, final BaseCallBack<List<TaskListData>> callBack) {
        // Illness details; the third of the details calls that return List<TaskListData>.
        ApiRequestClient.apiServer
                .getIllnessDetails(AppContext.loginData.getAccessToken(), parentId, deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<TaskListData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<TaskListData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<TaskListData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 分页获取远程会诊订单
     *
     * @param pageNum
     * @param pageSize
     * @param handleState
     * @param callBack
     */
    public static void getInterrogationList(int pageNum, int pageSize, String handleState, final BaseCallBack<InterrogationData> callBack) {
        // The signature declares pageNum, pageSize, handleState, but apiServer receives
        // handleState first. The order here must match the interface method's parameter order;
        // swapping positions would send values to the wrong parameters.
        ApiRequestClient.apiServer
                .getInterrogationList(AppContext.loginData.getAccessToken(), handleState, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<InterrogationData>(false) {
                    @Override
                    public void onSuccess(BaseData<InterrogationData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<InterrogationData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取聊天内容列表
     *
     * @param telemedicineId
     * @param callBack
     */
    public static void getChatList(String telemedicineId, final BaseCallBack<List<ChatData>> callBack) {
        // telemedicineId is a String and is the only filter. The whole chat list comes back in one
        // envelope with no paging.
        ApiRequestClient.apiServer
                .getChatList(AppContext.loginData.getAccessToken(), telemedicineId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<ChatData>>(false) {
                    @Override
                    public void onSuccess(BaseData<List<ChatData>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<List<ChatData>> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 新建远程会诊订单
     *
     * @param consultationType
     * @param remark
     * @param callBack
     */
    public static void newContactExpertForm(Integer consultationType, String remark, final BaseCallBack<String> callBack) {
        // consultationType is a boxed Integer put into the map as is, so null is allowed. The
        // reply is BaseData<String>, whose string content is handed on without parsing.
        Map<String, Object> params = new HashMap<>();
        params.put("consultationType", consultationType);
        params.put("remark", remark);

        ApiRequestClient.apiServer
                .newContactExpertForm(AppContext.loginData.getAccessToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(false) {
                    @Override
                    public void onSuccess(BaseData<String> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<String> data) {
                        callBack.fail(data);
                    }
                });
    }


    /**
     * 往订单内发送消息
     *
     * @param message
     * @param telemedicineId
     */
    public static void newSendOrderMsg(String message, String telemedicineId, String messageType, String fileSize, final BaseCallBack callBack) {
        // message, telemedicineId, messageType and fileSize all go as strings. fileSize is taken
        // from the caller and is not computed from any file here.
        Map<String, Object> params = new HashMap<>();
        params.put("message", message);
        params.put("telemedicineId", telemedicineId);
        params.put("messageType", messageType);
        params.put("fileSize", fileSize);
        // displayPosition is fixed to the string "2" for every message sent through this method;
        // callers cannot set it.
        params.put("displayPosition", "2");

        // Raw observer and callback types again, so the reply reaches the caller untyped.
        ApiRequestClient.apiServer
                .newSendOrderMsg(AppContext.loginData.getAccessToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver(false) {
                    @Override
                    public void onSuccess(BaseData data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 订单发送文件
     *
     * @param file   要上传的文件
     * @param fileId
     */
    public static void newSendFile(File file, String fileId, final BaseCallBack<SendFileData> callBack) {
        // RequestBody.create(MediaType, File) does not read the file yet. OkHttp streams it when
        // the request body is written on the io thread, so the file must still exist until the
        // upload finishes.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part name "file" is the form field the server receives. file.getName() supplies the
        // filename without its directory, so the upload keeps only the local base name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        // fileId is passed as a separate argument, outside the multipart part.
        ApiRequestClient.apiServer
                .newSendFile(AppContext.loginData.getAccessToken(), filePart, fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<SendFileData>(false) {
                    @Override
                    public void onSuccess(BaseData<SendFileData> data) {
                        // The SendFileData reply is relayed unchanged. Any follow-up, such as
                        // sending an order message about the file, is up to the caller.
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<SendFileData> data) {
                        callBack.fail(data);
                    }
                });
    }


    /**
     * 获取设备数据
     *
     * @param deviceType 设备类型
     * @param parentId
     * @param deviceNum  设备编号
     * @param dataType   数据类型
     * @param queryDays  天数
     */
    public static void getDeviceData(Integer deviceType, Integer parentId, String deviceNum, Integer dataType, Integer queryDays, Integer pageNum, Integer pageSize, final BaseCallBack<DeviceData> callBack) {
        // The seven caller values go to apiServer in the same order as declared, after the token.
        // All except deviceNum are boxed Integers and may be null.
        ApiRequestClient.apiServer
                .getDeviceData(AppContext.loginData.getAccessToken(), deviceType, parentId, deviceNum, dataType, queryDays, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<DeviceData>(false) {
                    @Override
                    public void onSuccess(BaseData<DeviceData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<DeviceData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取宿舍数据
     *
     * @param parentId
     * @param deptId
     * @param callBack
     */

    public static void getDormitoryData(int parentId, String deptId, final BaseCallBack<DormitoryInfoData> callBack) {
        // parentId is a primitive int here while deptId is a String; both are forwarded unchanged.
        ApiRequestClient.apiServer
                .getDormitoryData(AppContext.loginData.getAccessToken(), parentId, deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<DormitoryInfoData>(false) {
                    @Override
                    public void onSuccess(BaseData<DormitoryInfoData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<DormitoryInfoData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取牛场环境通知
     *
     * @param pageNum  current(页码)
     * @param pageSize size(条数)
     */
    public static void getEnvironmentNotification(Integer parentId, String deptId, Integer pageNum, Integer pageSize, final BaseCallBack<NotificationData> callBack) {
        // parentId and paging are boxed and may be null. The four values keep their declared order
        // in the request.
        ApiRequestClient.apiServer
                .getEnvironmentNotification(AppContext.loginData.getAccessToken(), parentId, deptId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<NotificationData>(false) {
                    @Override
                    public void onSuccess(BaseData<NotificationData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<NotificationData> data) {
                        callBack.fail(data);
                    }
                });
    }


    /**
     * 获取用户信息
     */
    public static void getUserInfo(final BaseCallBack<UserInfoData> callBack) {
        // Sends only the token; the UserInfoData envelope is passed back untouched.
        ApiRequestClient.apiServer
                .getUserInfo(AppContext.loginData.getAccessToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserInfoData>(false) {
                    @Override
                    public void onSuccess(BaseData<UserInfoData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<UserInfoData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 牛只监测
     *
     * @param pageNum            页数
     * @param pageSize           个数
     * @param past
     * @param deviceType         设备类型
     * @param deveuiCapsule      胶囊ID
     * @param deveuiFootring     足环id
     * @param deveuiCervicalring 颈环id
     */
    public static void getCowDeviceChartData(Integer pageNum
            , Integer pageSize
            , Integer past
            , String deviceType
            , String deveuiCapsule
            , String deveuiFootring
            , String deveuiCervicalring
            , final BaseCallBack<CowDeviceChartData> callBack) {
        // past is declared third but sent first after the token, and pageNum and pageSize,
        // declared first, are sent last. The three deveui strings keep their order in between.
        ApiRequestClient.apiServer
                .getCowDeviceChartData(AppContext.loginData.getAccessToken(), past, deviceType, deveuiCapsule, deveuiFootring,
                        deveuiCervicalring,
                        pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CowDeviceChartData>(false) {
                    @Override
                    public void onSuccess(BaseData<CowDeviceChartData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<CowDeviceChartData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * type 1 疾病 2 发情 3 繁殖
     */
    public static void getCowReportChartData(Integer type
            , Integer pageNum
            , Integer pageSize
            , String endTime
            , String deviceType
            , String deveuiCapsule
            , String deveuiFootring
            , String deveuiCervicalring
            , final BaseCallBack<CowDeviceChartData> callBack) {
        // type must be 1, 2 or 3. Any other value, for example 0, matches no branch, so no request
        // is sent and callBack is never called. Because type is an Integer compared with ==, a
        // null type is unboxed and throws a NullPointerException.
        if (type == 1) {
            ApiRequestClient.apiServer
                    .getCowIllnessDetails(AppContext.loginData.getAccessToken(), endTime, deviceType, deveuiCapsule, deveuiFootring,
                            deveuiCervicalring,
                            pageNum, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<CowDeviceChartData>(false) {
                        // All three branches reply with CowDeviceChartData, so the caller handles
                        // one type whichever report it asked for.
                        @Override
                        public void onSuccess(BaseData<CowDeviceChartData> data) {
                            callBack.success(data);
                        }

                        @Override
                        public void onFail(BaseData<CowDeviceChartData> data) {
                            callBack.fail(data);
                        }
                    });
        } else if (type == 2) {
            // type 2 sends the same eight arguments to getCowHeatDetails.
            ApiRequestClient.apiServer
                    .getCowHeatDetails(AppContext.loginData.getAccessToken(), endTime, deviceType, deveuiCapsule, deveuiFootring,
                            deveuiCervicalring,
                            pageNum, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<CowDeviceChartData>(false) {
                        @Override
                        public void onSuccess(BaseData<CowDeviceChartData> data) {
                            callBack.success(data);
                        }

                        @Override
                        public void onFail(BaseData<CowDeviceChartData> data) {
                            callBack.fail(data);
                        }
                    });
        } else if (type == 3) {
            // type 3 sends them to getCowBreedDetails.
            ApiRequestClient.apiServer
                    .getCowBreedDetails(AppContext.loginData.getAccessToken(), endTime, deviceType, deveuiCapsule, deveuiFootring,
                            deveuiCervicalring,
                            pageNum, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<CowDeviceChartData>(false) {
                        @Override
                        public void onSuccess(BaseData<CowDeviceChartData> data) {
                            callBack.success(data);
                        }

                        @Override
                        public void onFail(BaseData<CowDeviceChartData> data) {
                            callBack.fail(data);
                        }
                    });
        }
    }


    /**
     * type 预测牛只的类型   0 疾病 1发情 2 繁殖
     */
    public static void getCowForecastChartData(Integer type, Integer pageNum, Integer pageSize, Integer parentId, Integer deptId, final BaseCallBack<ForecastData> callBack) {
        // The codes here are 0, 1 and 2, one lower than getCowReportChartData's 1, 2 and 3 for the
        // same three kinds. A type outside 0 to 2 sends nothing and never calls back, and a null
        // type throws on unboxing.
        if (type == 0) {
            // The illness endpoint receives parentId, deptId, pageNum, pageSize, while the heat
            // and breed endpoints below receive pageNum, pageSize, parentId, deptId. Each order
            // follows its own apiServer method and must not be unified blindly.
            ApiRequestClient.apiServer
                    .getCowIllnessForecastChart(AppContext.loginData.getAccessToken(), parentId, deptId, pageNum, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<ForecastData>(false) {
                        @Override
                        public void onSuccess(BaseData<ForecastData> data) {
                            callBack.success(data);
                        }

                        @Override
                        public void onFail(BaseData<ForecastData> data) {
                            callBack.fail(data);
                        }
                    });
        } else if (type == 1) {
            // Heat forecast; paging values come before parentId and deptId here.
            ApiRequestClient.apiServer
                    .getCowHeatForecastChart(AppContext.loginData.getAccessToken(), pageNum, pageSize, parentId, deptId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<ForecastData>(false) {
                        @Override
                        public void onSuccess(BaseData<ForecastData> data) {
                            callBack.success(data);
                        }

                        @Override
                        public void onFail(BaseData<ForecastData> data) {
                            callBack.fail(data);
                        }
                    });
        } else if (type == 2) {
            // Breed forecast, with the same argument order as the heat forecast.
            ApiRequestClient.apiServer
                    .getCowBreedForecastChart(AppContext.loginData.getAccessToken(), pageNum, pageSize, parentId, deptId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<ForecastData>(false) {
                        @Override
                        public void onSuccess(BaseData<ForecastData> data) {
                            callBack.success(data);
                        }

                        @Override
                        public void onFail(BaseData<ForecastData> data) {
                            callBack.fail(data);
                        }
                    });
        }
    }

    /**
     * 牛场环境图表
     *
     * @param parentId
     * @param deptName
     * @param dormitory 宿舍
     * @param points
     * @param past
     * @param dataType
     */
    public static void getDormitoryFarmEnvironmentChart(Integer pageNum, Integer pageSize, Integer parentId, String deptName, String dormitory, Integer points, Integer past, Integer dataType, final BaseCallBack<FarmEnvironmentData> callBack) {
        // pageNum and pageSize lead the signature but go last in the request. points, past and
        // dataType are passed through without any range check.
        ApiRequestClient.apiServer
                .getDormitoryFarmEnvironmentChart(AppContext.loginData.getAccessToken(), parentId, deptName, dormitory, points, past, dataType, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<FarmEnvironmentData>(false) {
                    @Override
                    public void onSuccess(BaseData<FarmEnvironmentData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<FarmEnvironmentData> data) {
                        callBack.fail(data);
                    }
                });
    }

    /**
     * 获取环境的数据图表通知
     */
    public static void getNotificationChart(Integer pageNum, Integer pageSize, String deveui, String startTime, String endTime, final BaseCallBack<WarningDetailsData> callBack) {
        // deveui, startTime and endTime come before paging in the request. The times are strings
        // sent as given, so their format is set by the caller and checked only by the server.
        ApiRequestClient.apiServer
                .getNotificationChart(AppContext.loginData.getAccessToken(), deveui, startTime, endTime, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<WarningDetailsData>(false) {
                    @Override
                    public void onSuccess(BaseData<WarningDetailsData> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void onFail(BaseData<WarningDetailsData> data) {
                        callBack.fail(data);
                    }
                });
    }


}
