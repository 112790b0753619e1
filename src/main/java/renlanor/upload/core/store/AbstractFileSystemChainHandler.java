package renlanor.upload.core.store;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import renlanor.upload.core.config.RenlaNorUploadConfiguration;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;
import renlanor.upload.core.service.FileServiceChain;
import renlanor.upload.spring.web.multipart.resolver.MultipartFileItemContentsResolver;

/**
 * Abstract file system handler.
 *
 */
public abstract class AbstractFileSystemChainHandler extends DefaultFileServiceChainHandler {

    @Inject
    private RenlaNorUploadConfiguration renlaNorUploadConfiguration;

    private FileContentsResolver fileContentsResolver = new MultipartFileItemContentsResolver();

    /**
     * Off by default, so removing an item drops only the record and leaves the stored file in
     * place.
     */
    private boolean deleteDiskOnRemove = false;

    /**
     * Read only by doFindItem; both doFindList overloads load contents regardless of this flag.
     */
    private boolean includeFileItemContents = true;

    /**
     * file contents resolver.
     *
     * @param fileContentsResolver
     *            file contents resolver.
     */
    public void setFileContentsResolver(FileContentsResolver fileContentsResolver) {
        this.fileContentsResolver = fileContentsResolver;
    }

    /**
     * delete disk on remove true false use.
     *
     * @param deleteDiskOnRemove
     *            delete file system at remove is true.
     */
    public void setDeleteDiskOnRemove(boolean deleteDiskOnRemove) {
        this.deleteDiskOnRemove = deleteDiskOnRemove;
    }

    /**
     * retrieves the byte array content.
     *
     * @param includeFileItemContents
     *            byte array content included.
     */
    public void setIncludeFileItemContents(boolean includeFileItemContents) {
        this.includeFileItemContents = includeFileItemContents;
    }

    /**
     * process a single file search.
     *
     * @param id
     *            the file id you want to retrieve
     * @param fileServiceChain
     *            chain
     * @return a file object
     * @throws Exception
     *             exception
     */
    @Override
    public FileItem doFindItem(String id, FileServiceChain fileServiceChain) throws Exception {
        // The parent call sets the extension. This method then attaches either the bytes or the
        // File, depending on the storage mode.
        FileItem fileItem = super.doFindItem(id, fileServiceChain);

        boolean isInMemoryStream = renlaNorUploadConfiguration.getIsInMemoryStream();
        // A reference of "dbms" in any case is read as bytes, not as a File.
        // SimpleDBMSChainHandler stores "DBMS" when no reference is given.
        boolean isDBMS = fileItem.getReference().equalsIgnoreCase("dbms");

        if (isInMemoryStream || isDBMS) {
            if (includeFileItemContents) {
                // Contents already set further down the chain are kept, so the store is not read a
                // second time.
                if (fileItem.getContents() == null) {
                    fileItem.setContents(getFileStore().getBytes(fileItem.getReference()));
                }
            }
        } else {
            // In file mode a File that is already set is kept as it is.
            if (fileItem.getFile() == null) {
                fileItem.setFile(getFileStore().getFile(fileItem.getReference()));
            }
        }

        return fileItem;
    }

    /**
     * retrieves a list of all items of the groupId.
     *
     * @param groupId
     *            groupId
     * @param fileServiceChain
     *            file services chain
     */
    @Override
    public FileList doFindList(String groupId, FileServiceChain fileServiceChain)
            throws Exception {
        FileList fileList = super.doFindList(groupId, fileServiceChain);

        boolean isInMemoryStream = renlaNorUploadConfiguration.getIsInMemoryStream();

        // Same rule as doFindItem, except that includeFileItemContents is not checked here.
        for (FileItem fileItem : fileList.getItems()) {
            boolean isDBMS = fileItem.getReference().equalsIgnoreCase("dbms");

            if (isInMemoryStream || isDBMS) {
                if (fileItem.getContents() == null) {
                    fileItem.setContents(getFileStore().getBytes(fileItem.getReference()));
                }
            } else {
                if (fileItem.getFile() == null) {
                    fileItem.setFile(getFileStore().getFile(fileItem.getReference()));
                }
            }
        }
        return fileList;
    }

    /**
     * retrieves all items of the set ID.
     *
     * @param ids
     *            id list
     * @param fileServiceChain
     *            file services chain
     */
    @Override
    public FileList doFindList(List<String> ids, FileServiceChain fileServiceChain)
            throws Exception {
        FileList fileList = super.doFindList(ids, fileServiceChain);

        boolean isInMemoryStream = renlaNorUploadConfiguration.getIsInMemoryStream();

        // Same per-item rule as the group lookup above.
        for (FileItem fileItem : fileList.getItems()) {
            boolean isDBMS = fileItem.getReference().equalsIgnoreCase("dbms");

            if (isInMemoryStream || isDBMS) {
                if (fileItem.getContents() == null) {
                    fileItem.setContents(getFileStore().getBytes(fileItem.getReference()));
                }
            } else {
                if (fileItem.getFile() == null) {
                    fileItem.setFile(getFileStore().getFile(fileItem.getReference()));
                }
            }
        }
        return fileList;
    }

    /**
     * process a single file creation.
     *
     * @param fileItem
     *            a file object you want to create
     * @param fileServiceChain
     *            file services chain
     */
    @Override
    public void doCreate(FileItem fileItem, FileServiceChain fileServiceChain)
            throws IOException, Exception {
        // The store writes first because the reference it returns must be on the item before the
        // rest of the chain persists it.
        String reference =
                getFileStore().write(fileItem.getId(), fileContentsResolver.resolveInputStream(fileItem));
        fileItem.setReference(reference);
        super.doCreate(fileItem, fileServiceChain);
    }

    /**
     * remove a single file.
     *
     * @param id
     *            the file id you want to delete
     * @param fileServiceChain
     *            file services chain
     * @return object of deleted file
     */
    @Override
    public FileItem doRemove(String id, FileServiceChain fileServiceChain)
            throws Exception {
        // The record is removed down the chain first, and the reference is taken from the returned
        // item. If the disk delete then throws, the record is already gone.
        FileItem fileItem = super.doRemove(id, fileServiceChain);
        if (deleteDiskOnRemove) {
            getFileStore().delete(fileItem.getReference());
        }
        return fileItem;
    }

    /**
     * remove all items of the id list.
     *
     * @param ids
     *            id list
     * @param fileServiceChain
     *            file services chain
     * @return object list of deleted file
     */
    @Override
    public FileList doRemove(List<String> ids, FileServiceChain fileServiceChain)
            throws Exception {
        FileList fileList = super.doRemove(ids, fileServiceChain);
        // The files are deleted one by one. An exception stops the loop and leaves the remaining
        // files on disk.
        if (deleteDiskOnRemove) {
            for (FileItem fileItem : fileList.getItems()) {
                getFileStore().delete(fileItem.getReference());
            }
        }
        return fileList;
    }

    /**
     * Subclasses supply the store that every read, write and delete in this class goes through.
     */
    protected abstract FileStore getFileStore();

    public FileContentsResolver getFileContentsResolver() {
        return fileContentsResolver;
    }
}
