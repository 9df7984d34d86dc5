package com.almefen.gps.navigation.map.location.route;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;

/**
 * Starts the local stand-ins for the web services (stubs/server) before the first test, outside
 * Robolectric's sandbox, for the tests and the start command alike: surefire registers it as a JUnit
 * listener (pom.xml). Its argLine names the hosts file that sends the services' host names to this
 * machine and the trust store, which the server's key store doubles as.
 */
public class LocalServices extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        server.LocalServer.start(new File(System.getProperty("jdk.net.hosts.file")),
                new File(System.getProperty("javax.net.ssl.trustStore")),
                System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
    }
}
