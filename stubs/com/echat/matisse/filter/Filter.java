// Stand-in for the echat fork of Matisse's com.echat.matisse.filter.Filter, the base type of the
// selection filters handed to SelectionCreator.addFilter. The stand-in picker is the system one,
// which applies no filters.
package com.echat.matisse.filter;

public abstract class Filter {
}
