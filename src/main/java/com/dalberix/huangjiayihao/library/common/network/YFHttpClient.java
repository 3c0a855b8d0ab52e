/*
 * Declares the network client contract for the app, together with the endpoint addresses it
 * targets. Most constants are bare paths with no host, grouped by the account, customer, driver,
 * product, activity, feedback and phone-token areas. Two constants are full URLs instead: the file
 * upload address and the car brand list. Every request method returns void and reports the raw
 * response body through an xUtils RequestCallBack<String>. A YFAjaxCallBack subclass can be passed
 * as that callback to get the JSON envelope parsed. The existing comment requires init to be
 * called first. The auth token is client state, set and read through the setter and getter pair
 * rather than passed to each request.
 */
package com.dalberix.huangjiayihao.library.common.network;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalberix.huangjiayihao.library.common.bean.AuthToken;
import com.dalberix.huangjiayihao.library.common.bean.CarInfo;
import com.dalberix.huangjiayihao.library.common.bean.DriveOrderState;
import com.dalberix.huangjiayihao.library.common.bean.DriverOrderType;
import com.dalberix.huangjiayihao.library.common.bean.DriverStatus;

import java.util.List;

public interface YFHttpClient {
    /**
     * A separate host used only for file uploads, independent of the baseUrl passed to init.
     */
    String FILE_SERVER_URL = "http://fileserver.example:13327";

    /**
     * From here on the values are paths without scheme or host. They only become full addresses
     * once joined to a base URL.
     */
    String URL_REG_BY_PHONE_VALID_CODE="account/RegisterByPhoneToken";
    String URL_UPDATE_CUSTOMER_INFO = "customer/UpdateCustomerInfo";
    String URL_CHAUFFEUR_DRIVE_FEE_DETAIL = "denominated/ChauffeurDriveDenominatedDetails";
    String URL_SPECIAL_TRAIN_FEE_DETAIL = "denominated/SpecialTrainDenominatedDetails";

    String URL_CHANGE_PASSWORD_BY_OLD_PASS = "account/ChangePasswordByOldPassword";
    String URL_CHANGE_PASSWORD = "account/ChangePasswordByPhoneToken";
    String URL_APPLY_INVOICE = "customer/InvoiceApply";
    String URL_GET_INVOICE_DETAIL = "customer/GetInvoiceApplyDetails";
    String URL_GET_PRODUCT_ORDER_LIST = "customer/GetProductOrderList";
    String URL_GET_DRIVING_ORDER_LIST = "customer/GetDrivingOrderList";
    String URL_DRIVING_ORDER_DETAIL = "customer/GetDrivingOrderDetail";
    String URL_CUSTOMER_CANCEL_DRIVING_ORDER = "customer/CancelDrivingOrder";
    String URL_DRIVING_SERVICE_SCORE = "customer/DriverServiceScore";
    String URL_GET_CURRENT_CUSTOMER_LOGIN_INFO = "customer/GetCurrentLoginInformations";

    String URL_CREATE_PRODUCT_ORDER = "customer/CreateProductOrder";
    String URL_CREATE_DRIVING_ORDER = "customer/CreateDrivingOrder";

    String URL_UPDATE_WORK_STATUS_INFO = "driver/UpdateWorkStatus";
    String URL_CANCEL_DRIVING_ORDER = "driver/CancelDrivingOrder";
    String URL_GET_DRIVER_GRAB_ORDER_LIST = "driver/GetDriverDrivingOrderList";
    /**
     * Although it is grouped with the driver endpoints, this path sits under customer/ rather than
     * driver/.
     */
    String URL_GET_DRIVER_ORDER_LIST = "customer/GetDriverOrderList";

    String URL_GRAB_DRIVING_ORDER = "driver/GrabDrivingOrder";
    String URL_GRAB_DRIVING_ORDER_LIST = "driver/GetGrabDrivingOrderList";
    String URL_BEGIN_END_DRIVING_ORDER = "driver/BeginOrEndDrivingOrder";
    String URL_GET_BALANCE_RECORD_LIST = "driver/GetBalanceRecordPagedList";
    String URL_SUBMIT_DRIVER_INFO = "driver/SubmitAudit";
    String URL_CHANGE_HEAD_PHOTO = "driver/UpdateHeadPortrait";

    String URL_WITHDRAW_APPLY = "driver/WithdrawalApply";
    String URL_WITHDRAW_APPLY_DETAIL = "driver/WithdrawalDetails";
    String URL_PUSH_DRIVING_ORDER = "customer/PushDrivingOrder";

