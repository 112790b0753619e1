package velmetec.upload.persist.mybatis.core;

import org.springframework.stereotype.Component;

import renlanor.upload.core.persist.SimpleMybatisFilePersister;

/**
 * 
 * Mybatis Upload Persister
 * @FileName UploadMapperPersist.java
 * */
@Component("uploadMapperPersist")
public class UploadMapperPersist extends SimpleMybatisFilePersister {

}
