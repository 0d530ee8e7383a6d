/*
 * Integer event codes in two groups, 0–7 and 20–32. The values skip 3, 8 to 19, and 23 to 29.
 */
package com.easy.main;

public interface EventCode {

    int EVENT_START = 0;
    int EVENT_LOAD = 1;
    int EVENT_SHOW_OK = 2;

    int EVENT_REWARD = 4;
    int EVENT_SKIP = 5;
    int EVENT_FINISH = 6;
    int EVENT_BEGIN_LOAD = 7;

    int EVENT_SHOW_FAIL = 20;
    int EVENT_SHOW_ERROR = 21;
    int EVENT_CLICK_A = 22;
    int EVENT_CLICK_B = 30;
    int EVENT_CLICK_C = 31;
    int EVENT_CLOSE = 32;

}
