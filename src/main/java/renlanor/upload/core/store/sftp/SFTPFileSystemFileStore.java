/*
 * Reads, writes and deletes files on an SFTP server. Each operation opens its own SFTPUtil
 * connection from the current options and disconnects afterwards, so no connection is shared
 * between calls. Reads go through a local temporary file, which the stream and byte methods delete
 * once its content is held in memory. Copy, move, deleteAll and getAbsolutePath do nothing and
 * return false or null.
 */
package renlanor.upload.core.store.sftp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renlanor.upload.core.store.FileStore;

public class SFTPFileSystemFileStore implements FileStore {

    private static final Logger log = LoggerFactory.getLogger(SFTPFileSystemFileStore.class);

    /**
     * These defaults have nothing configured until setOptions replaces them; a later setOptions
     * affects only connections opened afterwards.
     */
    private SFTPOptions options = new SFTPParameterizedOptions();

    public void setOptions(SFTPOptions options) {
        this.options = options;
    }

    @Override
    public File getFile(String reference) throws Exception {

        // Constructing SFTPUtil connects at once and changes into the root location, so the
        // reference is resolved from there.
        SFTPUtil sftpUtil = new SFTPUtil(options);

        File file = null;

        try {
            if (sftpUtil.exists(reference)) {
                file = sftpUtil.download(reference);
            }
        } finally {
            // Disconnecting in finally closes the connection even when the existence check or the
            // download throws.
            sftpUtil.disconnection();
        }

        if (file == null) {
            // A missing file and a failed existence check both end here.
            throw new FileNotFoundException(reference);
        }
        return file;
    }

    // The downloaded temporary file is removed once it has been read.
    @Override
    public InputStream getInputStream(String reference) throws Exception {
        // The caller gets no File from this method, so it alone must remove the temporary copy.
        File file = getFile(reference);
        try (InputStream in = FileUtils.openInputStream(file)) {
            // The whole content is copied into memory, so the returned stream stays readable after
            // the file is closed and deleted.
            return IOUtils.toBufferedInputStream(in);
        } finally {
            FileUtils.deleteQuietly(file);
        }
    }

    @Override
    public byte[] getBytes(String reference) throws Exception {
        File file = getFile(reference);
        try {
            return FileUtils.readFileToByteArray(file);
        } finally {
            FileUtils.deleteQuietly(file);
        }
    }

    @Override
    public String write(String identity, File file) throws IOException, Exception {
        // The opened stream is passed on, and SFTPUtil.upload closes it when it finishes.
        return write(identity, FileUtils.openInputStream(file));
    }

    @Override
    public String write(String identity, InputStream inputStream) throws Exception {

        SFTPUtil sftpUtil = new SFTPUtil(options);

        // The returned path is relative to the root location, or null when the upload could not be
        // confirmed.
        String uploadPath = sftpUtil.upload(identity, inputStream);

        sftpUtil.disconnection();
        return uploadPath;
    }

    @Override
    public String write(String identity, byte[] bytes) throws Exception {
        return write(identity, new ByteArrayInputStream(bytes));
    }

    @Override
    public boolean copy(String source, String destination) throws Exception {
        return false;
    }

    @Override
    public boolean move(String source, String destination) throws Exception {
        return false;
    }

    @Override
    public boolean delete(String reference) throws Exception {

        SFTPUtil sftpUtil = new SFTPUtil(options);

        // The result is true only when the file is gone after removal.
        boolean result = sftpUtil.delete(reference);
        sftpUtil.disconnection();
        return result;
    }

    @Override
    public boolean deleteAll(String reference) throws Exception {
        return false;
    }

    @Override
    public String getAbsolutePath(String reference) throws Exception {
        return null;
    }

}
