package com.pelrolix.pakistan_free;

// The home page entry opens the site in a viewer; the privacy policy's site is the one the app names.
class HomePageClickListener extends UrlOpenClickListener
{

    HomePageClickListener(Settings settings1)
    {
        super(settings1, "https://policy.example/");
    }
}
