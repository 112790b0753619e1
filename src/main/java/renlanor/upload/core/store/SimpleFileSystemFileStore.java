/*
 * Stores files on local disk under a RootLocation. A write places the file in the location's
 * current directory, named by the identity, and returns the relative location plus the identity as
 * the reference. Reads, copies, moves and deletes resolve that reference against the root. getFile
 * refuses any file whose parent directory lies outside the root.
 */
package renlanor.upload.core.store;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * file system.
 *
 */
public class SimpleFileSystemFileStore implements FileStore {

	private static final Logger log = LoggerFactory.getLogger(SimpleFileSystemFileStore.class);

	/**
	 * The default is a ParameterizedLocation rooted at the temp directory, with no path segments.
	 */
	private RootLocation location = new ParameterizedLocation();

	public void setLocation(RootLocation location) {
		this.location = location;
	}

	@Override
	public File getFile(String reference) throws IOException {
		// The reference is resolved against the root, not the current location, so a reference
		// such as "a/b/f1" returned by write maps to root/a/b/f1.
		File file = FileUtils.getFile(location.getRootLocation(), new String[]{reference});
		if (!isReadable(file))
			throw new IOException(String.format("access to the path is denied %s", file.getCanonicalPath()));
		return file;
	}

	@Override
	public InputStream getInputStream(String reference) throws IOException {
		// The whole file is read into an in-memory buffered stream before try-with-resources
		// closes the file, so the caller never holds the file handle open.
		try (InputStream in = FileUtils.openInputStream(getFile(reference))) {
			return IOUtils.toBufferedInputStream(in);
		}
	}

	@Override
	public byte[] getBytes(String reference) throws IOException {
		return FileUtils.readFileToByteArray(getFile(reference));
	}

	@Override
	public String write(String identity, File file) throws IOException {
		// The source file must sit directly in the current location, not merely somewhere under
		// the root.
		if (!isWritable(file))
			throw new IOException(String.format("not allowed file path %s", file.getCanonicalPath()));
		return write(identity, FileUtils.openInputStream(file));
	}

	@Override
	public String write(String identity, InputStream inputStream) throws IOException {
		File dir = location.getLocation();
		// Creates missing folders, for example a new date segment, before the target file is
		// built.
		if (!dir.exists())
			mkdir();

		File file = new File(location.getLocation(), identity);

		// Only a file directly inside the current location passes. An identity containing a
		// separator or ".." is refused, and the stream is closed.
		if (!isWritable(file)) {
			IOUtils.closeQuietly(inputStream);
			throw new IOException(String.format("not allowed file path %s", file.getCanonicalPath()));
		}

		OutputStream outputStream = null;
		try {
			outputStream = IOUtils.buffer(FileUtils.openOutputStream(file));
			IOUtils.copyLarge(inputStream, outputStream);
			log(identity, file, "file saved.");
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			throw e;
		} catch (NullPointerException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			// Both streams are closed on success and on failure alike; the errors caught above are
			// logged and then rethrown.
			if (outputStream != null)
				outputStream.close();
			if (inputStream != null)
				inputStream.close();
		}

		// With segments "a" and "b" on a slash-separated system, this returns "a/b/" + identity.
		return location.getRelativeLocation() + identity;
	}

	@Override
	public String write(String identity, byte[] bytes) throws IOException {
		return write(identity, new ByteArrayInputStream(bytes));
	}

	@Override
	public boolean copy(String source, String destination) throws IOException {
		FileUtils.copyFile(getFile(source), getFile(destination));
		return true;
	}

	@Override
	public boolean move(String source, String destination) throws IOException {
		FileUtils.moveFile(getFile(source), getFile(destination));
		return true;
	}

	@Override
	public boolean delete(String reference) throws IOException {
		File storedFile = getFile(reference);
		if (storedFile != null)
			return storedFile.delete();
		else if (log.isDebugEnabled())
			log.debug(String.format("%s file not exists.", storedFile.getName()));

		return false;
	}

	@Override
	public boolean deleteAll(String reference) throws IOException {
		// Removes the referenced file or folder with everything under it.
		return FileUtils.deleteQuietly(getFile(reference));
	}

	@Override
	public String getAbsolutePath(String reference) throws IOException {
		File storedFile = getFile(reference);
		return storedFile.getAbsolutePath();
	}

	/**
	 * Checks that the file's directory lies under the root location.
	 */
	protected boolean isReadable(File file) throws IOException {
		// Both canonical paths are split on a literal separator, since quoteReplacement escapes a
		// backslash for the regex. Example: root /data/up gives ["", "data", "up"] and parent
		// /data/up/a gives ["", "data", "up", "a"]; the first three parts match, so the check
		// passes.
		String[] rootPaths = location.getRootLocation().getCanonicalPath().split(Matcher.quoteReplacement(File.separator));
		String[] filePaths = file.getParentFile().getCanonicalPath().split(Matcher.quoteReplacement(File.separator));
		// A parent path with fewer parts than the root, such as the root's own parent, cannot lie
		// under it.
		if (rootPaths.length > filePaths.length)
			return false;

		int len = rootPaths.length;
		for (int i = 0; i < len; i++) {
			if (!rootPaths[i].equals(filePaths[i]))
				return false;
		}
		return true;
	}

	/**
	 * Checks that the file's directory is exactly the current location.
	 */
	protected boolean isWritable(File file) throws IOException {
		// Canonical paths resolve "." and "..", so the comparison checks the real directory.
		return location.getLocation().getCanonicalPath().equals(file.getParentFile().getCanonicalPath());
	}

	protected String mkdir() {
		File dir = location.getLocation();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return location.getRelativeLocation();
	}

	protected void log(String identity, File file, String message) {
		if (log.isDebugEnabled())
			log.debug(String.format("%s %s file %s", identity, file.getAbsolutePath(), message));
	}
}
