/*
 * Stand-in for the simplejson library of the SDK's maker, which no registry serves: only the
 * members that the SDK calls.
 */
package com.nordetia.bluearty.simplejson.serializer;

/**
 * Turns a value into JSON text and back.
 */
public interface Serializer<T> {
    String serialization(T t);

    T deserialization(String jsonStr);
}
