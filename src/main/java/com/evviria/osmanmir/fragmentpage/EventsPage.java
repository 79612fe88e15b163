package com.evviria.osmanmir.fragmentpage;

import com.evviria.osmanmir.apipath.Api;

/**
 * The events from Api.eventstour, listed as UpcomingsEventsPage lists the upcoming ones.
 */
public class EventsPage extends UpcomingsEventsPage {

    public EventsPage() {
        path = Api.eventstour;
        params.put("type", "Event");
    }
}
