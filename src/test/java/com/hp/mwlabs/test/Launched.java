/*
 * Starts a separate JVM with the words of the jvm.args file in the working directory, adding
 * target/test-classes to its class path, then appends extra JVM options, the main class and the
 * arguments. A background thread copies the child's merged output line by line into a shared
 * buffer. await() polls that buffer while the child runs, and finish() or stop() return all of it
 * once the child has ended. write() can feed the child's standard input in between.
 */
package com.hp.mwlabs.test;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A program started as the README starts it (java @jvm.args ...), with the
 * test classes on its class path, whose output is collected as it comes.
 */
public class Launched
{
    private final Process      m_process;
    /**
     * StringBuffer is synchronized, so the reader thread can append while the test thread calls
     * indexOf and toString.
     */
    private final StringBuffer m_output = new StringBuffer();
    private final Thread       m_reader;

    public Launched(List<String> jvmOptions, String mainClass, String... args) throws IOException
    {
        List<String> command = new ArrayList<String>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        // Splitting on whitespace means a single argument containing spaces is not kept whole.
        List<String> jvmArgs = Arrays.asList(new String(Files.readAllBytes(Paths.get("jvm.args"))).trim().split("\\s+"));
        for (int i = 0; i < jvmArgs.size(); i++)
            command.add(i > 0 && jvmArgs.get(i - 1).equals("-cp") ? jvmArgs.get(i) + ":target/test-classes" : jvmArgs.get(i));
        command.addAll(jvmOptions);
        command.add(mainClass);
        command.addAll(Arrays.asList(args));
        // Merging stderr into stdout lets one reader drain both, so the child never blocks on an
        // unread error pipe.
        m_process = new ProcessBuilder(command).redirectErrorStream(true).start();
        m_reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(m_process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; )
                    m_output.append(line).append('\n');
            } catch (IOException e) {
                // A read failure is recorded in the output rather than lost.
                m_output.append(e).append('\n');
            }
        });
        m_reader.start();
    }

    public static Launched start(String mainClass, String... args) throws IOException
    {
        return new Launched(new ArrayList<String>(), mainClass, args);
    }

    /**
     * Waits until the output holds the text, and returns the output so far.
     */
    public String await(String text) throws InterruptedException
    {
        // Up to 600 polls 100 ms apart, about 60 seconds. The check after the loop fails with the
        // whole output.
        for (int i = 0; i < 600 && m_output.indexOf(text) < 0; i++)
            Thread.sleep(100);
        if (m_output.indexOf(text) < 0)
            fail("no '" + text + "' in:\n" + m_output);
        return m_output.toString();
    }

    /**
     * Waits until the program ends by itself, and returns all its output.
     */
    public String finish() throws InterruptedException
    {
        if (!m_process.waitFor(60, TimeUnit.SECONDS)) {
            // After the kill, fail throws, so join is reached only when the child ended by itself.
            // Join then waits until every line has been read.
            m_process.destroyForcibly();
            fail("did not end:\n" + m_output);
        }
        m_reader.join();
        return m_output.toString();
    }

    /**
     * Stops the program as Ctrl-C would, and returns all its output.
     */
    public String stop() throws InterruptedException
    {
        // Unlike destroyForcibly, destroy asks for normal termination, so the child's shutdown
        // hooks run.
        m_process.toHandle().destroy();
        return finish();
    }

    public int exitValue()
    {
        // This throws IllegalThreadStateException while the child is still running, so call it
        // after finish or stop.
        return m_process.exitValue();
    }

    public void write(String text) throws IOException
    {
        // The writer is flushed but not closed, so the child's standard input stays open for later
        // writes.
        Writer in = new OutputStreamWriter(m_process.getOutputStream());
        in.write(text);
        in.flush();
    }

    public static int freePort() throws IOException
    {
        // Port 0 lets the system choose a port. The socket is closed before returning, so the port
        // is only likely to still be free.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
