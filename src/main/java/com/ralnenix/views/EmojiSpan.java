/*
 * Draws an emoji inline in text as a square image loaded from the asset "<name>.png". Loaded
 * drawables sit in a static cache shared by all spans. One static fallback drawable from resources
 * is used whenever loading fails.
 */
package com.ralnenix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.ralnenix.kalaok.R;

import java.util.HashMap;

class EmojiSpan extends DynamicDrawableSpan {
	
	private static HashMap<String, Drawable>	cache = new HashMap<String, Drawable>();

	private final Context context;
	private final String name;
	private final int size;
	private Drawable drawable;
	private static Drawable fallback=null;
	public EmojiSpan(Context context, String name, int size) {
		this.context = context;
		this.name = name;
		this.size = size;
		if(fallback==null)
		{
			fallback=context.getResources().getDrawable(R.drawable.nullemoji);

		}
	}
	
	@Override
	public Drawable getDrawable() {
		// The key joins name and size, so "smile" at 24 becomes "smile24".
		drawable = cache.get(name+size);
		if (drawable == null) {
			try
			{
				// A missing asset makes loadDrawable return null, so setBounds throws and the
				// catch returns the fallback; nothing is cached, so the next call tries again.
				drawable=AssetDrawableLoader.loadDrawable(context, name+".png");
				drawable.setBounds(0, 0, size, size);
				cache.put(name+size, drawable);
				
				
			}catch(Exception e)
			{
				fallback.setBounds(0, 0, size, size);
				return fallback;
			}
			
		}
		return drawable;
	}
}
