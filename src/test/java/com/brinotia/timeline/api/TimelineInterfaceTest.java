package com.brinotia.timeline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinotia.TestServer;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.model.result.TimelineMessageResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class TimelineInterfaceTest {
    @Rule
    public TestServer server = new TestServer();

    private TimelineInterface timeline() {
        return TimelineUtils.buildTimelineServer().create(TimelineInterface.class);
    }

    private static <T> BaseResponse<T> call(Call<BaseResponse<T>> call) {
        AtomicReference<BaseResponse<T>> reply = new AtomicReference<>();
        call.enqueue(new AiwordCallback<BaseResponse<T>>() {
            @Override
            public void onSuccess(BaseResponse<T> body) {
                reply.set(body);
            }
        });
        TestServer.await(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void aPostedWorkIsListedCommentedAndLikedOnceAUser() {
        TimelineMessage work = new TimelineMessage();
        work.setDeviceId("device-wang");
        work.setTitle("竹里馆");
        work.setContent("独坐幽篁里，弹琴复长啸。深林人不知，明月来相照。");
        work.setCategory(1);
        work.setTags("山水");
        work.setStatus(2);
        String uuid = call(timeline().saveTimelineMessage(work)).getResult().getMessageUuid();

        TimelineMessageResult page = call(timeline().fetchTimelineMessageByCategory("device-du", null, 1)).getResult();
        assertEquals(uuid, page.getMessages().get(0).getMessageUuid());
        assertEquals("王维", page.getMessages().get(0).getNickName());

        call(timeline().commentTimelineMessage("device-du", uuid, "好诗", null));
        call(timeline().praiseTimelineMessage("device-du", uuid));
        TimelineMessage liked = call(timeline().praiseTimelineMessage("device-du", uuid)).getResult();
        assertEquals(1, liked.getPraise());
        assertEquals(1, liked.getComment());
        assertTrue(liked.isMyPraise());
        assertEquals("好诗", call(timeline().fetchTimelineMessagesComment("device-li", null, uuid)).getResult().getComments().get(0).getContent());
    }
}
