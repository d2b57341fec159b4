/*
 * Loads a Spine skeleton from external storage and plays it inside a libGDX application. create
 * reads skeleton.atlas and skeleton.json from the animName folder, builds the skeleton, animation
 * state and sprite batch, and starts the data's first animation once, centred on the surface.
 * render then advances the state by the frame delta, applies it and draws. Load errors, render
 * errors and completion of the animation all go to the same OnFailListener, which must be set
 * before create runs to hear load errors. dispose releases the batch and atlas.
 */
package com.ralnenix.karaoke.impls.ui.spineanim;

import android.content.Context;
import android.util.Log;

import com.ralnenix.karaoke.phone.util.AppHelper;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class SpineAnimRenderer implements ApplicationListener {

    private SkeletonData skeletonData;
    private SkeletonRenderer spineRenderer;


    private PolygonSpriteBatch batch;
    private TextureAtlas atlas;
    private Skeleton skeleton;
    private AnimationState animationState;
    /**
     * Default folder name under external storage; the constructor replaces it with any non-null
     * argument, including an empty one.
     */
    private String animName = "bianbian";

    boolean ready = false;

    Context context;

    public SpineAnimRenderer(Context context, String animName) {
        this.context = context;
        if (animName != null) {
            this.animName = animName;
        }
    }
    OnFailListener failListener;

    public interface OnFailListener {
        void onFail();
    }

    public void setOnFailListener(OnFailListener onFailListener) {
        this.failListener = onFailListener;
    }

    @Override
    public void create() {
        // With a blank name every field stays null, and render's null checks then only clear the
        // screen each frame.
        if (animName == null || animName.trim().equals("")) {
            return;
        }
        ready = false;
        spineRenderer = new SkeletonRenderer();

        String externalStoragePath = Gdx.files.getExternalStoragePath();

        // Used only for the log line; the files are opened through Gdx.files.external with the
        // relative name, which resolves against the same external root.
        String spineAnimPath = externalStoragePath + animName;
        Log.i("spine_anim_path", "" + spineAnimPath);

        atlas = null;
        try {
            atlas = new TextureAtlas(
                    Gdx.files.external(animName + "/skeleton.atlas"));
        } catch (Exception ex) {
            if (failListener != null) {
                failListener.onFail();
            }
            ex.printStackTrace();
        }

        // A failed atlas load was already reported in the catch above, so this returns without
        // building anything else.
        if (atlas == null) {
            return;
        }
        SkeletonJson atlasRenderer = new SkeletonJson(atlas);
        // Assets are sized for a 750px-wide screen
        float scale = AppHelper.getScreenWidth(context) / 750f;
        // For a 1080px-wide screen the scale is 1080 / 750 = 1.44, so the skeleton is read at 1.44
        // times its authored size.
        atlasRenderer.setScale(scale);
        try {
            skeletonData = atlasRenderer.readSkeletonData(
                    Gdx.files.external(animName + "/skeleton.json"));
            AnimationStateData animationStateData = new AnimationStateData(skeletonData);
            animationState = new AnimationState(animationStateData);
            // complete reports through the fail listener, so the host hears the end of the single
            // non-looping play the same way as an error.
            animationState.addListener(new AnimationState.AnimationStateListener() {
                @Override
                public void event(int i, Event event) {

                }

                @Override
                public void complete(int i, int i1) {
                    if (failListener != null) {
                        failListener.onFail();
                    }
                }

                @Override
                public void b(int i) {

                }

                @Override
                public void a(int i) {

                }
            });
            skeleton = new Skeleton(skeletonData);
            batch = new PolygonSpriteBatch();
            Array<Animation> animations = skeletonData.b();
            // Only index 0 is played, on track 0 with looping off; data with no animations leaves
            // the skeleton unposed but still drawn.
            if (animations.size > 0) {
                if (animations.size > 0) {
                    String animItem = animations.get(0).b();
                    Log.i("animitem", animItem);
                    animationState.setAnimation(0, animItem, false);
                    // Integer division centres the root: a 1080x1920 surface puts it at 540, 960,
                    // and an odd size drops the half pixel.
                    skeleton.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
                }
            }
        } catch (Exception ex) {
            if (failListener != null) {
                failListener.onFail();
            }
            ex.printStackTrace();
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void resize(int arg0, int arg1) {
    }

    @Override
    public void render() {
        try {

            // The clear runs every frame even when nothing loaded, so a failed load shows an empty
            // transparent surface.
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // Update must come before apply: the delta first advances track time, then apply poses
            // the skeleton for that time.
            if (animationState != null) {
                animationState.update(Gdx.graphics.getDeltaTime());
                animationState.apply(skeleton);
            }
            if (skeleton != null) {
                skeleton.b();
            }
            // batch is created right after skeleton in create, so a non-null batch means the
            // skeleton was built too.
            if (batch != null && spineRenderer != null) {
                batch.begin();
                spineRenderer.draw(batch, skeleton);
                batch.end();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (failListener != null) {
                failListener.onFail();
            }
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void dispose() {
        // Nulling each field after release makes a repeated dispose skip it.
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
    }
}
