/*
 * Querydsl query type for UserEntity: typed paths for usrId and usrNm, with the BaseEntity paths
 * such as tenId and regDttm copied from a QBaseEntity built on this path.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

/**
 * QUserEntity is a Querydsl query type for UserEntity
 */
public class QUserEntity extends EntityPathBase<UserEntity> {

    private static final long serialVersionUID = 1L;

    /**
     * Default instance with the alias userEntity; a second alias needs its own instance.
     */
    public static final QUserEntity userEntity = new QUserEntity("userEntity");

    /**
     * Initialised before the inherited fields that read from it; reordering would make them null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath usrId = createString("usrId");

    public final StringPath usrNm = createString("usrNm");

    //inherited
    public final DateTimePath<Date> modDttm = _super.modDttm;

    //inherited
    public final DateTimePath<Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    public QUserEntity(String variable) {
        super(UserEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Wraps an existing UserEntity path, keeping its type and metadata instead of starting a new
     * variable.
     */
    public QUserEntity(Path<? extends UserEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QUserEntity(PathMetadata metadata) {
        super(UserEntity.class, metadata);
    }

}
