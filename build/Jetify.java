/*
 * Rewrites AAR files in the folder named by the first argument, in place. main skips AARs whose
 * names start with the androidx or material prefixes. It then asks usesSupportLibrary whether any
 * class in each remaining AAR's classes.jar mentions the support package. Only those AARs go
 * through the Jetifier processor into a sibling .jetified file, which then replaces the original
 * by rename.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Rewrites, in place, each AAR of the given folder whose classes still use the support library
 * (published for apps that run the Jetifier) to AndroidX. AndroidX and material AARs are left alone.
 */
public class Jetify {

    public static void main(String[] args) throws Exception {
        // listFiles returns null when the path is not a readable directory, so a bad argument ends
        // the run quietly instead of failing.
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar")
                && !name.startsWith("androidx.") && !name.startsWith("com.google.android.material"));
        if (aars == null) {
            return;
        }
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        for (File aar : aars) {
            if (!usesSupportLibrary(aar)) {
                continue;
            }
            File out = new File(aar.getPath() + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            // A failed rename stops the run with an exception and leaves the .jetified output
            // beside the untouched AAR.
            if (!out.renameTo(aar)) {
                throw new IllegalStateException("cannot replace " + aar);
            }
            System.out.println("jetified " + aar.getName());
        }
    }

    private static boolean usesSupportLibrary(File aar) throws Exception {
        try (ZipFile zip = new ZipFile(aar)) {
            ZipEntry classes = zip.getEntry("classes.jar");
            if (classes == null) {
                return false;
            }
            try (InputStream in = zip.getInputStream(classes); ZipInputStream jar = new ZipInputStream(in)) {
                for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                    // ISO-8859-1 maps every byte to exactly one char, so searching the decoded
                    // text finds the package path's byte sequence anywhere in the class file.
                    if (e.getName().endsWith(".class") && new String(jar.readAllBytes(), "ISO-8859-1").contains("android/support/")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
