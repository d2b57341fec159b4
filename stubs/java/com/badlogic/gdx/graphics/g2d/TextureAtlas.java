package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

/**
 * Stand-in for libGDX's texture atlas: it reads the atlas file (a missing one is an error, as in
 * libGDX) and loads no textures, since no GL is had here.
 */
public class TextureAtlas {

    private final String text;

    public TextureAtlas(FileHandle file) {
        this.text = file.readString();
    }

    /** No texture was loaded, so there is nothing to free. */
    public void dispose() {
    }
}
