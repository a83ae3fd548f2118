package br.com.taldera.monetize.whitelabel.sdk.dao.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A column whose value the entity's own mappers write and read by hand, stored as the SQL type of
 * {@link #type()}. An ignorable one is left out of the columns always loaded.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CustomColumn {
    String name() default "";

    Class<?> type() default void.class;

    boolean ignorable() default false;
}
