// Stand-in for the server's bundled copy of commons-io, written for this project: hands on to commons-io.
package org.bukkit.craftbukkit.libs.org.apache.commons.io;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static void copyDirectory(File source, File destination) throws IOException {
        org.apache.commons.io.FileUtils.copyDirectory(source, destination);
    }
}
