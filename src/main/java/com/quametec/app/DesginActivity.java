/*
 * Opens a fixed design page through Web; any "url" extra it is given is never read.
 */
package com.quametec.app;

/**
 * Design Your Space: the maker's design page, shown as Web shows a page.
 */
public class DesginActivity extends Web {

    @Override
    protected String getUrl() {
        return "http://stone.brand.example/design-your-space/";
    }
}
