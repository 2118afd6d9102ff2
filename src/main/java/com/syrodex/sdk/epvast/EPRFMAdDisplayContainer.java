/*
 * Adds a settable EPVideoAdPlayer reference to the base ad display container, for the ad code to
 * retrieve.
 */
package com.syrodex.sdk.epvast;

import com.syrodex.sdk.epvast.player.EPVideoAdPlayer;

public class EPRFMAdDisplayContainer extends BaseAdDisplayContainer {
	
	private EPVideoAdPlayer player;

	public EPVideoAdPlayer getPlayer() {
		return player;
	}

	public void setPlayer(EPVideoAdPlayer player) {
		this.player = player;
	}

	

}
