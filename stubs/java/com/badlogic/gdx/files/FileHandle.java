package com.badlogic.gdx.files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for libGDX's file handle: a file on external storage.
 */
public class FileHandle {

    private final File file;

    public FileHandle(File file) {
        this.file = file;
    }

    public File file() {
        return file;
    }

    public boolean exists() {
        return file.exists();
    }

    /** The file's text; a missing or unreadable file is an error, as in libGDX. */
    public String readString() {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Error reading file: " + file, e);
        }
    }
}
