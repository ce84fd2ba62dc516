package com.jp.knowledge.api;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.ResponseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void shortTokens() {
        System.setProperty("stubserver.tokenTtl", "1500");
    }

    @After
    public void usualTokens() {
        System.clearProperty("stubserver.tokenTtl");
    }

    @Test
    public void anExpiredTokenIsRenewedForTheSameUserAndTheRequestRetried() throws Exception {
        JsonObject phone = new JsonObject();
        phone.addProperty("phone", "13800000001");
        call(0, phone);
        JsonObject login = new JsonObject();
        login.addProperty("phone", "13800000001");
        login.addProperty("verifyCode", ApiServer.sentCode("13800000001"));
        LinkedTreeMap session = (LinkedTreeMap) call(1, login).get(0).getData();
        ApiClient.token = (String) session.get("token");
        ApiClient.secuCode = (String) session.get("secuCode");
        String expired = ApiClient.token;

        Thread.sleep(2000);
        List<IModel> answers = call(2, new JsonObject());
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).getErrcode());
        assertEquals("李明", answers.get(0).getEntity(UserData.class).getUsername());
        assertNotEquals(expired, ApiClient.token);
        assertEquals(session.get("secuCode"), ApiClient.secuCode);
    }

    /** Sends one request (0 SMS code, 1 login, 2 user detail) and returns what reached the listener. */
    private static List<IModel> call(int request, JsonObject params) {
        final List<IModel> answers = new ArrayList<>();
        final boolean[] failed = {false};
        ResponseHandler.ResponseListener listener = new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int requestType) {
            }

            @Override
            public void onNext(IModel model, int requestType) {
                answers.add(model);
            }

            @Override
            public void onError(int requestType) {
                failed[0] = true;
            }

            @Override
            public void onCompleted(int requestType) {
            }
        };
        ApiClient client = ApiClient.getInstance(app());
        if (request == 0) {
            client.getVerifyCode(params, request, listener);
        } else if (request == 1) {
            client.login(params, request, listener);
        } else {
            client.getUserDetail(params, request, listener);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty() || failed[0];
            }
        });
        settle();
        assertEquals(false, failed[0]);
        return answers;
    }
}
