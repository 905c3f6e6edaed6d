/*
 * Declares two callbacks, update and finish, that each take a byte array.
 */
package com.cardinalcommerce.core;

public interface ByteUpdater {
    void finish(byte[] data);

    void update(byte[] data);
}
