package com.brinotia.timeline.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.brinotia.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CosUtilsTest {
    @Rule
    public TestServer server = new TestServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private volatile String url;
    private volatile int code = 1;

    private void upload(String path) {
        CosUtils.compressAndUpload(context, path, "avatar/device-test_1.jpg", (result, index) -> {
            url = result;
            code = index;
        });
        TestServer.await(() -> code != 1);
    }

    @Test
    public void aPictureIsCompressedUploadedAndItsUrlReported() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int i = 0; i < 20000; i++) {
            bitmap.setPixel(random.nextInt(1600), random.nextInt(1200), Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        }
        File picture = new File(context.getCacheDir(), "picture.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        upload(picture.getPath());

        assertEquals(0, code);
        assertEquals(server.server.url() + "cos/" + CosUtils.BUCKET_NAME + "/avatar/device-test_1.jpg", url);
        byte[] uploaded = server.server.data.objects.get("cos/" + CosUtils.BUCKET_NAME + "/avatar/device-test_1.jpg");
        assertTrue(uploaded.length > 0 && uploaded.length < picture.length());
    }

    @Test
    public void aPictureThatCannotBeReadIsReportedWithoutUrl() {
        upload(new File(context.getCacheDir(), "missing.jpg").getPath());

        assertEquals(-1, code);
        assertNull(url);
    }
}
