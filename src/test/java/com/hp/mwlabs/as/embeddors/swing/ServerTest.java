/*
 * Runs the Swing server embeddor in a child process under SwingProbe and checks the probe's
 * printed lines: window titles, list entries and labels, the order in which services stop, and the
 * exit status. The window cannot be shown without a display, so every test is skipped on a
 * headless machine.
 */
package com.hp.mwlabs.as.embeddors.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.test.Launched;
import com.hp.mwlabs.test.SwingProbe;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class ServerTest
{
    @Before
    public void needsADisplay()
    {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
    }

    @Test
    public void windowShowsTheStartedServicesAndClosingStopsThem() throws Exception
    {
        // SwingProbe is the launched main class and takes the server class and its arguments after
        // it. The expected output holds a window line with the title, followed by a list line for
        // each started service.
        Launched server = Launched.start(SwingProbe.class.getName(), Server.class.getName(), "-port", "20000", "-group", "hpas");
        String output = server.finish();
        assertTrue(output, output.contains("window: HP Application Server\nlist: j2ee.resources\nlist: j2ee.url\n"));
        // Services stop in the reverse of their start order, so j2ee.url, listed after
        // j2ee.resources, must stop first.
        assertTrue(output, output.indexOf("Service j2ee.url stopped") < output.indexOf("Service j2ee.resources stopped"));
        assertEquals(0, server.exitValue());
    }

    @Test
    public void cfgNamesTheDeploymentFile() throws Exception
    {
        File deployment = File.createTempFile("deploy", ".xml");
        deployment.deleteOnExit();
        // Reuses the text server test's deployment, which declares only custom.resources, so the
        // list shows that one service.
        Files.write(deployment.toPath(), com.hp.mwlabs.as.embeddors.text.ServerTest.CUSTOM_DEPLOYMENT.getBytes());
        Launched server = Launched.start(SwingProbe.class.getName(), Server.class.getName(), "-port", "20000",
                                         "-cfg", deployment.getPath());
        String output = server.finish();
        assertTrue(output, output.contains("window: HP Application Server\nlist: custom.resources\n"));
    }

    @Test
    public void failureToStartIsShownInTheExceptionDialog() throws Exception
    {
        // Without -port the server cannot start. The exception class becomes the window title and
        // its message a label, and the process still exits with 0.
        Launched server = Launched.start(SwingProbe.class.getName(), Server.class.getName(), "-group", "hpas");
        String output = server.finish();
        assertTrue(output, output.contains("window: com.hp.mw.common.lang.ApplicationException\nlabel: The argument -port is required\n"));
        assertEquals(0, server.exitValue());
    }
}
