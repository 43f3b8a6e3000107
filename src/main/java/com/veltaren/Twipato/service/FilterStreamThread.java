/*
 * Runs the filter stream on a thread of its own. It tracks the service's single current keyword
 * and starts filtering on the TwitterStream shared with the service.
 */
package com.veltaren.Twipato.service;

import com.veltaren.Twipato.util.Logger;

import twitter4j.FilterQuery;

class FilterStreamThread extends StreamThread {
    final FilterStreamService service;

    FilterStreamThread(FilterStreamService service) {
        super(service);
        this.service = service;
    }
    @Override
    public void run() {
        Logger.logDebug(FilterStreamService.TAG, "StreamThread#run start");
        try {
            FilterQuery filterQuery = new FilterQuery();
            String keywords[] = { service.keyword };

            // The track list holds exactly one entry, service.keyword, as it stood when run began.
            filterQuery.track(keywords);

            Logger.logDebug(FilterStreamService.TAG, "mTwitterStream.filter start");
            this.service.twitterStream.filter(filterQuery);
            Logger.logDebug(FilterStreamService.TAG, "mTwitterStream.filter end");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            stopStream();
        }
    }
}
