/*
 * Turns the raw string body of an xUtils HTTP request into typed callbacks. The body is read as a
 * JSON envelope with success, result and error fields. When success is true, the result text is
 * deserialized with Gson into the class that getResultClass names and passed to onReceiveData.
 * When success is false, when the body cannot be read as that envelope, or when the request itself
 * fails, onReceiveError is called instead. The nested classes model the envelope and its error
 * object as plain beans.
 */
package com.dalberix.huangjiayihao.library.common.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ly.quickdev.library.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YFAjaxCallBack<T> extends RequestCallBack<String> {

    private static final String TAG = "YFAjaxCallBack";

    /**
     * Each callback instance has its own Gson, which parses date fields inside result with the
     * pattern yyyy-MM-dd HH:mm:ss. Dates in any other layout fail to parse.
     */
    private Gson mGson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i(TAG,responseInfo.result);
        try {
            // A body that is not a JSON object throws JSONException here. The catch below then
            // reports it as a connection failure.
            JSONObject json=new JSONObject(responseInfo.result);
            // If the success key is missing, getBoolean throws JSONException and control goes to
            // the catch.
            boolean success=json.getBoolean("success");
            if(success){
                // The cast is unchecked because the target type comes only from getResultClass at
                // runtime. If that class does not match T, the ClassCastException appears later,
                // where the subclass uses the data.
                T t = (T) mGson.fromJson(json.getString("result"), getResultClass());
                // The error field is read even on success and passed on as msg. If the envelope
                // lacks that key, getString throws, and the catch reports a failure instead of
                // delivering the data.
                onReceiveData(t,json.getString("error"));
            }else{
                // The error text is parsed as a ResponseError object. Its message is preferred,
                // and if message is null the raw error string is passed through unchanged.
                ResponseError error = JsonUtils.parse(json.getString("error"), ResponseError.class);
                if(error.message!=null){
                    // The result text is forwarded with the error so that a subclass can inspect
                    // any payload sent along with a failure.
                    onReceiveError(json.getString("result"),error.getMessage());
                }else{
                    onReceiveError(json.getString("result"),json.getString("error"));
                }
            }
        } catch (JSONException e) {
           e.printStackTrace();
           // A malformed body is reported with the same fixed message and null result as a
           // transport failure. The arguments alone cannot tell the two cases apart.
           onReceiveError(null,"连接服务器失败");
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Log.i(TAG,e.getExceptionCode()+e.getMessage()+s);
        // A transport-level failure has no body, so result is always null on this path.
        onReceiveError(null,"连接服务器失败");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    /**
     * Names the Gson target class for the result field. It must match T, or the cast in onSuccess
     * fails later.
     */
    public abstract Class<?> getResultClass();

    public abstract  void onReceiveData(T data,String msg);

    public abstract void onReceiveError(String result, String error);


    /**
     * A bean form of the same success, result and error envelope. onSuccess reads the envelope
     * through JSONObject rather than through this class.
     */
    public static class YFResponse{
        private ResponseError error;
        private String result;
        private boolean success;
        private String unAuthorizedRequest;

        public ResponseError getError() {
            return error;
        }

        public void setError(ResponseError error) {
            this.error = error;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getUnAuthorizedRequest() {
            return unAuthorizedRequest;
        }

        public void setUnAuthorizedRequest(String unAuthorizedRequest) {
            this.unAuthorizedRequest = unAuthorizedRequest;
        }

    }

    /**
     * The shape of the error object. onSuccess only checks and uses message and never reads code.
     */
    public static class ResponseError {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
