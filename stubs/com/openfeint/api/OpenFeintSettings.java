package com.openfeint.api;

/**
 * Stand-in for the game network's (OpenFeint's) settings: the game's name, key, secret and id.
 */
public class OpenFeintSettings
{
    final String name;
    final String key;
    final String secret;
    final String id;

    public OpenFeintSettings(String name, String key, String secret, String id)
    {
        this.name = name;
        this.key = key;
        this.secret = secret;
        this.id = id;
    }
}
