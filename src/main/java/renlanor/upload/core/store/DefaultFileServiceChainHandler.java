package renlanor.upload.core.store;

import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import renlanor.upload.core.entity.FileGroup;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;
import renlanor.upload.core.service.FileServiceChain;
import renlanor.upload.core.service.FileServiceChainHandler;

/**
 * default file services chain handler.
 *
 */
public class DefaultFileServiceChainHandler implements FileServiceChainHandler {

    /**
     * SimpleDBMSChainHandler declares its own name field and overrides the accessors, so this
     * field is not used there.
     */
    protected String name = "fileSystem";

    protected boolean enabled = true;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the text after the last dot. For example, "report.tar.gz" gives "gz", a name without
     * a dot gives an empty string, and null gives null.
     */
    protected String fileNameToExtension(String fileName) {
        return FilenameUtils.getExtension(fileName);
    }

    /**
     * process a single file search.
     *
     * @param id
     *            the file id you want to retrieve
     * @param fileServiceChain
     *            file services chain
     * @return file object
     * @throws Exception
     *             exception
     */
    @Override
    public FileItem doFindItem(String id, FileServiceChain fileServiceChain) throws Exception {
        // Expects the chain to return an item. The extension is always derived from its name after
        // delegation.
        FileItem fileItem = fileServiceChain.doFindItem(id);
        fileItem.setExtension(fileNameToExtension(fileItem.getName()));
        return fileItem;
    }

    /**
     * process a single file search.
     *
     * @param id
     *            the file id you want to retrieve
     * @param fileServiceChain
     *            file services chain
     * @return file object
     * @throws Exception
     *             exception
     */
    @Override
    public FileItem doFindItemWithoutContents(String id, FileServiceChain fileServiceChain) throws Exception {
        // Calls the overridable doFindItem, so subclasses load contents or the File here as well.
        // At this level there is no lookup that skips contents.
        return doFindItem(id, fileServiceChain);
    }

    /**
     * process a single download  file search.
     *
     * @param id
     *            the file id you want to retrieve
     * @param fileServiceChain
     *            file services chain
     * @return file object
     * @throws Exception
     *             exception
     */
    @Override
    public FileItem doFindDownloadItem(String id, FileServiceChain fileServiceChain) throws Exception {
        // Same as doFindItem, including any loading a subclass adds.
        return doFindItem(id, fileServiceChain);
    }

    /**
     * retrieves a single group of all items.
     *
     * @param groupId
     *            groupId of group to want to search
     * @param fileServiceChain
     *            file services chain
     * @return {@link FileGroup FileGroup}
     */
    @Override
    public FileGroup doFindGroup(String groupId, FileServiceChain fileServiceChain) {
        // Passed through without the extension step used by the other lookups.
        return fileServiceChain.doFindGroup(groupId);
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
    public FileList doFindList(String groupId, FileServiceChain fileServiceChain) throws Exception {
        FileList fileList = fileServiceChain.doFindList(groupId);
        // getItems() must not be null. An empty list is returned unchanged.
        for (FileItem fileItem : fileList.getItems()) {
            fileItem.setExtension(fileNameToExtension(fileItem.getName()));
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
        FileList fileList = fileServiceChain.doFindList(ids);
        for (FileItem fileItem : fileList.getItems()) {
            fileItem.setExtension(fileNameToExtension(fileItem.getName()));
        }
        return fileList;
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
    public FileList doFindListWithoutContents(String groupId, FileServiceChain fileServiceChain) {
        // AbstractFileSystemChainHandler does not override this method, so no contents or File are
        // attached on this path.
        FileList fileList = fileServiceChain.doFindListWithoutContents(groupId);
        for (FileItem fileItem : fileList.getItems()) {
            fileItem.setExtension(fileNameToExtension(fileItem.getName()));
        }
        return fileList;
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
    public FileList doFindDownloadList(String groupId, FileServiceChain fileServiceChain)
            throws Exception {
        // Goes through the overridable doFindList, so subclass loading applies to downloads.
        return doFindList(groupId, fileServiceChain);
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
    public FileList doFindDownloadList(List<String> ids, FileServiceChain fileServiceChain)
            throws Exception {
        return doFindList(ids, fileServiceChain);
    }


    /**
     * process a single file creation.
     *
     * @param fileItem
     *            a file object you want to create
     * @param fileServiceChain
     *            file services chain
     * @throws IOException
     *             io exception
     * @throws Exception
     *             exception
     */
    @Override
    public void doCreate(FileItem fileItem, FileServiceChain fileServiceChain)
            throws IOException, Exception {
        // Subclasses set the reference and contents on the item before calling this.
        fileServiceChain.doCreate(fileItem);
    }

    /**
     * process file update.
     *
     * @param fileItem
     *            a file object you want to update
     * @param fileServiceChain
     *            file services chain
     */
    @Override
    public void doUpdate(FileItem fileItem, FileServiceChain fileServiceChain) {
        fileServiceChain.doUpdate(fileItem);
    }

    /**
     * remove a single file.
     *
     * @param id
     *            the file id you want to delete
     * @param fileServiceChain
     *            file services chain
     * @return file object
     * @throws Exception
     *             exception
     */
    @Override
    public FileItem doRemove(String id, FileServiceChain fileServiceChain)
            throws Exception {
        return fileServiceChain.doRemove(id);
    }

    /**
     * remove all items of the id list.
     *
     * @param ids
     *            id list
     * @param fileServiceChain
     *            file services chain
     * @return file object list
     * @throws Exception
     *             exception
     */
    @Override
    public FileList doRemove(List<String> ids, FileServiceChain fileServiceChain)
            throws Exception {
        return fileServiceChain.doRemove(ids);
    }

}
