package com.hp.mwlabs.as.util;

import java.io.File;
import java.io.IOException;

/**
 * Manages the product's temporary folder, to which client archives are
 * copied when they are deployed.
 */
public class TempDirectoryManager
{
    private static final File s_tempDir = new File(System.getProperty("java.io.tmpdir"), "hpas");

    /**
     * Creates the temporary folder if it is not there.
     */
    public static void setupTempDirs() throws IOException
    {
        if (!s_tempDir.isDirectory() && !s_tempDir.mkdirs())
            throw new IOException("cannot create " + s_tempDir);
    }

    public static String getTempDirPath()
    {
        return s_tempDir.getPath();
    }
}
