/*
 * Writes small application-client descriptors to files in a temporary folder and reads them with
 * DescriptorFactory.getDescriptor. It checks the IllegalArgumentException message for each rule
 * broken, the IOException for a malformed or missing file, and the typed values and settings of
 * one valid descriptor. The helpers build fragments as strings, so each bad case differs from a
 * valid descriptor in a single element.
 */
package com.hp.mwlabs.j2ee.containers.appclient.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeploymentDescriptorTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private DeploymentDescriptor read(String xml) throws Exception
    {
        // newFile with no name makes a new unique file, so read can be called any number of times
        // in one test.
        File file = m_folder.newFile();
        Files.write(file.toPath(), xml.getBytes());
        return DescriptorFactory.getDescriptor(file.toURI().toURL());
    }

    private static String client(String body)
    {
        // Every client already has display-name Demo, so one more display-name in the body
        // triggers the repeated-element error.
        return "<application-client><display-name>Demo</display-name>" + body + "</application-client>";
    }

    private static String env(String name, String type, String value)
    {
        return "<env-entry><env-entry-name>" + name + "</env-entry-name><env-entry-type>" + type
            + "</env-entry-type><env-entry-value>" + value + "</env-entry-value></env-entry>";
    }

    /**
     * A null scope leaves out res-sharing-scope. The res-ref-name is always url/a, so two calls in
     * one descriptor make a duplicate.
     */
    private static String resourceRef(String auth, String scope)
    {
        return "<resource-ref><res-ref-name>url/a</res-ref-name><res-type>java.net.URL</res-type><res-auth>" + auth
            + "</res-auth>" + (scope == null ? "" : "<res-sharing-scope>" + scope + "</res-sharing-scope>") + "</resource-ref>";
    }

    /**
     * The home element is passed whole; an empty string leaves it out. The ref name is always
     * ejb/A.
     */
    private static String ejbRef(String type, String home)
    {
        return "<ejb-ref><ejb-ref-name>ejb/A</ejb-ref-name><ejb-ref-type>" + type + "</ejb-ref-type>" + home
            + "<remote>A</remote></ejb-ref>";
    }

    @Test
    public void rejectsWhatTheDescriptorRulesForbid() throws Exception
    {
        // Each case holds a descriptor and the exact message its IllegalArgumentException must
        // carry.
        String[][] cases = {
            {"<application><display-name>Demo</display-name></application>",
             "The root element of the descriptor must be application-client"},
            {client("<bogus/>"), "Unknown element bogus in application-client"},
            {client("<icon><tiny-icon>a.gif</tiny-icon></icon>"), "Unknown element tiny-icon in icon"},
            {client("<display-name>Again</display-name>"), "The element display-name is repeated"},
            {client("<description> </description>"), "The element description is empty"},
            {client("<env-entry><env-entry-name>a</env-entry-name></env-entry>"), "The element env-entry-type is missing"},
            {client("<env-entry><env-entry-type>java.lang.String</env-entry-type></env-entry>"),
             "The element env-entry-name is missing"},
            {client(env("a", "java.lang.Integer", "many")), "The value many does not fit the type java.lang.Integer"},
            {client(env("a", "java.util.Date", "1")), "Invalid env-entry-type java.util.Date: it must be a Boolean, String,"
             + " Integer, Double, Float, Byte, Character, Short or Long of java.lang"},
            {client(env("a", "java.lang.String", "x") + env("a", "java.lang.String", "y")), "Duplicate env-entry a"},
            {client(resourceRef("Bean", null)), "Bean is not a valid res-auth: it must be Application or Container"},
            {client(resourceRef("Container", "Sometimes")),
             "Sometimes is not a valid res-sharing-scope: it must be Shareable or Unshareable"},
            {client(resourceRef("Container", null) + resourceRef("Application", null)), "Duplicate resource-ref url/a"},
            {client("<resource-env-ref><resource-env-ref-name>q</resource-env-ref-name></resource-env-ref>"),
             "The element resource-env-ref-type is missing"},
            {client(ejbRef("Message", "<home>AHome</home>")), "Message is not a valid ejb-ref-type: it must be Entity or Session"},
            {client(ejbRef("Entity", "")), "The element home is missing"},
            {client(ejbRef("Entity", "<home>AHome</home>") + ejbRef("Session", "<home>AHome</home>")), "Duplicate ejb-ref ejb/A"},
            {client("<icon><small-icon>a.png</small-icon></icon>"),
             "a.png is not a valid image for small-icon: it must be a gif or a jpeg"},
        };
        for (String[] c : cases) {
            try {
                // The AssertionError from fail is not an IllegalArgumentException, so the catch
                // does not take it. The descriptor is the assertion's message, which names the
                // failing case.
                read(c[0]);
                fail("accepted " + c[0]);
            } catch (IllegalArgumentException e) {
                assertEquals(c[0], c[1], e.getMessage());
            }
        }
    }

    @Test
    public void unreadableDescriptorsThrow() throws Exception
    {
        try {
            // An unclosed root element makes the parser fail, surfacing as an IOException.
            read("<application-client>");
            fail("read a malformed descriptor");
        } catch (IOException e) {
            // the parser's error
        }
        try {
            // A missing file gives FileNotFoundException, a subclass of IOException.
            DescriptorFactory.getDescriptor(new File(m_folder.getRoot(), "none.xml").toURI().toURL());
            fail("read a missing descriptor");
        } catch (FileNotFoundException e) {
            // no such file
        }
    }

    @Test
    public void environmentEntriesAnswerAsTheirTypes() throws Exception
    {
        // Edge cases: a Character value of xyz yields 'x'; an upper-case .JPEG extension is
        // accepted; an entry with no value, n, has no binding.
        DeploymentDescriptor descriptor = read(client(env("b", "java.lang.Boolean", "true") + env("c", "java.lang.Character", "xyz")
            + env("d", "java.lang.Double", "2.5") + env("l", "java.lang.Long", "7") + env("s", "java.lang.Short", "3")
            + env("y", "java.lang.Byte", "8") + env("f", "java.lang.Float", "1.5")
            + "<env-entry><env-entry-name>n</env-entry-name><env-entry-type>java.lang.String</env-entry-type></env-entry>"
            + "<icon><small-icon>a.gif</small-icon><large-icon>b.JPEG</large-icon></icon>"
            + resourceRef("Application", "Unshareable")));
        // Each value is compared with its boxed type, so 2.5d must be a Double and (short)3 a
        // Short.
        Object[][] expected = {{"b", Boolean.TRUE}, {"c", 'x'}, {"d", 2.5d}, {"l", 7L}, {"s", (short)3}, {"y", (byte)8},
                               {"f", 1.5f}};
        for (Object[] e : expected)
            assertEquals(e[1], descriptor.lookup("java:comp/env/" + e[0]));
        assertNull(descriptor.lookup("java:comp/env/n"));
        // An empty name after java:comp/env/ returns null rather than throwing.
        assertNull(descriptor.lookup("java:comp/env/"));
        assertEquals("Unshareable", descriptor.getResourceReferences().getResourceReference("url/a").getSharingScope());
        assertEquals("Demo", descriptor.getDisplayName());
    }
}
