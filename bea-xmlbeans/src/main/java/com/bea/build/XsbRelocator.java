/*
 * Copies a jar entry by entry into a sibling .tmp file and then swaps that file in for the
 * original. Each .xsb entry passes through relocate, and every other entry is copied unchanged.
 * relocate copies the header fields unaltered, rewrites each pool string with rename, and copies
 * the remaining bytes verbatim. rename reads the prefix pairs from the shared static array, so
 * main must store the arguments before any entry is relocated.
 */
package com.bea.build;

import java.io.*;
import java.util.Enumeration;
import java.util.zip.*;

/**
 * Rewrites the string pools of the .xsb files in a relocated XMLBeans jar, which name
 * classes and resource folders by string, so that they name the relocated packages.
 * An .xsb starts with int magic, short major, short minor, short release (minor >= 18),
 * short file type, short pool count n and n-1 modified-UTF strings; the rest is copied.
 */
public class XsbRelocator {
  /**
   * Holds the whole argument array, so index 0 is the jar and the prefix pairs start at index 1.
   */
  private static String[] prefixes;

  /** Arguments: the jar, then pairs of old and new prefix; the first pair that matches wins. */
  public static void main(String[] args) throws IOException {
    File jar = new File(args[0]);
    prefixes = args;
    File tmp = new File(jar.getPath() + ".tmp");
    ZipFile in = new ZipFile(jar);
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp));
    for (Enumeration e = in.entries(); e.hasMoreElements();) {
      ZipEntry entry = (ZipEntry) e.nextElement();
      byte[] data = in.getInputStream(entry).readAllBytes();
      if (entry.getName().endsWith(".xsb"))
        data = relocate(data);
      out.putNextEntry(new ZipEntry(entry.getName()));
      out.write(data);
      out.closeEntry();
    }
    out.close();
    in.close();
    if (!jar.delete() || !tmp.renameTo(jar))
      throw new IOException("cannot replace " + jar);
  }

  static byte[] relocate(byte[] data) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(in.readInt());
    out.writeShort(in.readShort());
    int minor = in.readShort();
    out.writeShort(minor);
    if (minor >= 18)
      out.writeShort(in.readShort());
    out.writeShort(in.readShort());
    int n = in.readShort();
    out.writeShort(n);
    // A pool count n covers n-1 stored strings, so a count of 3 means two strings follow.
    for (int i = 1; i < n; i++)
      out.writeUTF(rename(in.readUTF()));
    in.transferTo(out);
    out.close();
    return bytes.toByteArray();
  }

  static String rename(String s) {
    // With arguments jar, a, x, b, y, the string "a.B" becomes "x.B". The test i + 1 < length
    // ignores a trailing prefix that has no partner.
    for (int i = 1; i + 1 < prefixes.length; i += 2)
      if (s.startsWith(prefixes[i]))
        return prefixes[i + 1] + s.substring(prefixes[i].length());
    return s;
  }
}
