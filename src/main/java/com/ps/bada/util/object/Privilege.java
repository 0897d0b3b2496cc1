/*
 * Holds one privilege name read from the manifest; manifests compare equal by these names.
 */
package com.ps.bada.util.object;

/**
 * One Manifest/Privileges/Privilege of the manifest.
 */
public class Privilege {

    private String name;

    public final String getName() {

        return name;
    }

    public final void setName(final String name) {

        this.name = name;
    }
}
