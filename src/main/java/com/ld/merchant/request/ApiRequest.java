/*
 * Sends one protocol request and delivers its outcome on the main thread. A caller sets the id,
 * action, body, response class and callbacks, then calls execute. execute wraps the body in an
 * envelope with device and session data and posts it through HttpClient. On the network thread the
 * reply becomes a Message for the main-looper handler. The handler chooses success or failure for
 * the callback and always ends by calling onRequestEnd, pairing the onRequestStart that execute
 * sent.
 */
package com.ld.merchant.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ld.merchant.application.MerchantApplication;
import com.ld.merchant.config.ServerConfig;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.ui.widget.ToastHelper;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsMandatoryRequest;
import com.ralledor.protocol.CsMandatoryResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ApiRequest {
    /**
     * Message codes. SUCCESS means a protocol response arrived, whatever its status; FAILURE means
     * none did (network error, unreadable body or non-protocol JSON).
     */
    private final int WHAT_SUCCESS = 0;
    private final int WHAT_FAILURE = 1;

    //请求ID
    private int requestId;
    //请求监听器
    private RequestStateListener stateListener;

    private ResponseCallback responseCallback;
    private CsRequest.ActionType actionType;
    private Object requestBody;
    private Class<?> requestClass;
    private Class<?> responseClass;

    public interface RequestStateListener {
        void onRequestStart();
        void onRequestEnd();
    }

    /**
     * Built on the main looper, so callbacks and the toast run on the UI thread even though OkHttp
     * answers on a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A request without a callback still fires onRequestEnd below.
            if (responseCallback != null) {
                CsResponse csResponse = (CsResponse) msg.obj;
                if (msg.what == WHAT_SUCCESS) {
                    String response = csResponse.getResponse();
                    // The status is checked again here because every protocol response, failed
                    // ones included, arrives as WHAT_SUCCESS.
                    if (csResponse.getMandatoryResponse().getStatus() == CsMandatoryResponse.Status.SUCCESSFUL) {
                        if (!TextUtils.isEmpty(csResponse.getResponse())) {
                            AbstractActionResponse abstractActionResponse = JsonUtils.fromJson(csResponse.getResponse(), AbstractActionResponse.class);
                            if (abstractActionResponse.getResponseCode() != null && !abstractActionResponse.getResponseCode().equals(0)) {
                                if (!TextUtils.isEmpty(abstractActionResponse.getResponseMessage())) {
                                    // the response message is not acted on here
                                }
                            }
                        }
                        // The inner action response, itself a JSON string, is parsed into the
                        // class set by setResponseClass.
                        responseCallback.onSuccess(msg.arg1, JsonUtils.fromJson(response, responseClass));
                    } else {
                        // A non-successful status with a server message gives onFailure with null.
                        // Without a message, a non-empty action response is still parsed and
                        // passed on so the caller can read its fields.
                        if (csResponse.getMandatoryResponse() != null && !TextUtils.isEmpty(csResponse.getMandatoryResponse().getMessage())) {
                            responseCallback.onFailure(msg.arg1, null);
                        } else {
                            if (!TextUtils.isEmpty(response)) {
                                responseCallback.onFailure(msg.arg1, JsonUtils.fromJson(response, responseClass));
                            } else {
                                responseCallback.onFailure(msg.arg1, null);
                            }
                        }
                    }
                } else if (msg.what == WHAT_FAILURE) {
                    // Only transport-level failures show the generic "request failed" toast;
                    // protocol failures leave any message to the callback.
                    responseCallback.onFailure(msg.arg1, null);
                    ToastHelper.show(MerchantApplication.getInstance(), "请求失败", Toast.LENGTH_LONG);
                }
            }

            if (stateListener != null) {
                stateListener.onRequestEnd();
            }
        }
    };

    public ApiRequest() {}

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setStateListener(RequestStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setResponseCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void setActionType(CsRequest.ActionType actionType) {
        this.actionType = actionType;
    }

    public void setRequestBody(Object requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestClass(Class<?> requestClass) {
        this.requestClass = requestClass;
    }

    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * arg1 carries the request id so one callback can serve several requests; the field is read
     * when the result is posted, so changing it mid-flight changes the id that is reported.
     */
    private void postResult(int what, int requestId, Object result) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = requestId;
        message.obj = result;

        handler.sendMessage(message);
    }

    public void execute() {
        if (stateListener != null) {
            stateListener.onRequestStart();
        }

        // Built on the calling thread before sending, so the session data reflects the moment
        // execute was called.
        String request = buildRequest(requestBody, requestClass, actionType);

        LogUtils.logFormat("REQUEST>>>>>>>>>" + request);

        try {
            String url = ServerConfig.protocolUrl;
            HttpClient.getInstance().postJsonAsync(url, request, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // Each callback path below posts exactly one message.
                    postResult(WHAT_FAILURE, requestId, null);
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String responseStr;
                    try {
                        responseStr = response.body().string();
                    } catch (Exception e) {
                        postResult(WHAT_FAILURE, requestId, null);
                        e.printStackTrace();
                        return;
                    }

                    LogUtils.logFormat("RESPONSE>>>>>>>>>" + responseStr);

                    CsResponse csResponse = JsonUtils.fromJson(responseStr, CsResponse.class);
                    // An answer that is no protocol response (an error page, an empty body) fails.
                    if (csResponse == null || csResponse.getMandatoryResponse() == null) {
                        postResult(WHAT_FAILURE, requestId, null);
                        return;
                    }

                    CsMandatoryResponse.Status responseStatus = csResponse.getMandatoryResponse().getStatus();

                    // All three branches post the same code; the handler tells success from
                    // failure by the status inside.
                    if (responseStatus == CsMandatoryResponse.Status.SUCCESSFUL) {
                        postResult(WHAT_SUCCESS, requestId, csResponse);
                    } else if (responseStatus == CsMandatoryResponse.Status.FAILED) {
                        postResult(WHAT_SUCCESS, requestId, csResponse);

                    } else {
                        postResult(WHAT_SUCCESS, requestId, csResponse);
                    }
                    call.cancel();
                }
            });
        } catch (Exception e) {
            postResult(WHAT_FAILURE, requestId, null);
        }
    }

    /**
     * Reads device id, app version, platform and merchant id from MerchantSession at call time,
     * and adds the fixed protocol version.
     */
    public static CsMandatoryRequest buildMandatoryRequest() {
        MerchantSession session = MerchantSession.getInstance();
        CsMandatoryRequest mandatoryRequest = new CsMandatoryRequest();
        mandatoryRequest.setDeviceId(session.getDeviceId());
        mandatoryRequest.setAppVersion(session.getAppVersion());
        mandatoryRequest.setPlatform(Byte.valueOf(session.getPlatform()));
        mandatoryRequest.setProtocolVersion(CsRequest.PROTOCOL_VERSION);
        mandatoryRequest.setMerchantId(session.getMerchantId());
        return mandatoryRequest;
    }

    public <T> String buildRequest(T requestBody, Class<? extends T> requestClass, CsRequest.ActionType requestAction) {
        CsMandatoryRequest mandatoryRequest;
        String actionRequest;
        CsRequest csRequest;

        mandatoryRequest = buildMandatoryRequest();

        // The body is serialised to a JSON string and stored as a string field, so its JSON
        // appears escaped inside the outer envelope's JSON.
        actionRequest = JsonUtils.toJson(requestBody);

        csRequest = new CsRequest();
        csRequest.setMandatoryRequest(mandatoryRequest);
        csRequest.setAction(requestAction);
        csRequest.setRequest(actionRequest);

        return JsonUtils.toJson(csRequest);
    }

    /**
     * onSuccess receives the parsed response. onFailure receives a parsed response only when a
     * failed protocol reply carried one without a message; otherwise it receives null.
     */
    public interface ResponseCallback {
        /**
         * 请求成功
         * @param requestId 请求Id
         * @param response 应答对象
         */
        void onSuccess(int requestId, Object response);

        /**
         * 请求失败
         * @param requestId 请求Id
         * @param response 应答对象
         */
        void onFailure(int requestId, Object response);
    }
}
