/*
 * Creates JSON containers during parsing: arrays become JSONArray and objects become
 * LinkedHashMap, so keys keep their insertion order. For nested arrays and objects it returns
 * config.orderedMapper, which decides how the children are built.
 */
package com.cardinalcommerce.core;

import com.cardinalcommerce.dependencies.internal.minidev.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds JSON values using insertion-ordered maps for objects. */
public final class JsonBuilderMapper extends AbstractJsonMapper<com.cardinalcommerce.dependencies.internal.minidev.json.b> {
  protected JsonBuilderMapper(MapperConfig config) {
    super(config);
  }

  /**
   * current must be a container from createArray, since it is cast to JSONArray.
   */
  @Override
  public final void addValue(Object current, Object value) {
    ((JSONArray) current).add(value);
  }

  @Override
  public final Object createArray() {
    return new JSONArray();
  }

  @Override
  public final AbstractJsonMapper<com.cardinalcommerce.dependencies.internal.minidev.json.b> getArrayMapper(String pathFromRoot) {
    return config.orderedMapper;
  }

  @Override
  public final Object createObject() {
    return new LinkedHashMap<String, Object>();
  }

  /**
   * Putting an existing key replaces its value but keeps its original position.
   */
  @SuppressWarnings("unchecked")
  @Override
  public final void putValue(Object current, String key, Object value) {
    ((Map<String, Object>) current).put(key, value);
  }

  @Override
  public final AbstractJsonMapper<com.cardinalcommerce.dependencies.internal.minidev.json.b> getObjectMapper(String pathFromRoot) {
    return config.orderedMapper;
  }
}
