/*
 * Empty marker stored as the tag of section rows so NavItemAdapter can recognise them.
 */
package de.evtetra.ui.navi.drawer;

class SectionHolder {

}
