/*
 * Holds a chorus-song lookup result. parseJson fills one song model from the "chorus" object using
 * the chorus-specific parser, and one from the "song" object using the plain parser.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.business.ugc.IChorusSongInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

public class ChorusSongInfo extends BaseBusinessResult implements IChorusSongInfoResult {
	IMvLibSongModel chorus;
	IMvLibSongModel song;

	@Override
	public IMvLibSongModel getOriginalSong() {
		return chorus;
	}

	@Override
	public IMvLibSongModel getChorusSong() {
		return song;
	}

	
	@Override
	public void parseJson(IJson json) {
		// A null response leaves both models null. A missing key leaves its model null, and a
		// present key replaces any model from an earlier parse.
		if (json == null)return;
		if (json.has("chorus")) {
			IJson chorusJson = json.getJson("chorus");
			this.chorus = new MvLibSongModel();
			this.chorus.parseChorusJson(chorusJson);
		}
		if (json.has("song")) {
			IJson songValue = json.getJson("song");
			this.song = new MvLibSongModel();
			this.song.parseJson(songValue);
		}
		
	}

}
