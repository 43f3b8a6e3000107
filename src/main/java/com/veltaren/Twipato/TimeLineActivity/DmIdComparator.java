/*
 * Orders direct messages by id, largest first, for Collections.sort; compare casts both arguments
 * to DirectMessage and delegates to compareById.
 */
package com.veltaren.Twipato.TimeLineActivity;

import java.util.Comparator;

import twitter4j.DirectMessage;

class DmIdComparator implements Comparator {
    final DmLoadTask task;

    DmIdComparator(DmLoadTask dmLoadTask) {
        this.task = dmLoadTask;
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareById((DirectMessage) o, (DirectMessage) o2);
    }

    // descending by id
    public int compareById(DirectMessage dm1, DirectMessage dm2) {
        // For ids 5 and 9 this returns 1, so 9 sorts ahead of 5.
        return dm1.getId() < dm2.getId() ? 1 : -1;
    }
}
