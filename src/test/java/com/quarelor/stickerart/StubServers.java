package com.quarelor.stickerart;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server of stubs/server (the sticker shop and the art hosts) before the tests and stops it
 * after; surefire registers it as a listener. The JVM's settings (pom: stub.jvm) point the app at it.
 */
public class StubServers extends RunListener {
    private Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/ShopServer.java", "stubs/server/data", System.getProperty("http.proxyPort"), "443",
                System.getProperty("javax.net.ssl.trustStore")).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.equals("ShopServer ready")) {
            System.out.println(line);
        }
        if (line == null) throw new IllegalStateException("stub server did not start");
        Thread drain = new Thread(() -> out.lines().forEach(System.out::println));
        drain.setDaemon(true);
        drain.start();
    }

    @Override
    public void testRunFinished(Result result) {
        server.destroy();
    }
}
