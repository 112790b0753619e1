/*
 * Querydsl query type for the attachment entity. Each public field is a typed path to one entity
 * property, used to build type-checked predicates and orderings. The static instance uses the
 * alias "attachment". Properties declared on the base entity are reached through _super and
 * exposed here under the same names, so queries can name tenant id, status and audit fields
 * directly.
 */
package velmetec.upload.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ArrayPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QAttachment is a Querydsl query type for Attachment
 */
public class QAttachment extends EntityPathBase<Attachment> {

    private static final long serialVersionUID = 819022465L;

    public static final QAttachment attachment = new QAttachment("attachment");

    /**
     * Must be declared before the inherited fields below, because their initialisers read from it
     * in textual order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath athfNm = createString("athfNm");

    /**
     * Byte content is modelled as an array path with Byte elements.
     */
    public final ArrayPath<byte[], Byte> athfOrigDat = createArray("athfOrigDat", byte[].class);

    public final StringPath athfOrigNm = createString("athfOrigNm");

    public final StringPath athfPath = createString("athfPath");

    public final NumberPath<Long> athfSize = createNumber("athfSize", Long.class);

    public final StringPath athfUuid = createString("athfUuid");

    public final StringPath athgUuid = createString("athgUuid");

    //inherited
    public final DateTimePath<Date> modDttm = _super.modDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    //inherited
    public final DateTimePath<Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    public final NumberPath<Integer> sort = createNumber("sort", Integer.class);

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    /**
     * Roots a new path at the given variable name, for aliases other than the static instance.
     */
    public QAttachment(String variable) {
        super(Attachment.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the type and metadata of an existing path.
     */
    public QAttachment(Path<? extends Attachment> path) {
        super(path.getType(), path.getMetadata());
    }

    public QAttachment(PathMetadata metadata) {
        super(Attachment.class, metadata);
    }

}
