/*
 * Runs the same persister operations as its parent, but against statements under a separate prefix
 * that can be changed, using its own injected SqlSession. Every data method is overridden, because
 * the parent's prefix and session fields are private and the parent's methods would keep using
 * "attachment.". The generate methods are inherited, so results are still the simple list and
 * group types. setNamespace is the only way to change the prefix after construction.
 */
package renlanor.upload.core.persist;

import java.util.List;

import javax.inject.Inject;

import org.apache.ibatis.session.SqlSession;
import org.springframework.transaction.annotation.Transactional;

import renlanor.upload.core.entity.FileGroup;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;

@Transactional
public class OBSMybatisFilePersister extends SimpleMybatisFilePersister {

	@Inject
	private SqlSession sqlSession;

	/**
	 * This is the default prefix. setNamespace can replace it: "x." turns findItem into the
	 * statement "x.findItem". Unlike the parent's field, this one is not final.
	 */
	private String namespace = "attachment-obs.";

	@Override
	public FileItem findItem(String id) {
		return this.sqlSession.selectOne(namespace + "findItem", id);
	}

	@Override
	public FileItem findItemWithoutContents(String id) {
		return this.sqlSession.selectOne(namespace + "findItemWithoutContents", id);
	}

	@Override
	public FileGroup findGroup(String groupId) {
		// this.findList resolves to this class's version, so the group is built from rows under
		// the same prefix.
		FileList fileList = this.findList(groupId);
		return generateFileGroup(groupId, fileList);
	}

	@Override
	public FileList findList(String groupId) {
		// sqlSession findListByGroupId

		List<FileItem> items = sqlSession.selectList(namespace + "findListByGroupId", groupId);

		return this.generateFileList(items);
	}

	@Override
	public FileList findList(List<String> ids) {
		// sqlSession findListByIds

		List<FileItem> items = this.sqlSession.selectList(namespace + "findListByIds", ids);

		return this.generateFileList(items);
	}

	@Override
	public FileList findListWithoutContents(String groupId) {

		List<FileItem> items = this.sqlSession.selectList(namespace + "findListWithoutContentsByGroupId", groupId);
		return this.generateFileList(items);
	}

	@Override
	public void create(FileItem fileItem) {
		sqlSession.insert(namespace + "create", fileItem);
	}

	@Override
	public void update(FileItem fileItem) {
		this.sqlSession.update(namespace + "update", fileItem);
	}

	@Override
	public FileItem remove(String id) {
		// The item is read first so it can be returned. this.findItem resolves to this class's
		// override, so the lookup uses the same prefix as the delete.
		FileItem fileItem = this.findItem(id);

		this.sqlSession.delete(namespace + "remove", fileItem);

		return fileItem;
	}

	@Override
	public FileList remove(List<String> ids) {
		FileList fileList = this.findList(ids);

		this.sqlSession.delete(namespace + "removeByIds", ids);

		return fileList;
	}

	@Override
	public boolean removeAll(String groupId) {
		// sqlSession removeAll
		int count = this.sqlSession.delete(namespace + "removeAll", groupId);
		// Returns true only when at least one row of the group was deleted.
		return count > 0;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

}
