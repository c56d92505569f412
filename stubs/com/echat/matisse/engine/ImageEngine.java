// Stand-in for the echat fork of Matisse's com.echat.matisse.engine.ImageEngine, the type of the
// thumbnail loader handed to SelectionCreator.imageEngine. The stand-in picker is the system
// one, which draws its own thumbnails.
package com.echat.matisse.engine;

public interface ImageEngine {
}
