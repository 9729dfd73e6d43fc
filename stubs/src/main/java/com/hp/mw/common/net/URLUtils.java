// Stand-in for the missing application server's common library (com.hp.mw.common.net.URLUtils).
package com.hp.mw.common.net;

import java.io.File;

public class URLUtils
{
    /**
     * The file: URL string of a path, made absolute.
     */
    public static String getFileURL(String path)
    {
        String absolute = new File(path).getAbsolutePath().replace(File.separatorChar, '/');
        return "file:" + (absolute.startsWith("/") ? "" : "/") + absolute;
    }
}
