/*
 * Marker type that Reflector records for null arguments; method matching accepts it for any
 * parameter.
 */
package com.evvalio.unlock.boss.utils;

class NullPlaceholder {
    private NullPlaceholder() {

    }
}
