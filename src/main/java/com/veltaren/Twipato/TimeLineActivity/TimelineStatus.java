package com.veltaren.Twipato.TimeLineActivity;

import twitter4j.Status;

/**
 * Pairs a status with the account that fetched it.
 */
class TimelineStatus {
	public Status status;
	public long accountId;
	
}
