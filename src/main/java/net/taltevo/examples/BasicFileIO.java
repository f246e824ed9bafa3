package net.taltevo.examples;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

public final class BasicFileIO {

    /**
     * Resolves a classpath handle to a path. A handle that does not exist yet names a path below
     * its nearest existing folder on the classpath.
     */
    private String resolveHandle(final String fileHandle) {
        final URL resource = getClass().getClassLoader().getResource(fileHandle);
        if (null != resource || fileHandle.isEmpty()) {
            return resource.getPath();
        }
        final int slash = fileHandle.lastIndexOf('/');
        final String folder = resolveHandle(fileHandle.substring(0, Math.max(slash, 0)));
        return new File(folder, fileHandle.substring(slash + 1)).getPath();
    }

    /**
     * Create and return a writer for a text file.
     *
     * @return java.io.BufferedWriter
     */
    public final BufferedWriter createWriter(final String fileHandle) {
        try {
            final String canonicalHandle = resolveHandle(fileHandle);
            // FileWriter truncates any existing content. On an IOException the method returns
            // null.
            return new BufferedWriter(new FileWriter(canonicalHandle));
        }
        catch (IOException e) {
            System.err.println("\n Error during creation of BufferedWriter: " + e + "\n");
        }
        return null;
    }

    /**
     * Creates and returns a BufferedReader.
     * @param fileHandle equivalent to absolute file URI in the classpath
     * @return BufferedReader
     */
    public final BufferedReader createReader(final String fileHandle) {
        BufferedReader reader = null;
        try {
            final String canonicalHandle = resolveHandle(fileHandle);
            reader = new BufferedReader(new FileReader(new File(canonicalHandle)));
            return reader;
        }
        catch (IOException e) {
            System.err.println("\n Error during creation of BufferedReader: " + e + "\n");
        }
        // Stays null if the FileReader could not be opened, so callers must check for null.
        return reader;
    }

    public final boolean fileExists(final String fileHandle) {
        final String canonicalHandle = resolveHandle(fileHandle);
        File f = new File(canonicalHandle);
        // The File constructor never yields null, so the result depends on exists() alone.
        return ((null != f) && (f.exists()));
    }

    public final boolean fileIsDirectory(final String fileHandle) {
        final String canonicalHandle = resolveHandle(fileHandle);
        File f = new File(canonicalHandle);
        return ((null != f) && (f.isDirectory()));
    }

    /**
     * Allows the creation of a File in the working/dev or packaged environments.
     * @param fileHandle absolute classpath string handle
     * @return File, or null if it could not be created
     */
    public final File createFile(final String fileHandle) {
        File file = null;
        try {
            final String canonicalHandle = resolveHandle(fileHandle);
            file = new File(canonicalHandle);
            // The result of mkdirs is ignored. createNewFile returns false for a file that already
            // exists, so an existing file is returned untouched.
            file.getParentFile().mkdirs(); // ensures the parent dirs exist
            file.createNewFile();
        } catch (SecurityException e) {
        	System.err.println("Creation of file named " + fileHandle + " failed.");
        	file = null;
        } catch (IOException e) {
            System.err.println("Creation of file named " + fileHandle + " failed.");
            file = null;
        }
        return file;
    }

    public final LineNumberReader createLineNumberReader(final String fileHandle) {
        LineNumberReader lineNumberReader = null;
        try {
            final String canonicalHandle = resolveHandle(fileHandle);
            lineNumberReader = new LineNumberReader(new FileReader(canonicalHandle));
        }
        catch (IOException e) {
            System.err.println("\n Error during creation of BufferedReader: " + e + "\n");
        }
        return lineNumberReader;
    }

    /** See {@code File#delete()} for conditions causing Exceptions. */
    public final boolean deleteFile(final String fileHandle) {
        boolean success = false;
        final String canonicalHandle = resolveHandle(fileHandle);
        // File.delete returns false rather than throwing for a missing file or a non-empty
        // directory.
        success = (new File(canonicalHandle)).delete();
        if (!success) {
            System.err.println("Deletion of file named " + fileHandle + " failed.");
        }
        return success;
    }

