package com.lanlevan.sweetpro.drawer;

import com.lanlevan.sweetpro.localmusic.local.Song;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token used to read the downloaded JSON as a List of Song.
 */
class WorkOutMusicActivity$3 extends TypeToken<List<Song>> {
	final WorkOutMusicActivity this$0;

	WorkOutMusicActivity$3(WorkOutMusicActivity activity) {
		super();
		this.this$0 = activity;
	}
}
