/*
 * Binds the file-system chain handler to one FileStore, by default a SimpleFileSystemFileStore,
 * which the parent class uses for every read, write and delete.
 */
package renlanor.upload.core.store;

/**
 * file system handler.
 *
 */
public class SimpleFileSystemChainHandler extends AbstractFileSystemChainHandler {
    private FileStore fileStore = new SimpleFileSystemFileStore();

    public void setFileStore(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    @Override
    protected FileStore getFileStore() {
        return fileStore;
    }
}
