/*
 * Sends signed requests to the app's backend and delivers each result to a ResponseHandler on the
 * Android main thread, getting a new token whenever one is missing or rejected. Each public
 * request method passes its JsonObject and a RequestSource to subscribeWithToken. That method adds
 * the current token to the params and builds the actual call lazily, so every attempt is signed
 * again. subscribeObservable then drops replies that carry a token errcode and turns a missing
 * token into an error. Its retryWhen answers each such error by asking for a token with secuCode
 * and then runs the whole chain again. The static token and secuCode, and the instance's
 * retryCount, are shared by every request in flight, and a successful token reply is saved through
 * PreferenceHelper.
 */
package com.jp.knowledge.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.jp.knowledge.AppConfig;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.DigestUtil;
import com.jp.knowledge.util.PreferenceHelper;
import com.jp.knowledge.util.ResponseHandler;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One Retrofit client per process; getInstance is the only way to obtain it, and every request
 * method below routes through subscribeWithToken except sendRequest.
 */
public class ApiClient {

    /**
     * Shared by all requests. It is loaded from PreferenceHelper when the instance is built and
     * set to null by the filter on a token errcode. It is replaced after each successful token
     * reply. While it is null, subscribeWithToken fails each attempt before sending, so that a
     * token is fetched first.
     */
    public static String token = null; // 用户token
    /**
     * Sent in every token request. It is cleared to null on errcode 110006 and whenever retryCount
     * passes its limit, and it is replaced by the value in each successful token reply.
     */
    public static String secuCode = null; // 后端返回给客户端的secucode

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static ApiClient instance;
    /**
     * Holds the context given to the first getInstance call. getDeviceId, getVersionName,
     * PreferenceHelper and every ResponseHandler use it.
     */
    private static Context context;
    /**
     * Key under which subscribeWithToken writes the token into the caller's params, and which it
     * leaves out of the logged copy.
     */
    private final String tokenKey = "token";
    /**
     * One counter for all requests on this instance, not one per request. Token fetches clear
     * secuCode once it passes 5, other errors clear it once it passes 3, and a successful token
     * reply sets it back to 0.
     */
    private int retryCount = 0;
    private Retrofit retrofit;
    private KnowledgeApi api;

    /**
     * Only switches the LoggingInterceptor's output on or off; the interceptor is installed in
     * every build.
     */
    public static final boolean debugEnabled = AppConfig.DEBUG;

    /**
     * Private, so only getInstance can build the client. The context stored here is the one every
     * later helper uses.
     */
    private ApiClient(Context context) {
        ApiClient.context = context;
        // The saved token and secuCode are read before anything is sent, so a saved token is used
        // by the first request without a token fetch; with none saved, token stays null and the
        // first request fetches one.
        token = PreferenceHelper.getInstance(ApiClient.context).getToken();
        secuCode = PreferenceHelper.getInstance(ApiClient.context).getUuid();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // A network interceptor runs for each exchange that actually goes over the wire, redirects
        // included, while the LoggingInterceptor added next is an application interceptor and sees
        // each call once.
        httpClient.addNetworkInterceptor(new HttpLogInterceptor());
        httpClient.addInterceptor(new LoggingInterceptor.Builder()
                .loggable(debugEnabled)
                .setLevel(Level.BASIC)
                .log(4)
                .request("Request")
                .response("Response")
                .build());
        // Connect, read and write each allow 30 000 ms. A stall past that fails the call with an
        // IOException, which the retryWhen in subscribeObservable treats as a non-token error, so
        // the call is not resent.
        httpClient.connectTimeout(30000, TimeUnit.MILLISECONDS); // 连接超时时间30s
        httpClient.readTimeout(30000, TimeUnit.MILLISECONDS);
        httpClient.writeTimeout(30000, TimeUnit.MILLISECONDS);

        // Replies are parsed by the Gson from createGson, so every String field goes through
        // StringTypeAdapter. The RxJava adapter makes each KnowledgeApi method return an
        // Observable that sends its request only when subscribed, which is what lets a
        // resubscription resend it. Retrofit rejects a base URL whose path does not end in a
        // slash.
        retrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(AppConfig.API_URL)
                .build();

        // Built once here; every request method, the token fetch and sendRequest all use this
        // proxy.
        api = retrofit.create(KnowledgeApi.class);
    }

