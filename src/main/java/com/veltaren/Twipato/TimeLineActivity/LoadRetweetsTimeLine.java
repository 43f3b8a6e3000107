/*
 * Supplies the account's own tweets that others retweeted as the statuses of an account timeline
 * load; the paging, the rows and the caching come from LoadAccountTimeLine.
 */
package com.veltaren.Twipato.TimeLineActivity;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

class LoadRetweetsTimeLine extends LoadAccountTimeLine {

    LoadRetweetsTimeLine(TimeLineParams param) {
        super(param);
    }

    @Override
    protected ResponseList<twitter4j.Status> loadStatuses(Twitter twitter, Paging paging) throws TwitterException {
        return twitter.getRetweetsOfMe(paging);
    }
}
