package com.nordetia.jubaosdk.common.http;

import static org.junit.Assert.*;

import com.nordetia.bluearty.simplejson.annotation.NickName;
import com.nordetia.jubaosdk.common.core.Dispatcher;
import com.nordetia.jubaosdk.common.entity.PayMethodResponse;
import com.nordetia.jubaosdk.common.entity.PayMethodsRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** JSON calls, parsed into the callback's class. */
@RunWith(RobolectricTestRunner.class)
public class JSONApiTest {
    public static class Echo {
        @NickName("method")
        String method;
        @NickName("body")
        String body;
        @NickName("attempt")
        int attempt;
    }

    public static class Query {
        @NickName("q")
        String query = "gems";
    }

    private final AtomicInteger attempts = new AtomicInteger();
    private final Dispatcher dispatcher = new Dispatcher();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private final TestHttpServer server = new TestHttpServer((exchange, body) -> {
        int attempt = attempts.incrementAndGet();
        if (exchange.getRequestURI().getPath().equals("/busy") && attempt == 1) {
            TestHttpServer.send(exchange, 503, new byte[0]);
        } else if (exchange.getRequestURI().getPath().equals("/none")) {
            TestHttpServer.send(exchange, 404, new byte[0]);
        } else {
            String json = new JSONObject().put("method", exchange.getRequestMethod()).put("body", body)
                    .put("attempt", attempt).put("code", 0).put("channelTypeList", "1,2").toString();
            TestHttpServer.send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        }
    });

    public JSONApiTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Collects each result; its retry rules count only for a JSONRetryCall. */
    private class EchoCallback extends JSONRetryCall.JSONRetryCallback<Echo> {
        @Override
        protected int retryCount() {
            return 5;
        }

        @Override
        protected boolean retryCallWhen(Echo echo) {
            return echo.attempt < 3;
        }

        @Override
        public Class<Echo> responseClassType() {
            return Echo.class;
        }

        @Override
        public void onSuccess(Echo echo) {
            results.add(echo);
        }

        @Override
        public void onFailed(Throwable e) {
            results.add(e);
        }
    }

    private Echo next() throws InterruptedException {
        Object result = results.poll(20, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof Echo);
        return (Echo) result;
    }

    @Test
    public void getAndPostCallsAreParsedIntoTheCallbackClass() throws Exception {
        JSONApi.newGetHttpCall(dispatcher, server.url("/get")).enqueue(new EchoCallback());
        Echo get = next();
        assertEquals("GET", get.method);
        assertEquals("", get.body);

        // the HTTP client sends no body with a GET: the call goes out as a plain GET
        JSONApi.newGetHttpCall(dispatcher, server.url("/get"), new Query()).enqueue(new EchoCallback());
        assertEquals("GET", next().method);

        JSONApi.newPostHttpCall(dispatcher, server.url("/post"), new Query()).enqueue(new EchoCallback());
        Echo post = next();
        assertEquals("POST", post.method);
        assertEquals("{\"q\":\"gems\"}", post.body);
    }

    @Test
    public void retryPostCallRepeatsWithTheHttpClientsRetries() throws Exception {
        JSONCall call = JSONApi.newRetryPostHttpCall(dispatcher, server.url("/busy"), new Query());
        assertNotNull(call);
        call.enqueue(new EchoCallback());

        assertEquals(2, next().attempt);
    }

    @Test
    public void retryCallRepeatsWhileTheCallbackAsks() throws Exception {
        JSONApi.retryPostHttpCall(dispatcher, server.url("/post"), new Query())
                .enqueue(new EchoCallback());

        assertEquals(3, next().attempt);
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
        assertEquals(3, attempts.get());
    }

    @Test
    public void retryCallAnswersOnceWhenTheRetriesRunOutOrAnAttemptFails() throws Exception {
        // both attempts ask for another: the last answer is still delivered
        JSONApi.retryPostHttpCall(dispatcher, server.url("/post"), new Query()).enqueue(new EchoCallback() {
            @Override
            protected int retryCount() {
                return 1;
            }
        });
        assertEquals(2, next().attempt);

        // nothing listens on port 1: the first failure ends the call
        JSONApi.retryPostHttpCall(dispatcher, "http://localhost:1/post", new Query()).enqueue(new EchoCallback());
        assertTrue(results.poll(20, TimeUnit.SECONDS) instanceof Throwable);
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void syncCallParsesThePayMethodResponse() {
        PayMethodsRequest request = new PayMethodsRequest();
        request.setAppId("app-1");
        PayMethodResponse response = new SyncJSONCall(server.url("/channels"), request).execute();

        assertEquals(0, response.getCode());
        assertEquals("1,2", response.getChannelTypeList());
        assertTrue(server.requests.get(0).contains("\"appid\":\"app-1\""));
        assertNull(new SyncJSONCall(server.url("/none"), request).execute());
    }
}