    String URL_PRODUCT_LIST = "product/GetProductList";
    String URL_GET_ACTIVITY_PAGED_LIST = "activity/GetActivityPagedList";
    String URL_GET_INTEGRAL_LOG_LIST = "customer/GetIntegralLogList";
    String URL_TOUSU = "feedback/AddFeedback";
    /**
     * This is a compile-time constant expression, so the upload address is fixed into the value
     * and does not follow the baseUrl given to init.
     */
    String URL_UPLOAD_FILE = FILE_SERVER_URL+"/File/FileUpload";
    String URL_GENERATE_PHONE_NUMBER="phoneNumberToken/GeneratePhoneNumberToken";
    String URL_VERIFY_PHONE_NUM_TOKEN="phoneNumberToken/VerifyPhoneNumberToken";
    /**
     * A complete URL on an external host. Unlike the bare paths, it cannot be redirected by
     * changing the API base URL.
     */
    String URL_CAR_BRANCHES = "http://app.api.autohome.com.cn/autov4.9.5/cars/brands-pm2-ts0.json";
    String URL_UPDATE_USER_COORDINATES = "userCoordinates/UpdateUserCoordinates";

    String URL_GET_CURRENT_DRIVER_LOGIN_INFO = "driver/GetCurrentLoginInformations";
    /**
     * There are three separate login-information paths: session, customer/ and driver/. They are
     * served by getCurrentLoginInfomations, getCurrentCustomerLoginInfo and
     * getCurrentDriverLoginInformations.
     */
    String URL_GET_CURRENT_LOGIN_INFO = "session/GetCurrentLoginInformations";

    /**
     * Must be called before any request so the client has a context and the API base URL.
     */
    void init(Context context, String baseUrl);

    void init(Context context, String baseUrl, boolean debug);

    /**
     * No request method takes a token argument. Any authorization for later calls therefore has to
     * come from the token stored here and read back through getAuthToken.
     */
    void setAuthToken(AuthToken token);

    AuthToken getAuthToken();

    /**
     * Unlike the other calls, this one reports through OnFileUploadListner. It delivers either a
     * token string or an error string, not a raw response body.
     */
    void uploadFile(String filePath, OnFileUploadListner listner);

    /**
     * The refresh token is posted to the token endpoint given as tokenUrl.
     */
    void refreshAuth(String tokenUrl, String refreshToken, RequestCallBack<String> callBack);
    /**
     * Works with the maxResultCount and skipCount style used elsewhere, but here the list is
     * filtered by an order type and a list of order states.
     */
    void getDriverDrivingOrderList(int maxResultCount, DriverOrderType type, List<DriveOrderState> states, RequestCallBack<String> callBack);
    void addFeedBack(int feedbackType, String orderNo, String content, RequestCallBack<String> callBack);

    void getDrivingOrderDetail(String orderNo, RequestCallBack<String> callBack);
    void getInvoiceDetail(RequestCallBack<String> callBack);
    /**
     * Every identifying value, including the time, is passed as a String, so the caller handles
     * its formatting.
     */
    void getSpecialTrainDenominatedDetails(String orderId,String orderNo,String reason,String time,RequestCallBack<String> callBack);
    void getChauffeurDriveDenominatedDetails(String orderId, String orderNo, RequestCallBack<String> callBack);

    /**
     * The driver-side cancel identifies the order by both id and number. The customer-side variant
     * takes only the number plus the cancel grounds.
     */
    void cancelDrivingOrder(String orderId, String orderNo, RequestCallBack<String> callBack);
    void driverServiceScore(String orderNo,int score,RequestCallBack<String> callBack);

    void cancelDrivingOrderForCustomer(String orderNo,String cancelGrounds,RequestCallBack<String> callBack);
    /**
     * Authenticates against a fixed endpoint. refreshAuth and outhByCode instead take their token
     * endpoint from the caller as tokenUrl.
     */
    void outhByPassword(String phone, String password, String type, RequestCallBack<String> callBack);

    void outhByCode(String tokenUrl, String phoneNumber, String code, RequestCallBack<String> callBack);

    void getCurrentLoginInfomations(RequestCallBack<String> callBack);

    void getCurrentCustomerLoginInfo(RequestCallBack<String> callBack);

    void verifyPhoneNumberToken(String phoneNumber,String token, RequestCallBack<String> callBack);

    void generatePhoneNumberToken(String phoneNumber,String type,RequestCallBack<String> callBack);

    /**
     * 修改用户密码(根据旧密码)
     * @param oldPass 旧密码
     * @param newPass 新密码
     * @param callBack 回调
     */
    void changePasswordByOldPass(String oldPass,String newPass,RequestCallBack<String> callBack);

