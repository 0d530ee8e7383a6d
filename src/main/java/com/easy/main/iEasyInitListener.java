package com.easy.main;

/**
 * Result of EasyHttpApi.init.
 */
public interface iEasyInitListener {
    void onSuccess();

    void onFailure();
}
