/*
 * Builds a writable application folder by walking each named folder under src/test/resources and
 * recreating its tree in one new temporary folder. Later folders are merged over earlier ones.
 */
package com.bea.ld.wrappers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.stream.Stream;

/**
 * Copies of test applications (folders of src/test/resources) that a test may change.
 */
public final class TestApps {

  private TestApps() {
  }

  /** Copies the given resource folders, merged, into a new temporary application folder. */
  public static File copy(String[] folders) throws IOException {
    Path root = Files.createTempDirectory("app");
    for (int f = 0; f < folders.length; f++) {
      Path source = new File("src/test/resources", folders[f]).toPath();
      // Files.walk visits a folder before its contents, so each target folder exists before files
      // are copied into it. The source folder itself relativizes to the empty path and maps to
      // root.
      Stream files = Files.walk(source);
      for (Iterator i = files.iterator(); i.hasNext();) {
        Path p = (Path) i.next();
        Path target = root.resolve(source.relativize(p).toString());
        if (Files.isDirectory(p)) {
          Files.createDirectories(target);
        } else {
          // A file already copied from an earlier folder is overwritten, so later folders win
          // where paths clash.
          Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
      // Closing the stream releases the directory handles that walk holds open.
      files.close();
    }
    return root.toFile();
  }
}
