package com.brinotia.guess.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinotia.TestServer;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.config.BaseConstants;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.guess.model.InfoBean;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class RankInterfaceTest {
    @Rule
    public TestServer server = new TestServer();

    private final AtomicReference<BaseResponse<InfoBean>> reply = new AtomicReference<>();
    private final AtomicReference<String> failure = new AtomicReference<>();
    private boolean succeeded;

    private RankInterface rank() {
        return HttpUrlConfig.buildRankServer().create(RankInterface.class);
    }

    private void call(Call<BaseResponse<InfoBean>> call) {
        call.enqueue(new AiwordCallback<BaseResponse<InfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<InfoBean> body) {
                succeeded = true;
                reply.set(body);
            }

            @Override
            public void onFailed(String msg) {
                failure.set(msg);
            }
        });
        TestServer.await(() -> succeeded || failure.get() != null);
    }

    @Test
    public void getUserInfoReadsTheServersUserIntoInfoBean() {
        call(rank().getUserInfo("device-li"));
        assertTrue(reply.get().isSuccess());
        InfoBean bean = reply.get().getResult();
        assertEquals("李白", bean.getNickName());
        assertEquals(1200, bean.getGold());
        assertEquals(880, bean.getScore());
        assertEquals(3, bean.getTitleLevel());
        assertTrue(bean.isLoggin());
    }

    @Test
    public void getUserInfoByUnionIdFindsTheBoundUser() {
        call(rank().getUserInfoByUnionId("wx-union-du"));
        assertEquals("device-du", reply.get().getResult().getDeviceId());
    }

    @Test
    public void anUnknownUserIsASuccessWithoutResult() {
        call(rank().getUserInfo("device-nobody"));
        assertTrue(reply.get().isSuccess());
        assertNull(reply.get().getResult());
    }

    @Test
    public void anHttpErrorCodeReachesOnFailed() {
        BaseConstants.SERVER_URL = server.server.url() + "missing/";
        call(rank().getUserInfo("device-li"));
        assertTrue(failure.get(), failure.get().startsWith("404"));
    }

    @Test
    public void aServerThatIsDownReachesOnFailed() {
        server.server.stop();
        call(rank().getUserInfo("device-li"));
        assertTrue(!succeeded && failure.get() != null);
    }
}
