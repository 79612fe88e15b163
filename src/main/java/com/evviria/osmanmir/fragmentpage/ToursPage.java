package com.evviria.osmanmir.fragmentpage;

import com.evviria.osmanmir.apipath.Api;

/**
 * The tours from Api.eventstour, listed as UpcomingsEventsPage lists the upcoming ones.
 */
public class ToursPage extends UpcomingsEventsPage {

    public ToursPage() {
        path = Api.eventstour;
        params.put("type", "Tour");
    }
}
