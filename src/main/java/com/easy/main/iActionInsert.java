package com.easy.main;

/**
 * Told when an insert-style ad request is refused.
 */
public interface iActionInsert {
    void onInvalid();
}
