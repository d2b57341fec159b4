package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ISongShelfStateModel;

/**
 * The song ID and the three flags start at -1 and keep that value when songShelfState or the key
 * inside it is absent, so -1 marks a value that was never received.
 */
public class SongShelfStateModel extends BaseModel implements ISongShelfStateModel {
	/**错误提示*/
	private String text_error_song_copyright;
	/**错误提示*/
	private String text_error_song_mv_copyright;
	/** 歌曲ID*/
	private int songId=-1;
	/**是否是MV版权*/
	private int isMVCopyright=-1;
	/**是否有音频的原唱版权*/
	private int  isAudioOriginalCopyright=-1;
	/**是否有音频的伴奏版权*/
	private int  isAudioAccompanyCopyright=-1;


	@Override
	public int getSongId() {
		return songId;
	}

	@Override
	public int isAudioAccompanyCopyright() {
		return isAudioAccompanyCopyright;
	}

	@Override
	public int isAudioOriginalCopyright() {
		return isAudioOriginalCopyright;
	}

	@Override
	public int isMVCopyright() {
		return isMVCopyright;
	}

	@Override
	public void parseJson(IJson json) {
		/**错误提示*/
		if(json.has("text_error_song_copyright")){
			text_error_song_copyright=json.getString("text_error_song_copyright");
		}
		/**错误提示*/
		if(json.has("text_error_song_mv_copyright")){
			text_error_song_mv_copyright=json.getString("text_error_song_mv_copyright");
		}
		// Without a songShelfState object, none of the four int fields change, and only the error
		// texts can be filled.
		if (json.has("songShelfState")) {
			IJson  sjsoin=	json.getJson("songShelfState");
			/** 歌曲ID*/
			if(sjsoin.has("songId")){
				songId=sjsoin.getInt("songId");
			}

			/**是否是MV版权*/
			if(sjsoin.has("isMVCopyright")){
				isMVCopyright=sjsoin.getInt("isMVCopyright");
			}
			/**是否有音频的原唱版权*/
			if(sjsoin.has("isAudioOriginalCopyright")){
				isAudioOriginalCopyright=sjsoin.getInt("isAudioOriginalCopyright");
			}
			/**是否有音频的伴奏版权*/
			if(sjsoin.has("isAudioAccompanyCopyright")){
				isAudioAccompanyCopyright=sjsoin.getInt("isAudioAccompanyCopyright");
			}
		}
	}

	@Override
	public String text_error_song_copyright() {
		return text_error_song_copyright;
	}

	@Override
	public String text_error_song_mv_copyright() {
		return text_error_song_mv_copyright;
	}
}
