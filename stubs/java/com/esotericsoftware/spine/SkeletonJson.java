/*
 * The scale is stored but used nowhere; real Spine multiplies the positions and sizes it reads by
 * it.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for spine's JSON skeleton reader. Bones, slots and attachments are not read (nothing
 * is drawn here); the animations are, each with its length: the latest key "time" in its
 * timelines.
 */
public class SkeletonJson {

    private float scale = 1;

    public SkeletonJson(TextureAtlas atlas) {
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public SkeletonData readSkeletonData(FileHandle file) {
        SkeletonData data = new SkeletonData();
        try {
            JSONObject root = new JSONObject(file.readString());
            JSONObject animations = root.optJSONObject("animations");
            if (animations != null) {
                Iterator<String> names = animations.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    data.b().add(new Animation(name, latestTime(animations.get(name))));
                }
            }
        } catch (JSONException e) {
            // Real Spine throws SerializationException here, not IllegalStateException.
            throw new IllegalStateException("Error reading skeleton file: " + file.file(), e);
        }
        return data;
    }

    private static float latestTime(Object node) throws JSONException {
        float latest = 0;
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if ("time".equals(key) && value instanceof Number) {
                    latest = Math.max(latest, ((Number) value).floatValue());
                } else {
                    latest = Math.max(latest, latestTime(value));
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                latest = Math.max(latest, latestTime(array.get(i)));
            }
        }
        return latest;
    }
}
