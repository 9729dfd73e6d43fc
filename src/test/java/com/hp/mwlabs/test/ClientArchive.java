/*
 * Builds application-client archives for tests. The constructor writes the client's source to
 * Client.java and compiles it into a classes folder. client() turns the manifest and the two
 * descriptor templates into named text entries. write() merges those entries with every compiled
 * class file and stores them as a zip or as a folder tree. The client prints its arguments, then
 * the class and text of whatever each of seven JNDI names yields, so a test reads from its output
 * how each descriptor entry was bound. Given the argument wait, it then sleeps a minute.
 */
package com.hp.mwlabs.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

/**
 * Builds application client archives: a compiled client, its descriptors and
 * its manifest, as a jar or as an expanded folder.
 */
public class ClientArchive
{
    /**
     * Main-Class must match the package and class declared in CLIENT.
     */
    public static final String MANIFEST = "Manifest-Version: 1.0\nMain-Class: demo.Client\n";

    /**
     * A NameNotFoundException is printed in place of the object, so a missing name shows that
     * exception's class. Other naming exceptions end main. Newlines in toString become spaces,
     * keeping each lookup on one output line.
     */
    public static final String CLIENT =
        "package demo;\n"
        + "public class Client {\n"
        + "  public static void main(String[] args) throws Exception {\n"
        + "    System.out.println(\"client args \" + String.join(\" \", args));\n"
        + "    javax.naming.Context ctx = new javax.naming.InitialContext();\n"
        + "    for (String name : new String[] {\"java:comp/env/greeting\", \"java:comp/env/count\", \"java:comp/env/url/docs\",\n"
        + "                                     \"java:comp/env/ejb/Hello\", \"java:comp/env/jms/Queue\", \"java:comp/env/nothing\", \"java:comp/ORB\"}) {\n"
        + "      Object o;\n"
        + "      try { o = ctx.lookup(name); } catch (javax.naming.NameNotFoundException e) { o = e; }\n"
        + "      System.out.println(name + \" = \" + o.getClass().getName() + \" \" + o.toString().replace('\\n', ' '));\n"
        + "    }\n"
        + "    if (java.util.Arrays.asList(args).contains(\"wait\"))\n"
        + "      try { Thread.sleep(60000); } catch (InterruptedException e) { System.out.println(\"client interrupted\"); }\n"
        + "  }\n"
        + "}\n";

    /**
     * The only format specifier is the trailing %s, so the extra element text goes in verbatim
     * before the closing tag. Pass an empty string for none; String.format writes null as the text
     * null.
     */
    public static final String DESCRIPTOR =
        "<?xml version=\"1.0\"?>\n"
        + "<!DOCTYPE application-client PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.3//EN\""
        + " \"http://java.sun.com/dtd/application-client_1_3.dtd\">\n"
        + "<application-client>\n"
        + "  <display-name>Demo</display-name>\n"
        + "  <env-entry><env-entry-name>greeting</env-entry-name><env-entry-type>java.lang.String</env-entry-type>"
        + "<env-entry-value>hello</env-entry-value></env-entry>\n"
        + "  <env-entry><env-entry-name>count</env-entry-name><env-entry-type>java.lang.Integer</env-entry-type>"
        + "<env-entry-value>42</env-entry-value></env-entry>\n"
        + "  <ejb-ref><ejb-ref-name>ejb/Hello</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type>"
        + "<home>demo.HelloHome</home><remote>demo.Hello</remote></ejb-ref>\n"
        + "  <resource-ref><res-ref-name>url/docs</res-ref-name><res-type>java.net.URL</res-type>"
        + "<res-auth>Container</res-auth></resource-ref>\n"
        + "  <resource-env-ref><resource-env-ref-name>jms/Queue</resource-env-ref-name>"
        + "<resource-env-ref-type>javax.jms.Queue</resource-env-ref-type></resource-env-ref>\n"
        + "%s</application-client>\n";

    /**
     * The first %s fills advertised-name and the second takes extra elements. The ejb-ref repeats
     * ejb/Hello from the standard descriptor.
     */
    public static final String HP_DESCRIPTOR =
        "<hp-application-client>\n"
        + "  <ejb-ref ejb-ref-name=\"ejb/Hello\" application-name=\"shop\" advertised-name=\"%s\""
        + " name-server-host=\"localhost\" name-server-port=\"1050\"/>\n"
        + "%s</hp-application-client>\n";

    /**
     * Root of the compiled class tree; write() copies every regular file beneath it.
     */
    private File m_classes;

    /**
     * Compiles the client into that folder.
     */
    public ClientArchive(File folder) throws IOException
    {
        m_classes = new File(folder, "classes");
        File source = new File(folder, "Client.java");
        Files.write(source.toPath(), CLIENT.getBytes());
        // -proc:none turns off annotation processing. The null streams make the compiler use
        // System.in, System.out and System.err.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", m_classes.getPath(), source.getPath());
    }

    /**
     * The entries of a client with a manifest, the standard descriptor with
     * that extra element text, and hp-application-client.xml with that
     * advertised name and extra element text.
     */
    public static Map<String, String> client(String extraElements, String advertisedName, String hpElements)
    {
        // Insertion order is kept, so the manifest becomes the archive's first entry, where
        // JarInputStream looks for it.
        Map<String, String> entries = new LinkedHashMap<String, String>();
        entries.put("META-INF/MANIFEST.MF", MANIFEST);
        entries.put("META-INF/application-client.xml", String.format(DESCRIPTOR, extraElements));
        entries.put("META-INF/hp-application-client.xml", String.format(HP_DESCRIPTOR, advertisedName, hpElements));
        return entries;
    }

    /**
     * Writes the compiled client and the entries as a jar, or as an expanded folder.
     */
    public File write(File target, boolean jar, Map<String, String> entries) throws IOException
    {
        // Entries go in before class files. A class file at an entry's path would replace its
        // bytes but keep its position. Text is encoded with the platform charset.
        Map<String, byte[]> all = new LinkedHashMap<String, byte[]>();
        for (Map.Entry<String, String> entry : entries.entrySet())
            all.put(entry.getKey(), entry.getValue().getBytes());
        try (Stream<Path> classes = Files.walk(m_classes.toPath())) {
            // The cast lets the stream's iterator drive a for loop. The try block closes the
            // directory handles the walk holds.
            for (Path path : (Iterable<Path>)classes.filter(Files::isRegularFile)::iterator)
                all.put(m_classes.toPath().relativize(path).toString(), Files.readAllBytes(path));
        }
        return writeEntries(target, jar, all);
    }

    /**
     * Writes the entries as a zip archive, or as an expanded folder.
     */
    public static File writeEntries(File target, boolean zip, Map<String, byte[]> entries) throws IOException
    {
        if (zip) {
            // Closing the stream at the end of the try block writes the zip's central directory.
            // Folders get no entries of their own.
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
                for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                    out.putNextEntry(new ZipEntry(entry.getKey()));
                    out.write(entry.getValue());
                }
            }
        } else {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                File file = new File(target, entry.getKey());
                // Missing parent folders are created, and an existing file at the path is
                // overwritten.
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), entry.getValue());
            }
        }
        return target;
    }
}
