// Rewrites the pre-AndroidX aars (material-dialogs and its progress bar) to AndroidX names at build time.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Takes an input directory (args[0]) and an output directory (args[1]), and writes each .aar in
 * the input under the same file name in the output.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File in = new File(args[0]), out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> files = new HashSet<>();
        File[] aars = in.listFiles();
        // listFiles returns null when the input is not a readable directory, so the run ends
        // having made only the empty output directory.
        if (aars == null) return;
        for (File aar : aars) {
            if (aar.getName().endsWith(".aar")) files.add(new FileMapping(aar, new File(out, aar.getName())));
        }
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(files, true, false);
    }
}
