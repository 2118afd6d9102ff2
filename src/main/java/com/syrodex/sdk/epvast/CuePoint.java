package com.syrodex.sdk.epvast;

public class CuePoint {

	public enum Position {
		PRE_ROLL, MID_ROLL, POST_ROLL;
	}

	private Position position;
	private int cuePointTime;

	/**
	 * cuePointTime stays 0 with this constructor.
	 */
	public CuePoint(Position position) {
		this.position = position;
	}

	/**
	 * Creates CuePoint object with cue point in seconds. If cue point value is
	 * 0 or less then this considered as pre-roll, otherwise mid-roll.
	 * 
	 * @param cuePointTime
	 */
	public CuePoint(int cuePointTime) {
		// Any time at or below zero becomes PRE_ROLL, but the given value is still stored, so -5
		// stays -5.
		if (cuePointTime <= 0) {
			this.position = Position.PRE_ROLL;
		} else {
			this.position = Position.MID_ROLL;
		}
		this.cuePointTime = cuePointTime;
	}

	public Position getPosition() {
		return position;
	}

	public int getCuePointTime() {
		return cuePointTime;
	}

}
