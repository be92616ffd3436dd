/*
 * Writes files and directory trees into one zip file with UTF-8 entry names and an archive
 * comment. The public method walks the source paths and hands each file to writeEntry, which
 * recurses through directories and builds each entry name from the folder path under the source.
 * The zip file itself is skipped if it lies inside a source directory.
 */
package com.lansatro.tisp.hslib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件/目录为zip
 */
public class ZipControl {

    /**
     * 把srcPaths中的文件和目录压缩到zipPath，zipPath本身不放进压缩包
     */
    public void writeByApacheZipOutputStream(String[] srcPaths, String zipPath, String comment) throws IOException {
        File zipFile = new File(zipPath);
        // UTF-8 is used for entry names and the comment, so Chinese file names survive;
        // try-with-resources closes the archive even when a copy fails.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile), java.nio.charset.StandardCharsets.UTF_8)) {
            out.setComment(comment);
            for (String srcPath : srcPaths) {
                File src = new File(srcPath);
                // For a source directory only its children are added, so its own name does not
                // appear and its contents sit at the archive root.
                if (src.isDirectory()) {
                    File[] files = src.listFiles();
                    if (files != null)
                        for (File f : files) writeEntry(out, f, "", zipFile);
                } else {
                    writeEntry(out, src, "", zipFile);
                }
            }
        }
    }

    private void writeEntry(ZipOutputStream out, File file, String base, File zipFile) throws IOException {
        // Canonical paths are compared so the zip being written is not added to itself even when
        // it is reached through a relative or linked path.
        if (file.getCanonicalPath().equals(zipFile.getCanonicalPath())) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null)
                for (File f : files) writeEntry(out, f, base + file.getName() + "/", zipFile);
            return;
        }
        // Only files create entries, so an empty directory leaves nothing in the archive.
        out.putNextEntry(new ZipEntry(base + file.getName()));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
        }
        out.closeEntry();
    }
}
