/*
 * Querydsl path model of the download-log entity, with one typed path for each persisted field
 * plus the base entity's columns, for building type-safe conditions, orderings and projections.
 * Every path is final and bound to the alias passed to the constructor. The static instance covers
 * most queries; other aliases are only needed when the entity appears twice in one query.
 */
package velmetec.log.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QAttachmentDownloadLog is a Querydsl query type for AttachmentDownloadLog
 */
public class QAttachmentDownloadLog extends EntityPathBase<AttachmentDownloadLog> {

    private static final long serialVersionUID = 1L;

    /**
     * Shared instance with the alias attachmentDownloadLog; a query that needs the entity twice
     * should create a second instance with its own alias.
     */
    public static final QAttachmentDownloadLog attachmentDownloadLog = new QAttachmentDownloadLog("attachmentDownloadLog");

    /**
     * Path to the inherited columns; the inherited fields below are its paths, repeated so that
     * queries can name them directly.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * A string path, so conditions such as eq, like or containsIgnoreCase can be built on the
     * stored file name.
     */
    public final StringPath athfNm = createString("athfNm");

    /**
     * Boxed as Long to fit the primitive long field, and usable in sum or range conditions.
     */
    public final NumberPath<Long> athfSize = createNumber("athfSize", Long.class);

    public final StringPath coCd = createString("coCd");

    public final StringPath ctrlCls = createString("ctrlCls");

    public final StringPath logId = createString("logId");

    public final StringPath menuCd = createString("menuCd");

    public final StringPath mthdNm = createString("mthdNm");

    public final StringPath origAthfNm = createString("origAthfNm");

    /**
     * A date-time path, suited to goe and lt ranges such as the day bounds built by
     * RenlanorPersist.
     */
    public final DateTimePath<Date> reqDttm = createDateTime("reqDttm", Date.class);

    public final StringPath reqrIp = createString("reqrIp");

    public final StringPath usrId = createString("usrId");

    public final StringPath usrTypCcd = createString("usrTypCcd");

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
     * Root path under the given alias; for example, new QAttachmentDownloadLog("l2") for a second
     * reference.
     */
    public QAttachmentDownloadLog(String variable) {
        super(AttachmentDownloadLog.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes the type and metadata of an existing path, so both refer to the same query variable.
     */
    public QAttachmentDownloadLog(Path<? extends AttachmentDownloadLog> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Built from ready-made metadata, such as a property path of another entity.
     */
    public QAttachmentDownloadLog(PathMetadata metadata) {
        super(AttachmentDownloadLog.class, metadata);
    }

}
