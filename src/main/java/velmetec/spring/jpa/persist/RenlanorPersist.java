package velmetec.spring.jpa.persist;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.Expressions;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.time.DateUtils;

import renlanor.log.web.ILogAuth;

/**
 * Helpers of the JPA persisters: the signed-in user's tenant and id, map conversion and optional
 * date conditions.
 */
public abstract class RenlanorPersist {

	private static final String[] DATE_PATTERNS = {"yyyy-MM-dd", "yyyyMMdd", "yyyy-MM-dd HH:mm:ss"};

	private final ObjectMapper objectMapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	@Inject
	private ILogAuth sessionAuth;

	protected String getSessionTenant() {
		return sessionAuth.getTenant();
	}

	protected String getSessionUser() {
		return sessionAuth.getUserId();
	}

	protected Date newDate() {
		return new Date();
	}

	protected Map<String, Object> convertEntityToMap(Object entity) {
		return entity == null ? null : objectMapper.convertValue(entity, Map.class);
	}

	protected <T> T convertMapToEntity(Map param, Class<T> type) {
		return objectMapper.convertValue(param, type);
	}

	protected Predicate alwaysTrue() {
		return Expressions.TRUE.isTrue();
	}

	/**
	 * From the start of the given day on; no condition when the value is empty.
	 */
	protected Predicate ifExistDateAfter(DateTimePath<Date> path, Object value) {
		Date date = toDate(value);
		return date == null ? null : path.goe(date);
	}

	/**
	 * Up to the end of the given day; no condition when the value is empty.
	 */
	protected Predicate ifExistDateBefore(DateTimePath<Date> path, Object value) {
		Date date = toDate(value);
		return date == null ? null : path.lt(DateUtils.addDays(date, 1));
	}

	private Date toDate(Object value) {
		if (value == null || value.toString().isEmpty()) {
			return null;
		}
		try {
			return DateUtils.truncate(DateUtils.parseDate(value.toString(), DATE_PATTERNS), Calendar.DATE);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Invalid date : " + value, e);
		}
	}
}
