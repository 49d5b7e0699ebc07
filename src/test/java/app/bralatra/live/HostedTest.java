package app.bralatra.live;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * A test class that runs the app through AppHost: the host is prepared before the class's first
 * application starts, and each test's host stops when the test ends.
 */
public abstract class HostedTest {
    protected AppHost host;

    @BeforeClass
    public static void prepareHost() throws Exception {
        AppHost.prepare();
    }

    @After
    public void stopHost() {
        if (host != null) host.stop();
    }
}