    void changePasswordByPhoneToken(String phoneNumber,String confirmationToken,String password,RequestCallBack<String> callBack);
    /**
     * invitationUserId is a primitive int, so callers must supply some number even when there is
     * no inviting user.
     */
    void registerByPhoneToken(String phoneNumber, String verifyCode, String password,
                              int invitationUserId, RequestCallBack<String> callBack);
    void updateCustomerInfo(String nickname,String sex,String email,String fileToken, RequestCallBack<String> callBack);

    /**
     * Each coordinate pair is passed longitude first. estimateAmount and departureTime are
     * strings, so the caller formats them before the call.
     */
    void createDrivingOrder(int payBy, String passengerName, String passengerPhone, String remark,
                            int orderType, String carType, String startAddress,double startLongitude,double startDimension,
                            String endAddress,double endLongitude,double endDimension,String estimateAmount,String departureTime, RequestCallBack<String> callBack);
    void getDriverOrderList(RequestCallBack<String> callBack);
    /**
     * The paged list calls take maxResultCount and skipCount as two separate integers rather than
     * a page object.
     */
    void getDrivingOrderList(int maxResultCount, int skipCount,List<DriveOrderState> states, RequestCallBack<String> callBack);
    void createProductOrder(String contact, String contactPhone, String address,String remark,
                            String productId, int quantity, String integral, String totalPrice, RequestCallBack<String> callBack);
    void getProductOrderList(int maxResultCount, int skipCount, RequestCallBack<String> callBack);
    void getCurrentDriverLoginInformations(RequestCallBack<String> callBack);

    void applyInvoice(String invoiceTitle, String name, String phoneNumber, String address, double amount,RequestCallBack<String> callBack);
    void updateWorkStatus(DriverStatus status, RequestCallBack<String> callBack);
    void grabDrivingOrder(String orderId, RequestCallBack<String> callBack);
    /**
     * The two begin/end variants share the order id, responsibility type, mileage, reward and
     * status. The first also sends waitToll, and the second replaces it with the end address and
     * its coordinates.
     */
    void beginOrEndDrivingOrder(String orderId, int responsibilityType, int mileageNum, int waitToll, int rewardNum, int orderStatus, RequestCallBack<String> callBack);
    void beginOrEndDrivingOrder2(String orderId, int responsibilityType, int mileageNum,String endAddress,double endLongitude,double endLatitude, int rewardNum, int orderStatus, RequestCallBack<String> callBack);
    void getGrabDrivingOrderList(int maxResultCount, DriverOrderType type, RequestCallBack<String> callBack);
    void submitAudit(String realName, String identifyNo, String contactPhoneNumber, int city,CarInfo carInfo,
                            String driverLicence,String carLicence,RequestCallBack<String> callBack);
    void changeHeadPhoto(String fileToken,RequestCallBack<String> callBack);
    /**
     * The date range is passed as startTime and endTime strings, with an int type filter, next to
     * the usual paging pair.
     */
    void getBalanceRecordPagedList(int maxResultCount, int skipCount, int type, String startTime, String endTime, RequestCallBack<String> callBack);

    void applyWithDraw(String phoneNumber, String balance, int type, String remark, RequestCallBack<String> callBack);
    void withDrawApplyDetail(RequestCallBack<String> callBack);
    void getProductList(int maxResultCount, int skipCount, RequestCallBack<String> callBack);
    void getActivityPagedList(int maxResultCount, int skipCount, RequestCallBack<String> callBack);
    void getIntegralLogList(int maxResultCount, int skipCount, RequestCallBack<String> callBack);

    void pushDrivingOrder(String orderNo, String targetUser, RequestCallBack<String> callBack);

    /**
     * Requests the full car brand URL constant, so this call does not depend on the API base URL.
     */
    void getCarBranches(RequestCallBack<String> callBack);

    void updateUserCoordinates(double longitude, double latitude, String positionInfo, RequestCallBack<String> callBack);

    /**
     * The endpoint is supplied by the caller as url, not chosen from the constants above.
     */
    void payForDrivingOrder(String url, String orderNo, RequestCallBack<String> callBack);

    /**
     * A nested class in an interface is implicitly public and static, so it can be created without
     * any client instance.
     */
    class UploadFilePath {
        private String filePath;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
    /**
     * Implicitly public and static. It is the callback pair for uploadFile: onUpload receives the
     * token string and onError receives an error text.
     */
    interface OnFileUploadListner{
        void onUpload(String token);
        void onError(String error);
    }
}
