package br.com.taldera.monetize.whitelabel.sdk.dao.interfaces;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * An entity whose class keeps its declared fields by name, so the mappers look them up once.
 */
public interface CacheableEntity {
    Map<String, Field> getCache();
}
