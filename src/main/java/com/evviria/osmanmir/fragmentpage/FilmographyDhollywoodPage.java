package com.evviria.osmanmir.fragmentpage;

/**
 * The Dhollywood films: FilmographyBollywoodPage's list for filmcategoryid 2.
 */
public class FilmographyDhollywoodPage extends FilmographyBollywoodPage {

    public FilmographyDhollywoodPage() {
        page = 2;
    }
}
