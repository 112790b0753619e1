/*
 * Wraps a JSch SFTP connection with helpers that change directories, check existence, upload,
 * download and delete. The constructor connects and changes into the root location, creating
 * missing folders. Later calls run against that working directory and the one open channel. Each
 * instance serves one connection, and disconnection must be called when done.
 */
package renlanor.upload.core.store.sftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SFTPUtil {

    private static final Logger log = LoggerFactory.getLogger(SFTPUtil.class);

    private Session session = null;
    private Channel channel = null;
    private ChannelSftp channelSftp = null;

    private SFTPOptions options;

    public SFTPUtil(SFTPOptions options) {
        this.options = options;
        init();
    }

    private void init() {

        JSch jSch = new JSch();

        try {

            // With a private key the identity is used, and the password is skipped below; with
            // neither set, no credential is added.
            if (options.getPrivateKey() != null) {
                jSch.addIdentity(options.getPrivateKey());
            }

            session = jSch.getSession(options.getUserName(), options.getHostName(), options.getHostPort());

            if (options.getPrivateKey() == null) {
                if (options.getPassword() != null) {
                    session.setPassword(options.getPassword());
                }
            }

            Properties config = new Properties();
            config.put("StrictHostKeyChecking", "no");

            session.setConfig(config);
            session.connect();

            channel = session.openChannel("sftp");
            channel.connect();
        } catch (JSchException e) {
            // Connection failures become unchecked, so the constructor throws instead of returning
            // a half-built instance.
            throw new IllegalStateException(e.getMessage(), e);
        }

        channelSftp = (ChannelSftp) channel;

        if (!cdPathDir(options.getRootLocation())) {
            // If the root location cannot be entered, the connection is closed at once, and any
            // later call on this instance hits a closed channel.
            disconnection();
        }
    }


    public boolean cdPathDir(String location) {

        boolean res = false;

        try {
            // An absolute location starts from the server's root, a relative one from the working directory.
            String currentPath = location.startsWith("/") ? "/" : StringUtils.appendIfMissing(channelSftp.pwd(), "/");
            channelSftp.cd(currentPath);
            // Empty segments from leading, trailing or doubled slashes are skipped. For example,
            // "/data//in/" goes to "/", then "/data/", then "/data/in/".
            String[] pathArray = location.split("/");

            for (String path : pathArray) {

                if (path.trim().isEmpty()) {
                    continue;
                }

                currentPath = currentPath + path + "/";

                // mkdir fails when the directory already exists; change into it either way
                try {
                    // mkdir takes the bare segment because the previous cd already made the
                    // working directory equal to the parent path.
                    channelSftp.mkdir(path);
                    channelSftp.cd(currentPath);
                } catch (Exception e) {
                    // This cd is not caught, so a path that can neither be created nor entered
                    // ends in the outer catch with false.
                    channelSftp.cd(currentPath);
                }

            }

            res = true;

        } catch (SftpException e) {
            // A failure can leave the working directory partway along the path.
            log.error(e.getMessage(), e);
        }

        return res;
    }

    public boolean exists(String path) {

        Vector res = null;

        try {
            res = channelSftp.ls(path);
        } catch (SftpException e) {
            // Any other SftpException leaves res null, so it also gives false.
            if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
                return false;
            }
        }

        return !(res == null || res.isEmpty());
    }

    public String upload(String identity, InputStream in) {

        String uploadPath = null;

        try {
            // The relative location is resolved from the current working directory, which after
            // the constructor is the root location.
            if (cdPathDir(options.getRelativeLocation())) {
                channelSftp.put(in, identity);
            }

            // Existence is checked in whatever directory is current, so a failed cd also gives a
            // null result.
            if (exists(StringUtils.appendIfMissing(channelSftp.pwd(), "/") + identity)) {
                // For relative location "a/b/" and identity "x.txt", the result is "a/b/x.txt".
                uploadPath = options.getRelativeLocation() + identity;
            }

        } catch (SftpException e) {
            log.error(e.getMessage(), e);
        } finally {
            try {
                // The stream is closed whether the upload succeeded or not.
                in.close();
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        }

        return uploadPath;
    }


    public File download(String reference) {

        InputStream in = null;
        File file = null;

        try {
            in = channelSftp.get(reference);
            // The temp file name comes from the reference's hash code, and the caller owns the
            // file and must delete it.
            file = File.createTempFile(String.valueOf(reference.hashCode()), ".tmp");
            FileUtils.copyInputStreamToFile(in, file);
        } catch (Exception e) {
            // Any partial temp file is removed before the failure is rethrown as unchecked.
            FileUtils.deleteQuietly(file);
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        }


        return file;
    }

    public boolean delete(String reference) {

        boolean result = false;

        try {
            channelSftp.rm(reference);

            // The removal is confirmed by a second lookup; rm or lookup errors are logged and give
            // false.
            if (!exists(reference)) {
                result = true;
            }
        } catch (SftpException e) {
            log.error(e.getMessage(), e);
        }

        return result;
    }

    public void disconnection() {
        // Both the channel and the session are closed, so this instance cannot be reused
        // afterwards.
        channelSftp.quit();
        session.disconnect();
    }
}
