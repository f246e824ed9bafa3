/*
 * Checks the file helper against a small tree laid before each test: a data folder holding
 * notes.txt, A.java and sub/B.java. The helper takes names relative to the class-path root, such
 * as "fileio/data/A.java". The tests compare its answers with what java.nio sees on disk, or with
 * messages it prints to standard error when a call fails.
 */
package net.taltevo.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Works on a folder "fileio" that each test lays anew on its own class path. */
class BasicFileIOTest {

    private final BasicFileIO io = new BasicFileIO();

    private Path data;

    @BeforeEach
    void layFiles() throws Exception {
        // The resource lookup for "" gives the class-path root as a URI, so the tree sits where
        // the helper's relative names are expected to find it.
        final Path root = Path.of(getClass().getClassLoader().getResource("").toURI()).resolve("fileio");
        if (Files.exists(root)) {
            try (Stream<Path> paths = Files.walk(root)) {
                // Reverse order visits children before their parents, because File.delete only
                // removes empty folders; this clears what an earlier test left behind.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // One call creates both data and data/sub, and getParent then gives the data folder that
        // the other files go into.
        data = Files.createDirectories(root.resolve("data/sub")).getParent();
        Files.writeString(data.resolve("notes.txt"), "first\nsecond\n");
        Files.writeString(data.resolve("A.java"), "class A {}\n");
        Files.writeString(data.resolve("sub/B.java"), "class B {}\n");
    }

    @Test
    void writtenLinesReadBackAndCount() throws Exception {
        final BufferedWriter writer = io.createWriter("fileio/data/notes.txt");
        writer.write("one\ntwo\nthree\n");
        io.closeFile(writer);

        final BufferedReader reader = io.createReader("fileio/data/notes.txt");
        assertEquals("one", reader.readLine());
        io.closeFile(reader);

        // Skipping to the end makes the reader count every line break: "one\ntwo\nthree\n" gives
        // 3. Appending instead of overwriting would leave five lines.
        try (LineNumberReader lines = io.createLineNumberReader("fileio/data/notes.txt")) {
            lines.skip(Long.MAX_VALUE);
            assertEquals(3, lines.getLineNumber());
        }
    }

    @Test
    void existingFilesAndFoldersAreTold() throws Exception {
        assertTrue(io.fileExists("fileio/data/A.java"));
        assertFalse(io.fileIsDirectory("fileio/data/A.java"));
        assertTrue(io.fileIsDirectory("fileio/data/sub"));

        // The file comes back with the content that setup wrote, so a handle to an existing file
        // must leave its content as it was.
        final File file = io.createFile("fileio/data/notes.txt");
        assertEquals("first\nsecond\n", Files.readString(file.toPath()));
    }

    @Test
    void handlesThatDoNotExistYetAreToldAndCreated() {
        assertFalse(io.fileExists("fileio/data/missing.txt"));
        // The folder "new" does not exist yet, so creating the file must also create its parent.
        io.createFile("fileio/data/new/C.java");
        assertTrue(Files.isRegularFile(data.resolve("new/C.java")));
    }

    @Test
    void deleteRemovesFilesButNotFullFolders() {
        // The folder still holds B.java, so deleting it is expected to fail and return false
        // rather than throw.
        assertFalse(io.deleteFile("fileio/data/sub"));
        assertTrue(io.deleteFile("fileio/data/sub/B.java"));
        assertFalse(Files.exists(data.resolve("sub/B.java")));
    }

    @Test
    void renamePutsOldContentAtNewName() throws Exception {
        // A.java already exists, so this rename must replace it; the second rename moves the file
        // into the subfolder.
        assertTrue(io.renameFile("fileio/data/notes.txt", "fileio/data/A.java"));
        assertEquals("first\nsecond\n", Files.readString(data.resolve("A.java")));
        assertFalse(Files.exists(data.resolve("notes.txt")));

        assertTrue(io.renameFile("fileio/data/A.java", "fileio/data/sub/C.java"));
        assertEquals("first\nsecond\n", Files.readString(data.resolve("sub/C.java")));
    }

    @Test
    void examineListsFoldersAndJavaFilesOnly() {
        // notes.txt is left out of the expected names, so the listing keeps folders and .java
        // files only, and it does not descend into sub.
        final Set<String> names = Stream.of(io.examineNodes("fileio/data")).map(File::getName)
                .collect(Collectors.toSet());
        assertEquals(Set.of("sub", "A.java"), names);
    }

    @Test
    void traverseCollectsFilesOfNestedFolders() {
        // The list passed in is filled and returned. It holds full paths of files only, with
        // B.java from the nested folder and no entry for the folder itself.
        final List<String> model = io.traverseAllNodes(new ArrayList<>(), "fileio/data");
        assertEquals(Set.of(data.resolve("notes.txt").toString(), data.resolve("A.java").toString(),
                data.resolve("sub/B.java").toString()), Set.copyOf(model));
    }

    @Test
    void failuresAreReportedNotThrown() {
        final PrintStream err = System.err;
        final ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Auto-flush makes each println reach the buffer at once. Standard error is put back in
        // finally so later tests print normally even if an assertion fails here.
        System.setErr(new PrintStream(captured, true));
        try {
            // A folder cannot be opened as a reader, so the helper is expected to return null and
            // print a message.
            assertNull(io.createReader("fileio/data/sub"));
            // Each null argument is expected to produce a printed message instead of an exception;
            // closeFiles is only required not to throw.
            io.closeStreams(null, null);
            io.closeInputStream(null);
            io.closeOutputStream(null);
            io.closeFiles(null, null);
        } finally {
            System.setErr(err);
        }
        final String messages = captured.toString();
        assertTrue(messages.contains("Error during creation of BufferedReader"), messages);
        assertTrue(messages.contains("Could not close InputStream or OutputStream."), messages);
        assertTrue(messages.contains("Could not close InputStream."), messages);
        assertTrue(messages.contains("Could not close OutputStream."), messages);
    }
}
