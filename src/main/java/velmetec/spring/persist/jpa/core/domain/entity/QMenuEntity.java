/*
 * Querydsl query type for MenuEntity, giving typed paths for menuCd, langCcd and menuNm plus the
 * BaseEntity paths, which it takes from a QBaseEntity rooted at this same path.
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
 * QMenuEntity is a Querydsl query type for MenuEntity
 */
public class QMenuEntity extends EntityPathBase<MenuEntity> {

    private static final long serialVersionUID = 1L;

    /**
     * Shared default instance whose variable name, menuEntity, is the alias it carries in queries.
     */
    public static final QMenuEntity menuEntity = new QMenuEntity("menuEntity");

    /**
     * Must stay above the inherited fields: Java initialises fields in textual order, so moving it
     * below would leave those copies null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath langCcd = createString("langCcd");

    public final StringPath menuCd = createString("menuCd");

    public final StringPath menuNm = createString("menuNm");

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

    /**
     * Starts a new root path; two instances with different variable names can refer to the same
     * entity twice in one query.
     */
    public QMenuEntity(String variable) {
        super(MenuEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QMenuEntity(Path<? extends MenuEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QMenuEntity(PathMetadata metadata) {
        super(MenuEntity.class, metadata);
    }

}
