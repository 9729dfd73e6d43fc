// Stand-in for the missing application server's common library (com.hp.mw.common.util.jar.JarUtils).
package com.hp.mw.common.util.jar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarFile;

public class JarUtils
{
    /**
     * Copies the stream to a new file of that suffix in the folder and opens
     * it as a jar.
     */
    public static JarFile deployArchive(InputStream in, String dir, String suffix)
        throws IOException
    {
        try {
            File file = File.createTempFile("deploy", suffix, new File(dir));
            file.deleteOnExit();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new JarFile(file);
        } finally {
            in.close();
        }
    }
}