    /** See {@code File#renameTo(File)} for conditions causing Exceptions. */
	public final boolean renameFile(final String oldname, final String newname) {
		boolean success = false;
		final String canonicalHandleOld = resolveHandle(oldname);
		final String canonicalHandleNew = resolveHandle(newname);
		File f1 = new File(canonicalHandleOld);
        File f2 = new File(canonicalHandleNew);
        success = f1.renameTo(f2);
        if (!success) {
            System.err.println("File was not successfully renamed.");
        }
        return success;
	}
    /**
     * Lists the directories and .java files below the given node.
     * @param edgeName classpath handle of the directory to examine
     */
	public final File[] examineNodes(final String edgeName) {
		final String canonicalHandle = resolveHandle(edgeName);
		File nodes = new File(canonicalHandle);
        String[] children = nodes.list();
        if (children == null) {
            // Either dir does not exist or is not a directory; fall through.
            return null;
        }
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File node, String name) {
                // The single | evaluates both operands. Any name containing ".java" anywhere
                // matches, not only the suffix.
                return new File(node, name).isDirectory() | name.contains(".java");
            }
        };
        return nodes.listFiles(filter);
	}

    public final List<String> traverseAllNodes(final List<String> model, final String edgeName) {
        final String canonicalHandle = resolveHandle(edgeName);
        // A plain file is added to the model first. list() then returns null for it, and the method
        // returns the model.
        if (!new File(canonicalHandle).isDirectory()) {
            model.add(canonicalHandle);
        }
        File nodes = new File(canonicalHandle);
        String[] children = nodes.list();
        if (children == null) {
            // Either dir does not exist or is not a directory; fall through.
            return model;
        }
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File node, String name) {
                if (node.isDirectory()) {
                    // Recursion runs inside accept on the child's classpath handle, and only the
                    // model carries the collected results; the array from listFiles is discarded.
                    traverseAllNodes(model, edgeName + File.separator + name);
                }
                return new File(node, name).isDirectory() | name.contains(".java");
            }
        };
        // listing drives the recursive traversal through the filter
        nodes.listFiles(filter);
       return model;
    }

    /** Convenience closer(s). */
    public final void closeStreams(InputStream in, OutputStream out) {
    	try {
    	   // If in.close throws, out.close is skipped and only the one message is printed.
    	   in.close();
    	   out.close();
    	}
    	catch (Throwable e) {
    	 	System.err.println("\n Could not close InputStream or OutputStream. \n");
        	e.printStackTrace();
        }
    }
    public final void closeInputStream(InputStream in) {
		try {
			in.close();
		}
		catch (Throwable e) {
			System.err.println("\n Could not close InputStream.  \n");
			e.printStackTrace();
		}
	}
    public final void closeOutputStream(OutputStream out) {
		try {
			out.close();
		}
		catch (Throwable e) {
			System.err.println("\n Could not close OutputStream. \n");
			e.printStackTrace();
		}
	}
    public final void closeFile(BufferedWriter out) {
    	try {
    		if (null != out) {
    			out.close();
    		}
    	}
    	catch (Throwable e) {
     		System.err.println("\n Could not close BufferedWriter file. \n");
        	e.printStackTrace();
        }
    }
    public final void closeFile(BufferedReader in) {
		try {
			if (null != in) {
				in.close();
			}
		}
		catch (Throwable e) {
			System.err.println("\n Could not close BufferedReader file. \n");
			e.printStackTrace();
		}
	}

    public final void closeFiles(BufferedReader in, BufferedWriter out) {
        try {
            if (null != in) {
                // A failure closing the reader skips closing the writer.
                in.close();
            }
            if (null != out) {
                out.close();
            }
        }
        catch (Throwable e) {
            System.err.println("\n Could not close BufferedReader or BufferedWriter file(s). \n");
            e.printStackTrace();
        }
    }
}
