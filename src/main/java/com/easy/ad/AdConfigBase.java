package com.easy.ad;

/**
 * Empty base type. AdUnitIds extends it and holds only static fields.
 */
public abstract class AdConfigBase {}
