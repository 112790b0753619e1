/*
 * Supplies the concrete entity types for the MyBatis persister. Items become SimpleFileItem, lists
 * become SimpleFileList and groups become SimpleFileGroup, so findGroup and each list query in the
 * parent return these types.
 */
package renlanor.upload.core.persist;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

import renlanor.upload.core.entity.FileGroup;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;
import renlanor.upload.core.entity.SimpleFileGroup;
import renlanor.upload.core.entity.SimpleFileItem;
import renlanor.upload.core.entity.SimpleFileList;

/**
 * MybatisFilePersister的简单实现，数据持久化生成的数据类型是{@link SimpleFileItem}
 * 
 */
@Transactional
public class SimpleMybatisFilePersister extends AbstractMybatisFilePersister {

	@Override
	public FileItem generateFileItem(String id, String groupId) {
		return new SimpleFileItem(id, groupId);
	}

	@Override
	public FileGroup generateFileGroup(String groupId, FileList list) {
		// The group wraps a list that has already been fetched, since findGroup passes it the
		// result of findList(groupId).
		return new SimpleFileGroup(groupId, list);
	}

	@Override
	public FileList generateFileList(List<FileItem> list) {
		return new SimpleFileList(list);
	}

}
