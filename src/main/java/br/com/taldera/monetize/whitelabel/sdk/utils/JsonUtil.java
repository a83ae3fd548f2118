/*
 * Wraps one shared Jackson ObjectMapper that converts objects to and from JSON strings, logging
 * and swallowing every exception.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class JsonUtil {

  private static final ObjectMapper om;
  private static final String blank;
  static {
    om = new ObjectMapper();
    blank = "{}";
  }

  /**
   * A null object and a failed serialization both give "{}", so callers cannot tell either apart
   * from an empty object.
   */
  public static final String write(final Object object) {
    if (object != null) {
      try {
    	return om.writeValueAsString(object);
      } catch (final Exception e) {
        Logger.e("EXCEPTION", e);
      }
    }
    return blank;
  }
  
  /**
   * A null body and a parse failure both give null.
   */
  public static final <T> T read(final String body, final Class<T> type) {
    if (body != null) {
      try {
    	return om.readValue(body, type);
      } catch (final Exception e) {
        Logger.e("EXCEPTION", e);
      }
    }
    return null;
  }

  /**
   * Parses a JSON array into an array of elementType and wraps it with Arrays.asList, so the
   * returned list is fixed-size.
   */
  public static final <T> List<T> readList(final String body, final Class<T> elementType) {
    if (body != null) {
      try {
        return Arrays.asList((T[])om.readValue(body, om.getTypeFactory().constructArrayType(elementType)));
      } catch (final Exception e) {
        Logger.e("EXCEPTION", e);
      }
    }
    return null;
   }

  /**
   * Keys are read as mainType and values as subType; null means a null body or a failed parse.
   */
  public static final <T, U> Map<T, U> readMap(final String body, final Class<T> mainType, final Class<U> subType) {
    if (body != null){
      try{
	    return om.readValue(body, om.getTypeFactory().constructMapType(Map.class, mainType, subType));
      }catch (final Exception e) {
        Logger.e("EXCEPTION", e);
      }
    }
    return null;
  }

}
