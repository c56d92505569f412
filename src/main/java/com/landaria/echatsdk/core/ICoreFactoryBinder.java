package com.landaria.echatsdk.core;

/** Binds the public facade to its implementation (found by name, see StaticCoreBinder). */
public interface ICoreFactoryBinder {

    ICore getCoreFactory();
}
