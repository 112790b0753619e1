/*
 * Querydsl query type for BaseEntity: each public field is a typed path to one BaseEntity
 * property, used to build predicates and orderings, and QMenuEntity and QUserEntity each hold one
 * as _super to reach these properties.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

/**
 * QBaseEntity is a Querydsl query type for BaseEntity
 */
public class QBaseEntity extends EntityPathBase<BaseEntity> {

    private static final long serialVersionUID = 1L;

    public final DateTimePath<Date> modDttm = createDateTime("modDttm", Date.class);

    public final StringPath modrId = createString("modrId");

    public final DateTimePath<Date> regDttm = createDateTime("regDttm", Date.class);

    public final StringPath regrId = createString("regrId");

    public final StringPath rmk = createString("rmk");

    public final StringPath sts = createString("sts");

    public final StringPath tenId = createString("tenId");

    /**
     * Reuses another path's type and metadata, so a subclass query type can pass itself in and
     * share its root.
     */
    public QBaseEntity(Path<? extends BaseEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBaseEntity(PathMetadata metadata) {
        super(BaseEntity.class, metadata);
    }

}
