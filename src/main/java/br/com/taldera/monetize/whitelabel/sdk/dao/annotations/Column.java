package br.com.taldera.monetize.whitelabel.sdk.dao.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A persisted field. DbHelper makes it a column typed by the field's Java type and EntityMapper
 * writes it. An empty name means the field's name, which is the name RowMapper reads.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name() default "";
}
