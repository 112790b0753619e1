/*
 * A parameter-level runtime annotation with three name strings. When auto-generation is off,
 * SimpleMultipartFileItemIdGenerator reads id() as the name of the request parameter that holds a
 * file id.
 */
package renlanor.upload.spring.web.bind.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FileItemParam {
    String value() default "file";
    String id()  default "id";
    String groupId() default "groupId";
}
