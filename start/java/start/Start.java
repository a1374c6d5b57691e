package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The program's start on this machine: starts the back-end stand-in, points the app's setting
 * app.server at it and hands over to {@link AppHost}, which runs the app under Robolectric, its
 * host here. Run it with `mvn -q test-compile exec:exec@start`; `exec:exec@sip-status` starts the SIP
 * status screen instead (the settings start.activity and start.png that AppHost reads).
 */
public final class Start {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(0);
        // This must be set before AppHost runs, because the app and the SDK stubs read app.server
        // for every request.
        System.setProperty("app.server", server.url());
        System.out.println("stand-in server on " + server.url());
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        // The exit code is 0 only when the launch passed. The exit also ends any threads the app
        // left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
