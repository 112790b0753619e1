/*
 * Maps each FilePersister operation to a MyBatis statement, named by a fixed prefix plus an
 * operation name, and runs it through an injected SqlSession. Query results are wrapped by the
 * generate methods that a subclass supplies, so the concrete FileList and FileGroup types come
 * from the subclass. findGroup is built on findList, and both remove methods read the affected
 * rows before deleting them, so callers get back what was removed.
 */
package renlanor.upload.core.persist;

import java.util.List;

import javax.inject.Inject;

import org.apache.ibatis.session.SqlSession;
import org.springframework.transaction.annotation.Transactional;

import renlanor.upload.core.entity.FileGroup;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;

/**
 * When the bean is called through a Spring proxy, each public method runs in a transaction, so the
 * read and the delete in a remove share one.
 */
@Transactional
public abstract class AbstractMybatisFilePersister implements FilePersister {

	@Inject
	private SqlSession sqlSession;

	/**
	 * Statement ids are this prefix plus an operation name: "attachment." + "findItem" gives
	 * "attachment.findItem", which has to match the statement id in the mapper.
	 */
	private final String namespace = "attachment.";

	@Override
	public FileItem findItem(String id) {
		return sqlSession.selectOne(namespace + "findItem", id);
	}

	@Override
	public FileItem findItemWithoutContents(String id) {
		return sqlSession.selectOne(namespace + "findItemWithoutContents", id);
	}

	@Override
	public FileGroup findGroup(String groupId) {
		FileList fileList = findList(groupId);
		return generateFileGroup(groupId, fileList);
	}

	@Override
	public FileList findList(String groupId) {
		// sqlSession findListByGroupId
		List<FileItem> items = sqlSession.selectList(namespace + "findListByGroupId", groupId);
		return generateFileList(items);
	}

	@Override
	public FileList findList(List<String> ids) {
		// sqlSession findListByIds
		List<FileItem> items = sqlSession.selectList(namespace + "findListByIds", ids);
		return generateFileList(items);
	}

	@Override
	public FileList findListWithoutContents(String groupId) {

		List<FileItem> items = sqlSession.selectList(namespace + "findListWithoutContentsByGroupId", groupId);
		return generateFileList(items);
	}

	@Override
	public void create(FileItem fileItem) {
		sqlSession.insert(namespace + "create", fileItem);
	}

	@Override
	public void update(FileItem fileItem) {
		sqlSession.update(namespace + "update", fileItem);
	}

	@Override
	public FileItem remove(String id) {
		// The item is loaded before the delete so the removed record, contents included, can be
		// returned. The delete statement receives this object, not the id.
		FileItem fileItem = findItem(id);

		sqlSession.delete(namespace + "remove", fileItem);

		return fileItem;
	}

	@Override
	public FileList remove(List<String> ids) {
		// The items to be deleted are read first with the same ids, so the returned list holds
		// what the delete is about to remove.
		FileList fileList = findList(ids);

		sqlSession.delete(namespace + "removeByIds", ids);

		return fileList;
	}

	@Override
	public boolean removeAll(String groupId) {
		// sqlSession removeAll
		int count = sqlSession.delete(namespace + "removeAll", groupId);
		// The affected-row count of the delete becomes a flag: a group with three rows gives 3 and
		// true, and a group with no rows gives 0 and false.
		return count > 0;
	}
}
