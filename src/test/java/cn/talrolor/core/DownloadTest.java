/*
 * Runs DownloadManager against a local HTTP server. One test downloads a served file through the
 * page bridge and checks that it is saved and opened. The other checks that a 404 and a refused
 * connection each end in exactly one onFailed. The worker thread posts its result to the main
 * looper, which Robolectric runs only when idled, so await polls and idles in turn.
 */
package cn.talrolor.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import cn.talrolor.core.utils.FileUtil;
import cn.talrolor.core.utils.download.DownlManagerListener;
import cn.talrolor.core.utils.download.DownloadManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DownloadTest extends AppTestBase {

    private static final byte[] DOC = "a small document".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and base records the one it picked.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Only this path has a context, so any other path, such as the missing one below, gets the
        // server's 404.
        server.createContext("/files/report.doc", exchange -> {
            // The length is sent up front, so the body goes out with a fixed length.
            exchange.sendResponseHeaders(200, DOC.length);
            exchange.getResponseBody().write(DOC);
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds. It returns quietly on timeout and leaves
        // the assertions after it to report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void servedFileIsSavedAndOpened() throws Exception {
        // Grants both storage permissions before the activity starts, then calls the bridge as the
        // page would.
        start(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .downLoad(base + "/files/report.doc");
        Intent[] opened = new Intent[1];
        // Success shows up as the next started activity; the one-element array lets the lambda
        // store it.
        await(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        File saved = new File(FileUtil.PATH.PATH_PHONE, "report.doc");
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The saved file is opened through a content URI that carries a read grant, and its path
        // is the saved file's path.
        assertEquals("content", opened[0].getData().getScheme());
        assertTrue((opened[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(saved.getPath(), opened[0].getData().getPath());
        assertArrayEquals(DOC, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void notFoundAndNoServerFail() throws Exception {
        int closedPort;
        // Opening and closing a socket gives a port that was free a moment ago and now has no
        // listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        start();
        for (String url : new String[]{base + "/files/missing.doc", "http://localhost:" + closedPort + "/a.doc"}) {
            List<Throwable> failures = new ArrayList<>();
            new DownloadManager(activity, url).setListener(new DownlManagerListener() {
                @Override
                public void onSuccess(String fileName) {
                    // Thrown while the main looper is idled, so a success fails the test.
                    throw new AssertionError("saved " + fileName);
                }

                @Override
                public void onFailed(Throwable throwable) {
                    failures.add(throwable);
                }

                @Override
                public void onPrepare() {
                }
            }).download();
            await(() -> !failures.isEmpty());
            // Exactly one failure per URL: the 404 throws inside fetch, and the closed port fails
            // to connect.
            assertEquals(1, failures.size());
        }
    }
}
