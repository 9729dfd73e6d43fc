// Stand-in for the missing application server's common library (com.hp.mwlabs.common.lang.GenericClassLoader).
package com.hp.mwlabs.common.lang;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarException;

/**
 * A class loader over jars and folders given as URLs, including a jar inside
 * an archive (jar:file:app.ear!/client.jar), which is copied out first.
 */
public class GenericClassLoader extends URLClassLoader
{
    public GenericClassLoader()
    {
        super(new URL[0], GenericClassLoader.class.getClassLoader());
    }

    public void addURL(String location)
        throws MalformedURLException, FileNotFoundException, JarException, IOException
    {
        URL url = new URL(location);
        if (url.getProtocol().equals("jar")) {
            File copy = File.createTempFile("client", ".jar");
            copy.deleteOnExit();
            try (InputStream in = url.openStream()) {
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            url = copy.toURI().toURL();
        } else {
            File file = new File(url.getFile());
            if (!file.exists())
                throw new FileNotFoundException(file.getPath());
            url = file.toURI().toURL();
        }
        addURL(url);
    }
}
