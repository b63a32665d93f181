import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

/**
 * Run by build/aapt.sh (java source launch): rewrites the old support-library references in the
 * given AARs to AndroidX with Jetifier's own map, in place, as the Android Gradle plugin's
 * jetifier would. AARs that already use AndroidX are left as they are.
 */
public class Jetify {
  public static void main(String[] args) throws Exception {
    Processor processor = Processor.Companion.createProcessor3(
        ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
    for (String path : args) {
      File aar = new File(path);
      File out = new File(path + ".jetified.aar");
      processor.transform2(Set.of(new FileMapping(aar, out)), true, true);
      if (out.isFile()) {
        Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
