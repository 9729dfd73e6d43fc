/*
 * Runs the text application client with security settings in its descriptor to check console
 * login, a callback handler named in the descriptor, and no authentication. It then drives the
 * text and Swing login dialogs inside the test's own process. In the Swing test, each dialog runs
 * on its own thread while answer finds the showing PassphraseDialog, fills it in and presses OK on
 * the event thread.
 */
package com.hp.mwlabs.j2ee.containers.appclient.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.as.embeddors.text.AppClient;
import com.hp.mwlabs.test.ClientArchive;
import com.hp.mwlabs.test.GuestCallbackHandler;
import com.hp.mwlabs.test.Launched;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoginTest
{
    /**
     * %s takes "true" or "false" for authentication-required.
     */
    private static final String SECURITY = "<security authentication-required=\"%s\" realm-name=\"shop\"/>\n";

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private ClientArchive m_client;

    @Before
    public void compileClient() throws Exception
    {
        m_client = new ClientArchive(m_folder.newFolder());
    }

    private String runClient(String callbackHandler, String required, String input) throws Exception
    {
        // A null handler leaves out the callback-handler element.
        String handler = callbackHandler == null ? "" : "<callback-handler>" + callbackHandler + "</callback-handler>";
        // Each run writes client.jar into a new folder, so one test can run several clients
        // without the names colliding.
        String jar = m_client.write(new File(m_folder.newFolder(), "client.jar"), true,
                                  ClientArchive.client(handler, "Hello", String.format(SECURITY, required))).getPath();
        // With auth.gui=false, the expected prompts are the console's, read from the process's
        // input.
        Launched launched = new Launched(Arrays.asList("-Dauth.gui=false"), AppClient.class.getName(),
            "-embeddorDeployURL", "file:home/config/appClient/app-client-deploy.xml", "-client", jar);
        // The input lines are written to the child's standard input and answer the prompts in
        // turn: user name, then password.
        launched.write(input);
        return launched.finish();
    }

    @Test
    public void consoleLoginStartsTheClientOnlyWithTheRightPassword() throws Exception
    {
        String output = runClient(null, "true", "guest\nguest\n");
        // The typed input is not echoed into the output, so both prompts and the info line run
        // together on one line.
        assertTrue(output, output.contains("User Name: Password: [INFO] Authenticated user: Subject:\n\tPrincipal: guest\n"));
        assertTrue(output, output.contains("client args"));

        output = runClient(null, "true", "guest\nwrong\n");
        assertTrue(output, output.contains("[ERROR] Login failed: javax.security.auth.login.FailedLoginException"));
        assertTrue(output, output.contains("[ERROR] The application client was not started"));
        assertFalse(output, output.contains("client args"));
    }

    @Test
    public void descriptorCallbackHandlerAndNoAuthentication() throws Exception
    {
        // The named handler supplies the guest credentials, so no input is written.
        String output = runClient(GuestCallbackHandler.class.getName(), "true", "");
        assertTrue(output, output.contains("Authenticated user: Subject:\n\tPrincipal: guest"));
        assertTrue(output, output.contains("client args"));

        // The interface cannot be instantiated. The InstantiationException is logged and the
        // client is not started.
        output = runClient("javax.security.auth.callback.CallbackHandler", "true", "");
        assertTrue(output, output.contains("[ERROR] Cannot create the callback handler javax.security.auth.callback.CallbackHandler:"
                                           + " java.lang.InstantiationException"));
        assertFalse(output, output.contains("client args"));

        // With authentication-required false, there is no login and the client starts at once.
        output = runClient(null, "false", "");
        assertFalse(output, output.contains("Authenticated user"));
        assertTrue(output, output.contains("client args"));
    }

    @Test
    public void textLoginDialogPromptsUntilNameAndPasswordAreGiven()
    {
        InputStream in = System.in;
        // Trace: the empty and the blank name lines are skipped until bob. The empty password line
        // is skipped until secret.
        System.setIn(new ByteArrayInputStream("\n  \nbob\n\nsecret\n".getBytes()));
        try {
            TextLoginDialog dialog = new TextLoginDialog();
            assertEquals("bob", dialog.getUserName());
            assertEquals("secret", dialog.getPassword());
        } finally {
            System.setIn(in);
        }
    }

    @Test
    public void passphraseDialogFillsTheCallbacks() throws Exception
    {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        NameCallback name = new NameCallback("user");
        PasswordCallback password = new PasswordCallback("password", false);
        // handle blocks until OK is pressed, so it runs on its own thread while the test thread
        // answers the dialog.
        Thread handler = new Thread(() -> {
            try {
                new LoginCallbackHandler().handle(new Callback[] {name, password});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        handler.start();
        answer("bob", "secret");
        // The ten-second timeout stops a dialog that never closes from hanging the test. The
        // assertions then fail instead.
        handler.join(10000);
        assertEquals("bob", name.getName());
        assertArrayEquals("secret".toCharArray(), password.getPassword());

        AtomicReference<GUILoginDialog> dialog = new AtomicReference<GUILoginDialog>();
        // The constructor also shows the dialog and returns only after OK, so it gets its own
        // thread too.
        Thread login = new Thread(() -> dialog.set(new GUILoginDialog()));
        login.start();
        answer("ann", "pw");
        login.join(10000);
        assertEquals("ann", dialog.get().getUserName());
        assertEquals("pw", dialog.get().getPassword());

        // no window is left, so the AWT event thread ends and the client's process with it
        AtomicReference<Thread> eventThread = new AtomicReference<Thread>();
        // invokeAndWait captures the event thread itself. join then waits up to ten seconds for it
        // to end now that no window is left.
        SwingUtilities.invokeAndWait(() -> eventThread.set(Thread.currentThread()));
        eventThread.get().join(10000);
        assertFalse(eventThread.get().isAlive());
    }

    // Types the name and the password into the showing passphrase dialog, and presses OK.
    private static void answer(String user, String pass) throws Exception
    {
        // Polls up to 100 times, 100 ms apart (about ten seconds), for the dialog to appear.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows())
                if (window instanceof PassphraseDialog && window.isShowing()) {
                    // The fields are set and the button clicked on the event thread, where Swing
                    // components must be changed.
                    SwingUtilities.invokeAndWait(() -> {
                        ((JTextComponent)find(window, "username")).setText(user);
                        ((JTextComponent)find(window, "passphrase")).setText(pass);
                        ((AbstractButton)find(window, "OK")).doClick();
                    });
                    return;
                }
            Thread.sleep(100);
        }
        throw new AssertionError("no passphrase dialog");
    }

    /**
     * Searches depth-first for a component whose name matches, or a button whose text matches. On
     * a match in a child container it searches that subtree a second time to return the component.
     * Returns null when nothing matches.
     */
    private static Component find(Container container, String nameOrText)
    {
        for (Component c : container.getComponents()) {
            if (nameOrText.equals(c.getName()) || (c instanceof AbstractButton && nameOrText.equals(((AbstractButton)c).getText())))
                return c;
            if (c instanceof Container && find((Container)c, nameOrText) != null)
                return find((Container)c, nameOrText);
        }
        return null;
    }
}