    /**
     * Builds the client on the first call only. Later calls return the same instance and ignore
     * the context they pass.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * Wraps one JSON payload string in the signed form every endpoint receives. Because the map is
     * a TreeMap, signParams is handed the keys in ascending order: code, data, identity, platform,
     * timestamp, version. The sign is put in only after it is computed, so it never covers itself.
     */
    private Map<String, String> buildParams(String data) {
        Map<String, String> params = new TreeMap<>();
        params.put("data", data);
        params.put("code", "YOUR_APP_CODE");
        // Milliseconds as a decimal string, read anew on each call. A resent request therefore
        // carries a new timestamp and a new sign.
        params.put("timestamp", System.currentTimeMillis() + "");
        // Comes from getVersionName, so it falls back to "1.001" when the package lookup fails.
        params.put("version", getVersionName());
        params.put("platform", "Androidos");
        // Colons from a MAC-style id become dashes, e.g. a device id "12:34" gives the identity
        // "CGKnowledgeAndroid-12-34".
        params.put("identity", ("CGKnowledgeAndroid-" + getDeviceId()).replaceAll(":", "-"));
        String sign = DigestUtil.signParams(params);
        params.put("sign", sign);
        return params;
    }

    /**
     * The chain starts from a single null item, so the flatMap body runs again on every
     * resubscription made by retryWhen. Each run reads the static token at that moment, which
     * means an attempt after a refresh uses the new token. The caller's params object is changed
     * in place: it gains the token entry, which then ends up inside the data string built by
     * source.create().
     */
    private Subscriber subscribeWithToken(final JsonObject params, final int requestType, final ResponseHandler.ResponseListener listener, final RequestSource source) {
        return subscribeObservable(params, Observable.just(null)
                        .flatMap(new Func1<Object, Observable<IModel>>() {
                            @Override
                            public Observable<IModel> call(Object o) {
                                // addProperty replaces an earlier token entry in place, so a
                                // resend carries only the latest token, and any caller value under
                                // the key token is overwritten.
                                params.addProperty(tokenKey, token); // 包含token
                                // Copy used only for the debug log, with the token entry left out.
                                JsonObject logParams = new JsonObject();
                                for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
                                    if (!tokenKey.equals(entry.getKey())) {
                                        logParams.add(entry.getKey(), entry.getValue());
                                    }
                                }
                                LogUtils.logDebug("请求参数===" + logParams.toString());
                                // token为空时抛出NullPointerException，由retryWhen获取token后重试
                                return token == null ? Observable.error(new NullPointerException("Token is null!")) : source.create();
                            }
                        })
                , requestType, listener, source);
    }

    /**
     * Builds one ResponseHandler for the request, wraps the filter and retry logic around
     * observable, subscribes the handler and returns it. Both anonymous operator objects are
     * created once per call. Their fields, resent and tokenAttempts, therefore last across every
     * retry of this one request but are never shared with another request.
     */
    private Subscriber subscribeObservable(final JsonObject params, Observable observable, final int requestType, final ResponseHandler.ResponseListener listener, final RequestSource source) {
        // The handler is both the returned Subscriber and the end of the chain; listener and
        // requestType are handed to it unchanged.
        ResponseHandler handler = new ResponseHandler(context);
        handler.setListener(listener);
        handler.setRequestType(requestType);
        // A response rejected here never reaches the handler, and this chain then completes
        // without an item. When the rejection is for a token code, this same chain gets a new
        // token and sends the request once more, and the result comes from that attempt.
        observable.filter(new Func1<IModel, Boolean>() {
                    // Becomes true after the first token errcode. A later token errcode for the
                    // same request then passes the filter and reaches the handler instead of
                    // starting another refresh.
                    private boolean resent = false;

                    @Override
                    public Boolean call(IModel model) {
                        // Set inside the try but acted on after it, so the exception thrown at the
                        // end of the method is not swallowed by the catch below.
                        boolean tokenFailed = false;
                        try {
                            // Example: errcode 100001 on the first reply sets token to null and
                            // resent to true, then throws. retryWhen fetches a token and the
                            // request goes out again. If that reply also carries 100001, resent is
                            // already true, so the else branch passes it to the handler.
                            int response_code = model.getErrcode();
                            // These errcodes make the response count as a token failure. The
                            // meaning of each code is not handled beyond this list.
                            if (!resent && (response_code == 100002 || response_code == -10000
                                    || response_code == 100001 || response_code == 110006)) { // error
                                // Only 110006 also clears secuCode, so the token request that
                                // follows is built with a null secuCode.
                                if (response_code == 110006) {
                                    secuCode = null;
                                }
                                // Clearing the shared token also makes any other request that
                                // starts its attempt before the refresh finishes fail that attempt
                                // and fetch a token of its own.
                                token = null;
                                // The failure is passed to retryWhen below as a missing token, so
                                // this same chain requests a new token and sends the request once
                                // more. A token failure after that attempt reaches the handler.
                                resent = true;
                                tokenFailed = true;

                            } else { // ok
                                // Each errcode outside the four listed, 0 included, passes to the
                                // handler unchanged, and so does a listed one once resent is true.
                                return true;
                            }

                        } catch (Exception err) {
                            // Reading errcode can throw, for instance on a null model. tokenFailed
                            // is still false at that point, so the item is only logged and
                            // dropped. The handler then sees the chain complete with no item.
                            LogUtils.logError(err.getMessage() + "initObservable");
                        }
                        if (tokenFailed) {
                            // Thrown from inside filter, this ends the current attempt with
                            // onError, and that error is what the retryWhen below receives.
                            throw new NullPointerException("Token is null!");
                        }
                        return false;
                    }
                }
        ).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    // Token requests made for this request alone.
                    private int tokenAttempts = 0;

                    // retryWhen passes this function the stream of errors. Each error is mapped to
                    // an Observable: its first item resubscribes the whole upstream chain,
                    // starting again from the null item in subscribeWithToken, and its error ends
                    // the request at the handler with that error.
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                // Both exception types are handled as a missing or rejected token.
                                // The NullPointerExceptions from subscribeWithToken and from the
                                // filter arrive here, but one raised anywhere else in the chain
                                // takes this path too.
                                if (throwable instanceof IllegalArgumentException || throwable instanceof NullPointerException) {
                                    // A request that has already made more than five token
                                    // requests, with secuCode cleared, ends with the error
                                    // instead of another token request.
                                    if (++tokenAttempts > 5 && secuCode == null) {
                                        // Example: the sixth NullPointerException for a request
                                        // raises tokenAttempts to 6. If secuCode is null at that
                                        // moment, the error goes to the handler; otherwise a
                                        // seventh token request is made.
                                        return Observable.error(throwable);
                                    }
                                    // get token
                                    long timeStamp = System.currentTimeMillis();

                                    // The token request body carries secuCode and the time, not
                                    // the user token, and goes through buildParams, so it is
                                    // signed like any other request.
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("secuCode", secuCode);
                                    jsonObject.addProperty("timestamp", timeStamp);

                                    // Token fetches from different requests add to the same
                                    // counter. The increment that takes it past 5 clears secuCode
                                    // and resets the count. The jsonObject built just above still
                                    // holds the old secuCode; only later token requests go without
                                    // it.
                                    retryCount++;
                                    if (retryCount > 5) {
                                        secuCode = null;
                                        retryCount = 0;
                                    }

                                    // doOnNext runs before the item reaches retryWhen, so the new
                                    // token is already stored when the chain resubscribes. A reply
                                    // with a nonzero errcode still emits an item, so the request
                                    // is tried again without a new token and comes straight back
                                    // here. A network failure of the token call itself ends the
                                    // request with that error.
                                    return api.getToken(buildParams(jsonObject.toString()))
                                            .doOnNext(new Action1<IModel>() {
                                                @Override
                                                public void call(IModel model) {
                                                    if (model.getErrcode() == 0) {
                                                        // The data of a successful reply is parsed as a JSON
                                                        // object holding token and secuCode. If either key
                                                        // is missing, obj.get returns null, and the
                                                        // exception from the next line ends the request.
                                                        JsonObject obj = new JsonParser().parse(model.getData().toString()).getAsJsonObject();
                                                        token = obj.get("token").getAsString();
                                                        secuCode = obj.get("secuCode").getAsString();
                                                        // After a successful refresh the shared count starts
                                                        // from 0 again, and both values are saved so that an
                                                        // instance built later starts with them.
                                                        retryCount = 0;
                                                        PreferenceHelper.getInstance(context).saveLoginInfo(token, secuCode);
                                                    } else if (model.getErrcode() == 110006) {
                                                        // 110006 from the token endpoint also clears
                                                        // secuCode, so the next token request is sent
                                                        // without one.
                                                        secuCode = null;
                                                    }
                                                }
                                            });
                                } else {
                                    // Timeouts and other non-token errors count toward the same
                                    // shared retryCount. The increment that takes it above 3
                                    // clears secuCode. Either way, this error ends the request
                                    // without a resend.
                                    retryCount++;
                                    if (retryCount > 3) {
                                        secuCode = null;
                                        retryCount = 0;
                                    }
                                    return Observable.error(throwable);
                                }
                            }
                        });
                    }
                }
        ).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(handler);
        // The chain above was subscribed on the io scheduler, where both sends and unsubscription
        // run, and observed on the main thread, where the handler's callbacks run. The handler is
        // returned so the caller can unsubscribe it.
        return handler;
    }

    /**
     * Dates are read and written as yyyy-MM-dd HH:mm:ss. Every String value passes through
     * StringTypeAdapter, so a JSON number or boolean bound to a String field is kept as its text.
     */
    private Gson createGson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(String.class, new StringTypeAdapter())
                .create();
    }

    /**
     * Every request method from here on has this shape. The anonymous RequestSource is called
     * again on each attempt, after subscribeWithToken has put the token into params. buildParams
     * therefore gets a data string that already holds the token and stamps it with a fresh
     * timestamp and sign.
     */
    public Subscriber getUserDetail(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getUserDetail(buildParams(params.toString()));
            }
        });
    }

    /**
     * Example: params {"page":1} with token t sends data {"page":1,"token":"t"}. After a refresh
     * to token u, the resend sends {"page":1,"token":"u"} with a new timestamp and sign.
     */
    public Subscriber getSubscribeDetailsList(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getSubscribeDetailsList(buildParams(params.toString()));
            }
        });
    }

    /**
     * The Subscriber returned is the ResponseHandler built for this call. Unsubscribing it stops
     * any later delivery to listener, including the result of a resend still in flight.
     */
    public Subscriber getExpBanners(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getExpBanners(buildParams(params.toString()));
            }
        });
    }

    /**
     * listener is reached only through the handler, and observeOn delivers those callbacks on the
     * main thread.
     */
    public Subscriber getExpData(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getExpData(buildParams(params.toString()));
            }
        });
    }

    /**
     * A token errcode on the first reply makes this same delete go out a second time, with the new
     * token and the same params.
     */
    public Subscriber deleteTopic(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.deleteTopic(buildParams(params.toString()));
            }
        });
    }

    /**
     * params is changed in place by subscribeWithToken. A JsonObject reused for a later call still
     * carries this call's token entry until that call's attempt overwrites it.
     */
    public Subscriber deleteTopicComment(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.deleteTopicComment(buildParams(params.toString()));
            }
        });
    }

    /**
     * Requests started while token is null do not wait for one another. Each one's retryWhen sends
     * its own token request, and whichever successful reply is handled last decides the stored
     * token.
     */
    public Subscriber getDiscoverData(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getDiscoverData(buildParams(params.toString()));
            }
        });
    }

    /**
     * A timeout or other IOException on this call reaches listener as an error without a resend.
     * It also adds to the retryCount that token fetches share.
     */
    public Subscriber getDiscoverApps(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getDiscoverApps(buildParams(params.toString()));
            }
        });
    }

    /**
     * Only params without the token entry is logged here; the signed form, with the token inside
     * data, is not logged by this class.
     */
    public Subscriber search(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.search(buildParams(params.toString()));
            }
        });
    }

    /**
     * An empty params object still works: with token t, the data string becomes {"token":"t"}.
     */
    public Subscriber getSearchInfo(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getSearchInfo(buildParams(params.toString()));
            }
        });
    }

    /**
     * resent and tokenAttempts belong to this call alone, so one call running out of token
     * attempts does not stop refreshes for another call.
     */
    public Subscriber getTopicDetails(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getTopicDetails(buildParams(params.toString()));
            }
        });
    }

    public Subscriber searchJp(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.searchJp(buildParams(params.toString()));
            }
        });
    }

    /**
     * A reply whose errcode cannot be read is logged and dropped by the filter. The handler then
     * sees the call complete without an item.
     */
    public Subscriber listTags(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listTags(buildParams(params.toString()));
            }
        });
    }

    /**
     * The four token errcodes on the first reply start a refresh; every other errcode goes to
     * listener as it arrived.
     */
    public Subscriber getCoverUploadToken(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getCoverUploadToken(buildParams(params.toString()));
            }
        });
    }

    /**
     * If the token refresh itself fails on the network, this update is not sent again, and the
     * refresh error is what reaches listener.
     */
    public Subscriber updateUserInfo(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.updateUserInfo(buildParams(params.toString()));
            }
        });
    }

    public Subscriber updateSkillLevel(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.updateSkillLevel(buildParams(params.toString()));
            }
        });
    }

    /**
     * buildParams adds code, timestamp, version, platform and identity next to data, plus a sign
     * over all six; callers supply only the fields that go inside data.
     */
    public Subscriber searchOrganiza(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.searchOrganiza(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listOrganizaDepartments(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listOrganizaDepartments(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listOrganizaClasses(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listOrganizaClasses(buildParams(params.toString()));
            }
        });
    }

    /**
     * A token errcode in this reply clears the shared token, so other requests that begin before
     * the refresh completes fetch a token as well.
     */
    public Subscriber applyOrganiza(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.applyOrganiza(buildParams(params.toString()));
            }
        });
    }

    /**
     * A create that meets a token errcode is sent twice in total: first with the old token, then
     * with the new one.
     */
    public Subscriber createOrganizaDepartment(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.createOrganizaDepartment(buildParams(params.toString()));
            }
        });
    }

    public Subscriber updateOrganizaDepartment(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.updateOrganizaDepartment(buildParams(params.toString()));
            }
        });
    }

    /**
     * After a second token errcode for the same call, the reply goes to listener and no third send
     * is made.
     */
    public Subscriber deleteOrganizaDepartment(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.deleteOrganizaDepartment(buildParams(params.toString()));
            }
        });
    }

    public Subscriber createOrganizaClass(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.createOrganizaClass(buildParams(params.toString()));
            }
        });
    }

    public Subscriber updateOrganizaClass(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.updateOrganizaClass(buildParams(params.toString()));
            }
        });
    }

    /**
     * The token is not a separate form field here; the server receives it only inside the data
     * JSON.
     */
    public Subscriber sortMyExperience(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.sortMyExperience(buildParams(params.toString()));
            }
        });
    }

    /**
     * Tries three sources in turn, moving on whenever the previous one gives null or an empty
     * string: the telephony device id, then the Wi-Fi MAC address, then ANDROID_ID. It is called
     * once per buildParams, so on every attempt.
     */
    public String getDeviceId() {
        TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            // Any exception from the telephony lookup is ignored, and the empty string left in
            // imei sends the code on to the Wi-Fi fallback.
            imei = phoneManager.getDeviceId();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(imei)) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            imei = wifi.getConnectionInfo().getMacAddress();
        }
        if (TextUtils.isEmpty(imei)) {
            // Last fallback; its result is returned as it is, without a further check.
            imei = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    public Subscriber listHeadlineNav(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listHeadlineNav(buildParams(params.toString()));
            }
        });
    }

    /**
     * Builds one attempt of a request. subscribeWithToken's flatMap calls it once per
     * subscription, and never while token is null.
     */
    private interface RequestSource {
        Observable<IModel> create();
    }

    /**
     * Fetches an arbitrary URL through the same OkHttp client but without the token, signing,
     * errcode filter or retry. The raw response is mapped by func on the io thread and then
     * delivered to subscriber on the main thread, and any error reaches subscriber unchanged.
     */
    public void sendRequest(String url, Func1 func, Subscriber subscriber) {
        api.fetchByUrl(url).subscribeOn(Schedulers.io()).map(func).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Like every method here, params must not use the key token for its own data, because
     * subscribeWithToken overwrites that entry.
     */
    public Subscriber updateWechatInfo(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.updateWechatInfo(buildParams(params.toString()));
            }
        });
    }

    /**
     * Called before any token is saved, the first attempt fails inside subscribeWithToken and
     * retryWhen asks for a token; this request is sent only after that succeeds.
     */
    public Subscriber addExpProduct(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.addExpProduct(buildParams(params.toString()));
            }
        });
    }

    public Subscriber addRecommend(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.addRecommend(buildParams(params.toString()));
            }
        });
    }

    public Subscriber deleteRecommend(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.deleteRecommend(buildParams(params.toString()));
            }
        });
    }

    public Subscriber addSubject(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.addSubject(buildParams(params.toString()));
            }
        });
    }

    /**
     * Reads versionName from the package info of the context's own package. If the lookup throws,
     * the stack trace is printed and "1.001" is returned instead.
     */
    public String getVersionName() {
        String version = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = "1.001";
        }
        return version;
    }

    /**
     * Each attempt reads the version again through getVersionName, so the package manager is
     * queried once per send.
     */
    public Subscriber getOfflineVersion(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getOfflineVersion(buildParams(params.toString()));
            }
        });
    }

    /**
     * An order whose reply carries a token errcode is sent once more after the refresh, with the
     * same payload and a new timestamp and sign.
     */
    public Subscriber placeOrder(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.placeOrder(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getHeadlineBigdata(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getHeadlineBigdata(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listHotSearch(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listHotSearch(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listRadarCompanies(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listRadarCompanies(buildParams(params.toString()));
            }
        });
    }

    /**
     * Replies reach listener only after the filter, so a token errcode from the first attempt is
     * never seen by listener unless the resend returns one too.
     */
    public Subscriber listRadarSubscriptions(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listRadarSubscriptions(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listRadarGroups(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listRadarGroups(buildParams(params.toString()));
            }
        });
    }

    public Subscriber createRadarGroup(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.createRadarGroup(buildParams(params.toString()));
            }
        });
    }

    public Subscriber deleteRadarGroup(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.deleteRadarGroup(buildParams(params.toString()));
            }
        });
    }

    /**
     * Each attempt builds its own signed map, so data, timestamp and sign all come from the moment
     * of that attempt.
     */
    public Subscriber updateRadarGroup(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.updateRadarGroup(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listRadarGroupDetails(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listRadarGroupDetails(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getRadarGroupStatistics(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getRadarGroupStatistics(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listRadarGroupConditions(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listRadarGroupConditions(buildParams(params.toString()));
            }
        });
    }

    /**
     * Wallet replies use the same Gson, so a numeric value bound to a String field is kept as its
     * text, e.g. 12.50 becomes "12.50".
     */
    public Subscriber getWalletInfo(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getWalletInfo(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listWallet(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listWallet(buildParams(params.toString()));
            }
        });
    }

    /**
     * As with placeOrder, a token errcode on the first reply leads to a second send of the same
     * data with a new token.
     */
    public Subscriber withdrawRedpack(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.withdrawRedpack(buildParams(params.toString()));
            }
        });
    }

    public Subscriber updateOrganizing(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.updateOrganizing(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getRadarSubscribeTop(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getRadarSubscribeTop(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listRadarGroupJoins(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listRadarGroupJoins(buildParams(params.toString()));
            }
        });
    }

    /**
     * When tokenAttempts passes 5 while secuCode is null, this call ends with the
     * NullPointerException at listener instead of being sent.
     */
    public Subscriber addRadarGroupCondition(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.addRadarGroupCondition(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listOrganizaOrder(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listOrganizaOrder(buildParams(params.toString()));
            }
        });
    }

    public Subscriber addExpGroup(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.addExpGroup(buildParams(params.toString()));
            }
        });
    }

    public Subscriber addMyExpGroup(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.addMyExpGroup(buildParams(params.toString()));
            }
        });
    }

    /**
     * The reply model's errcode is read by the filter before listener sees anything. An errcode of
     * 0 passes straight through.
     */
    public Subscriber listScoops(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listScoops(buildParams(params.toString()));
            }
        });
    }

    public Subscriber praiseScoop(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.praiseScoop(buildParams(params.toString()));
            }
        });
    }

    public Subscriber commentScoop(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.commentScoop(buildParams(params.toString()));
            }
        });
    }

    /**
     * A delete resent after a token refresh carries the same data, a new token and a new sign.
     */
    public Subscriber deleteScoop(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.deleteScoop(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getScoopMembers(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getScoopMembers(buildParams(params.toString()));
            }
        });
    }

    public Subscriber addScoop(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.addScoop(buildParams(params.toString()));
            }
        });
    }

    public Subscriber exitOrganiza(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.exitOrganiza(buildParams(params.toString()));
            }
        });
    }

    /**
     * Listing calls follow the same path; a read failure on the token reply ends the call rather
     * than sending it.
     */
    public Subscriber listIndustryOptions(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listIndustryOptions(buildParams(params.toString()));
            }
        });
    }

    public Subscriber createOrganiza(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.createOrganiza(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listIndustries(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listIndustries(buildParams(params.toString()));
            }
        });
    }

    /**
     * The result arrives through the handler on the main thread, even though the request and any
     * token fetch run on the io scheduler.
     */
    public Subscriber listCollections(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listCollections(buildParams(params.toString()));
            }
        });
    }

    public Subscriber unfavoriteHeadlines(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.unfavoriteHeadlines(buildParams(params.toString()));
            }
        });
    }

    public Subscriber deleteMyExperience(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.deleteMyExperience(buildParams(params.toString()));
            }
        });
    }

    public Subscriber renameMyExpGroup(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.renameMyExpGroup(buildParams(params.toString()));
            }
        });
    }

    /**
     * A 110006 reply clears secuCode as well as the token, so the refresh for this call is asked
     * for with a null secuCode.
     */
    public Subscriber addSubscription(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.addSubscription(buildParams(params.toString()));
            }
        });
    }

    public Subscriber authOrganiza(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.authOrganiza(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getPhonebook(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getPhonebook(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listOrganizaMembers(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listOrganizaMembers(buildParams(params.toString()));
            }
        });
    }

    /**
     * Like every call, this one is signed by buildParams; the admin change itself is carried only
     * in data.
     */
    public Subscriber setOrganizaAdmin(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.setOrganizaAdmin(buildParams(params.toString()));
            }
        });
    }

    public Subscriber setOrganizaSuperAdmin(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.setOrganizaSuperAdmin(buildParams(params.toString()));
            }
        });
    }

    public Subscriber removeOrganizaMember(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.removeOrganizaMember(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listOrganizaAudits(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listOrganizaAudits(buildParams(params.toString()));
            }
        });
    }

    /**
     * An IOException here, such as a timeout, is not retried and adds one to the shared
     * retryCount.
     */
    public Subscriber auditCompany(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.auditCompany(buildParams(params.toString()));
            }
        });
    }

    public Subscriber correctHeadlineNavType(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.correctHeadlineNavType(buildParams(params.toString()));
            }
        });
    }

    public Subscriber updateHeadlineNav(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.updateHeadlineNav(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listLibraryProductVersions(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listLibraryProductVersions(buildParams(params.toString()));
            }
        });
    }

    /**
     * Calls in flight together share token, secuCode and retryCount, but each keeps its own resent
     * and tokenAttempts.
     */
    public Subscriber listUserPackages(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listUserPackages(buildParams(params.toString()));
            }
        });
    }

    public Subscriber rewardScoopIntegral(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.rewardScoopIntegral(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listVip(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listVip(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getVipInfo(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getVipInfo(buildParams(params.toString()));
            }
        });
    }

    /**
     * The data string is params.toString() taken when the attempt runs, after the token has been
     * added.
     */
    public Subscriber getHelpCategory(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getHelpCategory(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listHelpCategories(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listHelpCategories(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getHelpCategoryPage(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getHelpCategoryPage(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listSkillNav(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listSkillNav(buildParams(params.toString()));
            }
        });
    }

    /**
     * A purchase that meets a token errcode is resent once with the new token, so it is sent twice
     * in total for that call.
     */
    public Subscriber purchaseHeadlineDetailsIntegral(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.purchaseHeadlineDetailsIntegral(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listInviteFriends(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listInviteFriends(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listDiscoverPackages(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listDiscoverPackages(buildParams(params.toString()));
            }
        });
    }

    public Subscriber changePhone(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.changePhone(buildParams(params.toString()));
            }
        });
    }

    /**
     * The returned handler may be unsubscribed at any time; a token fetch already started for this
     * call is then no longer observed.
     */
    public Subscriber getScoopInteractData(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getScoopInteractData(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listScoopInteractions(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listScoopInteractions(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getScoopDetails(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getScoopDetails(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getKnowledgePackageIndex(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getKnowledgePackageIndex(buildParams(params.toString()));
            }
        });
    }

    public Subscriber updateHeadlineManagerByAdmin(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.updateHeadlineManagerByAdmin(buildParams(params.toString()));
            }
        });
    }

    /**
     * The same token and signing path as the other calls; only the KnowledgeApi method differs.
     */
    public Subscriber updateInterfaceManagerByAdmin(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.updateInterfaceManagerByAdmin(buildParams(params.toString()));
            }
        });
    }

    public Subscriber runToutiaoSpider(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.runToutiaoSpider(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getOrganizaInfo(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getOrganizaInfo(buildParams(params.toString()));
            }
        });
    }

    public Subscriber editOrganiza(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.editOrganiza(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listAllSkillNav(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listAllSkillNav(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listRadarGroupScoops(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listRadarGroupScoops(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listSkillNavTools(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listSkillNavTools(buildParams(params.toString()));
            }
        });
    }

    /**
     * Unsubscribing the returned handler stops delivery of this list to listener.
     */
    public Subscriber listOrders(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listOrders(buildParams(params.toString()));
            }
        });
    }

    public Subscriber cancelOrder(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.cancelOrder(buildParams(params.toString()));
            }
        });
    }

    public Subscriber completeOrder(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.completeOrder(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listOrderSchedules(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listOrderSchedules(buildParams(params.toString()));
            }
        });
    }

    /**
     * A token errcode on the resend is handed to listener unchanged, because resent is already
     * true by then.
     */
    public Subscriber getIntegralHistory(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getIntegralHistory(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getPrivilege(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getPrivilege(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listUserComments(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listUserComments(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listFeedback(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listFeedback(buildParams(params.toString()));
            }
        });
    }

    /**
     * Deletes are resent once after a token errcode, with the same data and a fresh sign.
     */
    public Subscriber deleteFeedback(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.deleteFeedback(buildParams(params.toString()));
            }
        });
    }

    public Subscriber commentFeedback(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.commentFeedback(buildParams(params.toString()));
            }
        });
    }

    public Subscriber addFeedback(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.addFeedback(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listMessages(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listMessages(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listSystemMessages(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listSystemMessages(buildParams(params.toString()));
            }
        });
    }

    /**
     * Like the others, a reply here passes the filter unless its errcode is one of the four token
     * codes on a first attempt.
     */
    public Subscriber listCompeteKengPo(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listCompeteKengPo(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listRecommendations(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listRecommendations(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getInterfaceCatalogTree(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getInterfaceCatalogTree(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listInterfaces(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listInterfaces(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listGradePackages(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listGradePackages(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listWalletPayMethods(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listWalletPayMethods(buildParams(params.toString()));
            }
        });
    }

    /**
     * With no token saved, the first attempt fails before sending, and the request goes out only
     * after a token reply with errcode 0.
     */
    public Subscriber listKnowledge(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listKnowledge(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getKnowledgePackage(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getKnowledgePackage(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listExps(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listExps(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listLibraryProductPlatforms(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listLibraryProductPlatforms(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listHeadlines(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listHeadlines(buildParams(params.toString()));
            }
        });
    }

    /**
     * A reply model whose errcode read throws is dropped, and listener then sees the call complete
     * without data.
     */
    public Subscriber getHeadlineDetails(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getHeadlineDetails(buildParams(params.toString()));
            }
        });
    }

    public Subscriber closeHeadline(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.closeHeadline(buildParams(params.toString()));
            }
        });
    }

    /**
     * Even the verification code request needs a token: with none saved, a token request with
     * secuCode goes out first.
     */
    public Subscriber getVerifyCode(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getVerifyCode(buildParams(params.toString()));
            }
        });
    }

    public Subscriber verifyOrganizaAuth(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.verifyOrganizaAuth(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getVoiceVerifyCode(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getVoiceVerifyCode(buildParams(params.toString()));
            }
        });
    }

    /**
     * Login also goes through subscribeWithToken. It carries the current token, and when there is
     * none it waits for a token fetched with secuCode before sending.
     */
    public Subscriber login(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.login(buildParams(params.toString()));
            }
        });
    }

    public Subscriber favoriteHeadline(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.favoriteHeadline(buildParams(params.toString()));
            }
        });
    }

    public Subscriber unfavoriteHeadline(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.unfavoriteHeadline(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listTopics(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listTopics(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getHeadlineDetailState(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getHeadlineDetailState(buildParams(params.toString()));
            }
        });
    }

    /**
     * A new topic that meets a token errcode is posted a second time with the new token and the
     * same data.
     */
    public Subscriber addTopic(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.addTopic(buildParams(params.toString()));
            }
        });
    }

    public Subscriber addTopicComment(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.addTopicComment(buildParams(params.toString()));
            }
        });
    }

    public Subscriber replyTopicComment(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.replyTopicComment(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listTopicReplies(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listTopicReplies(buildParams(params.toString()));
            }
        });
    }

    public Subscriber praiseTopic(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.praiseTopic(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listOtherTopics(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listOtherTopics(buildParams(params.toString()));
            }
        });
    }

    /**
     * Several of these calls started together with no token each fetch one; the stored token ends
     * up being the last one received.
     */
    public Subscriber listSubscribeThemes(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listSubscribeThemes(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listSubscribeProducts(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listSubscribeProducts(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listSubscribeCompanies(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listSubscribeCompanies(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listSubscribeFigures(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listSubscribeFigures(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listSubscribeChannels(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listSubscribeChannels(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getSubscribeInfo(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getSubscribeInfo(buildParams(params.toString()));
            }
        });
    }

    public Subscriber getSubscribeNavList(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.getSubscribeNavList(buildParams(params.toString()));
            }
        });
    }

    public Subscriber listMyExperience(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.listMyExperience(buildParams(params.toString()));
            }
        });
    }

    /**
     * The last of the request methods. Another is added the same way: pass subscribeWithToken a
     * RequestSource that calls the matching KnowledgeApi method with
     * buildParams(params.toString()).
     */
    public Subscriber auditOrganizaMember(final JsonObject params, int requestType, ResponseHandler.ResponseListener listener) {
        return subscribeWithToken(params, requestType, listener, new RequestSource() {
            @Override
            public Observable<IModel> create() {
                return api.auditOrganizaMember(buildParams(params.toString()));
            }
        });
    }

    /**
     * Registered for String.class in createGson, so it decides how every String value is read from
     * replies and written to requests.
     */
    private class StringTypeAdapter implements JsonDeserializer, JsonSerializer<String> {
        //重写 序列化方法
        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            // Wraps the value as a JSON string primitive.
            return new JsonPrimitive(src);
        }

        //重写 反序列化方法
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            String jsonStr = "";
            try {
                String stramount = json.getAsString();
                if (stramount.equals("")) {
                    jsonStr = "";
                }
            } catch (Exception e) {
            }

            try {
                // getAsString turns a JSON primitive into its text, so 12 becomes "12" and true
                // becomes "true". A JSON object makes getAsString throw
                // UnsupportedOperationException, which is not caught here and fails the parse.
                jsonStr = json.getAsString();
            } catch (NumberFormatException e) {
                // Only a NumberFormatException is rewrapped, as the JsonSyntaxException that Gson
                // raises for a parse failure.
                throw new JsonSyntaxException(e);
            }
            return jsonStr;
        }
    }
}
