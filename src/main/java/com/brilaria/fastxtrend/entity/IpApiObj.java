package com.brilaria.fastxtrend.entity;

import java.io.Serializable;

/**
 * Answer of the IP location lookup kept by StartupConfigManager; no field of it is read yet.
 */
public class IpApiObj implements Serializable {
}
