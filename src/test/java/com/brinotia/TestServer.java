package com.brinotia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinotia.base.config.BaseConstants;
import com.brinotia.guess.service.SyncDataService;
import com.google.gson.JsonObject;
import com.brinotia.stubserver.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Starts the server stand-in on a free port for a test, points the app at it, and waits for
 * answers that arrive through the main looper.
 */
public class TestServer extends ExternalResource {
    /**
     * Public so tests can reach the stub's records, such as server.users.
     */
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        // The app's sync service outlives a test's application; a test starts with the player of
        // its own device store.
        SyncDataService.getInstance().destroy();
        // Port 0 picks a free port for each test.
        server = StubServer.start(0);
        BaseConstants.SERVER_URL = server.url();
    }

    @Override
    protected void after() {
        // ExternalResource runs this after every test, failed ones too.
        server.stop();
    }

    /** The server's record of the app's current player. */
    public JsonObject user() {
        // Looked up by the device id of the app's current player.
        return server.users.user(GameApplication.getInstance().getUser_2().getDeviceId());
    }

    /**
     * Runs the main looper, its clock going as fast as real time, until the condition holds, for at
     * most twenty seconds.
     */
    public static void await(BooleanSupplier condition) {
        // Counted in steps, not by the clock, which the looper's fake time would move.
        for (int step = 0; step < 2000 && !condition.getAsBoolean(); step++) {
            // Moves the looper clock 10 ms so delayed posts run. The sleep gives network threads
            // real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The loop goes on and the assert below still
                // decides.
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs whatever the final step posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
