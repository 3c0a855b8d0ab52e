/*
 * A lazily made singleton that sends the app's API calls through one xUtils HttpUtils. Most
 * methods turn their arguments into name/value pairs that post writes as a JSON object; the token
 * calls go through postForm as a URL-encoded form, and uploadFile sends a file and decodes the
 * server's success/result/error answer for its listener. Paths are resolved against the base URL
 * stored by init, except in getCarBranches, and headers() adds the bearer token from the last
 * setAuthToken to requests built after it. Answers reach the caller's RequestCallBack as raw
 * strings.
 */
package com.dalberix.huangjiayihao.library.common.network;

import android.content.Context;

import com.dalberix.huangjiayihao.library.common.bean.AuthToken;
import com.dalberix.huangjiayihao.library.common.bean.CarInfo;
import com.dalberix.huangjiayihao.library.common.bean.DriveOrderState;
import com.dalberix.huangjiayihao.library.common.bean.DriverOrderType;
import com.dalberix.huangjiayihao.library.common.bean.DriverStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's HTTP client: API calls are JSON posts joined to the base given to init, the token
 * endpoint takes a form post, and every request carries the bearer token once one is set. The
 * parameter names follow what the callers pass.
 */
public class YFHttpClientImpl implements YFHttpClient {

    /**
     * Created on first getInstance; the synchronized method keeps two threads from creating two
     * clients.
     */
    private static YFHttpClientImpl sInstance;

    /**
     * One HttpUtils and one Gson serve every request made through this client.
     */
    private final HttpUtils mHttp = new HttpUtils();
    private final Gson mGson = new Gson();
    /**
     * Set by init; it must be set before the first request so relative paths have a host to join.
     */
    private String mBaseUrl;
    /**
     * Null until setAuthToken; it is read anew for each request, so a new token applies to the
     * next call, not to calls already sent.
     */
    private AuthToken mAuthToken;

    public static synchronized YFHttpClientImpl getInstance() {
        if (sInstance == null) {
            sInstance = new YFHttpClientImpl();
        }
        return sInstance;
    }

    @Override
    public void init(Context context, String baseUrl) {
        mBaseUrl = baseUrl;
    }

    @Override
    public void init(Context context, String baseUrl, boolean debug) {
        init(context, baseUrl);
    }

    @Override
    public void setAuthToken(AuthToken token) {
        mAuthToken = token;
    }

    @Override
    public AuthToken getAuthToken() {
        return mAuthToken;
    }

    private String url(String path) {
        try {
            return new URL(new URL(mBaseUrl), path).toString();
        } catch (MalformedURLException e) {
            // If the base or the path can't be parsed, the path goes out unchanged.
            return path;
        }
    }

    private Map<String, String> headers() {
        // A fresh map for each request, so a header added for one call never carries over to
        // another.
        Map<String, String> headers = new HashMap<String, String>();
        // Without a token, or with one whose access_token is null, no Authorization header is
        // sent.
        if (mAuthToken != null && mAuthToken.getAccess_token() != null) {
            headers.put("Authorization", "Bearer " + mAuthToken.getAccess_token());
        }
        return headers;
    }

