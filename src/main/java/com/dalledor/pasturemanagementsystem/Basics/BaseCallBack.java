/*
 * Callback pair that reports a request's outcome as a BaseData<T>.
 */
package com.dalledor.pasturemanagementsystem.Basics;

public interface BaseCallBack <T>{
    //请求成功
    void success(BaseData<T>baseData);
    //请求失败
    void fail(BaseData<T>baseData);
}
