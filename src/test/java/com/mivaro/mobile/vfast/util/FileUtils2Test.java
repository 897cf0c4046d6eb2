package com.mivaro.mobile.vfast.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offline page packages that CacheDownloadManager fetches are unpacked into the cache. */
@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPackageWithoutFolderEntriesIsUnpackedIntoItsFolders() throws Exception {
        File zip = folder.newFile("page.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("js/app.js"));
            out.write("run()".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File target = new File(folder.getRoot(), "page");

        assertTrue(FileUtils2.unzip(zip.getPath(), target.getPath()));
        assertEquals("run()", new String(Files.readAllBytes(new File(target, "js/app.js").toPath()),
                StandardCharsets.UTF_8));
    }
}
