/*
 * Launches a stub HTTP server as a separate java process on first use and caches its port. baseUrl
 * starts it again when the process has died, and stop kills it so that the next baseUrl starts a
 * fresh one.
 */
package meltadex.blurimage.background.bokeh;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** Starts stubs/server/StubServer.java once per test JVM on a free local port; stopped at exit. */
public final class StubServerProcess {
    private static Process process;
    private static int port;

    private StubServerProcess() {
    }

    /** The server's base address, e.g. http://127.0.0.1:40123 */
    public static synchronized String baseUrl() throws Exception {
        if (process == null || !process.isAlive()) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            process = new ProcessBuilder(java, "stubs/server/StubServer.java", "0").redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // The server announces its port on stdout as a line starting with "port "; earlier
            // lines are echoed to the test output.
            while ((line = reader.readLine()) != null && !line.startsWith("port ")) {
                System.out.println(line);
            }
            // The stream ended before that line, so the process exited without announcing a port.
            if (line == null) throw new IllegalStateException("stub server did not start");
            // substring(5) drops the "port " prefix, so "port 40123" yields 40123.
            port = Integer.parseInt(line.substring(5).trim());
            final Process started = process;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        }
        return "http://127.0.0.1:" + port;
    }

    /** Stops the server, so that requests to it fail. */
    public static synchronized void stop() throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }
}
