package com.nordetia.jubaosdk.common.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.nordetia.jubaosdk.common.core.AbstractCall;
import com.nordetia.jubaosdk.common.core.Dispatcher;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/** Downloads to a file, resumed downloads, and images. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAndBitmapCallTest {
    private static final byte[] DATA = "0123456789".getBytes(StandardCharsets.US_ASCII);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private byte[] image;
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private final TestHttpServer server = new TestHttpServer((exchange, body) -> {
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(String.valueOf(range));
        if (exchange.getRequestURI().getPath().equals("/image.png")) {
            TestHttpServer.send(exchange, 200, image);
        } else {
            boolean ranged = range != null && !exchange.getRequestURI().getPath().equals("/whole");
            int from = ranged ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
            TestHttpServer.send(exchange, ranged ? 206 : 200, Arrays.copyOfRange(DATA, from, DATA.length));
        }
    });

    public DownloadAndBitmapCallTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static <T> T runSync(AbstractCall<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.enqueue(new AbstractCall.Callback<T>() {
            @Override
            public void onSuccess(T t) {
                result.set(t);
            }

            @Override
            public void onFailed(Throwable e) {
                throw new AssertionError(e);
            }
        });
        return (T) result.get();
    }

    @Test
    public void downloadWritesTheFileOrAppendsFromTheOffset() throws Exception {
        File file = new File(folder.getRoot(), "sub/data.bin");
        assertEquals("data.bin", runSync(DownloadApi.newDownloadCall(null, server.url("/data"), 0, file, false, 5000, 5000)));
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
        assertEquals("null", ranges.get(0));

        Files.write(file.toPath(), Arrays.copyOf(DATA, 4));
        runSync(DownloadApi.newDownloadCall(null, server.url("/data"), 4, file, true, 5000, 5000));
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
        assertEquals("bytes=4-", ranges.get(1));

        // a server that ignores the range sends the whole file, which takes the place of the old one
        runSync(DownloadApi.newDownloadCall(null, server.url("/whole"), 4, file, true, 5000, 5000));
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void bitmapCallDecodesTheImageOnTheMainThread() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        image = png.toByteArray();
        AtomicReference<Bitmap> bitmap = new AtomicReference<>();

        new BitmapCall(new Dispatcher(), server.url("/image.png")).enqueue(new BitmapCall.BitmapCallback(
                new AbstractCall.Callback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap result) {
                        assertSame(Looper.getMainLooper(), Looper.myLooper());
                        bitmap.set(result);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        throw new AssertionError(e);
                    }
                }));
        for (int i = 0; i < 2000 && bitmap.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(3, bitmap.get().getWidth());
        assertEquals(2, bitmap.get().getHeight());
    }
}
