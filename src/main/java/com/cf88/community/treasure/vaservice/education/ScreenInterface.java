/*
 * Declares three callbacks: selecting a type by id, and showing or hiding a screen.
 */
package com.cf88.community.treasure.vaservice.education;

public interface ScreenInterface {

    public void searchType(String id);

    public void showScreen();

    public void disScreen();
}
