/*
 * Two constants; the switch uses ordinals, so reordering them changes which panel shows.
 */
package sidemenu;

/**
 * What the side container's upper area shows: the document info panels or the search panel
 * (SideContainerLayout.updateSideMenu switches on the ordinal).
 */
public enum SideAreaMode {
    PDF_INFO,
    PDF_SEARCH
}
