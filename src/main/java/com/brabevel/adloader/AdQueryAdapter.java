/*
 * Concrete AbstractAQuery typed to AQuery, so AQuery helpers can be built from a Context.
 */
package com.brabevel.adloader;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.AbstractAQuery;

/**
 * AQuery操作适配器
 */
public class AdQueryAdapter  extends AbstractAQuery<AQuery>{

    public AdQueryAdapter(Context context) {
        super(context);
    }
}
