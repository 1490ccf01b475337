/*
 * A TextView for emoji text that keeps its Context and defines an Html.ImageGetter. The getter
 * turns an image source name into a bundled drawable enlarged by 1.25 so it can be placed inline
 * in HTML text.
 */
package com.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextViewGreen extends TextView{

	/**
	 * Saved by each constructor, because the image getter needs the package name for its resource
	 * lookup.
	 */
	private Context context;
	  public EmojiTextViewGreen(Context context) {
	    super(context);
	    this.context=context;
	  }

	  public EmojiTextViewGreen(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context=context;
	  }

	  public EmojiTextViewGreen (Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.context=context;
	  }

	  /**
	   * The source is treated as a drawable name. A drawable that is 40 by 40 gets bounds of 50 by
	   * 50, and fractional sizes are truncated.
	   */
	  private Html.ImageGetter emojiGetter=new Html.ImageGetter() {
	    public Drawable getDrawable(String source) {
	      int id=getResources().getIdentifier(source, "drawable",
	      EmojiTextViewGreen.this.context.getPackageName());
	      Drawable emoji=getResources().getDrawable(id);
	      int w=(int)(emoji.getIntrinsicWidth()*1.25);
	      int h=(int)(emoji.getIntrinsicHeight()*1.25);

	      emoji.setBounds(0, 0, w, h);

	      return(emoji);
	    }
	  };
}
