/*
 * Five consecutive integer constants, from 0 up to 4.
 */
package com.easy.main;

public interface AdLevel {
    int LEVEL_LOW = 0;

    int LEVEL_MID = 1;

    int LEVEL_HIGH = 2;

    int LEVEL_MAX = 3;

    int LEVEL_EXTRA = 4;
}
