/*
 * Toggles its player view: a selected button means playing, so a click pauses it if pausing is
 * enabled, otherwise it plays.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {
	final BaseAudioPlayerView owner;

    PlayButtonClickListener(BaseAudioPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.isSelected()){
			if (owner.pauseEnabled){				
				owner.pause();
			}
		}else{
			owner.play();
		}
	}
};
