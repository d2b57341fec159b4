package com.ralnenix.karaoke.phone.util;

import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;

/**
 * Hands the singer picked in the singer search to the page that opened the search and waits for
 * it. A pick with no page waiting goes nowhere.
 */
public class CategoryProvider {

    public interface CategoryCallback {
        void onCategorySelected(IMvLibCategoryModel model);
    }

    private static final CategoryProvider instance = new CategoryProvider();
    private CategoryCallback callback;

    public static CategoryProvider getInstance() {
        return instance;
    }

    /** Replaces any earlier callback; null clears it. */
    public void setCallback(CategoryCallback callback) {
        this.callback = callback;
    }

    public void setSinger(IMvLibCategoryModel singer) {
        CategoryCallback waiting = callback;
        if (waiting != null)
            waiting.onCategorySelected(singer);
    }
}
