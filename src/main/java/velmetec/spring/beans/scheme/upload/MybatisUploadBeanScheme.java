package velmetec.spring.beans.scheme.upload;

import renlanor.upload.core.persist.FilePersister;

import velmetec.upload.persist.mybatis.core.UploadMapperPersist;

/**
 * The default scheme with the file records kept through MyBatis. Chosen with
 * renlanor.upload.bean.scheme=velmetec.spring.beans.scheme.upload.MybatisUploadBeanScheme.
 */
public class MybatisUploadBeanScheme extends DefaultUploadBeanScheme {

	@Override
	public FilePersister getFilePersister() {
		return (FilePersister)autowireBean(new UploadMapperPersist());
	}
}
