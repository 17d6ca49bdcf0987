/*
 * Handles each BaseData response of an RxJava call. onSubscribe can show a wait dialog; onNext
 * sends a successful model to onSuccess and a failed one to onFail plus a tip with its message.
 * onError turns the exception into a tip, and both onNext and onError end in onFinish, which
 * closes the dialog. Subclasses supply onSuccess and onFail(BaseData).
 */
package com.dalledor.pasturemanagementsystem.Network;

import android.net.ParseException;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Utils.PopTipUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 网络请求返回数据的默认处理类，其余处理可通过重写对应方法实现
 */
public abstract class DefaultObserver<T> implements Observer<BaseData<T>> {

    private boolean showLoading;

    public DefaultObserver(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading) {
            WaitDialog.show("请稍候...");
        }
    }

    @Override
    public void onNext(BaseData<T> model) {
        // A null model shows a tip but calls neither onSuccess nor onFail.
        if (null == model) {
            PopTipUtil.show(null, "网络问题");
        } else if (model.isSuccess()) {
            onSuccess(model);
        } else {
            onFail(model);
            PopTipUtil.show(null, model.getMsg());
        }
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        // String.valueOf turns a null exception message into text before it is logged.
        Log.e("Retrofit", String.valueOf(e.getMessage()));
        if (e instanceof HttpException) {
            //   HTTP错误
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            //   连接错误
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            //  连接超时
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //  解析错误
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            // Exceptions of any other type show their own message through onFail(String).
            onFail(e.getMessage());
        }
        // Runs after every error, so onFail(BaseData) must accept null; the cast selects this
        // overload over onFail(String).
        onFail((BaseData<T>) null);
        onFinish();
    }

    /**
     * Left empty because onNext and onError already call onFinish.
     */
    @Override
    public void onComplete() {
    }

    public enum ExceptionReason {
        PARSE_ERROR,
        BAD_NETWORK,
        CONNECT_ERROR,
        CONNECT_TIMEOUT,
    }

    public void onFail(String message) {
        PopTipUtil.show(null,message);

    }

    public abstract void onSuccess(BaseData<T> model);

    public abstract void onFail(BaseData<T> model);

    public void onFinish() {
        if (showLoading) {
            WaitDialog.dismiss();
        }
    }

    public void onException(ExceptionReason reason) {
        switch (reason) {
            case CONNECT_ERROR:
                PopTipUtil.show(null, "连接错误");
                break;

            case CONNECT_TIMEOUT:
                PopTipUtil.show(null, "连接超时");
                break;

            case BAD_NETWORK:
                PopTipUtil.show(null, "网络问题");
                break;

            case PARSE_ERROR:
                PopTipUtil.show(null, "解析数据失败");
                break;
            default:
                PopTipUtil.show(null, "未知错误");
                break;
        }
    }
}
