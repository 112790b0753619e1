/*
 * Implements FileService by forwarding each call to a FilePersister, which must be set through
 * setFilePersister before any other method is used. The download variants route through
 * this.findItem and this.findList, so a subclass that overrides those also changes downloads. Copy
 * and move are left to subclasses.
 */
package renlanor.upload.core.service;

import java.io.IOException;
import java.util.List;

import renlanor.upload.core.entity.FileGroup;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;
import renlanor.upload.core.persist.FilePersister;

public abstract class AbstractFileService implements FileService {

	/**
	 * The field is protected so subclasses can pass the persister into their own call paths.
	 */
	protected FilePersister filePersister;

	public void setFilePersister(FilePersister filePersister) {
		this.filePersister = filePersister;
	}

	@Override
	public FileItem findItem(String id) throws Exception {
		return filePersister.findItem(id);
	}

	@Override
	public FileItem findItemWithoutContents(String id) throws Exception {
		return filePersister.findItemWithoutContents(id);
	}

	@Override
	public FileItem findDownloadItem(String id) throws Exception {
		// Calls the overridable findItem rather than the persister, so by default a download gets
		// the item with its contents.
		return this.findItem(id);
	}

	@Override
	public FileGroup findGroup(String groupId) {
		return filePersister.findGroup(groupId);
	}

	@Override
	public FileList findList(String groupId) throws Exception {
		return filePersister.findList(groupId);
	}

	@Override
	public FileList findList(List<String> ids) throws Exception {
		return filePersister.findList(ids);
	}

	@Override
	public FileList findDownloadList(String groupId) throws Exception {
		// Goes through this.findList, so by default download lists are the content-bearing group
		// query.
		return this.findList(groupId);
	}

	@Override
	public FileList findDownloadList(List<String> ids) throws Exception {
		return this.findList(ids);
	}

	@Override
	public FileList findListWithoutContents(String groupId) {
		return filePersister.findListWithoutContents(groupId);
	}

	@Override
	public void create(FileItem fileItem) throws IOException, Exception {
		filePersister.create(fileItem);
	}

	@Override
	public void update(FileItem fileItem) {
		filePersister.update(fileItem);
	}

	@Override
	public abstract FileItem copy(String id, String groupId);

	@Override
	public abstract FileItem move(String id, String groupId);

	@Override
	public FileItem remove(String id) throws Exception {
		return filePersister.remove(id);
	}

	@Override
	public FileList remove(List<String> ids) throws Exception {
		return filePersister.remove(ids);
	}
}
