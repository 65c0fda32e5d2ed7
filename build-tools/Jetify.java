/*
 * Loads the default jetifier configuration once and builds one processor from it. It then runs
 * that processor over each .aar file directly inside the input directory. Each result is written
 * to a file of the same name in the output directory.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/** Build step: rewrites the android.support-based AARs in args[0] to AndroidX, into args[1]. */
public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        // Only direct children whose names end in .aar are picked; subdirectories are not
        // searched.
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
        for (File aar : aars) {
            File out = new File(args[1], aar.getName());
            // An output file that already exists is left alone, so a rerun converts only the AARs
            // that have no result yet; delete the output to force a fresh conversion.
            if (!out.exists()) {
                processor.transform2(Collections.singleton(new FileMapping(aar, out)), false, false);
            }
        }
    }
}