    /** Posts the name/value pairs as a JSON object. */
    private void post(String path, RequestCallBack<String> callBack, Object... nameValues) {
        // LinkedHashMap keeps the pairs in call order in the JSON; a repeated name keeps its first
        // position but takes the last value.
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        // Arguments must alternate name, value: a name that isn't a String throws
        // ClassCastException, and an odd count throws ArrayIndexOutOfBoundsException on the last
        // name. With no pairs the body is {}; ("orderNo", "A1") gives {"orderNo":"A1"}.
        for (int i = 0; i < nameValues.length; i += 2) {
            body.put((String) nameValues[i], nameValues[i + 1]);
        }
        try {
            // Gson writes enums by constant name, lists as arrays and objects by their fields; the
            // text is sent as UTF-8 bytes.
            mHttp.send("POST", url(path), headers(), "application/json; charset=utf-8",
                    mGson.toJson(body).getBytes("UTF-8"), callBack);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this wrap is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** Posts the name/value pairs as a form, as the token endpoint takes them. */
    private void postForm(String path, RequestCallBack<String> callBack, String... nameValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < nameValues.length; i += 2) {
                // Pairs are joined with '&', with no separator before the first.
                if (form.length() > 0) form.append('&');
                // Only values are URL-encoded, names go as they are: "a b&c" becomes "a+b%26c". A
                // null value makes URLEncoder throw NullPointerException.
                form.append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            mHttp.send("POST", url(path), headers(), "application/x-www-form-urlencoded",
                    form.toString().getBytes("UTF-8"), callBack);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void uploadFile(String filePath, final OnFileUploadListner listner) {
        mHttp.upload(url(URL_UPLOAD_FILE), headers(), new File(filePath), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The answer must be a JSON object with a boolean "success": true hands its
                    // "result" to onUpload as a string, false hands "error"."message" to onError.
                    JsonObject json = JsonParser.parseString(responseInfo.result).getAsJsonObject();
                    if (json.get("success").getAsBoolean()) {
                        listner.onUpload(json.get("result").getAsString());
                    } else {
                        listner.onError(json.getAsJsonObject("error").get("message").getAsString());
                    }
                } catch (RuntimeException e) {
                    // Any parse problem, such as text that isn't JSON, a missing field or a wrong
                    // type, surfaces as a RuntimeException and reaches onError as its text, so the
                    // listener hears back once per answer.
                    listner.onError(e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport or HTTP failure: the listener gets the message xUtils reports.
                listner.onError(msg);
            }
        });
    }

    @Override
    public void refreshAuth(String tokenUrl, String refreshToken, RequestCallBack<String> callBack) {
        // tokenUrl passes through url(), so it may be absolute or relative to the base; the form
        // is grant_type=refresh_token plus the given refresh token.
        postForm(tokenUrl, callBack, "grant_type", "refresh_token", "refresh_token", refreshToken);
    }

    @Override
    public void getDriverDrivingOrderList(int maxResultCount, DriverOrderType type, List<DriveOrderState> states, RequestCallBack<String> callBack) {
        // type goes by enum constant name and states as a JSON array of names.
        post(URL_GET_DRIVER_GRAB_ORDER_LIST, callBack, "maxResultCount", maxResultCount, "orderType", type, "orderStatuses", states);
    }

    @Override
    public void addFeedBack(int feedbackType, String orderNo, String content, RequestCallBack<String> callBack) {
        post(URL_TOUSU, callBack, "feedbackType", feedbackType, "orderNo", orderNo, "content", content);
    }

    @Override
    public void getDrivingOrderDetail(String orderNo, RequestCallBack<String> callBack) {
        post(URL_DRIVING_ORDER_DETAIL, callBack, "orderNo", orderNo);
    }

    @Override
    public void getInvoiceDetail(RequestCallBack<String> callBack) {
        // Calls with no pairs post an empty JSON object {}.
        post(URL_GET_INVOICE_DETAIL, callBack);
    }

    @Override
    public void getSpecialTrainDenominatedDetails(String orderId, String orderNo, String reason, String time, RequestCallBack<String> callBack) {
        post(URL_SPECIAL_TRAIN_FEE_DETAIL, callBack, "orderId", orderId, "orderNo", orderNo, "reason", reason, "time", time);
    }

    @Override
    public void getChauffeurDriveDenominatedDetails(String orderId, String orderNo, RequestCallBack<String> callBack) {
        post(URL_CHAUFFEUR_DRIVE_FEE_DETAIL, callBack, "orderId", orderId, "orderNo", orderNo);
    }

    @Override
    public void cancelDrivingOrder(String orderNo, String cancelGrounds, RequestCallBack<String> callBack) {
        post(URL_CANCEL_DRIVING_ORDER, callBack, "orderNo", orderNo, "cancelGrounds", cancelGrounds);
    }

    @Override
    public void driverServiceScore(String orderNo, int score, RequestCallBack<String> callBack) {
        post(URL_DRIVING_SERVICE_SCORE, callBack, "orderNo", orderNo, "score", score);
    }

    @Override
    public void cancelDrivingOrderForCustomer(String orderNo, String cancelGrounds, RequestCallBack<String> callBack) {
        post(URL_CUSTOMER_CANCEL_DRIVING_ORDER, callBack, "orderNo", orderNo, "cancelGrounds", cancelGrounds);
    }

    @Override
    public void outhByPassword(String phone, String password, String type, RequestCallBack<String> callBack) {
        // Unlike the other two token calls this one uses a fixed path, which url() resolves to the
        // root of the base's host.
        postForm("/OAuth/Token", callBack, "grant_type", "password", "phoneNumber", phone, "password", password, "type", type);
    }

    @Override
    public void outhByCode(String tokenUrl, String phoneNumber, String code, RequestCallBack<String> callBack) {
        postForm(tokenUrl, callBack, "grant_type", "phone_code", "phoneNumber", phoneNumber, "code", code);
    }

    @Override
    public void getCurrentLoginInfomations(RequestCallBack<String> callBack) {
        post(URL_GET_CURRENT_LOGIN_INFO, callBack);
    }

    @Override
    public void getCurrentCustomerLoginInfo(RequestCallBack<String> callBack) {
        post(URL_GET_CURRENT_CUSTOMER_LOGIN_INFO, callBack);
    }

    @Override
    public void verifyPhoneNumberToken(String phoneNumber, String code, RequestCallBack<String> callBack) {
        post(URL_VERIFY_PHONE_NUM_TOKEN, callBack, "phoneNumber", phoneNumber, "code", code);
    }

    @Override
    public void generatePhoneNumberToken(String phoneNumber, String type, RequestCallBack<String> callBack) {
        post(URL_GENERATE_PHONE_NUMBER, callBack, "phoneNumber", phoneNumber, "type", type);
    }

    @Override
    public void changePasswordByOldPass(String oldPass, String newPass, RequestCallBack<String> callBack) {
        post(URL_CHANGE_PASSWORD_BY_OLD_PASS, callBack, "oldPassword", oldPass, "newPassword", newPass);
    }

    @Override
    public void changePasswordByPhoneToken(String phoneNumber, String confirmationToken, String password, RequestCallBack<String> callBack) {
        // The confirmation token is sent under the name "code".
        post(URL_CHANGE_PASSWORD, callBack, "phoneNumber", phoneNumber, "code", confirmationToken, "password", password);
    }

    @Override
    public void registerByPhoneToken(String phoneNumber, String code, String password, int invitationUserId, RequestCallBack<String> callBack) {
        post(URL_REG_BY_PHONE_VALID_CODE, callBack, "phoneNumber", phoneNumber, "code", code, "password", password, "invitationUserId", invitationUserId);
    }

    @Override
    public void updateCustomerInfo(String nickname, String sex, String email, String fileToken, RequestCallBack<String> callBack) {
        post(URL_UPDATE_CUSTOMER_INFO, callBack, "nickname", nickname, "sex", sex, "email", email, "fileToken", fileToken);
    }

    /**
     * orderType is the DriverOrderType ordinal and goes by name; payBy is the first value every
     * caller passes (1).
     */
    @Override
    public void createDrivingOrder(int payBy, String passengerName, String passengerPhone, String remark,
                                   int orderType, String carType, String startAddress, double startLongitude, double startDimension,
                                   String endAddress, double endLongitude, double endDimension, String estimateAmount, String departureTime, RequestCallBack<String> callBack) {
        // An orderType outside the range of DriverOrderType.values() throws
        // ArrayIndexOutOfBoundsException before anything is sent; 0 sends the first constant's
        // name.
        post(URL_CREATE_DRIVING_ORDER, callBack, "payBy", payBy, "customerName", passengerName, "customerPhoneNumber", passengerPhone,
                "remark", remark, "orderType", DriverOrderType.values()[orderType], "carType", carType,
                "startAddress", startAddress, "startLongitude", startLongitude, "startDimension", startDimension,
                "endAddress", endAddress, "endLongitude", endLongitude, "endDimension", endDimension,
                "estimateAmount", estimateAmount, "departureTime", departureTime);
    }

    @Override
    public void getDriverOrderList(RequestCallBack<String> callBack) {
        post(URL_GET_DRIVER_ORDER_LIST, callBack);
    }

    @Override
    public void getDrivingOrderList(int maxResultCount, int skipCount, List<DriveOrderState> states, RequestCallBack<String> callBack) {
        post(URL_GET_DRIVING_ORDER_LIST, callBack, "maxResultCount", maxResultCount, "skipCount", skipCount, "orderStatuses", states);
    }

    @Override
    public void createProductOrder(String contact, String contactPhone, String address, String remark,
                                   String productId, int quantity, String integral, String totalPrice, RequestCallBack<String> callBack) {
        post(URL_CREATE_PRODUCT_ORDER, callBack, "contact", contact, "contactPhone", contactPhone, "address", address, "remark", remark,
                "productId", productId, "quantity", quantity, "integral", integral, "totalPrice", totalPrice);
    }

    @Override
    public void getProductOrderList(int maxResultCount, int skipCount, RequestCallBack<String> callBack) {
        post(URL_GET_PRODUCT_ORDER_LIST, callBack, "maxResultCount", maxResultCount, "skipCount", skipCount);
    }

    @Override
    public void getCurrentDriverLoginInformations(RequestCallBack<String> callBack) {
        post(URL_GET_CURRENT_DRIVER_LOGIN_INFO, callBack);
    }

    @Override
    public void applyInvoice(String invoiceTitle, String name, String phoneNumber, String address, double amount, RequestCallBack<String> callBack) {
        post(URL_APPLY_INVOICE, callBack, "invoiceTitle", invoiceTitle, "name", name, "phoneNumber", phoneNumber, "address", address, "amount", amount);
    }

    @Override
    public void updateWorkStatus(DriverStatus status, RequestCallBack<String> callBack) {
        // The status goes by enum constant name.
        post(URL_UPDATE_WORK_STATUS_INFO, callBack, "driverStatus", status);
    }

    @Override
    public void grabDrivingOrder(String orderNo, RequestCallBack<String> callBack) {
        post(URL_GRAB_DRIVING_ORDER, callBack, "orderNo", orderNo);
    }

    @Override
    public void beginOrEndDrivingOrder(String orderNo, int responsibilityType, int mileageNum, int waitToll, int rewardNum, int orderStatus, RequestCallBack<String> callBack) {
        // Both beginOrEndDrivingOrder methods post to this one path; the second sends the end
        // address and coordinates in place of waitToll.
        post(URL_BEGIN_END_DRIVING_ORDER, callBack, "orderNo", orderNo, "responsibilityType", responsibilityType, "mileageNum", mileageNum,
                "waitToll", waitToll, "rewardNum", rewardNum, "orderStatus", orderStatus);
    }

    @Override
    public void beginOrEndDrivingOrder2(String orderNo, int responsibilityType, int mileageNum, String endAddress, double endLongitude, double endLatitude, int rewardNum, int orderStatus, RequestCallBack<String> callBack) {
        // endLatitude is sent under the name "endDimension", the same key createDrivingOrder
        // fills.
        post(URL_BEGIN_END_DRIVING_ORDER, callBack, "orderNo", orderNo, "responsibilityType", responsibilityType, "mileageNum", mileageNum,
                "endAddress", endAddress, "endLongitude", endLongitude, "endDimension", endLatitude, "rewardNum", rewardNum, "orderStatus", orderStatus);
    }

    @Override
    public void getGrabDrivingOrderList(int maxResultCount, DriverOrderType type, RequestCallBack<String> callBack) {
        post(URL_GRAB_DRIVING_ORDER_LIST, callBack, "maxResultCount", maxResultCount, "orderType", type);
    }

    @Override
    public void submitAudit(String realName, String identifyNo, String contactPhoneNumber, int city, CarInfo carInfo, String driverLicence, String carLicence, RequestCallBack<String> callBack) {
        // Gson writes carInfo as a nested object of its instance fields, here {"carNo": ...}; the
        // static CREATOR is left out.
        post(URL_SUBMIT_DRIVER_INFO, callBack, "realName", realName, "identifyNo", identifyNo, "contactPhoneNumber", contactPhoneNumber,
                "city", city, "carInfo", carInfo, "driverLicence", driverLicence, "carLicence", carLicence);
    }

    @Override
    public void changeHeadPhoto(String fileToken, RequestCallBack<String> callBack) {
        post(URL_CHANGE_HEAD_PHOTO, callBack, "fileToken", fileToken);
    }

    @Override
    public void getBalanceRecordPagedList(int maxResultCount, int skipCount, int type, String startTime, String endTime, RequestCallBack<String> callBack) {
        post(URL_GET_BALANCE_RECORD_LIST, callBack, "maxResultCount", maxResultCount, "skipCount", skipCount, "type", type, "startTime", startTime, "endTime", endTime);
    }

    @Override
    public void applyWithDraw(String phoneNumber, String balance, int type, String remark, RequestCallBack<String> callBack) {
        // balance goes as a JSON string, while applyInvoice's amount, a double, goes as a number.
        post(URL_WITHDRAW_APPLY, callBack, "phoneNumber", phoneNumber, "balance", balance, "type", type, "remark", remark);
    }

    @Override
    public void withDrawApplyDetail(RequestCallBack<String> callBack) {
        post(URL_WITHDRAW_APPLY_DETAIL, callBack);
    }

    @Override
    public void getProductList(int maxResultCount, int skipCount, RequestCallBack<String> callBack) {
        post(URL_PRODUCT_LIST, callBack, "maxResultCount", maxResultCount, "skipCount", skipCount);
    }

    @Override
    public void getActivityPagedList(int maxResultCount, int skipCount, RequestCallBack<String> callBack) {
        post(URL_GET_ACTIVITY_PAGED_LIST, callBack, "maxResultCount", maxResultCount, "skipCount", skipCount);
    }

    @Override
    public void getIntegralLogList(int maxResultCount, int skipCount, RequestCallBack<String> callBack) {
        post(URL_GET_INTEGRAL_LOG_LIST, callBack, "maxResultCount", maxResultCount, "skipCount", skipCount);
    }

    @Override
    public void pushDrivingOrder(String orderNo, String distance, RequestCallBack<String> callBack) {
        post(URL_PUSH_DRIVING_ORDER, callBack, "orderNo", orderNo, "distance", distance);
    }

    @Override
    public void getCarBranches(RequestCallBack<String> callBack) {
        // A GET with the constant used as the full address, not passed through url(), and with no
        // headers or body, so no bearer token goes with it.
        mHttp.send("GET", URL_CAR_BRANCHES, new HashMap<String, String>(), null, null, callBack);
    }

    @Override
    public void updateUserCoordinates(double longitude, double latitude, String positionInfo, RequestCallBack<String> callBack) {
        post(URL_UPDATE_USER_COORDINATES, callBack, "longitude", longitude, "latitude", latitude, "positionInfo", positionInfo);
    }

    @Override
    public void payForDrivingOrder(String url, String orderNo, RequestCallBack<String> callBack) {
        // The payment path comes from the caller and is resolved by url() like any other path.
        post(url, callBack, "orderNo", orderNo);
    }
}
