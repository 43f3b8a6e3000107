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
            FilterQuery fq = new FilterQuery();
            // Tracks exactly one term, the keyword the service picked in onStartCommand.
            String keywords[] = { service.keyword };

            fq.track(keywords);

            Logger.logDebug(FilterStreamService.TAG, "mTwitterStream.filter start");
            this.service.twitterStream.filter(fq);
            Logger.logDebug(FilterStreamService.TAG, "mTwitterStream.filter end");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            stopStream();
        }
    }
}
