// Stand-in for the DCloud uni-app runtime (a host program that no registry serves): it runs no pages.
package io.dcloud.common.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class IOUtil {
    /** The file's text as UTF-8. */
    public static String readStringFile(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
