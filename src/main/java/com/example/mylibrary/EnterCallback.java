package com.example.mylibrary;

/**
 * Called when the user may enter the game.
 */
public interface EnterCallback {
    void enter();
}
