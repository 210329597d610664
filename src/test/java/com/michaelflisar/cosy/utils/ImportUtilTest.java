/*
 * Checks ImportUtil.detectFileType on small files written by typeOf: only the first line decides
 * the type, and empty or missing files give Unknwon.
 */
package com.michaelflisar.cosy.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The file type an import reads from a file's first line. */
@RunWith(RobolectricTestRunner.class)
public class ImportUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 into a new file under the TemporaryFolder, which the rule deletes
     * after the test, and then detects the type from the file Uri.
     */
    private ImportUtil.Type typeOf(String text) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), text.getBytes(UTF_8));
        return ImportUtil.INSTANCE.detectFileType(Uri.fromFile(file));
    }

    @Test
    public void firstLineGivesTheType() throws Exception {
        assertEquals(ImportUtil.Type.MHTML, typeOf("From: <Saved by Blink>\n<html>"));
        // A first line that starts as HTML is detected as HTML even though it also holds a
        // semicolon.
        assertEquals(ImportUtil.Type.HTML, typeOf("<!DOCTYPE html>;\n"));
        assertEquals(ImportUtil.Type.CSV, typeOf("100001;Anna\n"));
        // The CSV data on the second line does not count; a first line without the CSV shape gives
        // Unknwon.
        assertEquals(ImportUtil.Type.Unknwon, typeOf("// friends\n100001;Anna\n"));
        assertEquals(ImportUtil.Type.Unknwon, typeOf(""));
        // A file that does not exist gives Unknwon rather than an exception.
        assertEquals(ImportUtil.Type.Unknwon, ImportUtil.INSTANCE.detectFileType(Uri.fromFile(new File(tmp.getRoot(), "missing.csv"))));
    }
}
