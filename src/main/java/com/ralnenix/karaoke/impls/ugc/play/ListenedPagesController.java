package com.ralnenix.karaoke.impls.ugc.play;

import com.ralnenix.karaoke.impls.controller.community.TaggedPagesController;

import java.util.ArrayList;

/**
 * A list loaded in pages (TaggedPagesController) whose listener hears the start, each page's
 * models and a failure; after release it hears nothing.
 */
public abstract class ListenedPagesController<R, M, L extends ListenedPagesController.PageListener<M>> extends TaggedPagesController<R> {
    public interface PageListener<M> {
        void onStart();

        void onFailed(String msg);

        void onLoaded(ArrayList<M> models, Object obj);
    }

    L listener;

    /** The page's models in the answer. */
    abstract ArrayList<M> models(R result);

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void init() {
        load();
    }

    public void load() {
        loadPage(0, "load");
    }

    @Override
    protected void started() {
        if (listener != null)
            listener.onStart();
    }

    @Override
    protected void loaded(R result, Object tag) {
        if (listener != null)
            listener.onLoaded(models(result), tag);
    }

    @Override
    protected void failed(String message) {
        if (listener != null)
            listener.onFailed(message);
    }

    public void release() {
        listener = null;
    }
}
