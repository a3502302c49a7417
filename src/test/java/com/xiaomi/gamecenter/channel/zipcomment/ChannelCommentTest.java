/*
 * Runs the channel comment jobs of ChannelComment and the digest of ApkSignatureDigester on a
 * one-entry archive made in a temporary folder. The tests check how each job ends and that the
 * file's bytes are unchanged afterwards. apk() builds the archive, and assertStops runs a job
 * through the Job interface and requires an exception of a given type. Each test compares a byte
 * snapshot taken before the jobs with the bytes read after them.
 */
package com.xiaomi.gamecenter.channel.zipcomment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The channel comment and digest jobs on files made here. The file modes, the cipher key, its algorithm and the charset
 * of these jobs are hidden strings (empty in this build), so the jobs stop at them: the tests show where, and that the
 * file is left whole.
 */
public class ChannelCommentTest {
    /**
     * apk() asks for the fixed name game.apk, and TemporaryFolder.newFile refuses a name that
     * already exists, so apk() can be called only once per test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A single classes.dex entry of three bytes and no archive comment.
     */
    private File apk() throws Exception {
        File f = tmp.newFile("game.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        return f;
    }

    /**
     * Lets the lambdas below throw checked exceptions, which Runnable cannot.
     */
    private interface Job {
        void run() throws Exception;
    }

    /**
     * fail throws an AssertionError, which is not an Exception, so it escapes the catch below. A
     * job that ends normally therefore fails the test.
     */
    private static void assertStops(Class<? extends Exception> type, Job job) {
        try {
            job.run();
            fail("expected " + type.getSimpleName());
        } catch (Exception e) {
            // isInstance also accepts subclasses, so passing Exception.class accepts any
            // exception. The exception's text becomes the failure message.
            assertTrue(e.toString(), type.isInstance(e));
        }
    }

    @Test
    public void hiddenKeyAndFileModesStopTheChannelJobsAndLeaveTheApkWhole() throws Exception {
        File f = apk();
        // Snapshot compared at the end, after every job has been tried.
        byte[] before = Files.readAllBytes(f.toPath());
        String path = f.getPath();

        // writing: the key is hidden, so encrypt fails (its wrapped cause) before the file is opened
        try {
            ChannelComment.writeComment(f, "channel-7");
            fail("expected the encrypt failure");
        } catch (Exception e) {
            // Only the presence of a wrapped cause is checked, not its type.
            assertTrue(e.toString(), e.getCause() != null);
        }
        // reading, removing, stripping and digesting: the RandomAccessFile mode is hidden
        assertStops(IllegalArgumentException.class, () -> ChannelComment.readComment(f));
        assertStops(IllegalArgumentException.class, () -> ChannelComment.removeComment(f));
        assertStops(IllegalArgumentException.class, () -> ChannelComment.stripCommentVerified(f));
        assertStops(IllegalArgumentException.class, () -> ChannelComment.computeDigest(path, "SHA-256"));
        assertStops(IllegalArgumentException.class, () -> ApkSignatureDigester.computeDigest(path, "SHA-256"));

        // Because every job stopped before opening the file, the bytes must match the snapshot
        // exactly.
        assertArrayEquals(before, Files.readAllBytes(f.toPath()));
    }

    @Test
    public void missingFilesAndEmptyChannelsAreRefusedFirst() throws Exception {
        File missing = new File(tmp.getRoot(), "none.apk");
        // The digester answers a missing file with null rather than an exception, unlike the
        // ChannelComment jobs below.
        assertNull(ApkSignatureDigester.computeDigest(missing.getPath(), "SHA-256"));
        // Exception.class accepts any failure, so these lines only check that each job refuses a
        // missing file.
        assertStops(Exception.class, () -> ChannelComment.writeComment(missing, "channel-7"));
        assertStops(Exception.class, () -> ChannelComment.removeComment(missing));
        assertStops(Exception.class, () -> ChannelComment.stripCommentVerified(missing));

        File f = apk();
        byte[] before = Files.readAllBytes(f.toPath());
        // An empty channel is refused, and the snapshot comparison shows that the refusal wrote
        // nothing.
        assertStops(Exception.class, () -> ChannelComment.writeComment(f, ""));
        assertArrayEquals(before, Files.readAllBytes(f.toPath()));
    }

    /** Only a jar with both entries passes; the entry name and pattern are hidden, so no jar has them. */
    @Test
    public void jarEntryCheckAnswersFalseWithoutTheEntriesAndForOtherFiles() throws Exception {
        File jar = tmp.newFile("game.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("META-INF/CERT.RSA"));
            out.write(new byte[]{9});
            out.closeEntry();
        }
        // A jar holding only this signature-like entry still answers false.
        assertFalse(ChannelComment.checkJarEntries(jar));

        File notZip = tmp.newFile("plain.txt");
        Files.write(notZip.toPath(), "not a zip".getBytes("UTF-8"));
        // A file that is not a ZIP gives false instead of an exception.
        assertFalse(ChannelComment.checkJarEntries(notZip));
    }
}
