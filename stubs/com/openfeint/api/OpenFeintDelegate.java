package com.openfeint.api;

/**
 * Stand-in for the game network's (OpenFeint's) delegate: it hears when the signed-in user
 * changes.
 */
public class OpenFeintDelegate
{
    public void userLoggedIn(String userName) { }
}
