/*
 * Orders timeline statuses by status id, largest first, for merging several users' timelines.
 */
package com.veltaren.Twipato.TimeLineActivity;

import java.util.Comparator;

class StatusIdComparator implements Comparator {
	
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareStatuses((TimelineStatus)obj1, (TimelineStatus)obj2);
	}
	
	public int compareStatuses(TimelineStatus status1, TimelineStatus status2){
		return (status1.status.getId() >= status2.status.getId() ? -1 : 1);
	}

}
