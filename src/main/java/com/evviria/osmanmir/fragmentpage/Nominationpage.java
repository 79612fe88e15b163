package com.evviria.osmanmir.fragmentpage;

/**
 * The nominations list: Awardpage's list, asking the endpoint for type Nomination.
 */
public class Nominationpage extends Awardpage {

    public Nominationpage() {
        type = "Nomination";
    }
}
