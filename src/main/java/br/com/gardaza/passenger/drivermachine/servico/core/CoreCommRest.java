/*
 * Sends HTTP requests with an optional JSON body and forwards the outcome to an optional
 * ICallback3. The public doGet, doPost and doPut methods store the timeout and then call
 * doVerbRequest. doVerbRequest builds a new AsyncHttpClient, the headers and the body for each
 * call, then dispatches on the method. Results reach callback3 through the doOnStart, doOnFinish,
 * doOnSuccess and doOnFailure hooks. The built-in handler calls these hooks; a handler supplied by
 * the caller receives the library events directly instead.
 */
package br.com.gardaza.passenger.drivermachine.servico.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class CoreCommRest {
    private static final String MIME_TYPE_JSON = "application/json";

    protected AsyncHttpResponseHandler responseHandler = null;
    protected String objeto = null;
    /**
     * In seconds; doVerbRequest multiplies by 1000, and each doGet, doPost and doPut call
     * overwrites it with its own argument.
     */
    protected int timeoutInSeconds = 30;

    private Context ctx;
    private ICallback3 callback3;
    private enum CoreCommHttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * When responseHandler is null, an anonymous handler is built that forwards each library event
     * to the matching doOn hook. A non-null handler is used as is, so the hooks then run only from
     * the exception path in doVerbRequest.
     */
    public CoreCommRest(Context ctx, @Nullable AsyncHttpResponseHandler responseHandler, @Nullable ICallback3 callback3, int timeoutInSeconds) {
        this.ctx = ctx;
        this.callback3 = callback3;
        this.timeoutInSeconds = timeoutInSeconds;

        if (responseHandler == null) {
            this.responseHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    doOnStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    doOnFinish();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    doOnSuccess(statusCode, content);
                }

                // A body of exactly "Method Not Allowed" returns before super and doOnFailure, so
                // callback3 gets no httpFailure for it. Because this overload carries no status
                // code, -1 is reported instead.
                @Override
                public void onFailure(Throwable error, String content) {
                    // Respostas "Method Not Allowed" sao ignoradas
                    if (content != null && content.equals("Method Not Allowed")) {
                        return;
                    }


                    super.onFailure(error, content);
                    doOnFailure(-1, content, error);
                }

            };
        } else {
            this.responseHandler = responseHandler;
        }
    }

    public int getTimeoutInSeconds() {
        return timeoutInSeconds;
    }

    public void setTimeoutInSeconds(int timeoutInSeconds) {
        this.timeoutInSeconds = timeoutInSeconds;
    }

    public ICallback3 getCallback3() {
        return callback3;
    }

    public void setCallback3(ICallback3 callback3) {
        this.callback3 = callback3;
    }

    protected void doOnStart() {
        if (this.callback3 != null)
            this.callback3.httpStart();
    }

    protected void doOnFinish() {
        if (this.callback3 != null)
            this.callback3.httpFinish();
    }

    protected void doOnSuccess(int statusCode, String content) {
        if (this.callback3 != null)
            this.callback3.httpSuccess(statusCode, content);
    }

    /**
     * e must be non-null, because its message is read to fill httpFailure's errorMessage argument.
     */
    protected void doOnFailure(int statusCode, String content, Throwable e) {
        if (this.callback3 != null)
            this.callback3.httpFailure(statusCode, content, e.getMessage());
    }

    /**
     * The array is sized to the map, with one BasicHeader per entry in the map's iteration order;
     * an empty map gives an empty array.
     */
    private Header[] buildHeadersFromMap(Map<String, String> headers) {
        Header[] headersArray = new Header[headers.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headersArray[index++] = new BasicHeader(entry.getKey(), entry.getValue());
        }

        return headersArray;
    }

    /**
     * A fresh client per call takes the current timeout, so 30 seconds becomes 30000 ms. A null
     * headers map leaves headersArray null.
     */
    private void doVerbRequest(CoreCommHttpMethod method, String url, String data, @Nullable Map<String, String> headers) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(this.timeoutInSeconds * 1000);

        Header[] headersArray = null;

        if (headers != null)
            headersArray = buildHeadersFromMap(headers);

        try {
            // GET nao envia corpo
            StringEntity entity = data != null ? new StringEntity(data, "UTF-8") : null;

            // GET and DELETE never use the entity. POST and PUT send it with the application/json
            // content type.
            switch (method) {
                case GET:
                    client.get(ctx, url, headersArray, null, responseHandler);
                    break;
                case POST:
                    client.post(ctx, url, headersArray, entity, MIME_TYPE_JSON, responseHandler);
                    break;
                case PUT:
                    client.put(ctx, url, headersArray, entity, MIME_TYPE_JSON, responseHandler);
                    break;
                case DELETE:
                    client.delete(ctx, url, headersArray, responseHandler);
                    break;
            }
        } catch (Exception e) {
            // No request is sent; callback3 is told of the failure and of the end.
            Log.e("COMM", String.valueOf(e.getMessage()));
            doOnFailure(-1, null, e);
            doOnFinish();
        }
    }

    /**
     * The timeout passed here replaces the field, so it also applies to later calls that read
     * getTimeoutInSeconds.
     */
    public void doGet(String url, @Nullable Map<String, String> headers, int timeoutInSeconds) {
        setTimeoutInSeconds(timeoutInSeconds);
        doVerbRequest(CoreCommHttpMethod.GET, url, null, headers);
    }

    public void doPost(String url, String data, @Nullable Map<String, String> headers, int timeoutInSeconds) {
        setTimeoutInSeconds(timeoutInSeconds);
        doVerbRequest(CoreCommHttpMethod.POST, url, data, headers);
    }

    public void doPut(String url, String data, @Nullable Map<String, String> headers, int timeoutInSeconds) {
        setTimeoutInSeconds(timeoutInSeconds);
        doVerbRequest(CoreCommHttpMethod.PUT, url, data, headers);
    }


}
