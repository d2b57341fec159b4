/*
 * A singing result made of a score, a star count and a perfect flag; it is not an IModel.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IKaraokeScoreModel {

	int getScore();

	boolean isPerfect();
	
	int getStars();
}
